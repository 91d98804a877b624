/*
 * Binds a list of goods rows and, from each row's add icon, runs a purchase dialog that ends in an
 * add-to-cart request. A tap checks login, fetches the goods details and then its specs; only a
 * non-empty spec list opens a bottom Dialog built from a freshly inflated view. The selected spec
 * names, spec id, stock, price, delivery mode and pickup point all live in adapter fields shared
 * by every row, so one dialog flow at a time owns them. The two spec-name adapters pass each other
 * the current choice and call setSpecData, which resolves the spec matching both names. Confirming
 * copies these fields into an AddGoodsToShopCarVo and posts it as JSON.
 */
package cn.solnedex.adapter.coupon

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
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.coupon.GoodsPageByCouponModel
import cn.solnedex.model.shopcar.AddGoodsToShopCarVo
import cn.solnedex.util.CommUtil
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
 * itemList is only read here: its size, and the fields of one entry per bind or tap. The purchase
 * dialog pulls everything else from the network.
 */
class GoodsByCouponNewAdapter(val context: Activity, private val itemList: List<GoodsPageByCouponModel>) : RecyclerView.Adapter<GoodsByCouponNewAdapter.ViewHolder>() {

    private var onItemClickListener:OnItemClickListener?=null
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    private var specName1List: MutableList<String> = ArrayList()
    private var specName2List: MutableList<String> = ArrayList()
    /**
     * Starts at -1 and is overwritten with the first spec's id once a spec response arrives,
     * before any dialog is shown.
     */
    private var specId: Long = -1
    private var specName: String = ""
    private var specName2: String? = null
    private var specTitle: String = ""
    private var specTitle2: String = ""
    /**
     * Stock of the currently resolved spec; addCart refuses to proceed while it is 0.
     */
    private var goodsSpecStock: Int = 0
    private var goodsSpecDiscount: Double = 0.toDouble()
    /**
     * SH, ZT and SJSM are matched by substring against the goods' expressType string and map to
     * the mode1, mode2 and mode3 text views respectively.
     */
    private val SH = "0"
    private val ZT = "1"
    private val SJSM = "5"
    private var mExpressType: String? = null
    /**
     * Filled when the pickup list loads (first entry by default) or when a pickup row is tapped,
     * and cleared after adding to cart or closing the dialog.
     */
    internal var mSelfPickUpId: Long? = null
    internal var mSelfPickUpAddress: String? = null
    /**
     * Root of the dialog layout currently shown; replaced on each showModeDialog, and methods that
     * read it with !! must run after that call.
     */
    private var mView:View?=null
    /**
     * A getter, so the stored value is read again on every access rather than once at
     * construction.
     */
    private val customerId get() = BaseApplication.getSpUtils().getString("customerId")
    /**
     * One Dialog instance is created with the adapter and reused for every product; only its
     * content view changes per opening.
     */
    private val dialog1 = Dialog(context, R.style.ActionSheetDialogStyle)
    /**
     * Both adapters wrap the name lists themselves, so the spec response refills those lists in
     * place and then calls notifyDataSetChanged instead of creating new adapters.
     */
    private var spec1Adapter: DialogItemGoodsDetailsAdapter? = DialogItemGoodsDetailsAdapter(context, specName1List)
    private var spec2Adapter: DialogItemGoodsDetailsAdapter? = DialogItemGoodsDetailsAdapter(context, specName2List)

