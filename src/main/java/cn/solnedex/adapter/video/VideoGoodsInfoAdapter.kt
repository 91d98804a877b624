/*
 * Shows a list of video sale goods and runs a quick-buy flow for each row. Each bind fetches the
 * goods details to fill the row. The buy button fetches that goods' specs, keeps only those listed
 * in the row's config and applies the config prices. It then opens a bottom dialog for choosing
 * spec, quantity and delivery mode. Confirming the dialog requests the shipping fee, and on
 * success builds a one-goods order request and opens ConfirmOrderActivity. The selected spec,
 * delivery mode, pick-up point and the dialog view (mView) are adapter fields shared by these
 * steps. The delivery fields are cleared when a dialog is set up, after a buy, on cancel and on a
 * failed fee request.
 */
package cn.solnedex.adapter.video

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.text.TextPaint
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.goods.ConfirmOrderActivity
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseApplication
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.http.ApiStringCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.order.OrderCreateByShopRequest
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.order.OrderShippingFeeVo
import cn.solnedex.model.video.VideoSaleGoods
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.HtmlTagHandler
import cn.solnedex.view.NumControllerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.Feature
import com.bumptech.glide.Glide
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.json.JSONObject
import org.json.JSONTokener

import java.io.Serializable

/**
 * The constructor takes an Activity because the adapter starts activities and shows a dialog from
 * it. Its body is the init block at the end of the class.
 */
class VideoGoodsInfoAdapter(context: Activity, itemList: List<VideoSaleGoods>) : RecyclerView.Adapter<VideoGoodsInfoAdapter.ViewHolder>() {
    private val context: Activity
    private val itemList: List<VideoSaleGoods>
    /**
     * Optional. It is notified only after the row click has already started GoodsDetailsActivity.
     */
    private var onItemClickListener: OnItemClickListener?=null
    /**
     * Specs of the goods whose buy button was pressed last, filtered and re-priced by the row's
     * config. Both spec adapters read this list, and setSpecData reads it too.
     */
    private val specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    //规格名称
    private var specName: String = ""

    //规格名称
    private var specName2: String? = null

    //规格ID
    private var specId: Long = -1

    //规格标题
    private var specTitle: String = ""

    //规格标题
    private var specTitle2: String = ""

    //规格库存
    private var goodsSpecStock = 0

    //规格金额
    private var goodsSpecDiscount = 0.0
    /**
     * Distinct first- and second-level spec names, in first-seen order. These are the same list
     * objects given to the two spec adapters in init, so they are cleared and refilled in place
     * rather than replaced.
     */
    private val specName1List: MutableList<String> = ArrayList()
    private val specName2List: MutableList<String> = ArrayList()
    /**
     * Content view of the most recently inflated dialog. buy, requestForFee and setSpecData find
     * the quantity and price views through it, so showModeDialog must have run before any of them.
     */
    private var mView: View? = null

    /**
     * Delivery mode codes. They are compared to mExpressType by equality but found in the goods'
     * expressType string with contains, which is a substring test. For example, an expressType of
     * "0,1" offers both SH and ZT.
     */
    private val SH = "0"
    private val ZT = "1"
    private val SJSM = "5"

    //快递方式
    private var mExpressType: String? = null

    //自提点ID
    private var mSelfPickUpId: Long? = null
    //自提点地址
    private var mSelfPickUpAddress: String? = null

    /**
     * Read once at construction from stored preferences under the key customerId.
     */
    private var customerId: String? = null

