/*
 * Shows a list of goods, each row given as a map, and lets the user add one to the shopping cart
 * through a bottom dialog. Each bind starts a spec request for that row's goods number. The
 * request fills a spec list owned by that row and refreshes a dialog adapter made for it, and the
 * row's add icon opens the dialog on that same list and adapter. The dialog keeps the chosen spec
 * in local variables that its confirm button reads, builds a request map and hands it to the
 * add-to-cart presenter. The presenter's result comes back to this adapter through getData or
 * showError.
 */
package cn.solnedex.adapter

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseCallBack
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.goods.GoodsSpecByGoodsNoModel
import cn.solnedex.model.shopcar.AddGoodsToShopCarModel
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarImple
import cn.solnedex.presenter.shopCar.add.AddGoodsToShopCarListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.NumControllerView

import com.bumptech.glide.Glide

import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

import okhttp3.Call

/**
 * Each map in itemList must hold goodsNo, shopId, goodsImg, goodsName and goodsDescribe as String,
 * goodsDiscount and goodsAmount as Double and pension as Int, because the bind and showDialog cast
 * them directly and a missing key or another type throws.
 */
class CommodityListAdapter(private val context: Activity, private val itemList: List<Map<String, Any>>) : RecyclerView.Adapter<CommodityListAdapter.ViewHolder>(), AddGoodsToShopCarListener {

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Read once through BaseActivity.spUtils when the adapter is built and not read again
     * afterwards, so every add-to-cart request from this adapter carries that value.
     */
    private val customerId: String
    /**
     * Built with this adapter as its listener, which is how the add-to-cart result reaches getData
     * and showError below.
     */
    private val addGoodsToShopCarImple = AddGoodsToShopCarImple(context, this)

    init {
        customerId = BaseActivity.spUtils.getString("customerId")
    }

    /**
     * Called only from the dialog's confirm button; it forwards the map unchanged to the
     * presenter.
     */
    private fun addShopCar(requestMap: MutableMap<String, Any>) {
        requestForAddGoodsToShopCar(requestMap)
    }

