/*
 * Binds a list of browsed goods records into rows with a date header, price labels, a selection
 * checkbox and an add-to-cart button, and runs a bottom-sheet flow for adding one of them to the
 * cart. Tapping a row's add button checks login, then requests the goods info, then its spec list,
 * and only then opens the dialog. The dialog's spec grids, delivery-mode buttons and pick-up list
 * all write into adapter fields that every row shares and that persist between dialogs, so each
 * step resets or overwrites them before use. The dialog's add button reads those fields into a
 * cart request posted as JSON. Checked rows are tracked by position in a list the host can read or
 * replace.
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
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseApplication
import cn.solnedex.entity.goods.FootprintPageEntity
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.shopcar.AddGoodsToShopCarVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.DateUtil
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
 * Keeps the given list reference as is, so the host must call a notify method after changing the
 * backing list.
 */
class FootprintAdapter(
    internal val context: Activity,
    private val itemList: List<FootprintPageEntity>
) :
    RecyclerView.Adapter<FootprintAdapter.ViewHolder>() {

    //规格
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> =
        ArrayList()
    /**
     * specList above holds every spec returned for the current goods; these two lists hold its
     * distinct first and second spec names in first-seen order, and the two grid adapters below
     * are built from these same list objects.
     */
    private var specName1List: MutableList<String> = ArrayList()
    private var specName2List: MutableList<String> = ArrayList()
    /**
     * specName and specName2 together select one entry of specList in setSpecData; specName2 stays
     * null or empty for goods with one spec dimension, which also leaves the second grid
     * unconfigured.
     */
    private var specName: String = ""// 规格1
    private var specName2: String? = null // 规格2
    private var specTitle: String = ""// 规格1标题
    private var specTitle2: String = ""//规格2标题
    /**
     * A value of 0 makes addCart stop with a toast and caps the quantity picker at 1.
     */
    private var goodsSpecStock: Int = 0 //库存
    /**
     * -1 means no spec has been loaded yet; addCart then leaves the spec id and name off the
     * request.
     */
    private var specId: Long = -1//spec的 id
    /**
     * Price of the selected spec, shown in the dialog's price label.
     */
    private var goodsSpecDiscount = 0.0

    //自提
    internal var mSelfPickUpId: Long? = null//自提地址id
    /**
     * Chosen store pick-up point; cleared when a dialog opens, is cancelled or submits, and set
     * from the first or the tapped entry of the pick-up list.
     */
    internal var mSelfPickUpAddress: String? = null//实体店地址

    //物流配送
    private val SH = "0"//送货上门
    /**
     * Delivery-mode codes, matched by substring against the goods' expressType; SH also reveals
     * the shipping fee and ZT reveals the pick-up list.
     */
    private val ZT = "1"//门店自提
    private val SJSM = "5"
    /**
     * Mode currently highlighted in the dialog and sent as the request's expressType; stays null
     * until setModel picks a default.
     */
    private var mExpressType: String? = null

    /**
     * Adapter positions of checked rows in click order; exposed live through getItem and
     * replaceable through setItem.
     */
    private var positionList: MutableList<Int> = ArrayList()

    private var onItemClickListener: OnItemClickListener? = null
    /**
     * When false every row's checkbox is GONE; a change shows only on rows bound afterwards.
     */
    private var showCheckBox = false

    /**
     * Content view of the latest dialog; null until showModeDialog first runs, and setSpecData and
     * addCart dereference it with !!, so both depend on a dialog having been built.
     */
    private var mView: View? = null
    /**
     * Read from storage on each access, so a later change to the stored value is seen by this
     * adapter.
     */
    private val customerId: String
        get() = BaseApplication.getSpUtils().getString("customerId")
    /**
     * One dialog shared by all rows; each showModeDialog inflates a fresh view and sets it as this
     * dialog's content.
     */
    private val dialog1 = Dialog(context, R.style.ActionSheetDialogStyle)
    /**
     * Both spec adapters are created during property initialization, before the init block below,
     * because Kotlin runs initializers in textual order; addListener needs both to exist.
     */
    private var spec1Adapter = DialogItemGoodsDetailsAdapter(context, specName1List)
    private var spec2Adapter = DialogItemGoodsDetailsAdapter(context, specName2List)

    /**
     * Registers the spec-grid listeners once; they stay valid across dialogs because the same two
     * adapters are attached to each new dialog view.
     */
    init {
        addListener()
    }


    /**
     * Builds the cart request from the adapter's current selection and posts it. Zero stock, or
     * store pick-up without a chosen point, stops with a toast. Price fields are copied from the
     * specList entry whose id equals specId; if no entry matches they keep the value object's
     * defaults. Any exception is printed and swallowed.
     */
    private fun addCart(data: GoodsInfoEntity) {
        try {
            //规格
            if (goodsSpecStock == 0) {
                ToastUtils.showToast(context, "商品库存不足")
                return
            }
            // Quantity comes from the dialog's number picker, whose maximum setSpecData tied to
            // the selected spec's stock.
            val view: NumControllerView =
                mView!!.findViewById(R.id.dialog_goods_details_ncv)
            val value = view.value
            //物流配送
            if (ZT == mExpressType && mSelfPickUpId == null) {
                ToastUtils.showToast(context, "请选择自提点")
                return
            }

            val vo = AddGoodsToShopCarVo()
            if (specId != -1L) {
                vo.goodsSpecId = specId
                vo.goodsSpecName = CommUtil.getSpecName(specName, specName2)
            }

            //选择规格
            specList.forEach { item ->
                //相同的spec_id
                if (specId == item.goodsSpecId) {
                    vo.goodsAmount = item.goodsSpecAmount
                    vo.goodsDiscount = item.goodsSpecDiscount
                    vo.merchantPrice = item.merchantPrice
                    vo.minShopping = item.minShopping
                    vo.maxShopping = item.maxShopping
                    // toLong drops the fraction, so a discount of 12.9 gives 12.
                    vo.integral = item.goodsSpecDiscount.toLong()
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
            vo.goodsNum = value
            vo.shopId = data.shopId
            vo.shippingFee = data.shippingFee
            vo.pension = data.pension.toLong()
            requestForAddCart(vo)
            // The JSON body is serialized inside requestForAddCart before it returns, so clearing
            // the delivery state here does not alter the request already built; the next dialog
            // starts with no mode or pick-up point.
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Choosing a name in either grid stores it, passes it to the other grid's adapter and redraws
     * that grid, then setSpecData looks up the spec for the new name pair and refreshes id, stock,
     * price and quantity limit.
     */
    private fun addListener() {
        spec1Adapter.setOnItemClickListener(object :
            DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName = specName1List[position]
                spec2Adapter.setSpecNameOther(specName)
                spec2Adapter.notifyDataSetChanged()
                setSpecData()
            }
        })
        spec2Adapter.setOnItemClickListener(object :
            DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                specName2 = specName2List[position]
                spec1Adapter.setSpecNameOther(specName2)
                spec1Adapter.notifyDataSetChanged()
                setSpecData()
            }
        })
    }

    /**
     * Returns all three mode buttons to the gray style and hides the fee and pick-up list, so
     * setModeItem, called right after, leaves only the chosen mode highlighted.
     */
    private fun clearModeState(view: View) {
        val tvMode1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvMode2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMode3 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        val tvFee =
            view.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val rlAddress =
            view.findViewById<ViewGroup>(R.id.dialog_goods_details_rv_address)
        tvFee.visibility = View.GONE
        rlAddress.visibility = View.GONE
        tvMode1.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode1.setTextColor(context.resources.getColor(R.color.text_gray_9))
        tvMode2.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode2.setTextColor(context.resources.getColor(R.color.text_gray_9))
        tvMode3.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode3.setTextColor(context.resources.getColor(R.color.text_gray_9))
    }

    /**
     * Returns a new instance on each call because a RecyclerView LayoutManager can be attached to
     * only one RecyclerView; items flow left to right and wrap onto new lines.
     */
    private fun getFlexLayoutManager(): FlexboxLayoutManager {
        //创建Flexbox管理对象
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        return flexboxLayoutManager
    }

    /**
     * 添加到购物车
     */
    private fun requestForAddCart(addGoodsToShopCarVo: AddGoodsToShopCarVo) {
        // Gson turns the value object's fields into the JSON body; the request is tagged with this
        // adapter so OkGo can cancel it by tag. Only onResult reacts, with a success toast; the
        // other overrides are empty.
        val json = Gson().toJson(addGoodsToShopCarVo)
        OkGo.post<BaseResponse<Any>>(MainApi.ShopCar.car_add).tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {

                }

                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<Any>>?) {

                }

                override fun onResult(response: BaseResponse<Any>) {
                    ToastUtils.showToast(context, "加入购物车成功！")
                }
            })
    }

    /**
     * First step of the add-to-cart chain: fetches the goods details with goodsNo as a path
     * segment and hands them to the spec request, whose onResult is the only place the dialog is
     * opened.
     */
    private fun requestForGoodsInfo(position: Int) {
        val goodsNo = itemList[position].goodsNo
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                    requestForGoodsSpec(position, goodsNo, response.data)

                }

                override fun onStart() {

                }

                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>?) {

                }

            })
    }

    /**
     * Replaces all spec state with the response and then opens the dialog. The first entry becomes
     * the default selection, so the response must hold at least one spec.
     */
    private fun requestForGoodsSpec(position: Int, goodsNo: String, data: GoodsInfoEntity) {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                override fun onStart() {

                }

                override fun onFinish() {

                }

                override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>?) {

                }

                override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                    // Cleared in place rather than replaced, since the two grid adapters were
                    // built with these list objects.
                    specList.clear()
                    specName1List.clear()
                    specName2List.clear()

                    val specData = response.data[0]
                    specTitle = specData.specTitle1 ?: ""
                    specTitle2 = specData.specTitle2 ?: ""

                    //默认选中第一个
                    specName = specData.goodsSpecName ?: ""
                    specName2 = specData.goodsSpecName2
                    specId = specData.goodsSpecId
                    goodsSpecStock = specData.goodsSpecStock
                    goodsSpecDiscount = specData.goodsSpecDiscount

                    // Example: specs (Red,S), (Red,M), (Blue,S) give first names [Red, Blue] and
                    // second names [S, M]. Second names are collected only when the default entry
                    // has one, so the first entry decides whether the goods is treated as one- or
                    // two-dimensional.
                    response.data.forEach { item ->
                        specList.add(item)
                        if (!specName1List.contains(item.goodsSpecName)) {
                            specName1List.add(item.goodsSpecName)
                        }
                        if (!TextUtils.isEmpty(specName2) && !specName2List.contains(item.goodsSpecName2))
                            specName2List.add(item.goodsSpecName2)
                    }
                    // Each grid is told the other dimension's default name; since the default
                    // entry is added first, index 0 of each list is that default, e.g. S for the
                    // first grid and Red for the second.
                    if (specName2List.isNotEmpty())
                        spec1Adapter.setSpecNameOther(specName2List[0])
                    else
                        spec1Adapter.setSpecNameOther(null)
                    spec1Adapter.setSpecList(specList)
                    spec1Adapter.notifyDataSetChanged()

                    spec2Adapter.setSpecList(specList)
                    spec2Adapter.setSpecNameOther(specName1List[0])
                    spec2Adapter.notifyDataSetChanged()

                    // Opened only after spec state is filled, because showModeDialog reads
                    // goodsSpecDiscount and setSpecData reads specList.
                    showModeDialog(data)
                }

            })
    }

    /**
     * 获取自提点列表
     */
    private fun requestForPickUp(view: View, shop_id: String) {
        // Fetches the shop's pick-up points and fills the dialog's address list. A null or empty
        // result returns early with no point chosen, so addCart will refuse store pick-up. rv
        // belongs to the freshly inflated dialog view, so the decoration added here does not pile
        // up across dialogs.
        val rv = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)
        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list).tag(this)
            .params("shopId", shop_id).execute(object :
                JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                override fun onStart() {

                }

                override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>?) {

                }

                override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                    val list = response.data
                    if (list.isNullOrEmpty()) return

                    // Copied into one ArrayList that both the adapter and the click listener index
                    // by position.
                    val pickUpAddressList = ArrayList<PickUpAddressListEntity.PickUpAddressListEntityItem>(list)

                    val onPrimaryAdapterItemSelectListener =
                        object : PickUpAddressAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                mSelfPickUpId = pickUpAddressList[position].id
                                mSelfPickUpAddress = pickUpAddressList[position].address
                            }
                        }

                    val leftMenuChooseStringAdapter = PickUpAddressAdapter(
                        context,
                        pickUpAddressList
                    )
                    leftMenuChooseStringAdapter.setOnItemClickListener(
                        onPrimaryAdapterItemSelectListener
                    )

                    rv.addItemDecoration(
                        RecyclerViewSpacesItemDecoration(
                            hashMapOf("bottom_decoration" to 30)
                        )
                    )
                    rv.layoutManager =
                        LinearLayoutManager(context)
                    rv.adapter = leftMenuChooseStringAdapter
                    // The first point is preselected so the user can submit without tapping one; a
                    // later tap overwrites both fields.
                    mSelfPickUpId = pickUpAddressList[0].id
                    mSelfPickUpAddress = pickUpAddressList[0].address
                }

            })
    }

    /**
     * Sets the row's date header: a day difference of 0, 1 or 2 from DateUtil.longOfTwoDate picks
     * the today, yesterday or day-before label, any other value the month-day text. The header is
     * hidden when the previous row formats to the same month-day, so consecutive rows of one day
     * share one header. Parse errors are logged under the http tag and swallowed.
     */
    private fun setDate(holder: ViewHolder, position: Int) {
        try {
            val nowDate = DateUtil.getNowDate(DateUtil.DatePattern.ONLY_DAY)

            val date = itemList[position].recordDate
            val recordDate = DateUtil.stringToDate(date, DateUtil.DatePattern.ALL_TIME)
            val monthDayText = DateUtil.dateToString(
                recordDate,
                DateUtil.DatePattern.ONLY_MONTH_DAY_2
            )
            // Keeps the text before the first space, the day part of the ALL_TIME value, so time
            // of day does not affect the difference.
            val time = date.split(" ")[0]
            when (DateUtil.longOfTwoDate(
                DateUtil.subBarAndColonToDateString(time),
                DateUtil.subBarAndColonToDateString(nowDate)
            )) {
                0 -> {
                    holder.tvDate.text = "今天"
                }
                1 -> {
                    holder.tvDate.text = "昨天"
                }
                2 -> {
                    holder.tvDate.text = "前天"
                }
                else -> {
                    holder.tvDate.text = monthDayText
                }
            }
            // Reset to VISIBLE on each bind because a recycled holder may still be GONE from
            // another row; row 0 always shows its header.
            holder.tvDate.visibility = View.VISIBLE
            if (position != 0) {
                val date = itemList[position - 1].recordDate
                // Only month and day are compared, so rows from the same day of different years
                // also share one header.
                if (monthDayText == DateUtil.dateToString(
                        DateUtil.stringToDate(
                            date,
                            DateUtil.DatePattern.ALL_TIME
                        ), DateUtil.DatePattern.ONLY_MONTH_DAY_2
                    )
                ) {
                    holder.tvDate.visibility = View.GONE
                } else {
                    holder.tvDate.visibility = View.VISIBLE
                }
            }

        } catch (e: Exception) {
            LogTools.e("http", e.message)
            e.printStackTrace()

        }
    }

    /**
     * Highlights one mode button and reveals its extra view: SH shows the shipping fee, ZT the
     * pick-up list, SJSM nothing more. An unknown code highlights nothing. Earlier highlights
     * remain unless clearModeState runs first.
     */
    private fun setModeItem(view: View, shippingMode: String) {
        val tvMode1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvMode2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMode3 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        val tvFee =
            view.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val rlAddress =
            view.findViewById<ViewGroup>(R.id.dialog_goods_details_rv_address)

        when (shippingMode) {
            SH -> {
                tvMode1.setBackgroundResource(R.drawable.bg_border_rec_primary)
                tvMode1.setTextColor(context.resources.getColor(R.color.colorPrimary))
                tvFee.visibility = View.VISIBLE
            }
            ZT -> {
                tvMode2.setBackgroundResource(R.drawable.bg_border_rec_primary)
                tvMode2.setTextColor(context.resources.getColor(R.color.colorPrimary))
                rlAddress.visibility = View.VISIBLE
            }
            SJSM -> {
                tvMode3.setBackgroundResource(R.drawable.bg_border_rec_primary)
                tvMode3.setTextColor(context.resources.getColor(R.color.colorPrimary))
            }
        }
    }

    /** 配送方式 */
    private fun setModel(view: View, data: GoodsInfoEntity) {
        // Shows a button for each mode code found in the goods' expressType, preselects one mode,
        // and wires button taps to switch the mode.
        val tvMode1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvMode2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMode3 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        //配送方式:0送货上门,1门店自提,5扫描配送
        val expressType: String? = data.expressType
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
            // Default priority is SH, then ZT, then SJSM: "1,5" preselects ZT and "0,1" preselects
            // SH. When expressType is null or empty this block is skipped and mExpressType keeps
            // whatever value it held.
            if (expressType.contains(SH)) {
                mExpressType = SH
            } else if (expressType.contains(ZT)) {
                mExpressType = ZT
            } else if (expressType.contains(SJSM)) {
                mExpressType = SJSM
            } else {
                mExpressType = SH
            }

            clearModeState(view)
            setModeItem(view, mExpressType!!)

        }

        // Listeners are attached even to hidden buttons; a tap restyles all three and records the
        // new mode.
        tvMode1.setOnClickListener {
            mExpressType = SH
            clearModeState(view)
            setModeItem(view, mExpressType!!)
        }
        tvMode2.setOnClickListener {
            mExpressType = ZT
            clearModeState(view)
            setModeItem(view, mExpressType!!)
        }
        tvMode3.setOnClickListener {
            mExpressType = SJSM
            clearModeState(view)
            setModeItem(view, mExpressType!!)
        }
        // The pick-up choice is cleared before the asynchronous list request, whose result then
        // preselects the first point. The list is fetched whenever ZT is offered, even if another
        // mode is preselected, so switching to pick-up later already has a point chosen.
        mSelfPickUpId = null
        mSelfPickUpAddress = null
        if (!expressType.isNullOrEmpty() && expressType.contains(ZT)) {
            requestForPickUp(view, data.shopId)
        }
    }

    //规格
    private fun setSpec(view: View) {
        // Attaches the shared spec adapters to this dialog's grids with their titles; the second
        // grid is configured only when the current goods has a second spec name. The grids belong
        // to a freshly inflated view, so the decorations added here do not stack.
        val tvSpec1 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec1)
        val tvSpec2 = view.findViewById<TextView>(R.id.dialog_goods_details_tv_spec2)
        val rvSpec1 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec1)
        val rvSpec2 = view.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec2)
        tvSpec1.text = specTitle
        val spaces = hashMapOf("right_decoration" to 30)
        //商品规格1
        rvSpec1.addItemDecoration(
            RecyclerViewSpacesItemDecoration(spaces)
        )
        rvSpec1.layoutManager = getFlexLayoutManager()
        rvSpec1.adapter = spec1Adapter
        if (!TextUtils.isEmpty(specName2)) {
            tvSpec2.text = specTitle2
            //商品规格2
            rvSpec2.addItemDecoration(
                RecyclerViewSpacesItemDecoration(spaces)
            )
            rvSpec2.layoutManager = getFlexLayoutManager()
            rvSpec2.adapter = spec2Adapter
        }
    }

    /**
     * Finds the spec whose two names equal the current pair and copies its id, stock and price
     * into the fields and the price label. With no match, such as a pair absent from the data, the
     * previous spec's values stay. Kotlin == treats two null second names as equal, which covers
     * single-dimension goods.
     */
    private fun setSpecData() {
        specList.forEach {
            if (it.goodsSpecName == specName && it.goodsSpecName2 == specName2) {
                specId = it.goodsSpecId
                goodsSpecStock = it.goodsSpecStock
                goodsSpecDiscount = it.goodsSpecDiscount
                val view: TextView =
                    mView!!.findViewById(R.id.dialog_goods_details_tv_money)
                view.text = "¥${CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())}"

            }
        }
        val view: NumControllerView =
            mView!!.findViewById(R.id.dialog_goods_details_ncv)
        // The quantity cap follows stock but never drops below 1: stock 7 gives 7, stock 0 gives
        // 1, and addCart rejects stock 0 separately.
        view.setMaxValue(if (goodsSpecStock == 0) 1 else goodsSpecStock)
    }

    /**
     * Inflates a new dialog view, shows it as a bottom sheet, fills image, price and fee, then
     * runs setSpec, setSpecData and setModel in that order; setSpecData needs mView, which is
     * assigned at the start here.
     */
    private fun showModeDialog(data: GoodsInfoEntity) {
        val goodsImg = data.goodsImg
        val expressType = data.expressType
        val shippingFee = data.shippingFee
        val wm: WindowManager = context.windowManager
        val width: Int = wm.defaultDisplay.width
        val height: Int = wm.defaultDisplay.height
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_goods_details, null)
        //设置对话框布局
        dialog1.setContentView(mView!!)
        val dialogWindow: Window = dialog1.window!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams =
            dialogWindow.attributes // 获取对话框当前的参数值

        lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度 铺满
        // Integer math multiplies before dividing: a 1920-pixel display gives 1440, a 1001-pixel
        // one gives 3003 / 4 = 750.
        lp.height = 3 * height / 4//高度
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1.show()

        val ivCancel = mView!!.findViewById<ImageView>(R.id.dialog_goods_details_iv_cancel)
        val tvMoney = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_money)
        val llMer = mView!!.findViewById<LinearLayout>(R.id.dialog_goods_details_ll_mer)
        val tvMerPrice = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_mer_price)
        val tvShippingFee =
            mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val tvAddCar = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_addst)
        val goodsImgView = mView!!.findViewById<ImageView>(R.id.dialog_goods_details_iv_pic)
        Glide.with(context).load(goodsImg)
            .into(goodsImgView)
        tvMoney.text = "¥${CommUtil.getCurrencyFormt(goodsSpecDiscount.toString())}"
        // Adding is enabled only when expressType contains code 0 or 1; goods offering only code 5
        // get a disabled, tinted button.
        if ((!TextUtils.isEmpty(expressType)) && (expressType!!.contains(
                "0"
            ) || expressType.contains("1"))
        ) {
            tvAddCar.setBackgroundResource(R.color.colorPrimary)
            tvAddCar.isEnabled = true
        } else {
            tvAddCar.isEnabled = false
            tvAddCar.setBackgroundColor(Color.parseColor("#D78C89"))
        }
        // The merchant price block is always hidden in this dialog.
        llMer.visibility = View.GONE
        tvShippingFee.text = "配送费用:¥${CommUtil.getCurrencyFormt(shippingFee.toString())}"

        // Cancelling clears the delivery state so the next dialog starts fresh; spec fields are
        // left for the next spec response to overwrite.
        ivCancel.setOnClickListener {
            dialog1.dismiss()
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        }
        tvAddCar.setOnClickListener {
            // Dismissing does not release mView, so addCart can still read the quantity from it.
            dialog1.dismiss()
            addCart(data)
        }

        //规格
        setSpec(mView!!)
        setSpecData()
        //配送方式
        setModel(mView!!, data)
    }

    /**
     * Empties the checked-position list in place; rows keep their checked look until they are
     * rebound.
     */
    fun clearItem() {
        positionList.clear()
    }

    /**
     * Returns the live list, not a copy, so the host sees later checkbox changes through it.
     */
    fun getItem(): MutableList<Int> {
        return positionList
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Adopts the caller's list object itself, so later checkbox clicks mutate it; rows reflect it
     * only after a rebind.
     */
    fun setItem(positionList: MutableList<Int>) {
        this.positionList = positionList
    }

    /**
     * 自定义监听接口
     */
    interface OnItemClickListener {
        //项单击事件
        fun onItemClick(view: View?, position: Int)

    }

    /**
     * A null listener makes row taps do nothing.
     */
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setShowCheckBox(showCheckBox: Boolean) {
        this.showCheckBox = showCheckBox
    }

    /**
     * Binds one footprint record; every listener here captures this bind's position, which is why
     * checkbox clicks rebind all rows.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Checked state is rebuilt from positionList on each bind because holders are recycled.
        holder.checkBox.isChecked = false
        positionList.forEach {
            if (it == position)
                holder.checkBox.isChecked = true
        }
        setDate(holder, position)
        val goodsImg = itemList[position].goodsImg
        val goodsName = itemList[position].goodsName
        val simulateSaleNum = itemList[position].simulateSaleNum
        val saleNum = itemList[position].saleNum
        val goodsDiscount = itemList[position].goodsDiscount
        val goodsAmount = itemList[position].goodsAmount
        val openMerchantPrice = itemList[position].isOpenMerchantPrice//开启时列表显示商家价
        val merchantPrice = itemList[position].merchantPrice//商家价格


        Glide.with(context).load(goodsImg)
            .into(holder.ivPic)
        holder.tvName.text = goodsName
        holder.tvNum.text = "销量${saleNum + simulateSaleNum}"
        //设置删除线
        holder.tvAmount.paint.flags = holder.tvAmount.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.tvAmount.text = "¥${CommUtil.getCurrencyFormt(goodsAmount.toString())}"
        // The merchant price is hidden when the flag is empty or "N" and shown for any other
        // value; INVISIBLE keeps its space in the row layout.
        if (TextUtils.isEmpty(openMerchantPrice) || (!TextUtils.isEmpty(openMerchantPrice) && openMerchantPrice == "N")) {
            holder.llMerPrice.visibility = View.INVISIBLE
            holder.tvMerPrice.visibility = View.INVISIBLE
        } else {
            holder.llMerPrice.visibility = View.VISIBLE
            holder.tvMerPrice.visibility = View.VISIBLE
            holder.tvMerPrice.text =
                "¥${CommUtil.getCurrencyFormt(merchantPrice.toString())}"
        }
        // The discount is printed as is, while the other prices go through
        // CommUtil.getCurrencyFormt.
        holder.tvDiscount.text = "¥${goodsDiscount}"

        if (showCheckBox)
            holder.checkBox.visibility = View.VISIBLE
        else
            holder.checkBox.visibility = View.GONE
        // remove(position) on a MutableList<Int> removes the value, not the index: with [5, 2],
        // unchecking row 2 leaves [5]. notifyDataSetChanged then rebinds every row.
        holder.checkBox.setOnClickListener {
            if (holder.checkBox.isChecked)
                positionList.add(position)
            else
                positionList.remove(position)
            notifyDataSetChanged()
        }

        holder.ivAddCar.setOnClickListener {
            // Without a logged-in customer id the login screen opens instead of the add-to-cart
            // chain.
            if (!CommUtil.isLogin(customerId)) {
                OpenActManager.get().goActivity(context, Login1Activity::class.java)
                return@setOnClickListener
            }
            try {
                requestForGoodsInfo(position)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        holder.itemView.setOnClickListener {
            // Passes the row view and the bound position to the host listener, if one is set.
            onItemClickListener?.onItemClick(holder.itemView, position)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_footprint, parent, false)
        return ViewHolder(v)
    }

    /**
     * 自定义的ViewHolder，持有每个Item的的所有界面元素
     */
    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once when the holder is created and reused on every bind.
         */
        var tvDate: TextView =
            itemView.findViewById<View>(R.id.item_footprint_tv_date) as TextView
        var checkBox: CheckBox =
            itemView.findViewById<View>(R.id.item_footprint_checkbox) as CheckBox
        var ivPic: ImageView = itemView.findViewById<View>(R.id.item_footprint_iv) as ImageView

        var tvName: TextView = itemView.findViewById<View>(R.id.item_footprint_tv_name) as TextView
        var tvNum: TextView = itemView.findViewById<View>(R.id.item_footprint_tv_sale_num) as TextView

        var tvAmount: TextView =
            itemView.findViewById<View>(R.id.item_footprint_tv_amount) as TextView
        var tvDiscount: TextView = itemView.findViewById<View>(R.id.item_footprint_tv_discount) as TextView
        var tvVipAmount: TextView =
            itemView.findViewById<View>(R.id.item_footprint_tv_vip_amount) as TextView
        var tvMerPrice: TextView =
            itemView.findViewById<View>(R.id.item_footprint_tv_mer_price) as TextView
        var llMerPrice: LinearLayout = itemView.findViewById(R.id.item_footprint_ll_mer)
        var ivAddCar: ImageView = itemView.findViewById<View>(R.id.item_footprint_iv_add) as ImageView
    }
}