    init{
        // Registers the spec click listeners once; the adapters are long-lived, so later dialogs
        // reuse them.
        addListener()
    }
    /**
     * 加入购物车
     */
    private fun addCart(data: GoodsInfoEntity) {
        try {
            // Stock is that of the spec resolved by setSpecData, so a sold-out combination stops
            // here before the quantity control is even read.
            if (goodsSpecStock == 0) {
                ToastUtils.showToast(context, "商品库存不足")
                return
            }
            // Requires mView from showModeDialog; without it the !! throws and the catch below
            // only prints the trace.
            val ncvController = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
            val value = ncvController.value
            // The pickup id arrives asynchronously from requestForPickUp, so confirming in ZT mode
            // before that response lands, or when it had no entries, stops here.
            if (mExpressType == ZT && mSelfPickUpId == null) {
                ToastUtils.showToast(context, "请选择自提点")
                return
            }
            val vo = AddGoodsToShopCarVo()
            if (specId!=-1L) {
                vo.goodsSpecId = specId
                vo.goodsSpecName = CommUtil.getSpecName(specName,specName2)
            }
            // Copies prices and limits from the spec whose id equals specId; with no match those
            // fields keep their defaults.
            for (mData in specList) {
                if (specId == mData.goodsSpecId) {
                    vo.goodsAmount = mData.goodsSpecAmount
                    vo.goodsDiscount = mData.goodsSpecDiscount
                    vo.merchantPrice = mData.merchantPrice
                    vo.minShopping = mData.minShopping
                    vo.maxShopping = mData.maxShopping
                    // integral takes the discount price truncated toward zero, e.g. 12.9 becomes
                    // 12.
                    vo.integral = mData.goodsSpecDiscount.toLong()
                }
            }
            vo.customerId = customerId
            vo.expressType = mExpressType
            vo.selfPickUpAddress = mSelfPickUpAddress
            vo.selfPickUpId = mSelfPickUpId
            vo.goodsImg = data.goodsImg
            vo.goodsName = data.goodsName
            vo.openMerchantPrice = data.isOpenMerchantPrice
            vo.goodsNo = data.goodsNo
            // goodsNum is the quantity from the number control, which setSpecData caps at the
            // spec's stock.
            vo.goodsNum = value
            vo.shopId = data.shopId
            vo.shippingFee = data.shippingFee
            vo.pension = data.pension.toLong()
            requestForAddCart(vo)
            // The request already holds its JSON copy of vo, so clearing the delivery fields right
            // after sending does not change it.
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    /**
     * 点击事件
     */
    private fun addListener() {
        spec1Adapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A first-level choice is given to the second adapter as the other half of the
                // pair, then setSpecData looks up the matching spec with the current second name.
                specName = specName1List[position]
                spec2Adapter!!.setSpecNameOther(specName)
                spec2Adapter!!.notifyDataSetChanged()
                setSpecData();
            }
        })
        spec2Adapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Mirror of the first listener: the chosen second-level name goes to the first
                // adapter, and the pair is resolved again.
                specName2 = specName2List[position]
                spec1Adapter!!.setSpecNameOther(specName2)
                spec1Adapter!!.notifyDataSetChanged()
                setSpecData();
            }
        })
    }
    /***
     * 清除底部弹出框状态
     */
    private fun clearModeState(view: View) {
        val tv1 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode1) as TextView
        val tv2 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode2) as TextView
        val tv3 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode3) as TextView
        val fee = view.findViewById<View>(R.id.dialog_goods_details_tv_shipping_fee) as TextView
        val rv = view.findViewById<View>(R.id.dialog_goods_details_rv_address) as RecyclerView
        // Hides the fee text and the pickup list and greys all three mode buttons; setModeItem
        // must follow to highlight one and reveal its extra view.
        fee.visibility = View.GONE
        rv.visibility = View.GONE
        tv1.setBackgroundResource(R.drawable.item_border_bg_gray)
        tv1.setTextColor(context.resources.getColor(R.color.text_gray_9))
        tv2.setBackgroundResource(R.drawable.item_border_bg_gray)
        tv2.setTextColor(context.resources.getColor(R.color.text_gray_9))
        tv3.setBackgroundResource(R.drawable.item_border_bg_gray)
        tv3.setTextColor(context.resources.getColor(R.color.text_gray_9))
    }
    /***
     * 流式布局
     */
    private fun getFlexLayoutManager(): FlexboxLayoutManager {
        // Wrapping row layout, so spec name chips flow onto new lines when they do not fit the
        // width.
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        return flexboxLayoutManager
    }

    /***
     * 请求加入购物车
     */
    private fun requestForAddCart(addGoodsToShopCarVo: AddGoodsToShopCarVo) {
        // The whole value object is serialized with Gson and sent as the JSON request body.
        val s = Gson().toJson(addGoodsToShopCarVo)
        OkGo.post<BaseResponse<Any>>(MainApi.ShopCar.car_add).tag(this).upJson(s).execute(object : JsonCallBack<BaseResponse<Any>>() {
            override fun onStart() {}

            override fun onResult(response: BaseResponse<Any>) {
                // The other callback overrides are empty, so this toast is the only reaction to
                // the request.
                ToastUtils.showToast(context, "加入购物车成功！")
            }

            override fun onFinish() {}

            override fun onSuccess(response: Response<BaseResponse<Any>>) {}
        })
    }
    /***
     * 商品详情
     */
    private fun requestForGoodsInfo( position: Int) {
        // position is the one captured when the row was bound; goodsNo of that entry keys both
        // this request and the spec request.
        val goodsNo = itemList[position].goodsNo
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    override fun onStart() {

                    }

                    override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                        // Chains to the spec request, passing the goods details on so the dialog
                        // can show image, delivery modes and fee.
                        requestForGoodsSpec( position, goodsNo,response.data)
                    }

                    override fun onFinish() {

                    }

                    override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {

                    }
                })
    }
    /***
     * 规格请求
     */
    private fun requestForGoodsSpec(position: Int, goodsNo: String, goodsInfo: GoodsInfoEntity) {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo).tag(this).execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
            override fun onStart() {

            }

            override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                // The lists are emptied before the empty check, so an empty response leaves no
                // names while the scalar spec fields keep their earlier values.
                specList.clear()
                specName1List.clear()
                specName2List.clear()
                // With no spec in the response the dialog is not opened. Otherwise the first one
                // becomes the default selection, price and stock.
                if (response.data == null || response.data.isEmpty()) {
                    return
                }
                val specListEntityItem = response.data[0]
                specTitle = specListEntityItem.specTitle1?:""
                specTitle2 = specListEntityItem.specTitle2?:""
                specName = specListEntityItem.goodsSpecName?:""
                specName2=specListEntityItem.goodsSpecName2
                specId = specListEntityItem.goodsSpecId
                goodsSpecStock = specListEntityItem.goodsSpecStock
                goodsSpecDiscount = specListEntityItem.goodsSpecDiscount
                // Collects distinct names per level; for specs (Red,S), (Red,M) and (Blue,S) this
                // gives [Red, Blue] and [S, M].
                for (mData in response.data) {
                    specList.add(mData)
                    if (!specName1List.contains(mData.goodsSpecName)) {
                        specName1List.add(mData.goodsSpecName)
                    }
                    // Second names are gathered only if the first spec has one; with an empty
                    // first second name the second list stays empty and no second row appears.
                    if (!TextUtils.isEmpty(specName2) && !specName2List.contains(mData.goodsSpecName2)) {
                        specName2List.add(mData.goodsSpecName2)
                    }
                }
                // Each adapter is told the other level's first name, matching the default
                // selection taken from the first spec.
                if (specName2List.isEmpty()){
                    spec1Adapter!!.setSpecNameOther(null)
                }else spec1Adapter!!.setSpecNameOther(specName2List[0])
                spec1Adapter!!.setSpecList(specList)
                spec1Adapter!!.notifyDataSetChanged()

                spec2Adapter!!.setSpecList(specList)
                spec2Adapter!!.setSpecNameOther(specName1List[0])
                spec2Adapter!!.notifyDataSetChanged()

                // The dialog opens only after both lists and adapters are refreshed, so it starts
                // on the default spec.
                showModeDialog(goodsInfo)
            }

            override fun onFinish() {
            }

            override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {

            }
        })
    }
    /**
     * 请求自提点
     * @param v
     * @param shopId
     */
    private fun requestForPickUp(v: View, shopId: String?) {
        val recyclerView = v.findViewById<View>(R.id.dialog_goods_details_rv_address) as RecyclerView
        // Fetches pickup points for the goods' shop; it is only called when ZT is among the
        // offered modes.
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list).tag(this).params("shopId", shopId).execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {

            override fun onStart() {
            }
            override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                if (response.data == null || response.data.isEmpty()) {
                    return
                }
                // A copy is kept so that the row click listener and the default selection index
                // the same list.
                val items = ArrayList(response.data)
                val adapter = PickUpAddressAdapter(context, items)
                val params = HashMap<String, Int>()
                params["bottom_decoration"] = 30
                recyclerView.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
                recyclerView.layoutManager = LinearLayoutManager(context)
                recyclerView.adapter = adapter
                // Tapping a pickup row overwrites the default chosen below.
                adapter.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        mSelfPickUpId = items[position].id
                        mSelfPickUpAddress = items[position].address
                    }
                })
                // The first pickup point is selected by default, so ZT mode can be confirmed
                // without a tap.
                mSelfPickUpId = items[0].id
                mSelfPickUpAddress = items[0].address
            }
            override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {

            }

        })
    }

    /**
     * 选择对应方案
     * @param shippingMode 物流方式
     */
    private fun setModeItem(view: View, shippingMode: String) {
        val tv1 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode1) as TextView
        val tv2 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode2) as TextView
        val tv3 = view.findViewById<View>(R.id.dialog_goods_details_tv_mode3) as TextView
        val fee = view.findViewById<View>(R.id.dialog_goods_details_tv_shipping_fee) as TextView
        val rv = view.findViewById<View>(R.id.dialog_goods_details_rv_address) as RecyclerView
        // Only the matching button is highlighted; any other value leaves all three grey as
        // clearModeState left them.
        if (shippingMode == SH) {
            tv1.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tv1.setTextColor(context.resources.getColor(R.color.colorPrimary))
            fee.visibility = View.VISIBLE
        } else if (shippingMode == ZT) {
            tv2.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tv2.setTextColor(context.resources.getColor(R.color.colorPrimary))
            rv.visibility = View.VISIBLE
        } else if (shippingMode == SJSM) {
            tv3.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tv3.setTextColor(context.resources.getColor(R.color.colorPrimary))
        }
    }
    /**
     * 配送方式及自提点弹出框
     * @param v v
     * @param data data
     */
    private fun setModel(v: View, data: GoodsInfoEntity) {
        val tv1 = v.findViewById<View>(R.id.dialog_goods_details_tv_mode1) as TextView
        val tv2 = v.findViewById<View>(R.id.dialog_goods_details_tv_mode2) as TextView
        val tv3 = v.findViewById<View>(R.id.dialog_goods_details_tv_mode3) as TextView
        val expressType = data.expressType
        // expressType is tested by substring, e.g. "0,1" shows the mode1 and mode2 buttons and
        // picks SH by default.
        if (!TextUtils.isEmpty(expressType)) {//判断可供选择项物流方式
            if (expressType.contains(SH)) {
                tv1.visibility = View.VISIBLE
            }
            if (expressType.contains(ZT)) {
                tv2.visibility = View.VISIBLE
            }
            if (expressType.contains(SJSM)) {
                tv3.visibility = View.VISIBLE
            }
            //默认选择快递类型
            mExpressType = if (expressType.contains(SH)) {
                SH
            } else if (expressType.contains(ZT)) {
                ZT
            } else if (expressType.contains(SJSM)) {
                SJSM
            } else {
                SH
            }
            // Reset then highlight keeps exactly one mode button styled as selected.
            clearModeState(v)
            setModeItem(v, mExpressType!!)
        }
        // The button handlers are installed even when expressType is empty, and each repeats the
        // reset-then-highlight sequence.
        tv1.setOnClickListener {
            mExpressType = SH
            clearModeState(v)
            setModeItem(v, mExpressType!!)
        }
        tv2.setOnClickListener {
            mExpressType = ZT
            clearModeState(v)
            setModeItem(v, mExpressType!!)//商家自提
        }
        tv3.setOnClickListener {
            mExpressType = SJSM
            clearModeState(v)
            setModeItem(v, mExpressType!!)
        }
        if (!TextUtils.isEmpty(expressType) && expressType.contains(ZT)) {
            requestForPickUp(v, data.shopId)
        }
    }
    /**
     * 设置规格
     * @param v v
     */
    private fun setSpec(v: View) {
        val specText1 = v.findViewById<View>(R.id.dialog_goods_details_tv_spec1) as TextView//规格名称标题
        val specText2 = v.findViewById<View>(R.id.dialog_goods_details_tv_spec2) as TextView//规格名称标题
        val specRecycler1 = v.findViewById<View>(R.id.dialog_goods_details_rv_spec1) as RecyclerView//规格1选择区域
        val specRecycler2 = v.findViewById<View>(R.id.dialog_goods_details_rv_spec2) as RecyclerView//规格2选择区域
        // The second title and list are only wired when a second spec name exists; otherwise that
        // area keeps its layout defaults.
        specText1.text = specTitle
        val params = HashMap<String, Int>()
        params["right_decoration"] = 30
        specRecycler1.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
        specRecycler1.layoutManager = getFlexLayoutManager()
        specRecycler1.adapter = spec1Adapter
        if (!TextUtils.isEmpty(specName2)) {
            specText2.text = specTitle2
            specRecycler2.addItemDecoration(RecyclerViewSpacesItemDecoration(params))
            specRecycler2.layoutManager = getFlexLayoutManager()
            specRecycler2.adapter = spec2Adapter
        }
    }
    /**
     * 当所选规格改变的时候
     * 设置当前库存 价格
     */
    private fun setSpecData() {
        for (data in specList) {
            // A spec matches only when both names match; when specName2 is null, only specs whose
            // second name is also null match.
            if (data.goodsSpecName == specName && data.goodsSpecName2 == specName2) {
                specId = data.goodsSpecId
                goodsSpecStock = data.goodsSpecStock
                goodsSpecDiscount = data.goodsSpecDiscount
                val tvMoney = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_money)//金额
                // Price text follows the matched spec; without a match the previous price, stock
                // and id remain.
                tvMoney.text = "¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())
            }
        }
        val ncvController = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)//数量控制控件
        // The quantity cap equals stock, but at least 1, e.g. stock 0 gives a max of 1 while
        // addCart then rejects the add.
        ncvController.maxValue = if (goodsSpecStock==0) 1 else goodsSpecStock
    }
    /**
     * 配送方式及自提点弹出框
     * @param goodsInfo 商品信息
     */
    private fun showModeDialog(goodsInfo: GoodsInfoEntity) {
        val goodsImg = goodsInfo.goodsImg
        val expressType = goodsInfo.expressType
        val shippingFee = goodsInfo.shippingFee
        val width = context.windowManager.defaultDisplay.width
        val height = context.windowManager.defaultDisplay.height
        // A new view is inflated for every opening and set as the shared dialog's content, so
        // listeners from an earlier opening are left behind with the old view.
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_details, null)
        dialog1.setContentView(mView!!)
        val dialogWindow = dialog1.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Integer arithmetic on the display height in pixels, e.g. 1920 gives 1920 * 3 / 4 + 100 =
        // 1540.
        lp.height = height * 3 / 4 + 100
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1.show()
        val cancelIv = mView!!.findViewById<View>(R.id.dialog_goods_details_iv_cancel) as ImageView//关闭对话框
        val addCart = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_addc) as TextView
        val addCollage = mView!!.findViewById<View>(R.id.dialog_goods_details_ll_mer) as LinearLayout
        val addCollageSt = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_mer_price) as TextView
        val tvFee = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_shipping_fee) as TextView//配送费/邮费
        val tvAddSt = mView!!.findViewById<View>(R.id.dialog_goods_details_tv_addst) as TextView
        val goodsIv = mView!!.findViewById<View>(R.id.dialog_goods_details_iv_pic) as ImageView//商品图片
        Glide.with(context).load(goodsImg).into(goodsIv)
        // Shows the default spec's price from the spec response before setSpecData fills the money
        // field.
        addCart.text = "¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())
        // The literals equal the values of SH and ZT, so goods offering only SJSM get a disabled
        // add button.
        if (!TextUtils.isEmpty(expressType) && (expressType.contains("0") || expressType.contains("1"))) {
            tvAddSt.setBackgroundResource(R.color.colorPrimary)
            tvAddSt.isEnabled = true
        } else {
            tvAddSt.isEnabled = false
            tvAddSt.setBackgroundColor(Color.parseColor("#D78C89"))
        }
        addCollage.visibility = View.GONE
        tvFee.text = "配送费用:" + "¥" + CommUtil.getCurrencyFormt(shippingFee.toString())
        // dismiss does not fire the cancel listener, so the delivery fields are cleared here as
        // well.
        cancelIv.setOnClickListener {
            dialog1.dismiss()
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        }
        // Covers cancelling by back press or outside touch, which bypass the close icon.
        dialog1.setOnCancelListener {
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        }
        tvAddSt.setOnClickListener {
            // addCart still reads the quantity from mView after dismiss, since the view object
            // stays referenced.
            dialog1.dismiss()
            addCart(goodsInfo)
        }
        // Order matters: the spec lists must be attached first, setSpecData then needs mView for
        // price and quantity cap, and setModel picks the default delivery mode.
        setSpec(mView!!)
        setSpecData()
        setModel(mView!!,goodsInfo)
    }
    override fun getItemCount(): Int {
        return itemList.size
    }

    fun setOnItemClickListener(listener:OnItemClickListener?){
        onItemClickListener=listener
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val goodsImg = itemList[position].goodsImg
        val goodsName = itemList[position].goodsName
        val saleNum = itemList[position].saleNum
        val goodsDiscount = itemList[position].goodsDiscount
        val goodsAmount = itemList[position].goodsAmount

        Glide.with(context).load(goodsImg).into(holder.itemSearchCommodityIv)
        holder.tvName.text=goodsName
        holder.tvNum.text="销量"+(saleNum+ 0)
        // The strike-through flag is OR-ed into the existing paint flags, leaving the other flags
        // unchanged.
        holder.tvAmount.paint.flags = holder.tvAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG //中横线：
        holder.tvAmount.text="¥"+ CommUtil.getCurrencyFormt(goodsAmount.toString())
        holder.tvDiscount.text = "¥$goodsDiscount"

        // The listener is reassigned on every bind, so a recycled holder always acts on its
        // current position.
        holder.ivAddCar.setOnClickListener {
            // Uses the customerId stored at the time of the tap.
            if(!CommUtil.isLogin(customerId)){
                OpenActManager.get().goActivity(context,Login1Activity::class.java)
                return@setOnClickListener
            }
            try {
                // Starts the details, spec and dialog chain; the catch covers only exceptions
                // thrown while issuing the request, not those in its callbacks.
                requestForGoodsInfo(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        holder.itemView.setOnClickListener {
            // Row taps go to the external listener, if one was set, with the bound position.
            if(onItemClickListener!=null){
                onItemClickListener!!.onItemClick(holder.itemView,position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false, as RecyclerView attaches the holder itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_search_goods, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets content.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemSearchCommodityIv: ImageView = itemView.findViewById(R.id.item_search_goods_iv)
        var tvName: TextView = itemView.findViewById(R.id.item_search_goods_tv_name)
        var tvNum: TextView = itemView.findViewById(R.id.item_search_goods_tv_sale_num)
        var tvAmount: TextView = itemView.findViewById(R.id.item_search_goods_tv_amount)
        var tvDiscount: TextView = itemView.findViewById(R.id.item_search_goods_tv_discount)
        var tvVipAmount: TextView = itemView.findViewById(R.id.item_search_goods_tv_vip_amount)
        var tvPension: TextView = itemView.findViewById(R.id.item_search_goods_tv_pension)
        var cardViewPension: CardView = itemView.findViewById(R.id.item_search_goods_cardview_doudou)
        var ivAddCar: ImageView = itemView.findViewById(R.id.item_search_goods_iv_add)
    }
    /**
     * Implemented by the adapter's owner to react to taps on a whole row.
     */
    interface OnItemClickListener{
        fun onItemClick(view: View?, position: Int)
    }
}
