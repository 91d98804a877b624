/*
 * Shows favorited goods as rows with image, name, combined sales count, a struck-through list
 * price, a discount price, a per-shop bonus figure fetched for each row, and an optional checkbox
 * whose checked positions are kept in positionList. Tapping a row's add icon with a stored
 * customer id chains three requests: goods info, then the spec list, then the opening of a bottom
 * dialog. The spec request resets the shared spec fields and both spec adapters before the dialog
 * opens. All rows share one dialog and one set of fields (chosen spec, stock, price, express mode,
 * pick-up point), and addCart later turns them into a cart request, so each new dialog overwrites
 * the previous selection.
 */
package cn.solnedex.adapter.favorite

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseApplication
import cn.solnedex.entity.goods.FavoriteGoodsPageEntity
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.entity.pension.PensionConfigInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.shopcar.AddGoodsToShopCarVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.NumControllerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * The Activity is used for Glide, dialogs, toasts and navigation; itemList is only read here and
 * never changed.
 */
class FavoriteGoodsAdapter(internal val context: Activity, private val itemList: List<FavoriteGoodsPageEntity>) : RecyclerView.Adapter<FavoriteGoodsAdapter.ViewHolder>()  {

    /**
     * Read only in onBindViewHolder, so a change takes effect only on rows bound after the setter
     * is called.
     */
    private var showCheckBox: Boolean=false
    private var onItemClickListener: OnItemClickListener?=null
    /**
     * Holds adapter positions of checked rows as values; the click listener adds or removes a
     * position as the box toggles.
     */
    private var positionList: MutableList<Int> = ArrayList()
    override fun getItemCount(): Int {
       return itemList.size
    }
    fun setOnItemClickListener(listener: OnItemClickListener?){
        this.onItemClickListener=listener
    }

