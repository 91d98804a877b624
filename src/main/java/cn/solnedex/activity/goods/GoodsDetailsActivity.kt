package cn.solnedex.activity.goods

import android.app.Dialog
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.adapter.PickUpAddressAdapter
import cn.solnedex.adapter.coupon.CouponListByGoodsAdapter
import cn.solnedex.adapter.goods.GoodsBannerAdapter
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.order.pickup.PickUpAddressListEntity
import cn.solnedex.model.coupon.CouponListByGoodsModel
import cn.solnedex.model.order.OrderShippingFeeRequest
import cn.solnedex.model.shopcar.AddGoodsToShopCarVo
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigImple
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceImple
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.NumControllerView
import cn.sharesdk.framework.PlatformActionListener
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView

class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(),
    View.OnClickListener, PlatformActionListener, ChatIsServiceListener,
    ChatGetUserSigListener {

    //顶部视频图片地址
    private var topCoverUrl: String? = null

    //顶部视频地址
    private var topVideoUrl: String? = null

    //选择物流方式
    private val SH = "0"       //送货上门
    /**
     * These codes are sent as the express type, and "2" and "4" are not used here.
     */
    private val ZT = "1"       //自取商品
    private val DNXF = "3"     //到店消费
    private val SJSM = "5"     //司机送货
    private var shippingMode = SH
    /**
     * "1" blocks adding to the cart.
     */
    private var isForceFree = "0"

    /*购物数量*/
    private var goodsNum = 1
    private var maxValue = 1
    private var valueOld = 1

    /*是否开启多商户价格*/
    private var isOpenMerchantPrice: String? = null

    private var customerId: String? = null

    /*商品规格*/
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    private var specName1List: MutableList<String> = ArrayList()
    private var specName2List: MutableList<String> = ArrayList()

    /*自提点地址*/
    private var selfPickUpAddress: String? = null
    private var selfPickUpId: Long? = null
    private var selfPickUpIds: String? = null
    private var pickUpAddressList: MutableList<PickUpAddressListEntity.PickUpAddressListEntityItem> = ArrayList()
    private var pickUpAddressAdapter: PickUpAddressAdapter? = null

    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null
    private var llPic: LinearLayout? = null
    private var dialog_goods_details_ncv: NumControllerView? = null
    private var rvAddress: RecyclerView? = null

    //商家名字
    private var shopName: String = ""

    //服务电话
    private var servicePhone: String = ""

    //店铺电话
    private var shopPhone: String = ""

    // 轮播图适配器
    private var vpAdapter: GoodsBannerAdapter? = null

    //商品类型
    private var goodsTypeId: Long = -1

    //图片专用handler
    var imgHandler: Handler? = null

    /**
     * 商品规格Id
     */
    private var goodsSpecId: Long = -1

    /**
     * 商品规格名称
     */
    private var specName: String? = ""
    private var specTitle: String? = ""

    /**
     * 商品规格名称2
     */
    private var specName2: String? = null
    private var specTitle2: String? = ""


    /**
     * 商品总部Id
     */
    private var shopId: String? = null

    /**
     * 商品图片
     */
    private var goodsImg: String? = null
    private var logo: String? = ""

    /**
     * 商品名称
     */
    private var goodsName: String? = null

    /**
     * 商品编码
     */
    private var goodsNo: String? = null

    /**
     * 商品链接
     */
    private var goodsUrl: String? = null

    /**
     * 原价格
     */
    private var goodsAmount: Double? = null

    /**
     * 现在价格
     */
    private var specDiscount: Double? = null

    /**
     * 预估养老金值
     */
    private var pensionAmount: Long? = null

    /**
     * 规格库存
     */
    private var goodsSpecStock = 0

    /**
     * 最低购买
     */
    private var minShopping: Int? = 1

    /**
     * 最高购买
     */
    private var maxShopping: Int? = null

    /**
     * 运费
     */
    private var shippingFee: Double? = null
    private var shippingFeeList: List<OrderShippingFeeRequest>? = null

    /**
     * 运费弹窗title
     */
    private var tvShippingFee: TextView? = null
    private var tvStock: TextView? = null
    private var tvMoney: TextView? = null
    private var tvMerPrice: TextView? = null

    /**
     * 参数
     */
    private var param = "param"

    /**
     * 立即购买
     */
    private var buy = "buy"

    /**
     * 添加购物车
     */
    private var car = "car"

    /**
     * 选择类型
     */
    private var selectType: String? = null

    /**
     * 配送方式
     */
    private var tvAddST: TextView? = null
    private var tvMode1: TextView? = null
    private var tvMode2: TextView? = null
    private var tvMode3: TextView? = null
    private var tvMode4: TextView? = null

    /**
     * 多商户价格
     */
    private var merchantPriceSpec: Double? = null

    /**
     * 达人佣金
     */
    private var promoterAmount: Double? = null

    /**
     * 斗币价格
     */
    private var doudouNum: Int = 0

    /**
     * 商品营销金额
     */
    private var goodsDiscount: Double? = null

    /**
     * 规格营销金额
     */
    private var goodsSpecAmount: Double? = null

    /**
     * 运费
     */
    private var orderShippingFee: Double = 0.00

    /**
     * 商户优惠券
     */
    private var merchantCouponAmount: Double? = null

    /**
     * 满减id
     */
    private var fullReduceId: Long? = null

    /**
     * 是否满减
     */
    private var isFullReduce: Boolean = false

    private var expressType: String? = null

    private var dis: String? = null

    private var assessCount = 0

    /**
     * 轮播图数据集
     */
    private val bannerData = ArrayList<Map<String, Any>>()

    /**
     * 规格适配器
     */
    private var dialogItemCDAdapter: DialogItemGoodsDetailsAdapter? = null
    private var dialogItemCDAdapter2: DialogItemGoodsDetailsAdapter? = null

    /**
     * 商品图片地址
     */
    private var mImageUrl: ArrayList<String>? = null

    /**
     * 是否收藏过此商品
     */
    private var isCollect = false

    /**
     * 聊天服务
     */
    private var chatIsServiceImple: ChatIsServiceImple? = null
    private var chatGetUserSigImple: ChatGetUserSigImple? = null

    /**
     * 商品优惠券
     */
    private var isNeedScrollTo = true
    private var couponList: MutableList<CouponListByGoodsModel> = ArrayList()
    private var couponListByGoodsAdapter: CouponListByGoodsAdapter? = null

    private var TIM = 100

    /**
     * 添加轮播图
     * 视频播放在主页url
     * 下面为图片
     */
    private fun addBanner() {
        // An empty image list leaves the banner untouched. A null list throws, so mImageUrl must
        // be set first.
        if (mImageUrl!!.isEmpty()) {
            return
        }
        for (i in mImageUrl!!.indices) {
            val map: MutableMap<String, Any> = HashMap()
            // Each image becomes a banner entry of type "1" with its address under "mUrl", added
            // in list order after any existing entries.
            map["type"] = "1"
            map["mUrl"] = mImageUrl!![i]
            bannerData.add(map)
        }
    }

    /**
     * 词条点击事件
     */
    private fun addListener() {
        //规格监听0
        dialogItemCDAdapter!!.setOnItemClickListener(object :
            DialogItemGoodsDetailsAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // Picking a first spec tells the second list which name is chosen so it can
                // redraw, then setSpec recomputes with both names.
                specName = specName1List[i]
                dialogItemCDAdapter2!!.setSpecNameOther(specName)
                dialogItemCDAdapter2!!.notifyDataSetChanged()
                setSpec()
            }
        })

        //规格监听1
        dialogItemCDAdapter2!!.setOnItemClickListener(
            object : DialogItemGoodsDetailsAdapter.OnItemClickListener {
                override fun onItemClick(view: View, i: Int) {
                    // This mirrors the first listener: the first list learns the second choice
                    // before setSpec runs.
                    specName2 = specName2List[i]
                    dialogItemCDAdapter!!.setSpecNameOther(specName2)
                    dialogItemCDAdapter!!.notifyDataSetChanged()
                    setSpec()
                }
            })
        //优惠券列表中的刷新数据事件
        couponListByGoodsAdapter!!.setOnRefreshDataListener(object :
            CouponListByGoodsAdapter.OnRefreshDataListener {
            override fun onRefreshData() {
                // The list is cleared before reloading, so the refreshed coupons are not appended
                // after the old ones.
                couponList.clear()
                requestForCouponList()
            }
        })
    }


    /**
     * 添加购物车，表判断登录，以及规格
     */
    private fun addShopCar() {
        //未登录则跳转登录
        if (!CommUtil.isLogin(BasePrivacyActivity.spUtils.getString("customerId"))) {
            OpenActManager.get().goActivity(this, Login1Activity::class.java)
            return
        }
        // A force-free flag of "1" blocks adding to the cart and shows the stock message, even
        // when spec stock is above zero.
        if (!TextUtils.isEmpty(isForceFree) && isForceFree == "1") {
            showToast("规格库存不足")
            return
        }
        //规格库存 0
        if (goodsSpecStock == 0) {
            showToast("商品库存不足")
            return
        }
        // Self pickup needs a chosen pickup point before anything is added.
        if (shippingMode == ZT && selfPickUpId == null) {
            showToast("请选择自提点")
            return
        }
        // This local value shadows the field of the same name, and it is read again after the
        // login check above.
        val customerId = BasePrivacyActivity.spUtils.getString("customerId")
        // Any null reached by a !! below, such as an unpicked spec price, a null maxShopping or an
        // uncreated number control, throws here, and the catch then reopens the spec dialog
        // instead of sending the request.
        try {
            // The count comes from the dialog's number control at confirm time, not from the
            // earlier goodsNum value.
            goodsNum = dialog_goods_details_ncv!!.value
            // A null or zero minimum or maximum means no limit on that side. For example, a
            // minimum of 2 with a count of 1 is refused.
            if (minShopping != null && minShopping != 0) {
                if (goodsNum < minShopping!!) {
                    showToast("最低起购" + minShopping + "件")
                    return
                }
            }
            if (maxShopping != null && maxShopping != 0) {
                if (goodsNum > maxShopping!!) {
                    showToast("限购" + maxShopping + "件")
                    return
                }
            }

            val addGoodsToShopCarVo = AddGoodsToShopCarVo()
            addGoodsToShopCarVo.goodsSpecId = goodsSpecId
            addGoodsToShopCarVo.goodsSpecName = specName
            addGoodsToShopCarVo.goodsSpecName2 = specName2
            addGoodsToShopCarVo.goodsAmount = goodsSpecAmount!!
            addGoodsToShopCarVo.goodsDiscount = specDiscount!!
            addGoodsToShopCarVo.merchantPrice = merchantPriceSpec!!
            addGoodsToShopCarVo.maxShopping = maxShopping!!
            addGoodsToShopCarVo.minShopping = minShopping!!
            // The integral is the spec discount cut toward zero, so 12.9 becomes 12.
            addGoodsToShopCarVo.integral = specDiscount!!.toLong()
            addGoodsToShopCarVo.customerId = customerId
            // The chosen delivery mode code, SH, ZT, DNXF or SJSM, is sent as the express type.
            addGoodsToShopCarVo.expressType = shippingMode
            addGoodsToShopCarVo.selfPickUpAddress = selfPickUpAddress
            addGoodsToShopCarVo.selfPickUpId = selfPickUpId
            addGoodsToShopCarVo.goodsImg = goodsImg
            addGoodsToShopCarVo.goodsName = goodsName
            addGoodsToShopCarVo.openMerchantPrice = isOpenMerchantPrice
            addGoodsToShopCarVo.goodsNo = goodsNo
            addGoodsToShopCarVo.goodsNum = goodsNum
            addGoodsToShopCarVo.shopId = shopId
            addGoodsToShopCarVo.shippingFee = shippingFee
            requestAddCar(addGoodsToShopCarVo)
        } catch (e: Exception) {
            // Every exception in the block, not only missing spec data, ends up here, so the cart
            // request is skipped and the user is sent back to pick a spec.
            showSpecDialog()
        }
    }

}
