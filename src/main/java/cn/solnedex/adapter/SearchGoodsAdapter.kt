/*
 * Binds search-result goods rows and runs a bottom-sheet purchase dialog that adds a chosen goods
 * spec to the shop cart. When a logged-in user taps a row's cart icon, the adapter requests the
 * goods info, then the goods' spec list, and then opens the dialog from the spec reply. One dialog
 * and one set of selection fields (spec names, spec id, stock, minimum quantity, price, delivery
 * mode and pickup point) are shared by every row, so each new dialog overwrites the previous row's
 * state. The two spec adapters, the delivery-mode buttons and the pickup-point list write into
 * those fields. The dialog's add button reads them to build and post the cart request. Each row
 * also fetches its own bonus config and drops replies that arrive after the holder has been
 * rebound.
 */
package cn.solnedex.adapter

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseApplication
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsPageEntity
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
 * itemList is only read here, never changed; the Activity serves Glide, the dialog, toasts and
 * starting the login screen.
 */
class SearchGoodsAdapter(private val context: Activity, private val itemList: List<GoodsPageEntity>) : RecyclerView.Adapter<SearchGoodsAdapter.ViewHolder>() {
    // 自提点Id
    private var mSelfPickUpId: Long? = null
    // 自提点Address
    private var mSelfPickUpAddress: String? = null
    /**
     * Holds SH, ZT or SJSM for the open dialog and is null between dialogs, since both cancel and
     * a started cart request clear it; addCart copies it into the request.
     */
    private var mExpressType: String? = null
    /**
     * Content view of the current dialog, replaced on every showModeDialog; setSpecData and
     * addCart look views up in it, so both rely on the dialog having been shown first.
     */
    private var mView: View? = null
    /**
     * Every spec row of the last spec reply, cleared and refilled in place by requestForGoodsSpec.
     */
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    /**
     * Distinct first-dimension spec names in reply order; this list instance is handed to
     * spec1Adapter, so it is cleared and refilled rather than reassigned.
     */
    private var specName1List: MutableList<String?> = ArrayList()
    /**
     * Distinct second-dimension names; it stays empty when the default spec has no second name,
     * and that also leaves the second selector unwired.
     */
    private var specName2List: MutableList<String?> = ArrayList()
    private var specName2: String? = null
    /**
     * Minimum purchase quantity of the selected spec; 0 is treated as 1 wherever the quantity
     * control is set.
     */
    private var minShopping = 0
    /**
     * Price of the selected spec, shown in the dialog and used for the cart request's integral.
     */
    private var goodsSpecDiscount = 0.0
    private var specName: String? = ""
    private var specTitle = ""
    private var specTitle2 = ""
    /**
     * -1 means no spec is selected; addCart then leaves goodsSpecId and goodsSpecName unset.
     */
    private var specId = -1L
    /**
     * Stock of the selected spec; 0 makes addCart stop with a toast, and the quantity control then
     * uses 1 as its maximum.
     */
    private var goodsSpecStock = 0