    private fun requestForAddGoodsToShopCar(requestMap: MutableMap<String, Any>) {
        addGoodsToShopCarImple.addGoodsToShopCar(requestMap)
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    override fun showError(error: String) {
        ToastUtils.showToast(context, error)
    }

    /**
     * A code other than "0" shows the server message and stops; with code "0" the success toast
     * appears only when data is true, and a false data gives the user no feedback at all.
     */
    override fun getData(addGoodsToShopCarModel: AddGoodsToShopCarModel) {
        if (("0" != addGoodsToShopCarModel.code)) {
            ToastUtils.showToast(context, addGoodsToShopCarModel.message)
            return
        }
        if (addGoodsToShopCarModel.data) {
            ToastUtils.showToast(context, "加入购物车成功！")
        }
    }

    /**
     * Finds each row view once per inflated layout, so later binds reuse these references instead
     * of searching again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemSearchCommodityIv: ImageView = itemView.findViewById(R.id.item_search_commodity_iv) as ImageView
        var tvName: TextView = itemView.findViewById(R.id.item_search_commodity_tv_name) as TextView
        var tvDescribe: TextView = itemView.findViewById(R.id.item_search_commodity_tv_describe) as TextView
        var itemSearchCommodityMoney: TextView = itemView.findViewById(R.id.item_search_commodity_tv_money) as TextView
        var tvPension: TextView = itemView.findViewById(R.id.item_search_commodity_pension) as TextView
        //加号
        var itemSearchCommodityAdd: ImageView = itemView.findViewById(R.id.item_search_commodity_iv_add) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_commodity, parent, false)
        return ViewHolder(view)
    }

    /**
     * A fresh spec list and dialog adapter are made on every bind, so a recycled row drops the
     * previous ones and starts a new spec request; the click handlers below close over these same
     * objects, which is how the dialog sees specs that arrive after binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val specList = ArrayList<Map<String, Any>>()
        val dialogAdapter = DialogItemCDAdapter(context, specList)
        val goodsNo = itemList[position]["goodsNo"] as String
        val shopId = itemList[position]["shopId"] as String
        val goodsImg = itemList[position]["goodsImg"] as String
        val goodsName = itemList[position]["goodsName"] as String
        val goodsDescribe = itemList[position]["goodsDescribe"] as String
        val goodsDiscount = itemList[position]["goodsDiscount"] as Double
        val goodsAmount = itemList[position]["goodsAmount"] as Double
        val pension = itemList[position]["pension"] as Int
        holder.tvDescribe.text = goodsDescribe
        Glide.with(context).load(goodsImg).into(holder.itemSearchCommodityIv)
        holder.tvName.text = goodsName
        holder.tvPension.text = "爱豆豆：" + pension + "个"
        // The row shows the discounted price, not goodsAmount.
        holder.itemSearchCommodityMoney.text = String.format("￥：%s", CommUtil.getCurrencyFormt(goodsDiscount.toString()))
        holder.itemSearchCommodityAdd.setOnClickListener {
            // If the spec request has not returned yet, the dialog opens on an empty list and
            // falls back to the item's own prices.
            showDialog(position, specList, dialogAdapter)
        }
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                // The position passed on is the one captured at this bind.
                onItemClickListener!!.onItemClick(holder.itemView, position)
            }
        }
        // Passes 0 as the selected index, which ends up in the position key of every loaded spec
        // entry.
        requestForGoodsSpec(goodsNo, specList, 0, dialogAdapter)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Appends the specs for goodsNo to specList and then refreshes dialogAdapter; it never clears
     * the list itself, so a caller that reloads must clear it first, as the dialog's spec click
     * does.
     */
    private fun requestForGoodsSpec(goodsNo: String, specList: MutableList<Map<String, Any>>, position: Int, dialogAdapter: DialogItemCDAdapter) {
        val url = Constants.server_goods_spec + "?goodsNo=" + goodsNo
        OkHttpManager.get(url, object : BaseCallBack<GoodsSpecByGoodsNoModel>() {

            override fun onSuccess(goodsSpecByGoodsNoModel: GoodsSpecByGoodsNoModel) {
                // A non-zero code leaves the list untouched and skips the refresh; errors and
                // network failures below are ignored in the same way, so the dialog then just
                // shows no specs.
                if ("0" != goodsSpecByGoodsNoModel.code) {

                    return
                }
                //如果没有规格的话，设置默认规格
                if (goodsSpecByGoodsNoModel.data.isEmpty()) {
                    setDefaultData(specList)
                } else {
                    //有规格
                    for (i in goodsSpecByGoodsNoModel.data.indices) {
                        val mapT = HashMap<String, Any>()
                        // Every entry of one load gets the same index, the one the caller passed
                        // in.
                        mapT["position"] = position
                        mapT["specName"] = goodsSpecByGoodsNoModel.data[i].goodsSpecName
                        mapT["specId"] = goodsSpecByGoodsNoModel.data[i].goodsSpecId
                        mapT["goodsSpecAmount"] = goodsSpecByGoodsNoModel.data[i].goodsSpecAmount
                        mapT["goodsSpecDiscount"] = goodsSpecByGoodsNoModel.data[i].goodsSpecDiscount
                        mapT["integralAmount"] = goodsSpecByGoodsNoModel.data[i].integralAmount
                        mapT["pensionAmount"] = goodsSpecByGoodsNoModel.data[i].pensionAmount
                        mapT["specStock"] = goodsSpecByGoodsNoModel.data[i].goodsSpecStock
                        specList.add(mapT)
                    }
                }
                dialogAdapter.notifyDataSetChanged()
            }

            override fun onError(code: Int) {

            }

            override fun onFailure(call: Call, e: IOException) {

            }

            override fun onStart() {

            }

            override fun onFinish() {

            }
        })
    }

    /**
     * Adds a single placeholder entry when the goods has no specs; its position key is always 0,
     * whatever index the request was made with.
     */
    private fun setDefaultData(specList: MutableList<Map<String, Any>>) {
        // specId 0L marks this entry as the no-spec case that showDialog and the price text check
        // for. Stock 0 means tapping it sets the quantity ceiling to the minimum 1.
        val map = HashMap<String, Any>()
        map["specName"] = "默认"
        map["position"] = 0
        map["specId"] = 0L
        map["specStock"] = 0
        map["goodsSpecDiscount"] = 0.0
        map["goodsSpecAmount"] = 0.0
        specList.add(map)
    }

    /**
     * Opens a bottom sheet for the row at position where the user picks a spec and a quantity
     * before adding to the cart.
     */
    private fun showDialog(position: Int, specList: MutableList<Map<String, Any>>, dialogItemCDAdapter: DialogItemCDAdapter) {
        // The first entry counts as chosen when the dialog opens; these are vars because the spec
        // click listener overwrites them and the confirm button reads whatever was set last.
        var specId = (if (specList.isEmpty()) 0L else specList[0]["specId"] as Long)
        var specName = if (specList.isEmpty()) "" else specList[0]["specName"] as String
        var goodsSpecAmount = if (specList.isEmpty()) 0.0 else specList[0]["goodsSpecAmount"] as Double
        var goodsSpecDiscount = if (specList.isEmpty()) 0.0 else specList[0]["goodsSpecDiscount"] as Double
        val goodsNo = itemList[position]["goodsNo"] as String
        val shopId = itemList[position]["shopId"] as String
        val goodsImg = itemList[position]["goodsImg"] as String
        val goodsName = itemList[position]["goodsName"] as String
        val goodsDescribe = itemList[position]["goodsDescribe"] as String
        val goodsDiscount = itemList[position]["goodsDiscount"] as Double
        val goodsAmount = itemList[position]["goodsAmount"] as Double
        val pension = itemList[position]["pension"] as Int
        val windowManager = context.windowManager
        val display = windowManager.defaultDisplay
        val height = display.height
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_commodity_details,
                null)
        val dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog.setContentView(view)
        val window = dialog.window
        window!!.setGravity(Gravity.LEFT or Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Half the screen height in pixels plus 100, so a 1920-pixel display gives a 1060-pixel
        // sheet.
        lp.height = height / 2 + 100
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        window.attributes = lp
        dialog.show()
        // Lays the spec grid out in four vertical columns.
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val tvName = view.findViewById(R.id.dialog_cd_tv_name) as TextView
        val tvDescribe = view.findViewById(R.id.dialog_cd_tv_describe) as TextView
        val pensionTv = view.findViewById(R.id.dialog_cd_pension) as TextView
        val tvMoney = view.findViewById(R.id.dialog_cd_tv_money) as TextView
        val tvNum = view.findViewById(R.id.dialog_cd_tv_num) as TextView
        val ivPic = view.findViewById(R.id.dialog_cd_iv_pic) as ImageView
        tvName.text = goodsName
        tvDescribe.text = goodsDescribe
        // specId 0L, from the placeholder or an empty list, shows the item's discount; any other
        // id shows the chosen spec's discount.
        tvMoney.text = if (specId == 0L) "￥" + goodsDiscount else "￥" + goodsSpecDiscount
        pensionTv.text = "爱豆豆 " + pension + "个"
        Glide.with(context).load(goodsImg).into(ivPic)
        val tvAddStock = view.findViewById(R.id.dialog_cd_tv_addst) as TextView
        val ivCancel = view.findViewById(R.id.dialog_cd_iv_cancel) as ImageView
        val numController = view.findViewById(R.id.dialog_cd_ncv) as NumControllerView

        tvAddStock.setOnClickListener(View.OnClickListener {
            // The dialog closes before the request is sent, so any result or error reaches the
            // user only as a toast after it has gone.
            dialog.dismiss()
            try {
                val num = numController.value
                val requestMap = HashMap<String, Any>()
                // With a real spec its id, name and prices are sent; with specId 0L only the
                // item's own prices go and no spec id or name is included. For example, a spec
                // discounted to 9.9 sends goodsDiscount 9.9 even when the item's own discount is
                // 12.0.
                if (specId != 0L) {
                    requestMap["goodsSpecId"] = specId
                    requestMap["goodsSpecName"] = specName
                    requestMap["goodsAmount"] = goodsSpecAmount
                    requestMap["goodsDiscount"] = goodsSpecDiscount
                } else {
                    requestMap["goodsAmount"] = goodsAmount
                    requestMap["goodsDiscount"] = goodsDiscount
                }
                requestMap["customerId"] = customerId
                requestMap["goodsImg"] = goodsImg
                requestMap["goodsName"] = goodsName
                requestMap["goodsNo"] = goodsNo
                requestMap["goodsNum"] = num
                requestMap["shopId"] = shopId
                // integral is always sent as 0.
                requestMap["integral"] = 0
                requestMap["pension"] = pension
                addShopCar(requestMap)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
        ivCancel.setOnClickListener { dialog.dismiss() }
        val rvSpec = view.findViewById(R.id.dialog_cd_rv_spec) as androidx.recyclerview.widget.RecyclerView
        // The quantity can never be set below 1.
        numController.minValue = 1
        // The ceiling is the stock of the spec shown as chosen, and never below the minimum 1.
        numController.maxValue = maxOf(1, if (specList.isEmpty()) 0 else specList[0]["specStock"] as Int)
        rvSpec.layoutManager = staggeredGridLayoutManager
        rvSpec.adapter = dialogItemCDAdapter
        // Adding and subtracting both show the same text with the new count.
        numController.setValueChangeListener(object : NumControllerView.onNumChangedListener {
            override fun addValueListener(v: View?, value: Int) {
                tvNum.text = "已选：" + value + "份"
            }

            override fun subValueListener(v: View?, value: Int) {
                tvNum.text = "已选：" + value + "份"
            }
        })
        dialogItemCDAdapter.setOnItemClickListener(object : DialogItemCDAdapter.OnItemClickListener{
            // Here position is the tapped spec's index in the grid, not the row's position;
            // goodsNo still comes from the row that opened the dialog.
            override fun onItemClick(view : View, position : Int) {
                // Values are copied out of the tapped entry before the list is cleared below,
                // because reading them after clear() would find nothing. The tapped spec's stock
                // becomes the quantity ceiling, never below the minimum 1.
                numController.maxValue = maxOf(1, specList[position]["specStock"] as Int)
                specId = specList[position]["specId"] as Long
                specName = specList[position]["specName"] as String
                goodsSpecAmount = specList[position]["goodsSpecAmount"] as Double
                goodsSpecDiscount = specList[position]["goodsSpecDiscount"] as Double
                tvMoney.text = if (specId == 0L) "￥" + goodsDiscount else "￥" + goodsSpecDiscount
                // Clearing and notifying empties the grid at once; the reload then refills it with
                // the tapped index stored in each entry, while the confirm button goes on using
                // the values copied above.
                specList.clear()
                dialogItemCDAdapter.notifyDataSetChanged()
                requestForGoodsSpec(goodsNo, specList, position, dialogItemCDAdapter)
            }
        })
    }
}