    fun setShowCheckBox(showCheckBox : Boolean){
        this.showCheckBox = showCheckBox
    }
    /**
     * Returns the live list itself, so changes made by the caller also change what
     * onBindViewHolder checks.
     */
    fun getItem(): MutableList<Int> {
        return positionList
    }
    /**
     * Replaces the reference rather than copying, so later checkbox clicks add to and remove from
     * the caller's own list.
     */
    fun setItem(positionList : MutableList<Int>){
        this.positionList = positionList
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goodsImg = itemList[position].goodsImg
        val goodsName = itemList[position].goodsName
        val simulateSaleNum = itemList[position].simulateSaleNum
        val saleNum = itemList[position].saleNum
        val goodsDiscount = itemList[position].goodsDiscount
        val goodsAmount = itemList[position].goodsAmount
        Glide.with(context).load(goodsImg).into(holder.ivPic)
        holder.tvName.text = goodsName
        // The parentheses make the two counts combine before they are joined to the label, e.g. 12
        // and 30 show as 42.
        holder.tvNum.text = "销量" + (saleNum + simulateSaleNum)
        val paint = holder.tvAmount.getPaint()
        // OR-ing keeps the paint's other flags and only adds the strike-through; every bind sets
        // it, so recycled rows look the same.
        paint.flags=paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The list price goes through CommUtil's currency formatting, while the discount on the
        // next line is shown as it stands.
        holder.tvAmount.text = "¥" + CommUtil.getCurrencyFormt(goodsAmount.toString())
        holder.tvDiscount.text = "¥"+goodsDiscount
        // Sends a request on every bind. The callback writes to this holder only while it is still
        // bound to the same position.
        requestPensionConfig(holder, position)
        // Recycled holders may still carry the checked state of another row
        holder.checkBox.isChecked = false
        // Walks the whole list, and any entry equal to this position checks the box; an empty list
        // leaves it unchecked from the reset above.
        if(positionList.isNotEmpty()){
            val iterator = positionList.iterator()
            while (iterator.hasNext()) {
                if (iterator.next() == position) {
                    holder.checkBox.isChecked = true
                }
            }
        }
        if (showCheckBox){
            holder.checkBox.visibility= View.VISIBLE
        }
        else{
            holder.checkBox.visibility= View.GONE
        }
        // A CheckBox toggles before its click listener runs, so isChecked already holds the new
        // state here.
        holder.checkBox.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if (holder.checkBox.isChecked){
                    positionList.add(position)
                }else{
                    // On a MutableList<Int>, remove takes the value, so this removes the entry
                    // equal to position, not the element at that index.
                    positionList.remove(position)
                }
            }
        })
        holder.ivAddCar.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The stored customer id is read on each click, so a login made after this adapter
                // was built is seen here.
                if (CommUtil.isLogin(BaseApplication.getSpUtils().getString("customerId"))) {
                    // The try covers only starting the request; the response callbacks run later
                    // and are outside it.
                    try {
                        requestForGoodsInfo(position)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // With no logged-in customer id the row opens the login screen instead of the
                    // spec dialog.
                    OpenActManager.get().goActivity(
                            context,
                            Login1Activity::class.java
                    )
                }
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Hands the caller the position captured when this row was bound.
                onItemClickListener?.onItemClick(holder.itemView,position)
            }
        })

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_goods, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks each view up once per holder so binding does not repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkBox : CheckBox = itemView.findViewById(R.id.item_search_goods_checkbox)
        var ivPic : ImageView = itemView.findViewById(R.id.item_search_goods_iv)
        var tvName : TextView = itemView.findViewById(R.id.item_search_goods_tv_name)
        var tvNum : TextView = itemView.findViewById(R.id.item_search_goods_tv_sale_num)
        var tvAmount : TextView = itemView.findViewById(R.id.item_search_goods_tv_amount)
        var tvDiscount : TextView = itemView.findViewById(R.id.item_search_goods_tv_discount)
        var tvVipAmount : TextView = itemView.findViewById(R.id.item_search_goods_tv_vip_amount)
        var tvPension : TextView = itemView.findViewById(R.id.item_search_goods_tv_pension)
        var cardViewPension : CardView = itemView.findViewById(R.id.item_search_goods_cardview_doudou)

        var ivAddCar : ImageView = itemView.findViewById(R.id.item_search_goods_iv_add)

    }
    interface OnItemClickListener{
        fun onItemClick(view :View?,position: Int)
    }
    //商品规格弹窗Begin
    private val SH = "0"
    private val ZT = "1"
    private val SJSM = "5"
    /**
     * One dialog is created for the adapter and reused for every row; each open replaces its
     * content view.
     */
    private val dialog1: Dialog
    /**
     * The pick-up id, express mode and pick-up address outlive a single dialog, so cancel,
     * setModel and addCart each clear them.
     */
    private var mSelfPickUpId: Long? = null
    private var mExpressType: String? = null
    private var mSelfPickUpAddress: String? = null
    private lateinit var mView: View
    private var goodsSpecStock: Int = 0 //商品库存
    private var goodsSpecDiscount: Double = 0.0
    private var specName2: String? = null
    /**
     * -1 means no spec was matched; addCart then leaves the spec id and name out of the request.
     */
    private var specId: Long = -1        //商品规格id
    private var specName: String=""      //商品规格名称
    private var specTitle: String=""     //商品规格标题
    private var specTitle2: String=""    //商品规格标题
    /**
     * specList keeps every spec entry, specName1List the distinct first names, and specName2List
     * the distinct second names, filled only when the first entry has a second name.
     */
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    private var specName1List: MutableList<String>  = ArrayList()
    private var specName2List: MutableList<String> = ArrayList()
    private var spec1Adapter: DialogItemGoodsDetailsAdapter? = null
    private var spec2Adapter: DialogItemGoodsDetailsAdapter? = null

    /**
     * Kotlin runs field initializers and init blocks in text order, so this block must stay below
     * the lists it passes on; the spec adapters keep these same list objects, which later requests
     * clear and refill in place.
     */
    init {
        dialog1 = Dialog(context, R.style.ActionSheetDialogStyle)
        spec1Adapter = DialogItemGoodsDetailsAdapter(context, specName1List)
        spec2Adapter = DialogItemGoodsDetailsAdapter(context, specName2List)
        addListener()
    }
    /**
     * Picking a value in one spec row passes that name to the other adapter through
     * setSpecNameOther, refreshes it, and then recomputes the matched spec, its stock and its
     * price.
     */
    private fun addListener() {
        spec1Adapter!!.setOnItemClickListener { view, i ->
            specName = specName1List[i]
            spec2Adapter!!.setSpecNameOther(specName)
            spec2Adapter!!.notifyDataSetChanged()
            setSpecData()
        }
        spec2Adapter!!.setOnItemClickListener { view, i ->
            specName2 = specName2List[i]
            spec1Adapter!!.setSpecNameOther(specName2)
            spec1Adapter!!.notifyDataSetChanged()
            setSpecData()
        }
    }
    /**
     * Inflates a fresh layout on each call, so mView and every listener below are rebuilt; mView
     * must be set before setSpec, setSpecData and setModel, which all read it.
     */
    private fun showModeDialog(data: GoodsInfoEntity) {
        val goodsImg = data.goodsImg
        val expressType = data.expressType
        val shippingFee = data.shippingFee
        // 获取屏幕尺寸
        val wm = context!!.windowManager
        val d = wm.defaultDisplay
        val s = d.width
        val height = d.height

        // 获取自定义布局
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_goods_details, null)
        mView = view

        dialog1.setContentView(view)

        val window = dialog1.window

        // 设置弹出的位置
        window!!.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The dialog is three quarters of the display height, e.g. 1920 px gives 1440 px, and it
        // is pinned to the bottom at full width.
        lp.height = height * 3 / 4
        lp.x = 0
        lp.y = 0
        window.attributes = lp

        //弹出自定义尺寸的对话框
        dialog1.show()
        val tvCancel = mView.findViewById<ImageView>(R.id.dialog_goods_details_iv_cancel)
        val tvPrice = mView.findViewById<TextView>(R.id.dialog_goods_details_tv_money)
        val llMer = mView.findViewById<LinearLayout>(R.id.dialog_goods_details_ll_mer)
        val tvMerPrice = mView.findViewById<TextView>(R.id.dialog_goods_details_tv_mer_price)
        val tvShipFee = mView.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val tvAddCar = mView.findViewById<TextView>(R.id.dialog_goods_details_tv_addst)
        val ivPic = mView.findViewById<ImageView>(R.id.dialog_goods_details_iv_pic)
        Glide.with(context!!).load(goodsImg).into(ivPic)
        // Shows the discount of the first spec, set by requestForGoodsSpec before this method
        // runs.
        tvPrice.text = "¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())
        // The add button is enabled only when expressType contains "0" or "1"; for example, "5"
        // alone, or an empty value, leaves it disabled.
        if (TextUtils.isEmpty(expressType) || !(expressType!!.contains("0") || expressType.contains("1"))) {
            tvAddCar.isEnabled = false
            tvAddCar.setBackgroundColor(Color.parseColor("#D78C89"))
        } else {
            tvAddCar.setBackgroundResource(R.color.colorPrimary)
            tvAddCar.isEnabled = true
        }
        // The merchant price row is always hidden in this dialog.
        llMer.visibility = View.GONE
        tvShipFee.text = "配送费用:¥" + CommUtil.getCurrencyFormt(shippingFee.toString())
        // Clearing the selection on cancel keeps the next dialog from starting with this goods'
        // mode or pick-up point.
        tvCancel.setOnClickListener {
            dialog1.dismiss()
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        }
        tvAddCar.setOnClickListener {
            // The dialog is dismissed first, but mView still holds its views, so addCart can read
            // the quantity afterwards.
            dialog1.dismiss()
            addCart(data)
        }
        setSpec(mView)
        setSpecData()
        setModel(mView, data)
    }

    /**
     * Both RecyclerViews are in freshly inflated views, so the decoration added here does not
     * build up across dialogs; the second row is wired only when the goods has a second spec name.
     */
    private fun setSpec(view: View) {
        val tvSpecName1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec1)
        val tvSpecName2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec2)
        val rvSpec1 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec1)
        val rvSpec2 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec2)
        tvSpecName1.text = specTitle
        val map = HashMap<String, Int>()
        map["right_decoration"] = 30
        rvSpec1.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        rvSpec1.layoutManager = getFlexLayoutManager()
        rvSpec1.adapter = spec1Adapter

        if (!TextUtils.isEmpty(specName2)) {
            tvSpecName2.text = specTitle2
            rvSpec2.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
            rvSpec2.layoutManager = getFlexLayoutManager()
            rvSpec2.adapter = spec2Adapter
        }
    }

    /**
     * Scans for the entry whose two names both equal the current choice; if none matches, the
     * previous id, stock and price stay as they were.
     */
    private fun setSpecData() {
        for (item in specList) {
            // Kotlin's == treats two nulls as equal, so for single-level specs a null specName2
            // can match an entry whose second name is also null.
            if (item.goodsSpecName == specName && item.goodsSpecName2 == specName2) {
                specId = item.goodsSpecId
                goodsSpecStock = item.goodsSpecStock
                goodsSpecDiscount = item.goodsSpecDiscount
                val tvPrice = mView.findViewById<TextView>(R.id.dialog_goods_details_tv_money)
                tvPrice.text = "¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())
            }
        }
        val ncv = mView.findViewById(R.id.dialog_goods_details_ncv) as NumControllerView
        // Caps the quantity counter at the stock, e.g. 7 in stock allows up to 7, while 0 gives a
        // cap of 1 and addCart then refuses it.
        ncv.setMaxValue(if (goodsSpecStock == 0) 1 else goodsSpecStock)
    }

    /**
     * Shows one button per code found in expressType and preselects the first found in the order
     * SH, ZT, SJSM, so "1,5" preselects ZT and requests pick-up points.
     */
    private fun setModel(view: View, data: GoodsInfoEntity) {
        val tvShop = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvSelf = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMarker = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)

        //物流方式 0-送货 1-自提 5-商家上门
        val expressType = data.expressType
        if (!TextUtils.isEmpty(expressType)) {
            if (expressType!!.contains(SH)) {
                tvShop.visibility = View.VISIBLE
            }
            if (expressType.contains(ZT)) {
                tvSelf.visibility = View.VISIBLE
            }
            if (expressType.contains(SJSM)) {
                tvMarker.visibility = View.VISIBLE
            }

            // The final else is reached only when expressType is non-empty but contains none of
            // the three codes.
            mExpressType = if (expressType.contains(SH)) {
                SH
            } else if (expressType.contains(ZT)) {
                ZT
            } else if (expressType.contains(SJSM)) {
                SJSM
            } else {
                SH
            }

            clearModeState(view)
            setModeItem(view, mExpressType!!)
        }

        tvShop.setOnClickListener {
            mExpressType = SH
            clearModeState(view)
            setModeItem(view, mExpressType!!)
        }

        tvSelf.setOnClickListener {
            mExpressType = ZT
            clearModeState(view)
            setModeItem(view, mExpressType!!)

        }

        tvMarker.setOnClickListener {
            mExpressType = SJSM
            clearModeState(view)
            setModeItem(view, mExpressType!!)
        }

        // Resets the pick-up point before any new request so a point from a previous goods is not
        // carried over.
        mSelfPickUpId = null
        mSelfPickUpAddress = null
        // Pick-up points are fetched only when ZT is offered, even if another mode ends up
        // preselected.
        if (!TextUtils.isEmpty(expressType) && expressType!!.contains(ZT)) {
            requestForPickUp(view, data.shopId)
        }
    }
    /**
     * Only highlights; it relies on clearModeState having reset all three buttons first, and it
     * shows the fee only for SH and the address list only for ZT.
     */
    private fun setModeItem(view: View, shippingMode: String) {
        val tvShop = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvSelf = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMarker = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        val tvFee = view.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val rvAddress = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)

        if (shippingMode == SH) {
            tvShop.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvShop.setTextColor(context.resources.getColor(R.color.colorPrimary))
            tvFee.visibility = View.VISIBLE
        } else if (shippingMode == ZT) {
            tvSelf.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvSelf.setTextColor(context.resources.getColor(R.color.colorPrimary))
            rvAddress.visibility = View.VISIBLE
        } else if (shippingMode == SJSM) {
            tvMarker.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMarker.setTextColor(context.resources.getColor(R.color.colorPrimary))
        }
    }

    /**
     * Puts all three mode buttons back to gray and hides the fee and address list, ready for
     * setModeItem to mark one.
     */
    private fun clearModeState(view: View) {
        val tvShop = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvSelf = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMarker = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        val tvFee = view.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val rvAddress = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)

        tvFee.visibility = View.GONE
        rvAddress.visibility = View.GONE

        tvShop.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvShop.setTextColor(context.resources.getColor(R.color.text_gray_9))

        tvSelf.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvSelf.setTextColor(context.resources.getColor(R.color.text_gray_9))

        tvMarker.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMarker.setTextColor(context.resources.getColor(R.color.text_gray_9))
    }

    /**
     * A wrapping row layout, so spec chips flow onto new lines when they do not fit.
     */
    private fun getFlexLayoutManager(): FlexboxLayoutManager {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP//设置是否换行
        flexboxLayoutManager.flexDirection = FlexDirection.ROW//设置主轴排列方式
        flexboxLayoutManager.alignItems = AlignItems.STRETCH//设置项目对齐方式
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        return flexboxLayoutManager
    }


    /**
     * Appends the provider id to the path and sends the row's shopId; tag(this) groups the request
     * under this adapter in OkGo.
     */
    private fun requestPensionConfig(holder: ViewHolder, position: Int) {
        val shopId = itemList[position].shopId
        val goodsDiscount = itemList[position].goodsDiscount
        OkGo.get<BaseResponse<PensionConfigInfoEntity>>(MainApi.User.doudou_config + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PensionConfigInfoEntity>>() {
                    override fun onStart() {
                    }

                    override fun onFinish() {
                    }

                    override fun onSuccess(response: Response<BaseResponse<PensionConfigInfoEntity>>) {
                    }

                    override fun onResult(response: BaseResponse<PensionConfigInfoEntity>) {
                        // After a row is removed, adapterPosition also stops matching, so the
                        // result is dropped.
                        if (holder.adapterPosition != position) {
                            return
                        }
                        // With no config data the bonus card is hidden, which also clears a card
                        // left visible on a recycled row.
                        if(response.data==null){
                            holder.cardViewPension.visibility=View.GONE
                            return
                        }
                        holder.cardViewPension.visibility=View.VISIBLE
                        val ratio = response.data.peasRatio
                        // The ratio times the discount price is truncated, e.g. 0.1 times 99.0
                        // gives 9.9, shown as 9.
                        holder.tvPension.text="赠爱豆豆"+(ratio*goodsDiscount).toInt()
                    }
                })
    }
    /**
     * The dialog opens only after this request and the spec request both reach onResult; the goods
     * info is passed along to the spec request.
     */
    private fun requestForGoodsInfo(position: Int) {
        val goodsNo = itemList[position].goodsNo
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    override fun onStart() {
                    }

                    override fun onFinish() {
                    }

                    override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {
                    }

                    override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                        requestForGoodsSpec(position, goodsNo, response.data)
                    }

                })
    }

    /**
     * Rebuilds the shared spec state from the response and then opens the dialog, so the dialog
     * always starts with the first spec selected.
     */
    private fun requestForGoodsSpec(position: Int, goodsNo: String, data: GoodsInfoEntity) {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo).tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                    override fun onStart() {

                    }

                    override fun onFinish() {

                    }

                    override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {
                    }

                    override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                        // Clears in place because both spec adapters hold these same lists.
                        specList.clear()
                        specName1List.clear()
                        specName2List.clear()
                        // Reads index 0, so the response is expected to hold at least one spec;
                        // that entry supplies the default titles, names, id, stock and price.
                        val first = response.data[0]
                        specTitle = first.specTitle1 ?: ""
                        specTitle2 = first.specTitle2 ?: ""
                        specName = first.goodsSpecName ?: ""
                        specName2 = first.goodsSpecName2
                        specId = first.goodsSpecId
                        goodsSpecStock = first.goodsSpecStock
                        goodsSpecDiscount = first.goodsSpecDiscount

                        for (item in response.data) {
                            specList.add(item)
                            if (!specName1List!!.contains(item.goodsSpecName)) {
                                specName1List!!.add(item.goodsSpecName)
                            }
                            // Second names are collected only when the first entry had one, so the
                            // second row stays empty for single-level goods.
                            if (!TextUtils.isEmpty(specName2) && !specName2List!!.contains(item.goodsSpecName2)) {
                                specName2List!!.add(item.goodsSpecName2)
                            }
                        }

                        // Sets the starting cross-selection: the first adapter gets the first
                        // second name, or null for single-level goods, and the second adapter gets
                        // the first first name.
                        if (specName2List != null && specName2List!!.size > 0) {
                            spec1Adapter!!.setSpecNameOther(specName2List!![0])
                        } else {
                            spec1Adapter!!.setSpecNameOther(null)
                        }
                        spec1Adapter!!.setSpecList(specList)
                        spec1Adapter!!.notifyDataSetChanged()

                        spec2Adapter!!.setSpecList(specList)
                        spec2Adapter!!.setSpecNameOther(specName1List!![0])
                        spec2Adapter!!.notifyDataSetChanged()
                        showModeDialog(data)
                    }

                })
    }
    /**
     * Stops with a toast when stock is 0 or when ZT is chosen without a pick-up point, and
     * otherwise builds the cart request from the dialog state and the goods info.
     */
    private fun addCart(data: GoodsInfoEntity) {
        try {
            if (goodsSpecStock == 0) {
                ToastUtils.showToast(context, "商品库存不足")
                return
            }
            val ncv = mView.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
            val goodsNum: Long = ncv.value.toLong()

            if(mExpressType == ZT && mSelfPickUpId == null){
                ToastUtils.showToast(context, "请选择自提点")
                return
            }

            val addGoodsToShopCarVo = AddGoodsToShopCarVo()
            if (specId != -1L) {
                addGoodsToShopCarVo.goodsSpecId = specId
                val goodsSpecName = CommUtil.getSpecName(specName, specName2)
                addGoodsToShopCarVo.goodsSpecName = goodsSpecName
            }
            // Copies the prices and purchase limits from the spec whose id matches; with specId -1
            // nothing matches and these fields keep their defaults.
            for (item in specList) {
                if (specId == item.goodsSpecId) {
                    addGoodsToShopCarVo.goodsAmount = item.goodsSpecAmount
                    addGoodsToShopCarVo.goodsDiscount = item.goodsSpecDiscount
                    addGoodsToShopCarVo.merchantPrice = item.merchantPrice
                    addGoodsToShopCarVo.minShopping = item.minShopping
                    addGoodsToShopCarVo.maxShopping = item.maxShopping
                    // toLong truncates, so a discount of 19.9 gives 19.
                    addGoodsToShopCarVo.integral = item.goodsSpecDiscount.toLong()
                }
            }
            addGoodsToShopCarVo.customerId = BaseApplication.getSpUtils().getString("customerId")
            addGoodsToShopCarVo.expressType = mExpressType
            addGoodsToShopCarVo.selfPickUpAddress = mSelfPickUpAddress
            addGoodsToShopCarVo.selfPickUpId = mSelfPickUpId
            addGoodsToShopCarVo.goodsImg = data.goodsImg
            addGoodsToShopCarVo.goodsName = data.goodsName
            addGoodsToShopCarVo.openMerchantPrice = data.isOpenMerchantPrice
            addGoodsToShopCarVo.goodsNo = data.goodsNo
            addGoodsToShopCarVo.goodsNum = goodsNum.toInt()
            addGoodsToShopCarVo.shopId = data.shopId
            addGoodsToShopCarVo.shippingFee = data.shippingFee
            // The goods' pension value is likewise truncated to a whole number.
            addGoodsToShopCarVo.pension = data.pension.toLong()
            requestForAddCart(addGoodsToShopCarVo)

            // The selection is cleared once the request is sent, without waiting for its result.
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Serializes the value object with Gson and posts it as JSON; the success toast shows only
     * when the callback reaches onResult.
     */
    private fun requestForAddCart(addGoodsToShopCarVo: AddGoodsToShopCarVo) {
        val data = Gson().toJson(addGoodsToShopCarVo)
        OkGo.post<BaseResponse<Any>>(MainApi.ShopCar.car_add).tag(this).upJson(data).execute(object : JsonCallBack<BaseResponse<Any>>() {

            override fun onStart() {
            }

            override fun onFinish() {
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }

            override fun onResult(response: BaseResponse<Any>) {
                ToastUtils.showToast(this@FavoriteGoodsAdapter.context, "加入购物车成功！")
            }
        })
    }
    /**
     * Looks the address list up in the given view at call time; an empty or null response leaves
     * mSelfPickUpId null, so addCart keeps refusing ZT.
     */
    private fun requestForPickUp(view: View, shopId: String) {
        val rvAddress = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list).tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    override fun onStart() {
                    }

                    override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {

                    }

                    override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                        if (response.data == null || response.data.isEmpty()) {
                            return
                        }
                        // Copies the data into a list that the item-click lambda below indexes by
                        // the tapped position.
                        val list = ArrayList(response.data)
                        val adapter = PickUpAddressAdapter(context, list)
                        val map = HashMap<String, Int>()
                        map["bottom_decoration"] = 30
                        rvAddress.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
                        rvAddress.layoutManager = LinearLayoutManager(context)
                        rvAddress.adapter = adapter

                        adapter.setOnItemClickListener { view, position ->
                            mSelfPickUpId = list[position].id
                            mSelfPickUpAddress = list[position].address
                        }
                        // Preselects the first pick-up point, e.g. of three returned, the first is
                        // used until the user taps another.
                        mSelfPickUpId = list[0].id
                        mSelfPickUpAddress = list[0].address
                    }
                })
    }

//商品规格弹窗 end
}