    /**
     * When null, row taps do nothing, because onBindViewHolder calls it with a safe call.
     */
    private var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        /**
         * Receives the tapped row view, its adapter position and the row's shop id and goods
         * number.
         */
        fun onItemClick(view: View?, position:Int, shopId: String?, goodsNo: String?)
    }

    /**
     * The three delivery-mode codes are found by substring search in a goods' expressType, so one
     * string can offer several modes; for example "0,1" offers SH and ZT.
     */
    private val SH = "0" //送货
    private val ZT = "1" //自提
    private val SJSM = "5" //实际扫码

    /**
     * Read on each access, so a later change to the stored customerId is seen by this instance.
     */
    private val customerId: String
        get() = BaseApplication.getSpUtils().getString("customerId") //用户id
    /**
     * One dialog serves the whole adapter; each showModeDialog puts fresh content into it instead
     * of building a new Dialog.
     */
    private val dialog1 = Dialog(context, R.style.ActionSheetDialogStyle)

    /**
     * Both spec adapters are built around specName1List and specName2List at construction, before
     * any spec reply, and are kept for the adapter's whole life.
     */
    private var spec1Adapter: DialogItemGoodsDetailsAdapter? = DialogItemGoodsDetailsAdapter(context, specName1List)
    private var spec2Adapter: DialogItemGoodsDetailsAdapter? = DialogItemGoodsDetailsAdapter(context, specName2List)

    /**
     * Runs after the property initializers above it, so both spec adapters already exist when
     * their listeners are attached.
     */
    init {
        addListener()
    }

    private fun addListener() {
        // Picking a first name tells the second adapter which first name is now chosen, and
        // setSpecData then looks up the spec that matches both names.
        spec1Adapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName = specName1List[position]
                spec2Adapter!!.setSpecNameOther(specName)
                spec2Adapter!!.notifyDataSetChanged()
                setSpecData()
            }
        })
        // Mirror of the first listener: the chosen second name is passed to the first adapter
        // before the spec lookup.
        spec2Adapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName2 = specName2List[position]
                spec1Adapter!!.setSpecNameOther(specName2)
                spec1Adapter!!.notifyDataSetChanged()
                setSpecData()
            }
        })
    }

    /**
     * 配送方式点击
     */
    private fun setModel(view: View, data: GoodsInfoEntity) {
        val tvMode1 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode1) as TextView
        val tvMode2 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode2) as TextView
        val tvMode3 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode3) as TextView
        val expressType = data.expressType
        // Visibility is only raised here; a mode missing from expressType keeps the visibility the
        // layout gave it.
        if (!expressType.isNullOrEmpty()) {
            if (expressType.contains(SH)) {
                tvMode1.visibility = View.VISIBLE
            }
            if (expressType.contains(ZT)) {
                tvMode2.visibility = View.VISIBLE
            }
            if (expressType.contains(SJSM)) {
                tvMode3.visibility = View.VISIBLE
            }
            // The default mode follows a fixed priority of SH, then ZT, then SJSM, whatever the
            // order in the string: "1,5" shows the ZT and SJSM buttons and selects ZT. A string
            // with none of the codes falls back to SH.
            if (expressType.contains(SH)) {
                mExpressType = SH
            } else if (expressType.contains(ZT)) {
                mExpressType = ZT
            } else if (expressType.contains(SJSM)) {
                mExpressType = SJSM
            } else {
                mExpressType = SH
            }
            // clearModeState must run before setModeItem, so that only the chosen button stays
            // highlighted and only its panel is shown.
            clearModeState(view)
            setModeItem(view, mExpressType!!)
        }
        // Each mode button repeats the same clear-then-highlight sequence with its own code.
        tvMode1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mExpressType = SH
                clearModeState(view)
                setModeItem(view, mExpressType!!)
            }
        })
        tvMode2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mExpressType = ZT
                clearModeState(view)
                setModeItem(view, mExpressType!!)
            }
        })
        tvMode3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mExpressType = SJSM
                clearModeState(view)
                setModeItem(view, mExpressType!!)
            }
        })

        // The pickup choice from an earlier dialog is cleared before the request, so a goods
        // without ZT, or a reply with no points, leaves the id null; addCart then asks for a point
        // if ZT is chosen.
        mSelfPickUpId = null
        mSelfPickUpAddress = null
        if (!expressType.isNullOrEmpty() && expressType.contains(ZT)) {
            requestForPickUp(view, data.shopId)
        }
    }

    /**
     * 规格
     */
    private fun setSpec(view: View) {
        val tvSpec1 = view.findViewById<View>(R.id.dialog_goods_details_tv_spec1) as TextView
        val tvSpec2 = view.findViewById<View>(R.id.dialog_goods_details_tv_spec2) as TextView
        val rvSpec1 = view.findViewById<View>(R.id.dialog_goods_details_rv_spec1) as RecyclerView
        val rvSpec2 = view.findViewById<View>(R.id.dialog_goods_details_rv_spec2) as RecyclerView

        tvSpec1.text = specTitle
        // One spacing map is shared by both spec lists when their decorations are built.
        val map: MutableMap<String, Int> = HashMap()
        map["right_decoration"] = 30
        rvSpec1.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
        rvSpec1.layoutManager = flexLayoutManager
        rvSpec1.adapter = spec1Adapter

        // The second selector is wired only when the default spec has a second name, which is the
        // same condition that fills specName2List.
        if (!specName2.isNullOrEmpty()) {
            tvSpec2.text = specTitle2
            rvSpec2.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
            rvSpec2.layoutManager = flexLayoutManager
            rvSpec2.adapter = spec2Adapter
        }
    }

    /**
     * Returns a new manager on every read, because a layout manager can be attached to only one
     * RecyclerView and both spec lists need one.
     */
    private val flexLayoutManager: FlexboxLayoutManager
        get() {
            val flexLayoutManager = FlexboxLayoutManager(context)
            flexLayoutManager.flexWrap = FlexWrap.WRAP //是否换行
            flexLayoutManager.flexDirection = FlexDirection.ROW //主轴方向
            flexLayoutManager.alignItems = AlignItems.STRETCH //垂直方向对齐方式
            flexLayoutManager.justifyContent = JustifyContent.FLEX_START //水平方向对齐方式
            return flexLayoutManager
        }

    /**
     * 设置规格数据
     */
    private fun setSpecData() {
        // Scans all specs for the one whose two names equal the current pair. With duplicates the
        // last match wins, and with no match the previous specId, stock, minimum and price stay.
        // When specName2 is null, only a spec whose goodsSpecName2 is also null can match.
        for (i in specList.indices) {
            val item = specList[i]
            if (item.goodsSpecName == specName && item.goodsSpecName2 == specName2) {
                specId = item.goodsSpecId
                minShopping = item.minShopping
                goodsSpecStock = item.goodsSpecStock
                goodsSpecDiscount = item.goodsSpecDiscount
                val tvMoney = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_money) as TextView
                tvMoney.text = "¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())
            }
        }
        (mView!!.findViewById<View>(R.id.dialog_goods_details_ncv) as NumControllerView).minValue = if (minShopping == 0) 1 else minShopping
        (mView!!.findViewById<View>(R.id.dialog_goods_details_ncv) as NumControllerView).value = if (minShopping == 0) 1 else minShopping
        (mView!!.findViewById<View>(R.id.dialog_goods_details_ncv) as NumControllerView).maxValue = if (goodsSpecStock == 0) 1 else goodsSpecStock
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_goods, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The click listeners below capture position as it was at this bind.
        val goodsNo = itemList[position].goodsNo //商品编号
        val shopId = itemList[position].shopId //商家id
        val goodsImg = itemList[position].goodsImg //商品图片
        val goodsName = itemList[position].goodsName //商品名称
        val simulateSaleNum = itemList[position].simulateSaleNum //模拟销量
        val saleNum = itemList[position].saleNum //销量
        val goodsDiscount = itemList[position].goodsDiscount //商品价格
        val goodsAmount = itemList[position].goodsAmount //原价
        Glide.with(context).load(goodsImg).into(holder.itemSearchCommodityIv)
        holder.tvName.text = goodsName
        // The label combines saleNum and simulateSaleNum inside the parentheses before the prefix
        // is joined on.
        holder.tvNum.text = "销量" + (saleNum + simulateSaleNum)
        val paint = holder.tvAmount.paint
        // Strike-through is added to the paint's other flags.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvAmount.text = "¥" + CommUtil.getCurrencyFormt(goodsAmount.toString())
        holder.tvDiscount.text = "¥$goodsDiscount"

        // Starts a bonus request on every bind, including rebinds while scrolling.
        requestPensionConfig(holder, position)

        holder.ivAddCar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //没有登录-->跳转到登录界面
                if (!CommUtil.isLogin(customerId)) {
                    OpenActManager.get().goActivity(context, Login1Activity::class.java)
                    return
                }

                // Only a throw while starting the request is caught here; the later callbacks run
                // outside this try.
                try {
                    requestForGoodsInfo(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Hands the row's shop id and goods number to the registered listener.
                onItemClickListener?.onItemClick(holder.itemView,position,shopId,goodsNo)
            }
        })
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * 请求商品信息
     */
    private fun requestForGoodsInfo(position: Int) {
        // First step of the add-to-cart chain: the goods info reply is passed unchanged to
        // requestForGoodsSpec, and no dialog appears unless onResult runs.
        val goodsNo = itemList[position].goodsNo
        // Every request from this adapter uses the adapter itself as its OkGo tag.
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {

                    override fun onStart() {}
                    override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {}
                    override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                        requestForGoodsSpec(position, goodsNo, response.data)
                    }

                    override fun onFinish() {}
                })
    }

    /**
     * 弹窗
     */

    private fun showModeDialog(data: GoodsInfoEntity) {
        //商品图片
        val goodsImg = data.goodsImg
        //根据商品可配送方式确定可选项
        val expressType = data.expressType
        //配送费用
        val shippingFee = data.shippingFee

        //获取屏幕的高宽
        val width = context.windowManager.defaultDisplay.width //屏幕宽
        val height = context.windowManager.defaultDisplay.height //屏幕高

        // Builds the dialog from the state requestForGoodsSpec has just set, so price, stock and
        // minimum come from the default spec.
        val inflater = LayoutInflater.from(context)
        //获取自定义布局
        mView = inflater.inflate(R.layout.dialog_goods_details, null)

        // Replacing the content drops the previous dialog's views, so every lookup below and in
        // setSpecData must go through the new mView.
        dialog1.setContentView(mView!!)
        val mWindow = dialog1.window!!
        // Anchored to the bottom with full width, so the dialog shows as a bottom sheet.
        mWindow.setGravity(Gravity.BOTTOM)
        val lp = mWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Height is three quarters of the screen height plus 100 px; for example, a 1920 px screen
        // gives 1440 + 100 = 1540.
        lp.height = height * 3 / 4 + 100
        lp.x = 0
        lp.y = 0
        mWindow.attributes = lp
        dialog1.show()

        (mView!!.findViewById<View>(R.id.dialog_goods_details_ncv) as NumControllerView).minValue = if (minShopping == 0) 1 else minShopping
        (mView!!.findViewById<View>(R.id.dialog_goods_details_ncv) as NumControllerView).value = if (minShopping == 0) 1 else minShopping
        (mView!!.findViewById<View>(R.id.dialog_goods_details_ncv) as NumControllerView).maxValue = if (goodsSpecStock == 0) 1 else goodsSpecStock

        val cancel = mView!!.findViewById<View>(R.id.dialog_goods_details_iv_cancel) as ImageView
        val tvMoney = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_money) as TextView
        val llMer = mView!!.findViewById<View>(R.id.dialog_goods_details_ll_mer) as LinearLayout
        val tvMerPrice = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_mer_price) as TextView
        val tvShippingFee = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_shipping_fee) as TextView
        val tvAddSt = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_addst) as TextView //底部按钮
        val ivPic = mView!!.findViewById<View>(R.id.dialog_goods_details_iv_pic) as ImageView
        Glide.with(context).load(goodsImg).into(ivPic)
        tvMoney.text = "¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())

        // The literals "0" and "1" are the SH and ZT codes, so a goods that offers only SJSM gets
        // a disabled, recoloured add button.
        if (!expressType.isNullOrEmpty() && (expressType.contains("0") || expressType.contains("1"))) {
            tvAddSt.setBackgroundResource(R.color.colorPrimary)
            tvAddSt.isEnabled = true
        } else { //暂时设置成只有送货或者自提才可以下单
            tvAddSt.isEnabled = false
            tvAddSt.setBackgroundColor(Color.parseColor("#D78C89"))
        }
        llMer.visibility = View.GONE //未开启商家加价

        //配送费用
        tvShippingFee.text = "配送费用:¥" + CommUtil.getCurrencyFormt(shippingFee.toString())

        //关闭
        cancel.setOnClickListener(object : View.OnClickListener {
            // Cancelling clears only the delivery and pickup state; the spec fields stay until the
            // next spec reply overwrites them.
            override fun onClick(v: View) {
                dialog1.dismiss()
                mExpressType = null
                mSelfPickUpAddress = null
                mSelfPickUpId = null
            }
        })

        //加入购物车点击事件
        tvAddSt.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The dialog is dismissed before addCart, which still reads the quantity from
                // mView after dismissal.
                dialog1.dismiss()
                addCart(data)
            }
        })

        // setSpec runs before setModel; setModel may start the pickup request, whose reply fills
        // the address list later.
        setSpec(mView!!)
        setModel(mView!!, data)
    }

    /**
     * 加入购物车
     */
    private fun addCart(data: GoodsInfoEntity) {
        try {
            // Checks run in order, stock first and then the pickup point, and a failed check
            // returns before any request is built.
            if (goodsSpecStock == 0) {
                ToastUtils.showToast(context, "商品库存不足")
                return
            }
            val vNcv = mView!!.findViewById<View>(R.id.dialog_goods_details_ncv) as NumControllerView

            val goodsNum = vNcv.value //购买数量

            if (mExpressType == ZT) {  //自提需要选择自提点
                if (mSelfPickUpId == null) {
                    ToastUtils.showToast(context, "请选择自提点")
                    return
                }
            }
            val requestVo = AddGoodsToShopCarVo()
            // With specId -1 neither spec field is set on the request.
            if (specId != -1L) {  // 存在规格
                requestVo.goodsSpecId = specId
                requestVo.goodsSpecName = CommUtil.getSpecName(specName, specName2)
            }
            // Copies prices and purchase limits from each spec whose id equals specId; if none
            // matches, these fields stay as AddGoodsToShopCarVo() set them.
            for (item in specList) {
                if (specId == item.goodsSpecId) {
                    requestVo.goodsAmount = item.goodsSpecAmount
                    requestVo.goodsDiscount = item.goodsSpecDiscount
                    requestVo.merchantPrice = item.merchantPrice
                    requestVo.minShopping = item.minShopping
                    requestVo.maxShopping = item.maxShopping
                    // integral is the spec price truncated toward zero, so 19.9 becomes 19.
                    requestVo.integral = item.goodsSpecDiscount.toLong()
                }
            }

            requestVo.customerId = customerId
            requestVo.expressType = mExpressType
            requestVo.selfPickUpAddress = mSelfPickUpAddress
            requestVo.selfPickUpId = mSelfPickUpId
            requestVo.goodsImg = data.goodsImg
            requestVo.goodsName = data.goodsName
            requestVo.openMerchantPrice = data.isOpenMerchantPrice
            requestVo.goodsNo = data.goodsNo
            requestVo.goodsNum = goodsNum
            requestVo.shopId = data.shopId
            requestVo.shippingFee = data.shippingFee
            requestVo.pension = data.pension.toLong()

            requestForAddCart(requestVo)
            // The delivery state is cleared right after the request starts, not when it returns,
            // so the next dialog starts fresh.
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 配送方式点击后改变样式
     */
    private fun clearModeState(view: View) {
        // Resets all three mode buttons to the grey style and hides both mode panels.
        val tvSH = view.findViewById<View>(R.id.dialog_goods_details_tv_mode1) as TextView
        val tvZT = view.findViewById<View>(R.id.dialog_goods_details_tv_mode2) as TextView
        val tvSQ = view.findViewById<View>(R.id.dialog_goods_details_tv_mode3) as TextView

        val tvShippingFee = view.findViewById<View>(R.id.dialog_goods_details_tv_shipping_fee) as TextView
        val rvAddress = view.findViewById<View>(R.id.dialog_goods_details_rv_address) as RecyclerView

        //默认隐藏
        tvShippingFee.visibility = View.GONE
        rvAddress.visibility = View.GONE

        tvSH.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvSH.setTextColor(context.resources.getColor(R.color.text_gray_9))

        tvZT.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvZT.setTextColor(context.resources.getColor(R.color.text_gray_9))

        tvSQ.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvSQ.setTextColor(context.resources.getColor(R.color.text_gray_9))
    }

    /**
     * 配送方式点击后改变样式
     */
    private fun setModeItem(view: View, shippingMode: String) {
        val tvSH = view.findViewById<View>(R.id.dialog_goods_details_tv_mode1) as TextView
        val tvZT = view.findViewById<View>(R.id.dialog_goods_details_tv_mode2) as TextView
        val tvSQ = view.findViewById<View>(R.id.dialog_goods_details_tv_mode3) as TextView

        val tvShippingFee = view.findViewById<View>(R.id.dialog_goods_details_tv_shipping_fee) as TextView
        val rvAddress = view.findViewById<View>(R.id.dialog_goods_details_rv_address) as RecyclerView

        // Highlights one button and reveals its panel: SH shows the shipping fee, ZT shows the
        // pickup list and SJSM shows neither; any other code highlights nothing.
        if (shippingMode == SH) { //0送货 1自提 5授权

            tvSH.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvSH.setTextColor(context.resources.getColor(R.color.colorPrimary))

            tvShippingFee.visibility = View.VISIBLE //显示快递费

        } else if (shippingMode == ZT) {

            tvZT.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvZT.setTextColor(context.resources.getColor(R.color.colorPrimary))

            rvAddress.visibility = View.VISIBLE //自提地址

        } else if (shippingMode == SJSM) {

            tvSQ.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvSQ.setTextColor(context.resources.getColor(R.color.colorPrimary))

        }
    }

    /**
     * 自提点数据
     */
    private fun requestForPickUp(view: View, shopId: String?) {
        // Loads the shop's pickup points into the given dialog's list, with the first point
        // preselected.
        val rvAddress = view.findViewById<View>(R.id.dialog_goods_details_rv_address) as RecyclerView
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {

                    override fun onStart() {}
                    override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {}
                    override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                        val pickUpAddressList = response.data
                        // With no points the list gets no adapter and mSelfPickUpId stays null, so
                        // choosing ZT leads addCart to show its pickup toast.
                        if (pickUpAddressList.isNullOrEmpty()) {
                            return  // 没有自提点
                        }
                        // The reply is copied into a mutable list for PickUpAddressAdapter, and
                        // taps read from this copy by position.
                        val addressList: MutableList<PickUpAddressListEntity.PickUpAddressListEntityItem> = ArrayList(pickUpAddressList)
                        val adapter = PickUpAddressAdapter(context, addressList)

                        val map: MutableMap<String, Int> = HashMap()
                        map["bottom_decoration"] = 30
                        rvAddress.addItemDecoration(RecyclerViewSpacesItemDecoration(map))
                        rvAddress.layoutManager = LinearLayoutManager(context)
                        rvAddress.adapter = adapter
                        // A tap only records the id and address; nothing is sent until addCart
                        // runs.
                        adapter.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                mSelfPickUpId = addressList[position].id
                                mSelfPickUpAddress = addressList[position].address
                            }
                        })
                        // The first point is preselected, so ZT can be used without a tap.
                        mSelfPickUpId = addressList[0].id
                        mSelfPickUpAddress = addressList[0].address
                    }
                })
    }

    /**
     * 请求规格
     */
    private fun requestForGoodsSpec(position: Int, goodsNo: String?, data: GoodsInfoEntity) {
        // Second step of the chain: it fills all spec state and only then opens the dialog for the
        // goods info passed in.
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {

                    override fun onStart() {}
                    override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {}
                    override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                        // All three lists are cleared before refilling, so specs of a previously
                        // opened goods do not mix in.
                        specList.clear()
                        specName1List.clear()
                        specName2List.clear()
                        // The first spec is the default selection, so the reply needs at least one
                        // entry.
                        val goodsSpecInfo: GoodsSpecListEntity.GoodsSpecListEntityItem = response.data[0]
                        specTitle = goodsSpecInfo.specTitle1 ?: ""
                        specTitle2 = goodsSpecInfo.specTitle2 ?: ""
                        specName = goodsSpecInfo.goodsSpecName ?: ""
                        specName2 = goodsSpecInfo.goodsSpecName2
                        specId = goodsSpecInfo.goodsSpecId
                        minShopping = goodsSpecInfo.minShopping
                        goodsSpecStock = goodsSpecInfo.goodsSpecStock
                        goodsSpecDiscount = goodsSpecInfo.goodsSpecDiscount
                        // Builds distinct name lists in reply order: specs (A,X), (A,Y) and (B,X)
                        // give first names A,B and second names X,Y.
                        for (item2 in response.data) {
                            specList.add(item2)
                            if (!specName1List.contains(item2.goodsSpecName)) {
                                specName1List.add(item2.goodsSpecName)
                            }
                            // Second names are collected only when the default spec has a second
                            // name.
                            if (!specName2.isNullOrEmpty() && !specName2List.contains(item2.goodsSpecName2)) {
                                specName2List.add(item2.goodsSpecName2)
                            }
                        }
                        // Each adapter is told the other dimension's current choice; the first
                        // entry of each list came from data[0], so this matches the default
                        // selection.
                        if (specName2List.isNotEmpty()) {
                            spec1Adapter!!.setSpecNameOther(specName2List[0])
                        } else {
                            spec1Adapter!!.setSpecNameOther(null)
                        }
                        spec1Adapter!!.setSpecList(specList)
                        spec1Adapter!!.notifyDataSetChanged()

                        spec2Adapter!!.setSpecList(specList)
                        spec2Adapter!!.setSpecNameOther(specName1List[0])
                        spec2Adapter!!.notifyDataSetChanged()
                        // The dialog opens only now, after all spec state is in place.
                        showModeDialog(data)
                    }

                    override fun onFinish() {}
                })
    }

    //加入购物车
    private fun requestForAddCart(addGoodsToShopCarVo: AddGoodsToShopCarVo) {
        // The whole request object is serialized with Gson and posted as the JSON body; the
        // success toast appears only when onResult runs.
        val gson = Gson()
        val body = gson.toJson(addGoodsToShopCarVo)
        OkGo.post<BaseResponse<Any>>(MainApi.ShopCar.car_add)
                .tag(this)
                .upJson(body)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onStart() {}
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                    override fun onResult(response: BaseResponse<Any>) {
                        ToastUtils.showToast(context, "加入购物车成功！")
                    }

                    override fun onFinish() {}
                })
    }

    /*
        获取豆豆
         */
    private fun requestPensionConfig(holder: ViewHolder, position: Int) {
        val shopId = itemList[position].shopId
        val goodsDiscount = itemList[position].goodsDiscount
        // A fresh object stored in the card's tag marks this bind, and onResult compares the tag
        // to it by identity.
        val token = Any()
        holder.cardViewPension.tag = token
        // The config is fetched for the row's shop under the fixed provider id.
        OkGo.get<BaseResponse<PensionConfigInfoEntity>>(MainApi.User.doudou_config + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PensionConfigInfoEntity>>() {

                    override fun onStart() {}
                    override fun onSuccess(response: Response<BaseResponse<PensionConfigInfoEntity>>) {}
                    override fun onResult(response: BaseResponse<PensionConfigInfoEntity>) {
                        // A reply for a row that has since been bound again is dropped.
                        if (holder.cardViewPension.tag !== token) return
                        // A null config hides the card.
                        if (response.data == null) {
                            holder.cardViewPension.visibility = View.GONE
                            return
                        }
                        holder.cardViewPension.visibility = View.VISIBLE
                        // The bonus is peasRatio times the row price, truncated toward zero: 0.1 ×
                        // 25.5 = 2.55 shows 2.
                        holder.tvPension.text = "赠爱豆豆" + (response.data.peasRatio * goodsDiscount).toInt()
                    }

                    override fun onFinish() {}
                })
    }

    /**
     * Looks up each row view once, when the holder is created.
     */
    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemSearchCommodityIv: ImageView
        var tvName: TextView
        var tvNum: TextView
        var tvAmount: TextView
        var tvDiscount: TextView
        var tvVipAmount: TextView
        var tvPension: TextView
        var cardViewPension: CardView
        var ivAddCar: ImageView

        init {
            itemSearchCommodityIv = itemView.findViewById<View>(R.id.item_search_goods_iv) as ImageView
            tvName = itemView.findViewById<View>(R.id.item_search_goods_tv_name) as TextView
            tvNum = itemView.findViewById<View>(R.id.item_search_goods_tv_sale_num) as TextView
            tvAmount = itemView.findViewById<View>(R.id.item_search_goods_tv_amount) as TextView
            tvDiscount = itemView.findViewById<View>(R.id.item_search_goods_tv_discount) as TextView
            tvVipAmount = itemView.findViewById<View>(R.id.item_search_goods_tv_vip_amount) as TextView
            tvPension = itemView.findViewById<View>(R.id.item_search_goods_tv_pension) as TextView
            cardViewPension = itemView.findViewById<View>(R.id.item_search_goods_cardview_doudou) as CardView
            ivAddCar = itemView.findViewById<View>(R.id.item_search_goods_iv_add) as ImageView
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns row taps off.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.onItemClickListener = listener
    }
}