    /**
     * One dialog is reused for every purchase. showModeDialog replaces its content view each time
     * it runs.
     */
    private val dialog1: Dialog
    private var spec1Adapter: DialogItemGoodsDetailsAdapter? = null
    private var spec2Adapter: DialogItemGoodsDetailsAdapter? = null

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Links the two spec levels. Picking a first-level name passes it to the second-level adapter,
     * and picking a second-level name passes it to the first-level adapter. setSpecData then
     * resolves id, stock and price from the new pair. It must run after both adapters exist, which
     * init guarantees.
     */
    private fun addListener() {
        spec1Adapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                specName = specName1List[i]
                spec2Adapter!!.setSpecNameOther(specName)
                spec2Adapter!!.notifyDataSetChanged()
                setSpecData()
            }
        })

        spec2Adapter!!.setOnItemClickListener(object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                specName2 = specName2List[i]
                spec1Adapter!!.setSpecNameOther(specName2)
                spec1Adapter!!.notifyDataSetChanged()
                setSpecData()
            }
        })
    }

    /**
     * Called only from a successful fee response. Builds one goods bean from the current spec and
     * delivery selections, wraps it in one shop request with the fee, and opens
     * ConfirmOrderActivity.
     */
    private fun buy(data: GoodsInfoEntity, orderShippingFee: Double) {
        try {
            // The quantity comes from the dialog's number control. The dialog has already been
            // dismissed at this point, but mView still references its view.
            val ncv: NumControllerView = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
            val value = ncv.getValue()

            // Self-pickup needs a pick-up point. If none was loaded, this stops with a toast and
            // opens nothing.
            if (mExpressType.equals(ZT) && mSelfPickUpId == null) {
                ToastUtils.showToast(context, "请选择自提点")
                return
            }

            val orderGoodsListBean: OrderCreateByShopRequest.OrderGoodsListBean = OrderCreateByShopRequest.OrderGoodsListBean()
            orderGoodsListBean.setSelfPickUpAddress(mSelfPickUpAddress)
            orderGoodsListBean.setSelfPickUpId(mSelfPickUpId)
            orderGoodsListBean.setExpressType(mExpressType!!)
            orderGoodsListBean.setGoodsAmount(data.goodsAmount)
            orderGoodsListBean.setGoodsImage(data.goodsImg!!)
            orderGoodsListBean.setGoodsTypeId(data.goodsTypeId.toString())
            orderGoodsListBean.setGoodsName(data.goodsName!!)
            orderGoodsListBean.setGoodsNo(data.goodsNo!!)
            orderGoodsListBean.setGoodsNum(value)
            orderGoodsListBean.setGoodsSpecId(specId)
            // The integral value is the unit price truncated to an int, so 12.9 becomes 12.
            orderGoodsListBean.setIntegral(goodsSpecDiscount.toInt())
            orderGoodsListBean.setGoodsDiscount(goodsSpecDiscount)
            // The spec name sent is the one CommUtil.getSpecName builds from both levels.
            // specName2 may be null for single-level goods.
            orderGoodsListBean.setGoodsSpecName(CommUtil.getSpecName(specName, specName2))
            orderGoodsListBean.setPensionAmount(data.pensionAmount.toDouble())
            orderGoodsListBean.setPension(data.pension.toLong())

            val mlbList: MutableList<OrderCreateByShopRequest.OrderGoodsListBean?> = ArrayList<OrderCreateByShopRequest.OrderGoodsListBean?>()
            mlbList.add(orderGoodsListBean)

            val obs: OrderCreateByShopRequest = OrderCreateByShopRequest()
            obs.setOrderGoodsList(mlbList)
            obs.setShippingFee(orderShippingFee)
            obs.setShopId(data.shopId)
            val obsList: MutableList<OrderCreateByShopRequest?> = ArrayList<OrderCreateByShopRequest?>()
            obsList.add(obs)

            val intent: Intent = Intent(context, ConfirmOrderActivity::class.java)
            // money is unit price times quantity, without shipping. For example, 12.5 × 3 gives
            // 37.5. The fee travels only inside the shop request.
            intent.putExtra("money", goodsSpecDiscount * value)
            intent.putExtra("source", Constants.PAYSOURCE_PRODUCT)
            intent.putExtra("shopId", data.shopId)
            // The list is passed as a Serializable extra, so its request objects are serialized
            // along with it.
            intent.putExtra("orderByShopList", obsList as Serializable)
            context.startActivity(intent)

            //取值之后把参数情空
            mExpressType = null
            mSelfPickUpAddress = null
            mSelfPickUpId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除所有配送选项背景
     *
     * @param windowDialog
     */
    private fun clearModeState(windowDialog: View) {
        val tvMode1: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvMode2: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMode3: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        val tvFee: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val rvAddress: RecyclerView = windowDialog.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)

        tvFee.setVisibility(View.GONE)
        rvAddress.setVisibility(View.GONE)

        tvMode1.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode1.setTextColor(context.getResources().getColor(R.color.text_gray_9))
        tvMode2.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode2.setTextColor(context.getResources().getColor(R.color.text_gray_9))
        tvMode3.setBackgroundResource(R.drawable.item_border_bg_gray)
        tvMode3.setTextColor(context.getResources().getColor(R.color.text_gray_9))
    }

    /**
     * A getter with no backing field, so each read builds a new manager. setSpec relies on this
     * because a RecyclerView LayoutManager can be attached to only one RecyclerView.
     */
    private val flexLayoutManager: FlexboxLayoutManager
        /**
         * 流式布局管理器
         *
         * @return
         */
        get() {
            val flexboxLayoutManager: FlexboxLayoutManager = FlexboxLayoutManager(context)
            //flex容器在单行or多行
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP)
            //方向 主轴为水平方向，起点在左端
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW)
            //子项目在侧轴上如何对齐
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH)
            //多行会在主轴对齐
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START)
            return flexboxLayoutManager
        }

    /**
     * Asks the server for the shipping fee of this goods number at the current quantity. The body
     * is Gson JSON of an OrderShippingFeeVo that wraps one OrderShippingFeeRequest.
     */
    private fun requestForFee(data: GoodsInfoEntity) {
        val ncv: NumControllerView = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
        val value = ncv.getValue()

        val osrs: MutableList<OrderShippingFeeRequest> = ArrayList<OrderShippingFeeRequest>()
        osrs.add(OrderShippingFeeRequest(data.goodsNo, value))

        val osvo: OrderShippingFeeVo = OrderShippingFeeVo(osrs)

        val gson: Gson = Gson()
        val json: String = gson.toJson(osvo)

        OkGo.post<String?>(MainApi.Order.order_shipping_fee)
                .tag(this)
                .upJson(json)
                .execute(object : ApiStringCallBack<String?>() {
                    public override fun onSuccess(response: Response<String?>) {
                        // The body is parsed by hand. code "0" means success, and the fee is read
                        // from data under this goods' shopId. For example,
                        // {"code":"0","data":{"S1":8.0}} gives a fee of 8.0 for shop S1.
                        val jsonObject: JSONObject = JSONTokener(response.body()).nextValue() as JSONObject
                        val code: String = jsonObject.getString("code")
                        val msg: String = jsonObject.getString("msg")
                        if ("0" == code) {
                            val dataJson: JSONObject = jsonObject.getJSONObject("data")

                            val obs: OrderCreateByShopRequest = OrderCreateByShopRequest()
                            obs.setShopId(data.shopId)
                            val shippingFee: Double = dataJson.getDouble(data.shopId)
                            obs.setShippingFee(shippingFee)

                            buy(data, shippingFee)
                        } else {
                            // On failure the server message is shown and the delivery selections
                            // are cleared, the same as after a buy or a cancel.
                            ToastUtils.showToast(context, msg)
                            mExpressType = null
                            mSelfPickUpAddress = null
                            mSelfPickUpId = null
                        }
                    }
                })
    }

    /**
     * Loads the row's goods details by goodsNo. The row's name, prices and image are filled only
     * when the response arrives, and the buy button is wired to the loaded details.
     */
    private fun requestForGoodsInfo(holder: ViewHolder, position: Int) {
        val goodsNo: String? = itemList.get(position).goodsNo
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    public override fun onStart() {
                    }

                    public override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                        // The holder may be rebound to another row before the response arrives. If
                        // a response for row 3 arrives after the holder moved to row 7, it is
                        // dropped here.
                        if (holder.getAdapterPosition() != position) {
                            return
                        }
                        val data: GoodsInfoEntity? = response.getData()

                        holder.tvName.setText(data!!.goodsName)
                        // A non-empty video price overrides the displayed price. For a range such
                        // as "19.9-29.9", only the lower bound "19.9" is used. The goods discount
                        // is then shown struck through.
                        val videoStoreGoodPrice: String? = itemList.get(position).videoStoreGoodPrice
                        if (!TextUtils.isEmpty(videoStoreGoodPrice)) {
                            var retailAmount: String? = videoStoreGoodPrice
                            if (retailAmount!!.contains("-")) {
                                retailAmount = retailAmount.split("-".toRegex()).toTypedArray()[0]
                            }
                            setAmount(holder, data.goodsDiscount.toString(), retailAmount)
                        } else {
                            // With no video price, goodsAmount is the struck-through price and
                            // goodsDiscount is the main price.
                            setAmount(holder, data.goodsAmount.toString(), data.goodsDiscount.toString())
                        }
                        //设置图片
                        Glide.with(context)
                                .load(data.goodsImg)
                                .into(holder.ivPic)

                        // The click captures this row's position, goodsNo and loaded details for
                        // the spec request.
                        holder.btnBuy.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                requestForGoodsSpec(position, goodsNo, data)
                            }
                        })
                    }

                    public override fun onFinish() {
                    }

                    public override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {
                    }
                })
    }

    /**
     * Fetches every spec of the goods, then keeps only those whose id is a key in the row's
     * videoSaleGoodsConfig. A non-empty config value replaces that spec's price. The first kept
     * spec becomes the default selection before the dialog opens. An empty config, or one that
     * matches no spec, opens no dialog.
     */
    fun requestForGoodsSpec(position: Int, goodsNo: String?, data: GoodsInfoEntity) {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                    public override fun onStart() {
                    }

                    public override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                        // The lists are cleared before the config check. Even an early return
                        // therefore leaves no specs from the previously bought goods.
                        specList.clear()
                        specName1List.clear()
                        specName2List.clear()

                        val goodsSpecConfig: String? = itemList.get(position).videoSaleGoodsConfig
                        if (TextUtils.isEmpty(goodsSpecConfig)) {
                            return;
                        }
                        // Feature.OrderedField, LinkedHashMap and JSONObject(true) keep the
                        // config's key order. That order, not the server's, decides spec order and
                        // the default. For example, {"102":"9.9","101":""} puts spec 102 first at
                        // 9.9, and 101 keeps its server price.
                        val map: MutableMap<String, Any> = JSON.parseObject(goodsSpecConfig, LinkedHashMap::class.java, Feature.OrderedField) as MutableMap<String, Any>
                        val configJson: com.alibaba.fastjson.JSONObject = com.alibaba.fastjson.JSONObject(true)
                        configJson.putAll(map)

                        for (key in configJson.keys) {
                            for (item in response.getData()) {
                                // Config keys are strings, so each spec id is compared in its
                                // string form.
                                if ((key == item.goodsSpecId.toString())) {
                                    val videoGoodsAmount = configJson.getString(key)
                                    item.goodsSpecDiscount =
                                            if (TextUtils.isEmpty(videoGoodsAmount)) item.goodsSpecDiscount else videoGoodsAmount.toDouble()
                                    specList.add(item)
                                    if (!specName1List.contains(item.goodsSpecName)) {
                                        specName1List.add(item.goodsSpecName)
                                    }
                                    // Second-level names are collected only when the spec has a
                                    // non-empty second name. Names are deduplicated, so each
                                    // option appears once however many combinations use it.
                                    if (!TextUtils.isEmpty(item.goodsSpecName2) && !specName2List.contains(item.goodsSpecName2)) {
                                        specName2List.add(item.goodsSpecName2)
                                    }
                                }
                            }
                        }

                        if (specList.isEmpty()) {
                            return
                        }
                        // The first kept spec, in config order, supplies the default titles,
                        // names, id, stock and price.
                        val goodsSpec: GoodsSpecListEntity.GoodsSpecListEntityItem = specList.get(0)
                        specTitle = goodsSpec.specTitle1 ?: ""
                        specTitle2 = goodsSpec.specTitle2 ?: ""
                        specName = goodsSpec.goodsSpecName ?: ""
                        specName2 = goodsSpec.goodsSpecName2
                        specId = goodsSpec.goodsSpecId
                        goodsSpecStock = goodsSpec.goodsSpecStock
                        goodsSpecDiscount = goodsSpec.goodsSpecDiscount

                        // Each adapter is given the other level's first name. When the first spec
                        // has a second name, these are exactly the default spec's pair. If there
                        // is no second level, the first-level adapter gets null.
                        if (specName2List.isNotEmpty()) {
                            spec1Adapter!!.setSpecNameOther(specName2List.get(0))
                        } else {
                            spec1Adapter!!.setSpecNameOther(null)
                        }

                        spec1Adapter!!.setSpecList(specList)
                        spec1Adapter!!.notifyDataSetChanged()

                        spec2Adapter!!.setSpecList(specList)
                        spec2Adapter!!.setSpecNameOther(specName1List.get(0))
                        spec2Adapter!!.notifyDataSetChanged()

                        // The dialog opens only now, because it reads the default price and calls
                        // setSpecData on the lists filled above.
                        showModeDialog(data)
                    }

                    public override fun onFinish() {
                    }

                    public override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {
                    }
                })
    }

    /**
     * Loads the shop's pick-up points into the dialog's address list. The first point is
     * preselected, and tapping another point replaces the selection. A null or empty result leaves
     * the list without an adapter and mSelfPickUpId null, so buy then refuses self-pickup.
     */
    private fun requestForPickUp(windowDialog: View, shopId: String?) {
        val recyclerView: RecyclerView = windowDialog.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)

        OkGo.get<BaseResponse<PickUpAddressListEntity>>(MainApi.Order.pick_up_list)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PickUpAddressListEntity>>() {
                    public override fun onStart() {
                    }

                    public override fun onResult(response: BaseResponse<PickUpAddressListEntity>) {
                        if (response.getData() == null || response.getData().isEmpty()) {
                            return;
                        }
                        val list: MutableList<PickUpAddressListEntity.PickUpAddressListEntityItem> = ArrayList<PickUpAddressListEntity.PickUpAddressListEntityItem>((response.getData()))
                        val adapter: PickUpAddressAdapter = PickUpAddressAdapter(context, list)

                        val spcingMap: MutableMap<String, Int> = HashMap<String, Int>()
                        spcingMap["bottom_decoration"] = 30
                        recyclerView.addItemDecoration(RecyclerViewSpacesItemDecoration(spcingMap))
                        recyclerView.setLayoutManager(LinearLayoutManager(context))
                        recyclerView.setAdapter(adapter)
                        adapter.setOnItemClickListener(object : PickUpAddressAdapter.OnItemClickListener {
                            override fun onItemClick(view: View?, position: Int) {
                                mSelfPickUpId = list.get(position).id
                                mSelfPickUpAddress = list.get(position).address
                            }
                        })

                        // setModel clears these fields before starting this request, so this
                        // preselection is what remains unless the user taps another point.
                        mSelfPickUpId = list.get(0).id
                        mSelfPickUpAddress = list.get(0).address
                    }

                    public override fun onSuccess(response: Response<BaseResponse<PickUpAddressListEntity>>) {
                    }
                })
    }

    /**
     * 设置商品价格
     *
     * @param holder
     * @param amount
     * @param retailAmount
     */
    fun setAmount(holder: VideoGoodsInfoAdapter.ViewHolder, amount: String?, retailAmount: String?) {
        // The first text is the struck-through reference price. The flag is added to the other
        // paint flags on that view.
        val paint: TextPaint = holder.tvAmount.getPaint()
        paint.setFlags(paint.getFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
        holder.tvAmount.setText("¥" + CommUtil.getCurrencyFormt(amount))
        try {
            val retailText: String = CommUtil.getCurrencyFormt(retailAmount)
            val index: Int = retailText.length - 3
            val wholePart: String = retailText.substring(0, index)
            val decimalPart: String = retailText.substring(retailText.length - 3)
            holder.tvDiscount.setText(Html.fromHtml("¥<mfont size='54px'>" + wholePart + "</mfont>" + decimalPart + "起", null,
                    HtmlTagHandler("mfont")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置配送选项
     *
     * @param windowDialog
     * @param shippingMode
     */
    private fun setModeItem(windowDialog: View, shippingMode: String) {
        val tvMode1: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvMode2: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMode3: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)
        val tvFee: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val rvAddress: RecyclerView = windowDialog.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_address)

        if (shippingMode == SH) {
            //显示
            tvMode1.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode1.setTextColor(context.getResources().getColor(R.color.colorPrimary))
            tvFee.setVisibility(View.VISIBLE)
        } else if (shippingMode == ZT) {
            //显示自提地址
            tvMode2.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode2.setTextColor(context.getResources().getColor(R.color.colorPrimary))
            rvAddress.setVisibility(View.VISIBLE)
        } else if (shippingMode == SJSM) {
            tvMode3.setBackgroundResource(R.drawable.bg_border_rec_primary)
            tvMode3.setTextColor(context.getResources().getColor(R.color.colorPrimary))
        }
    }

    /**
     * 设置配送方式
     *
     * @param windowDialog
     * @param data
     */
    private fun setModel(windowDialog: View, data: GoodsInfoEntity) {
        val tvMode1: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode1)
        val tvMode2: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode2)
        val tvMode3: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_mode3)

        mExpressType = null
        mSelfPickUpAddress = null
        mSelfPickUpId = null
        val expressType = data.expressType
        if (!TextUtils.isEmpty(expressType)) {
            if (expressType.contains(SH)) { //送货上门
                tvMode1.setVisibility(View.VISIBLE)
            }
            if (expressType.contains(ZT)) { //自提
                tvMode2.setVisibility(View.VISIBLE)
            }
            if (expressType.contains(SJSM)) {
                tvMode3.setVisibility(View.VISIBLE)
            }
            if (expressType.contains(SH)) {
                //默认送货上门
                mExpressType = SH
            } else if (expressType.contains(ZT)) {
                mExpressType = ZT
            } else if (expressType.contains(SJSM)) {
                mExpressType = SJSM
            } else {
                // Reached when expressType is non-empty but contains none of the three codes. SH
                // is still selected in that case.
                mExpressType = SH
            }
            clearModeState(windowDialog)
            setModeItem(windowDialog, mExpressType!!)
        }

        // The click listeners are attached whether or not the button was made visible above.
        tvMode1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mExpressType = SH
                clearModeState(windowDialog)
                setModeItem(windowDialog, mExpressType!!)
            }
        })

        tvMode2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mExpressType = ZT
                clearModeState(windowDialog)
                setModeItem(windowDialog, mExpressType!!)
            }
        })

        tvMode3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mExpressType = SJSM
                clearModeState(windowDialog)
                setModeItem(windowDialog, mExpressType!!)
            }
        })

        // Pick-up points are requested for every dialog, whether or not self-pickup is offered.
        requestForPickUp(windowDialog, data.shopId)
    }

    /**
     * 设置规格
     *
     * @param windowDialog
     */
    private fun setSpec(windowDialog: View) {
        val tvSpec1: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_spec1)
        val tvSpec2: TextView = windowDialog.findViewById<TextView>(R.id.dialog_goods_details_tv_spec2)
        val rvSpec1: RecyclerView = windowDialog.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec1)
        val rvSpec2: RecyclerView = windowDialog.findViewById<RecyclerView>(R.id.dialog_goods_details_rv_spec2)

        val flexboxLayoutManager1: FlexboxLayoutManager = this.flexLayoutManager

        tvSpec1.setText(specTitle)

        val spcingMap: MutableMap<String, Int> = HashMap<String, Int>()
        spcingMap["right_decoration"] = 30
        rvSpec1.addItemDecoration(RecyclerViewSpacesItemDecoration(spcingMap))
        rvSpec1.setLayoutManager(flexboxLayoutManager1)
        rvSpec1.setAdapter(spec1Adapter)

        val flexboxLayoutManager2: FlexboxLayoutManager = this.flexLayoutManager

        if (!TextUtils.isEmpty(specName2)) {
            tvSpec2.setText(specTitle2)

            rvSpec2.addItemDecoration(RecyclerViewSpacesItemDecoration(spcingMap))
            rvSpec2.setLayoutManager(flexboxLayoutManager2)
            rvSpec2.setAdapter(spec2Adapter)
        }
    }

    /**
     * 设置规格数据
     */
    private fun setSpecData() {
        for (goodsSpec in specList) {
            // == on nullable strings lets a null specName2 match specs with no second name.
            if (goodsSpec.goodsSpecName == specName && goodsSpec.goodsSpecName2 == specName2) {
                specId = goodsSpec.goodsSpecId
                goodsSpecStock = goodsSpec.goodsSpecStock
                goodsSpecDiscount = goodsSpec.goodsSpecDiscount
                //设置金额
                val moneyTv: TextView = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_money)
                moneyTv.setText("¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString()))
            }
        }

        val ncv: NumControllerView = mView!!.findViewById<NumControllerView>(R.id.dialog_goods_details_ncv)
        // The quantity cap is the stock, with a floor of 1. A stock of 5 caps at 5, and a stock of
        // 0 caps at 1.
        ncv.setMaxValue(if (goodsSpecStock == 0) 1 else goodsSpecStock)
    }

    /**
     * 显示数量选择弹窗
     */
    private fun showModeDialog(data: GoodsInfoEntity) {
        val goodsImage: String? = data.goodsImg
        //配送方式
        val expressType: String? = data.expressType
        //货物运费
        val shippingFee: Double = data.shippingFee

        val wm: WindowManager? = context.getWindowManager()
        val width: Int = wm!!.getDefaultDisplay().getWidth()
        val height: Int = wm.getDefaultDisplay().getHeight()


        val inflate: View = LayoutInflater.from(context).inflate(R.layout.dialog_goods_details, null)
        mView = inflate

        dialog1.setContentView(inflate)
        val window: Window = dialog1.getWindow()!!
        window.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams = window.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // The dialog sits at the bottom, full width, at three quarters of the screen height. For
        // example, a 1920 px tall screen gives a 1440 px dialog.
        lp.height = height * 3 / 4
        lp.x = 0
        lp.y = 0
        window.setAttributes(lp)
        dialog1.show()

        val cancelIv: ImageView = mView!!.findViewById<ImageView>(R.id.dialog_goods_details_iv_cancel)
        val moneyTv: TextView = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_money)
        val merLl: LinearLayout = mView!!.findViewById<LinearLayout>(R.id.dialog_goods_details_ll_mer)
        val merTv: TextView = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_mer_price)
        val moneyFee: TextView = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_shipping_fee)
        val addst: TextView = mView!!.findViewById<TextView>(R.id.dialog_goods_details_tv_addst)
        val picIv: ImageView = mView!!.findViewById<ImageView>(R.id.dialog_goods_details_iv_pic)


        //设置图片
        Glide.with(context)
                .load(goodsImage)
                .into(picIv)

        //设置相关数据
        moneyTv.setText("¥" + CommUtil.getCurrencyFormt(goodsSpecDiscount.toString()))
        //先隐藏掉价格区域
        merLl.setVisibility(View.GONE)
        // This shows the goods' flat shippingFee from its details. The fee actually put into the
        // order comes later from requestForFee.
        moneyFee.setText("配送费用:¥" + CommUtil.getCurrencyFormt(shippingFee.toString()))

        cancelIv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Cancelling clears the delivery selections, so nothing carries into the next
                // dialog.
                dialog1.dismiss()
                mExpressType = null
                mSelfPickUpAddress = null
                mSelfPickUpId = null
            }
        })

        // Without a delivery mode the dialog stays open. Otherwise it is closed first, and the
        // purchase continues only after the fee request succeeds.
        addst.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (mExpressType == null) {
                    ToastUtils.showToast(context, "请选择配送方式")
                    return
                }
                dialog1.dismiss()
                this@VideoGoodsInfoAdapter.requestForFee(data)
            }
        })

        //设置规格
        setSpec(mView!!)
        // Applies the default spec's price and caps the quantity before the delivery modes are set
        // up.
        setSpecData()

        //设置配送方式
        setModel(mView!!, data)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each bind starts a details request for the row. A click on the whole row opens
     * GoodsDetailsActivity for the row's goodsNo and then tells the listener.
     */
    override fun onBindViewHolder(holder: VideoGoodsInfoAdapter.ViewHolder, position: Int) {
        val goodsNo: String? = itemList.get(position).goodsNo
        requestForGoodsInfo(holder, position)

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent: Intent = Intent(context, GoodsDetailsActivity::class.java)
                intent.putExtra("goodsNo", goodsNo)
                context.startActivity(intent)

                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        val itemView: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_goods, parent, false)
        return ViewHolder(itemView)
    }

    /**
     * Looks up each row view once, so the adapter writes to these cached views on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView
        var tvName: TextView
        var tvNum: TextView
        var tvDiscount: TextView
        var tvAmount: TextView
        var btnBuy: Button

        init {
            ivPic = itemView.findViewById<ImageView>(R.id.item_video_goods_iv)
            tvName = itemView.findViewById<TextView>(R.id.item_video_goods_tv_name)
            tvNum = itemView.findViewById<TextView>(R.id.item_video_goods_tv_sale_num)
            tvDiscount = itemView.findViewById<TextView>(R.id.item_video_goods_tv_discount)
            tvAmount = itemView.findViewById<TextView>(R.id.item_video_goods_tv_amount)
            btnBuy = itemView.findViewById<Button>(R.id.item_video_goods_btn_buy)
        }
    }

    /**
     * 构造方法
     *
     * @param context
     * @param itemList
     */
    init {
        // Property initializers and init blocks run in declaration order, so the spec name lists
        // above already exist when the adapters are built from them. addListener comes last
        // because it dereferences both adapters.
        this.context = context
        this.itemList = itemList
        this.customerId = BaseApplication.getSpUtils().getString("customerId")
        dialog1 = Dialog(context, R.style.ActionSheetDialogStyle)
        spec1Adapter = DialogItemGoodsDetailsAdapter(context, specName1List)
        spec2Adapter = DialogItemGoodsDetailsAdapter(context, specName2List)
        addListener()
    }
}
