/*
 * Shows a list of goods, each built from a map, with its picture, name, pension count and
 * discounted price, and sends a chosen good to the shopping cart. Each bind makes a fresh spec
 * list and DialogItemCDAdapter for its row and fills them from the goods-spec request. The row's
 * add button opens a bottom dialog that shares that list and adapter, so spec taps there refill
 * the same list. Confirming the dialog builds a request map for AddGoodsToShopCarImple, whose
 * results come back through the AddGoodsToShopCarListener overrides and are shown as toasts.
 */
package cn.solnedex.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseApplication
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

import okhttp3.Call

/**
 * Each itemList map must hold goodsNo, shopId, goodsImg, goodsName and goodsDescribe as String,
 * goodsDiscount and goodsAmount as Double, and pension as Int, or the casts in binding and in the
 * dialog throw.
 */
class CommodityListHomeAdapter(private val context: Activity,
                               private val itemList: List<Map<String, Any>>)
    : RecyclerView.Adapter<CommodityListHomeAdapter.ViewHolder>(),
        AddGoodsToShopCarListener{
    /**
     * Read once when the adapter is built, and every cart request from this instance sends that
     * value.
     */
    private val customerId: String = BaseApplication.getSpUtils().getString("customerId")
    /**
     * Passing this as the listener routes results to getData, showError, onRequestStart and
     * onRequestFinish below.
     */
    private val addGoodsToShopCarImple = AddGoodsToShopCarImple(context, this)
    private fun addShopCar(requestMap: Map<String, Any>) {
        requestForAddGoodsToShopCar(requestMap)
    }
    private fun requestForAddGoodsToShopCar(requestMap: Map<String, Any>) {
        addGoodsToShopCarImple.addGoodsToShopCar(requestMap)
    }

    /**
     * Results are appended to specList and never replace it, so callers that need a fresh list
     * clear it first. Every entry records the given position. Failure, error, start and finish do
     * nothing, so on a failed request the list stays as it was and the adapter is not notified.
     */
    private fun requestForGoodsSpec(goodsNo: String, specList: MutableList<Map<String, Any>>,
                                    position: Int, adapter: DialogItemCDAdapter) {
        OkHttpManager.get(Constants.server_goods_spec + "?goodsNo=" + goodsNo,
                object : BaseCallBack<GoodsSpecByGoodsNoModel>() {
                    override fun onFailure(call: Call, e: IOException) {

                    }

                    override fun onError(code: Int) {

                    }

                    override fun onSuccess(goodsSpecByGoodsNoModel: GoodsSpecByGoodsNoModel) {
                        // A code other than "0" leaves the list unchanged and skips the notify.
                        if ("0" != goodsSpecByGoodsNoModel.code) {
                            return
                        }

                        // An empty spec list becomes one placeholder entry whose specId 0L makes
                        // the dialog fall back to the item's own prices.
                        if (goodsSpecByGoodsNoModel.data.isEmpty()) {
                            setDefaultData(specList)
                        } else {
                            for (i in 0 until goodsSpecByGoodsNoModel.data.size) {
                                val tData = HashMap<String, Any>()
                                tData["position"] = position
                                tData["specName"] = goodsSpecByGoodsNoModel.data[i].goodsSpecName
                                tData["specId"] = goodsSpecByGoodsNoModel.data[i].goodsSpecId
                                tData["goodsSpecAmount"] = goodsSpecByGoodsNoModel.data[i].goodsSpecAmount
                                tData["goodsSpecDiscount"] = goodsSpecByGoodsNoModel.data[i].goodsSpecDiscount
                                tData["integralAmount"] = goodsSpecByGoodsNoModel.data[i].integralAmount
                                tData["pensionAmount"] = goodsSpecByGoodsNoModel.data[i].pensionAmount
                                tData["specStock"] = goodsSpecByGoodsNoModel.data[i].goodsSpecStock
                                specList.add(tData)
                            }
                        }
                        // Runs only on a successful response, after all entries are added.
                        adapter.notifyDataSetChanged()
                    }

                    override fun onStart() {

                    }

                    override fun onFinish() {

                    }
                })
    }

    /**
     * specId 0L is the marker that showDialog and the add click treat as "no spec". Stock 0
     * becomes a maximum of 1 through maxOf. The entry has no integralAmount or pensionAmount keys.
     */
    private fun setDefaultData(specList: MutableList<Map<String, Any>>){
        val tData = HashMap<String, Any>()
        tData["specName"] = "默认"
        tData["position"] = 0
        tData["specId"] = 0L
        tData["specStock"] = 0
        tData["goodsSpecDiscount"] = 0.0
        tData["goodsSpecAmount"] = 0.0
        specList.add(tData)
    }

    /**
     * 显示规格及商品View
     */
    @SuppressLint("SetTextI18n")
    private fun showDialog(position: Int,specList: MutableList<Map<String, Any>>,
                           adapter: DialogItemCDAdapter) {
        // The first entry starts as the selection. If the spec request has not returned yet, the
        // list is empty and id 0L sends the item's prices. These are vars because the spec click
        // rewrites them and the add click reads them when it runs.
        var goodsSpecId = if (specList.isEmpty()) 0L else specList[0]["specId"] as Long
        var goodsSpecName = if (specList.isEmpty()) "" else specList[0]["specName"] as String
        var goodsAmount = if (specList.isEmpty()) 0.0 else specList[0]["goodsSpecAmount"] as Double
        var goodsDiscount = if (specList.isEmpty()) 0.0 else specList[0]["goodsSpecDiscount"] as Double

        val goodsNo = itemList[position]["goodsNo"] as String
        val shopId = itemList[position]["shopId"] as String
        val goodsImg = itemList[position]["goodsImg"] as String
        val goodsName = itemList[position]["goodsName"] as String
        val goodsDescribe = itemList[position]["goodsDescribe"] as String

        val tGoodsDiscount = itemList[position]["goodsDiscount"] as Double
        val tGoodsAmount = itemList[position]["goodsAmount"] as Double
        val pension = itemList[position]["pension"] as Int

        /**
         * 获取屏幕高度
         */
        val manager = context.windowManager
        // Screen height in pixels, used below to size the dialog.
        val height = manager.defaultDisplay.height

        /**
         * 底部弹出框View
         * */
        val view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_commodity_details, null)
        val dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog.setContentView(view)
        //获得dialog的window窗口
        val window = dialog.window!!
        //设置dialog在屏幕底部
        window.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        //获得窗口的属性
        val lp = window.attributes
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        //设置窗口高度
        lp.height = height / 2 + 100
        // The height set above is half the screen plus 100 px, so 1920 gives 1060. With x and y at
        // 0 the window sits flush at the bottom-left gravity.
        lp.x = 0
        lp.y = 0
        //将属性设置给窗体
        window.attributes = lp
        dialog.show()
        val layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val dialogCdTvName = view.findViewById<TextView>(R.id.dialog_cd_tv_name)
        val dialogCdTvDescribe = view.findViewById<TextView>(R.id.dialog_cd_tv_describe)
        val dialogCdPension = view.findViewById<TextView>(R.id.dialog_cd_pension)
        val dialogCdTvMoney = view.findViewById<TextView>(R.id.dialog_cd_tv_money)
        val dialogCdTvNum = view.findViewById<TextView>(R.id.dialog_cd_tv_num)
        val dialogCdIvPic = view.findViewById<ImageView>(R.id.dialog_cd_iv_pic)

        dialogCdTvName.text = goodsName
        dialogCdTvDescribe.text = goodsDescribe
        // Id 0L shows the item's goodsDiscount, and any other id shows the chosen spec's discount.
        // For example, an item at 9.9 with a spec at 8.8 shows ￥8.8 once that spec is chosen.
        dialogCdTvMoney.text = if (goodsSpecId == 0L) "￥$tGoodsDiscount" else "￥$goodsDiscount"
        dialogCdPension.text = "爱豆豆 ${pension}个"

        Glide.with(context).load(goodsImg).into(dialogCdIvPic)

        val dialogCdTvAddst = view.findViewById<TextView>(R.id.dialog_cd_tv_addst)
        val dialogCdIvCancel = view.findViewById<ImageView>(R.id.dialog_cd_iv_cancel)
        val dialogCdNcv = view.findViewById<NumControllerView>(R.id.dialog_cd_ncv)

        // The dialog closes before the map is built. Any exception during the build is only
        // printed, so no cart request is sent and nothing is shown.
        dialogCdTvAddst.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                try {
                    val number = dialogCdNcv.value
                    val map = java.util.HashMap<String, Any>()
                    // With a real spec chosen, the spec's id, name and prices are sent. Otherwise
                    // only the item-level amounts are sent, and the map has no goodsSpecId or
                    // goodsSpecName key.
                    if (goodsSpecId != 0L){
                        map["goodsSpecId"] = goodsSpecId
                        map["goodsSpecName"] = goodsSpecName
                        map["goodsAmount"] = goodsAmount
                        map["goodsDiscount"] = goodsDiscount
                    } else {
                        map["goodsAmount"] = tGoodsAmount
                        map["goodsDiscount"] = tGoodsDiscount
                    }
                    map["customerId"] = customerId
                    map["goodsImg"] = goodsImg
                    map["goodsName"] = goodsName
                    map["goodsNo"] = goodsNo
                    map["goodsNum"] = number
                    map["shopId"] = shopId
                    // The integral value sent is always 0, and pension comes from the item map.
                    map["integral"] = 0
                    map["pension"] = pension
                    addShopCar(map)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        dialogCdIvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })

        val dialogCdRvSpec = view.findViewById<RecyclerView>(R.id.dialog_cd_rv_spec)
        // The maximum is the stock of the spec shown as chosen, and never below the minimum 1.
        dialogCdNcv.setMinValue(1)
        // A first spec with stock 5 allows up to 5, while stock 0 or an empty list still allows 1.
        dialogCdNcv.setMaxValue(maxOf(1, if (specList.isEmpty()) 0 else specList[0]["specStock"] as Int))
        dialogCdRvSpec.layoutManager = layoutManager
        dialogCdRvSpec.adapter = adapter
            // Both directions write the same label, so the chosen count shows after any + or −
            // press.
            dialogCdNcv.setValueChangeListener(object : NumControllerView.onNumChangedListener{
                override fun addValueListener(v: View?, value: Int) {
                    dialogCdTvNum.text = "已选：${value}份"
                }

                override fun subValueListener(v: View?, value: Int) {
                    dialogCdTvNum.text = "已选：${value}份"
                }
            })
        // Here position is the tapped index in specList and hides the item position of showDialog.
        adapter.setOnItemClickListener(object : DialogItemCDAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // The default entry has stock 0, so picking it sets the maximum to the minimum 1.
                dialogCdNcv.setMaxValue(maxOf(1, specList[position]["specStock"] as Int))
                goodsSpecId = specList[position]["specId"] as Long
                goodsSpecName = specList[position]["specName"] as String
                goodsAmount = specList[position]["goodsSpecAmount"] as Double
                goodsDiscount = specList[position]["goodsSpecDiscount"] as Double
                dialogCdTvMoney.text = "￥${if (goodsSpecId == 0L) tGoodsDiscount else goodsDiscount}"
                // The list is emptied and refilled by the response; the spec adapter is notified
                // after the clear and again from onSuccess.
                specList.clear()
                adapter.notifyDataSetChanged()
            // The tapped spec index is stored as the position of every entry that comes back.
            requestForGoodsSpec(goodsNo, specList, position, adapter)
            }

        })
    }

    /**
     * attachToRoot is false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_commodity_home, parent, false)
        return ViewHolder(view)
    }


    /**
     * A code other than "0" shows the server message. Code "0" toasts success only when data is
     * true, and data false shows nothing.
     */
    override fun getData(addGoodsToShopCarModel: AddGoodsToShopCarModel) {
        if ("0" != addGoodsToShopCarModel.code){
            ToastUtils.showToast(context, addGoodsToShopCarModel.message)
        } else {
            if (addGoodsToShopCarModel.data){
                ToastUtils.showToast(context, "加入购物车成功！")
            }
        }
    }

    override fun onRequestFinish() {

    }

    override fun onRequestStart() {

    }

    /**
     * Error text from AddGoodsToShopCarImple is shown as given.
     */
    override fun showError(error: String) {
        ToastUtils.showToast(context, error)
    }

    /**
     * Each bind makes a new list and adapter, and the add button's closure captures them together
     * with this bind's position. So the dialog for a row always uses the specs fetched by its
     * latest bind. A spec request is sent on every bind, including rebinds while scrolling.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val specList = ArrayList<Map<String, Any>>()
        val adapter = DialogItemCDAdapter(context, specList)
        val goodsNo = itemList[position]["goodsNo"] as String
        val shopId = itemList[position]["shopId"] as String
        val goodsImg = itemList[position]["goodsImg"] as String
        val goodsName = itemList[position]["goodsName"] as String
        val goodsDescribe = itemList[position]["goodsDescribe"] as String

        val goodsDiscount = itemList[position]["goodsDiscount"] as Double
        val goodsAmount = itemList[position]["goodsAmount"] as Double
        val pension = itemList[position]["pension"] as Int

        // Load image using Glide or any other image loading library
        Glide.with(context).load(goodsImg).into(holder.itemSearchCommodityIv)
        holder.tvName.text = goodsName
        holder.tvPension.text = "爱豆豆" + pension.toString()
        // The row shows only the discounted price, formatted by CommUtil and wrapped with the
        // currency sign and unit.
        holder.itemSearchCommodityMoney.text =
            String.format("￥%s元", CommUtil.getCurrencyFormt(goodsDiscount.toString()))
        holder.itemSearchCommodityAdd.setOnClickListener(View.OnClickListener {
            showDialog(position, specList, adapter)
        })
        // Row taps go to the optional outer listener, and with none set they do nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder.itemView, position)
        }

        // The first fetch for a row stores position 0 in each entry.
        requestForGoodsSpec(goodsNo, specList, 0, adapter)
    }


    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Looks up the row's views once per holder, so binds only set their contents.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemSearchCommodityIv: ImageView
        var tvName: TextView
        var itemSearchCommodityMoney: TextView
        var tvPension: TextView
        var itemSearchCommodityAdd: ImageView

        init {
            itemSearchCommodityIv = itemView.findViewById(R.id.item_commodity_home_iv_pic)
            tvName = itemView.findViewById(R.id.item_commodity_home_tv_name)
            itemSearchCommodityMoney = itemView.findViewById(R.id.item_commodity_home_tv_discount)
            tvPension = itemView.findViewById(R.id.item_commodity_home_tv_pension)
            itemSearchCommodityAdd = itemView.findViewById(R.id.item_commodity_home_iv_add)
        }
    }

    // Define an interface for item click events
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    // Implement setOnItemClickListener method
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * The listener is read at click time, so setting it after binding still takes effect for later
     * taps.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }
}
