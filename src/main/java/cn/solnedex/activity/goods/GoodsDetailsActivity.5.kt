package cn.solnedex.activity.goods

import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import cn.solnedex.R
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.entity.pension.PensionConfigInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.view.RadiusCardView
import cn.solnedex.view.RatingBar
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor
import cn.sharesdk.framework.PlatformActionListener
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(), View.OnClickListener, PlatformActionListener,
        ChatIsServiceListener,
        ChatGetUserSigListener {
    private var shopId: String? = null
    private var goodsTypeId: Long = 0

    private var goodsNo: String? = null
    private var goodsName: String? = null
    private var shippingFee: Double? = null
    private var goodsAmount: Double? = null
    private var goodsDiscount: Double? = null
    private var goodsImg: String? = null
    private var selfPickUpIds: String? = null
    //是否满减
    private var isFullReduce: Boolean = false
    //满减ID
    private var fullReduceId: Long? = null

    private var expressType: String? = null
    private var mImageUrl: ArrayList<String>? = ArrayList()
    private var dis: String? = null
    private var promoterAmount: Double? = null
    private var pensionAmount: Long? = null
    private var isOpenMerchantPrice: String? = ""
    private var doudouNum: Int = 0
    private var dialogItemCDAdapter: DialogItemGoodsDetailsAdapter? = null
    private var dialogItemCDAdapter2: DialogItemGoodsDetailsAdapter? = null

    private var maxShopping: Int? = null
    private var minShopping: Int? = null
    private var isForceFree: String? = null

    private var specName: String? = null
    private var specName2: String? = null
    private var goodsSpecAmount: Double? = null
    private var specDiscount: Double? = null
    private var merchantPriceSpec: Double? = null
    private var goodsSpecId: Long = 0
    private var goodsSpecStock: Int = 0
    private var specTitle: String? = null
    private var specTitle2: String? = null
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    private var specName2List: MutableList<String> = ArrayList()
    private var specName1List: MutableList<String> = ArrayList()

    private fun requestGoodsInfo() {
        // Tagged with the activity so the request can be cancelled by tag through OkGo.
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                    // Left empty; the body is handled in onResult.
                    override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {}
                    // Each request shows the shared loading view on start and dismisses it in
                    // onFinish.
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                        // With no data, nothing is filled in and the buy buttons stay hidden.
                        val infoEntity = response.data ?: return
                        shopId = infoEntity.shopId
                        fullReduceId = infoEntity.fullReduceId
                        goodsTypeId = infoEntity.goodsTypeId
                        goodsName = infoEntity.goodsName
                        expressType = infoEntity.expressType
                        selfPickUpIds = infoEntity.selfPickUpIds
                        //好评度
                        val ratingBar = findViewById<RatingBar>(R.id.goods_details_rating_bar)
                        // goodEvaluate is scaled by 5 to a star count, so 0.9 gives 4.5 stars.
                        ratingBar.setStar((infoEntity.goodEvaluate * 5).toFloat())
                        this@GoodsDetailsActivity.dis = infoEntity.isDis
                        this@GoodsDetailsActivity.goodsDiscount = infoEntity.goodsDiscount
                        this@GoodsDetailsActivity.promoterAmount = infoEntity.promoterAmount
                        this@GoodsDetailsActivity.goodsImg = infoEntity.goodsImg
                        this@GoodsDetailsActivity.goodsAmount = infoEntity.goodsAmount
                        this@GoodsDetailsActivity.pensionAmount = infoEntity.pensionAmount
                        this@GoodsDetailsActivity.shippingFee = infoEntity.shippingFee
                        // A null value is stored as "", so later reads need no null check.
                        this@GoodsDetailsActivity.isOpenMerchantPrice =
                                if (null != infoEntity.isOpenMerchantPrice) infoEntity.isOpenMerchantPrice else ""
                        (findViewById<View>(R.id.goods_details_tv_add_car) as RadiusCardView).visibility =
                                View.VISIBLE
                        (findViewById<View>(R.id.goods_details_buy) as RadiusCardView).visibility =
                                View.VISIBLE
                        (findViewById<View>(R.id.goods_details_shop) as LinearLayout).visibility =
                                View.VISIBLE
                        // An exception anywhere below is only printed. It also skips every later
                        // step, including the follow-up requests at the end.
                        try {
                            (findViewById<View>(R.id.goods_details_tv_name) as TextView).text = goodsName
                            (findViewById<View>(R.id.goods_details_tv_sale) as TextView).text =
                                    "销量" + (infoEntity.saleNum + infoEntity.simulateSaleNum)
                            (findViewById<View>(R.id.goods_details_tv_shippingFee) as TextView).text =
                                    if (this@GoodsDetailsActivity.shippingFee == 0.0)
                                        "免运费"
                                    else
                                        "运费：" + CommUtil.getCurrencyFormt(this@GoodsDetailsActivity.shippingFee.toString()) + "元"
                            (findViewById<View>(R.id.goods_details_tv_discount) as TextView).text =
                                    ("¥" + CommUtil.getCurrencyFormt(this@GoodsDetailsActivity.goodsDiscount.toString()))
                            val tvAmount = findViewById<View>(R.id.goods_details_tv_amount) as TextView
                            // The original price is shown struck through, next to the discounted
                            // price above.
                            tvAmount.text =
                                    "¥" + CommUtil.getCurrencyFormt(this@GoodsDetailsActivity.goodsAmount.toString())
                            //加上删除线
                            tvAmount.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                            //库存
                            (findViewById<View>(R.id.goods_details_tv_stock) as TextView).text =
                                    "库存：" + infoEntity.goodsStock
                            // The open-shop entry is hidden when CommUtil.isMer() is true.
                            if (CommUtil.isMer()) {
                                (findViewById<View>(R.id.goods_details_rl_open_shop) as RelativeLayout).visibility =
                                        View.GONE
                            }
                            // The banner order is the main image, then img1 to img4. Empty entries
                            // are skipped, so one response adds 0 to 5 URLs.
                            if (!TextUtils.isEmpty(infoEntity.goodsImg)) {
                                mImageUrl!!.add(infoEntity.goodsImg)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img1)) {
                                mImageUrl!!.add(infoEntity.img1)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img2)) {
                                mImageUrl!!.add(infoEntity.img2)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img3)) {
                                mImageUrl!!.add(infoEntity.img3)
                            }
                            if (!TextUtils.isEmpty(infoEntity.img4)) {
                                mImageUrl!!.add(infoEntity.img4)
                            }
                            // Runs only after mImageUrl has been filled for this response.
                            addBanner()
                            //详情
                            val goodsDesc = infoEntity.goodsDescribe ?: ""
                            val contentRichEditor = findViewById<View>(R.id.goods_details_tv_content) as RichEditor
                            val re = RE.getInstance(contentRichEditor)
                            re.setHtml(CommUtil.getWebContent(goodsDesc))
                            // The description view is read-only, with gray text on white.
                            re.setEditable(false)
                            re.setTextSize(2)
                            re.setTextColor(Color.GRAY)
                            re.setTextBackgroundColor(Color.WHITE)
                            setImg(findViewById<View>(R.id.goods_details_iv_describe1) as ImageView,
                                    infoEntity.describeImg1)
                            setImg(findViewById<View>(R.id.goods_details_iv_describe2) as ImageView,
                                    infoEntity.describeImg2)
                            setImg(findViewById<View>(R.id.goods_details_iv_describe3) as ImageView,
                                    infoEntity.describeImg3)
                            // These requests run after the fields above are filled.
                            // requestPensionConfig sends shopId and reads goodsDiscount and
                            // promoterAmount with !!, so it must not start earlier.
                            requestForShopUrl()
                            requestForShopInfo()
                            setVideoData(infoEntity.goodsVideo)
                            requestGoodsSpec()
                            requestForFee()
                            requestPensionConfig()
                            // Pick-up addresses are requested only when isFullReduce() is false.
                            if (!isFullReduce()) {
                                requestForPickUpAddressPage()
                            }
                            requestFootprintAdd()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }
                })
    }

    private fun requestGoodsSpec() {
        OkGo.get<BaseResponse<GoodsSpecListEntity>>(MainApi.Goods.goods_spec + "/" + goodsNo)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<GoodsSpecListEntity>>() {
                    override fun onSuccess(response: Response<BaseResponse<GoodsSpecListEntity>>) {}
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<GoodsSpecListEntity>) {
                        try {
                            // Only specs whose isForceFree is null or "0" are offered for
                            // selection.
                            for (entity in response.data) {
                                if (null == entity.isForceFree || entity.isForceFree == "0") {
                                    this@GoodsDetailsActivity.specList.add(entity)
                                }
                            }
                            // With no selectable spec, both buy buttons are disabled and tinted.
                            // The return skips the adapter setup, so the dialogs get no specs.
                            if (this@GoodsDetailsActivity.specList.isNullOrEmpty()) {
                                (findViewById<View>(R.id.goods_details_buy) as RadiusCardView).isEnabled = false
                                (findViewById<View>(R.id.goods_details_buy) as RadiusCardView).setBackgroundColor(Color.parseColor("#D78C89"))
                                (findViewById<View>(R.id.goods_details_buy2) as TextView).isEnabled = false
                                (findViewById<View>(R.id.goods_details_buy2) as TextView).setBackgroundColor(Color.parseColor("#D78C89"))
                                return
                            }
                            // The first kept spec is the default selection, and its price, stock,
                            // limits and id become the current values.
                            val entity = this@GoodsDetailsActivity.specList[0]
                            this@GoodsDetailsActivity.specTitle = if (null != entity.specTitle1) entity.specTitle1 else ""
                            this@GoodsDetailsActivity.specTitle2 = if (null != entity.specTitle2) entity.specTitle2 else ""
                            this@GoodsDetailsActivity.specName = if (null != entity.goodsSpecName) entity.goodsSpecName else ""
                            this@GoodsDetailsActivity.specName2 = entity.goodsSpecName2
                            this@GoodsDetailsActivity.goodsSpecAmount = entity.goodsSpecAmount
                            this@GoodsDetailsActivity.goodsSpecStock = entity.goodsSpecStock
                            this@GoodsDetailsActivity.specDiscount = entity.goodsSpecDiscount
                            this@GoodsDetailsActivity.goodsSpecId = entity.goodsSpecId
                            this@GoodsDetailsActivity.minShopping = entity.minShopping
                            this@GoodsDetailsActivity.maxShopping = entity.maxShopping
                            this@GoodsDetailsActivity.merchantPriceSpec = entity.merchantPrice
                            this@GoodsDetailsActivity.isForceFree = entity.isForceFree

                            // Builds distinct names in first-seen order. Second names are
                            // collected only when the default spec has a non-empty second name.
                            for (entityItem in this@GoodsDetailsActivity.specList) {
                                if (!this@GoodsDetailsActivity.specName1List.contains(entityItem.goodsSpecName)) {
                                    this@GoodsDetailsActivity.specName1List.add(entityItem.goodsSpecName)
                                }
                                if (!TextUtils.isEmpty(this@GoodsDetailsActivity.specName2) && !this@GoodsDetailsActivity.specName2List.contains(entityItem
                                                .goodsSpecName2)) {
                                    this@GoodsDetailsActivity.specName2List.add(entityItem.goodsSpecName2)
                                }
                            }
                            // Each adapter is given the first value of the other dimension as its
                            // companion name.
                            if (!this@GoodsDetailsActivity.specName2List.isNullOrEmpty()) {
                                this@GoodsDetailsActivity.dialogItemCDAdapter!!.specNameOther =
                                        this@GoodsDetailsActivity.specName2List[0]
                            }
                            // Both adapters must already exist. A null one throws at !!, and the
                            // exception is caught and printed below.
                            this@GoodsDetailsActivity.dialogItemCDAdapter!!.specList =
                                    this@GoodsDetailsActivity.specList
                            this@GoodsDetailsActivity.dialogItemCDAdapter!!.notifyDataSetChanged()
                            this@GoodsDetailsActivity.dialogItemCDAdapter2!!.specList =
                                    this@GoodsDetailsActivity.specList
                            this@GoodsDetailsActivity.dialogItemCDAdapter2!!.specNameOther =
                                    this@GoodsDetailsActivity.specName1List[0]
                            this@GoodsDetailsActivity.dialogItemCDAdapter2!!.notifyDataSetChanged()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }
                })
    }

    private fun requestPensionConfig() {
        // The provider id goes in the path and shopId as a query parameter. shopId comes from the
        // goods info response.
        OkGo.get<BaseResponse<PensionConfigInfoEntity>>(MainApi.User.doudou_config + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("shopId", shopId)
                .execute(object : JsonCallBack<BaseResponse<PensionConfigInfoEntity>>() {
                    override fun onSuccess(response: Response<BaseResponse<PensionConfigInfoEntity>>) {}
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onResult(response: BaseResponse<PensionConfigInfoEntity>) {
                        //赚爱豆
                        val spUtils = BasePrivacyActivity.spUtils
                        val promoterRatio = spUtils.getFloat("promoterRatio")
                        // The card is hidden only when there is no config and no positive
                        // promoterRatio. If either exists, the card may still show one of the two
                        // texts.
                        if (response.data == null && promoterRatio <= 0) {
                            (findViewById<View>(R.id.goods_details_cardview_pension) as CardView).visibility = View.GONE
                            return
                        }
                        //自购赚爱豆
                        this@GoodsDetailsActivity.doudouNum = if (response.data == null) 0 else (response.data!!.peasRatio * this@GoodsDetailsActivity
                                .goodsDiscount!!).toInt()
                        val money1: String
                        // The trailing spaces keep the two texts apart when they are joined below.
                        money1 = if (this@GoodsDetailsActivity.doudouNum == 0) "" else "自购最高赚爱豆豆" + this@GoodsDetailsActivity.doudouNum + "  "
                        //分享有奖
                        var money2: String
                        money2 = ""
                        if (promoterRatio > 0 && this@GoodsDetailsActivity.goodsDiscount!! - this@GoodsDetailsActivity.promoterAmount!! > 0) {
                            // The share reward is the margin between the discounted price and
                            // promoterAmount, times promoterRatio, times 100, truncated: (100 -
                            // 80) × 0.05 × 100 gives 100. It only shows when the ratio is positive
                            // and the margin is above zero.
                            val doudou = ((this@GoodsDetailsActivity.goodsDiscount!! -
                                    this@GoodsDetailsActivity.promoterAmount!!) * promoterRatio * 100).toInt()
                            money2 = "分享下单最高可赚豆豆$doudou  "
                        }
                        // If both texts end up empty, the card's visibility is left as it is.
                        if (TextUtils.isEmpty(money1) && TextUtils.isEmpty(money2)) {
                            return
                        }
                        (findViewById<View>(R.id.goods_details_cardview_pension) as CardView).visibility = View.VISIBLE
                        (findViewById<View>(R.id.goods_details_tv_pension) as TextView).text = money1 + money2

                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }
                })
    }

}
