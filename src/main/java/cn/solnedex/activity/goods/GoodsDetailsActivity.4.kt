package cn.solnedex.activity.goods

import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.adapter.DialogItemGoodsDetailsAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.entity.goods.GoodsSpecListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.OkHttpManager
import cn.solnedex.model.goods.StockGoodsDetailsModel
import cn.solnedex.model.video.VideoInfoModel
import cn.solnedex.presenter.chat.getsig.ChatGetUserSigListener
import cn.solnedex.presenter.chat.isservice.ChatIsServiceListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.view.RadiusCardView
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor
import cn.sharesdk.framework.PlatformActionListener
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import java.util.HashMap

class GoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(), View.OnClickListener,
    PlatformActionListener, ChatIsServiceListener, ChatGetUserSigListener {

    private var goodsNo: String? = null
    private var goodsDiscount: Double? = null
    private var promoterAmount: Double? = null
    private var goodsName: String? = null
    private var goodsImg: String? = null
    private var goodsAmount: Double? = null
    private var pensionAmount: Long? = null
    private var shopId: String? = null
    private val bannerData = ArrayList<Map<String, Any>>()

    //轮播图1
    private var topVideoUrl: String? = null
    private var topCoverUrl: String? = null
    private var dialogItemCDAdapter: DialogItemGoodsDetailsAdapter? = null
    private var dialogItemCDAdapter2: DialogItemGoodsDetailsAdapter? = null
    private var specTitle: String? = null
    private var specTitle2: String? = null
    private var specDiscount: Double? = null
    private var specName: String? = null
    private var specName2: String? = null
    private var specList: MutableList<GoodsSpecListEntity.GoodsSpecListEntityItem> = ArrayList()
    private var specName1List: MutableList<String> = ArrayList()
    private var specName2List: MutableList<String> = ArrayList()
    private var shippingFee: Double? = null

    //限购
    private var minShopping: Int? = 0
    private var maxShopping: Int? = 0

    private var mImageUrl: ArrayList<String>? = null
    private var merchantPriceSpec: Double? = null
    private var isForceFree: String? = ""
    private var fullReduceId: Long? = 0
    private var goodsSpecStock: Int = 0
    private var goodsSpecId: Long = 0
    private var goodsSpecAmount: Double? = null

    /**
     * The request is tagged with the activity so OkGo can cancel it by that tag. Everything the
     * page shows depends on this response, and the buy button, dialog adapters and follow-up
     * requests are set up only after it arrives.
     */
    private fun requestForStockGoodsInfo() {
        OkGo.get<BaseResponse<StockGoodsDetailsModel>>(MainApi.Goods.stock_goods_info)
            .tag(this)
            .params("goodsNo", goodsNo)
            .execute(object : JsonCallBack<BaseResponse<StockGoodsDetailsModel>>() {
                override fun onResult(response: BaseResponse<StockGoodsDetailsModel>) {
                    val data = response.data
                    shopId = data.shopId
                    fullReduceId = data.fullReduceId
                    goodsName = data.goodsName
                    // goodsDiscount holds the retail price and goods_details_tv_discount shows it,
                    // while goodsAmount goes to the struck-through amount view.
                    goodsDiscount = data.retailAmount
                    promoterAmount = data.promoterAmount
                    goodsImg = data.goodsImg
                    goodsAmount = data.goodsAmount
                    pensionAmount = data.pensionAmount
                    shippingFee = data.shippingFee
                    // Any exception in this block is only printed, and every step after it is
                    // skipped. That includes a null mImageUrl, dialog adapter or goodsNo.
                    try {
                        findViewById<TextView>(R.id.goods_details_tv_name)!!.text = goodsName
                        findViewById<TextView>(R.id.goods_details_tv_sale).text = "\u9500\u91cf" + data.saleNum
                        // Only an exact 0.0 selects the first text. Any other value, including
                        // null, is passed through the currency formatter.
                        findViewById<TextView>(R.id.goods_details_tv_shippingFee).text =
                            if (shippingFee == 0.0) "\u514d\u8fd0\u8d39"
                            else "\u8fd0\u8d39\uff1a" + CommUtil.getCurrencyFormt(shippingFee.toString()) + "\u5143"
                        findViewById<TextView>(R.id.goods_details_tv_discount)!!.text =
                            "\u00a5" + CommUtil.getCurrencyFormt(goodsDiscount.toString())
                        findViewById<TextView>(R.id.goods_details_tv_amount)!!.text =
                            "\u00a5" + CommUtil.getCurrencyFormt(goodsAmount.toString())
                        // 原价加删除线
                        findViewById<TextView>(R.id.goods_details_tv_amount).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        findViewById<TextView>(R.id.goods_details_tv_stock)!!.text = "\u5e93\u5b58\uff1a" + data.goodsStock
                        if (CommUtil.isMer()) {
                            findViewById<RelativeLayout>(R.id.goods_details_rl_open_shop).visibility = View.GONE
                        }
                        if (!TextUtils.isEmpty(data.goodsImg)) {
                            mImageUrl!!.add(data.goodsImg)
                        }
                        if (!TextUtils.isEmpty(data.img1)) {
                            mImageUrl!!.add(data.img1)
                        }
                        if (!TextUtils.isEmpty(data.img2)) {
                            mImageUrl!!.add(data.img2)
                        }
                        if (!TextUtils.isEmpty(data.img3)) {
                            mImageUrl!!.add(data.img3)
                        }
                        if (!TextUtils.isEmpty(data.img4)) {
                            mImageUrl!!.add(data.img4)
                        }
                        // The images are added to the banner before any video, so
                        // requestForTopVideoInfo can later insert the video in front of them.
                        addBanner()
                        setBanner()

                        val goodsDesc = data.goodsDescribe ?: ""
                        val editor = RE.getInstance(findViewById<RichEditor>(R.id.goods_details_tv_content))
                        editor.setHtml(CommUtil.getWebContent(goodsDesc))
                        editor.setEditable(false)
                        editor.setTextSize(2)
                        editor.setTextColor(Color.GRAY)
                        editor.setTextBackgroundColor(Color.WHITE)

                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe1), data.describeImg1)
                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe2), data.describeImg2)
                        setImg(findViewById<ImageView>(R.id.goods_details_iv_describe3), data.describeImg3)

                        if (!data.goodsSpecList.isNullOrEmpty()) {
                            for (spec in data.goodsSpecList) {
                                // Fields the detail response does not carry are filled with 0, 0L
                                // or "0". spec.retailAmount fills two slots.
                                val item = GoodsSpecListEntity.GoodsSpecListEntityItem(
                                    0.0, 0.0, goodsNo!!, spec.retailAmount, spec.goodsSpecCost,
                                    spec.retailAmount, spec.goodsSpecId, spec.goodsSpecName,
                                    spec.goodsSpecName2 ?: "", spec.goodsSpecSaleNum, spec.goodsSpecStock,
                                    0.0, 0L, "0", spec.maxShopping, 0.0, spec.minShopping, 0L,
                                    spec.specTitle1 ?: "", spec.specTitle2 ?: ""
                                )
                                specList.add(item)
                            }
                        }

                        // 无规格时禁止购买
                        if (specList.isEmpty()) {
                            findViewById<RadiusCardView>(R.id.goods_details_buy).isEnabled = false
                            findViewById<RadiusCardView>(R.id.goods_details_buy)!!.setBackgroundColor(Color.parseColor("#D78C89"))
                            // With no specs, returning here also skips the default selection, the
                            // adapter setup and the shop and fee requests.
                            return
                        }

                        // 默认选中第一个规格
                        val item = specList[0]
                        // Until the user picks another spec, the first spec is the selection that
                        // the price, stock and purchase limits come from.
                        specTitle = item.specTitle1 ?: ""
                        specTitle2 = item.specTitle2 ?: ""
                        specName = item.goodsSpecName ?: ""
                        specName2 = item.goodsSpecName2
                        goodsSpecAmount = item.goodsSpecAmount
                        goodsSpecStock = item.goodsSpecStock
                        specDiscount = item.goodsSpecDiscount
                        goodsSpecId = item.goodsSpecId
                        minShopping = item.minShopping
                        maxShopping = item.maxShopping
                        merchantPriceSpec = item.merchantPrice
                        isForceFree = item.isForceFree

                        // These loops collect distinct values for each spec level in first-seen
                        // order. For specs (Red,S), (Red,M), (Blue,S), specName1List becomes [Red,
                        // Blue] and specName2List becomes [S, M].
                        for (spec in specList) {
                            if (!specName1List.contains(spec.goodsSpecName)) {
                                specName1List.add(spec.goodsSpecName)
                            }
                            // The test uses the first spec's specName2, not the current spec's. So
                            // the second list is filled only when the first spec has a second
                            // name.
                            if (!TextUtils.isEmpty(specName2) && !specName2List.contains(spec.goodsSpecName2)) {
                                specName2List.add(spec.goodsSpecName2)
                            }
                        }

                        // Each adapter is given the first value of the other level's list.
                        // dialogItemCDAdapter2 always receives specName1List[0], which exists
                        // because specList is non-empty here.
                        if (specName2List.isNotEmpty()) {
                            dialogItemCDAdapter!!.setSpecNameOther(specName2List[0])
                        }
                        dialogItemCDAdapter!!.setSpecList(specList)
                        dialogItemCDAdapter!!.notifyDataSetChanged()
                        dialogItemCDAdapter2!!.setSpecList(specList)
                        dialogItemCDAdapter2!!.setSpecNameOther(specName1List[0])
                        dialogItemCDAdapter2!!.notifyDataSetChanged()

                        // These calls run only after a spec has been selected.
                        requestForShopUrl()
                        requestForShopInfo()
                        requestForFee()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<StockGoodsDetailsModel>>) {}
            })
    }

    /**
     * The response is ignored, and no callback does anything.
     */
    private fun requestForTimAdd(nickName: String) {
        val map = HashMap<String, Any>()
        map["nickName"] = nickName
        map["providerId"] = Constants.PROVIDER_ID
        OkHttpManager.postJson(Constants.server_tim_add, map, object : JsonCallBack<BaseResponse<Any>>() {
            override fun onResult(response: BaseResponse<Any>) {}

            override fun onStart() {}

            override fun onSuccess(response: Response<BaseResponse<Any>>) {}
        })
    }

    private fun requestForTopVideoInfo(videoId: String) {
        // This is a PUT with the provider id in the path and videoId as a parameter.
        // requestForVideoInfo makes the same call.
        OkGo.put<BaseResponse<VideoInfoModel>>(MainApi.Other.video_info + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("videoId", videoId)
            .execute(object : JsonCallBack<BaseResponse<VideoInfoModel>>() {
                override fun onResult(response: BaseResponse<VideoInfoModel>) {
                    // If there is no play entry, the banner is left unchanged. A null data,
                    // playInfoList or videoBase throws instead.
                    if (response.data!!.playInfoList!!.isEmpty()) {
                        return
                    }
                    topVideoUrl = response.data!!.playInfoList!![0]!!.playURL
                    topCoverUrl = response.data!!.videoBase!!.coverURL
                    // 视频放在轮播图第一位
                    val map = HashMap<String, Any>()
                    map["type"] = "0"
                    map["mUrl"] = topVideoUrl!!
                    map["coverUrl"] = topCoverUrl!!
                    // Index 0 puts the video ahead of the image entries. setBanner then rebuilds
                    // the banner from the shifted list.
                    bannerData.add(0, map)
                    setBanner()
                }

                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<VideoInfoModel>>) {}
            })
    }

    private fun requestForVideoInfo(videoId: String) {
        OkGo.put<BaseResponse<VideoInfoModel>>(MainApi.Other.video_info + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("videoId", videoId)
            .execute(object : JsonCallBack<BaseResponse<VideoInfoModel>>() {
                override fun onResult(response: BaseResponse<VideoInfoModel>) {
                    if (response.data!!.playInfoList!!.isEmpty()) {
                        return
                    }
                    val playURL = response.data!!.playInfoList!![0]!!.playURL
                    val coverURL = response.data!!.videoBase!!.coverURL
                    // Unlike the top video, this one is not added to the banner; it is handed to
                    // initVideoView.
                    initVideoView(playURL!!, coverURL!!)
                }

                override fun onStart() {}

                override fun onSuccess(response: Response<BaseResponse<VideoInfoModel>>) {}
            })
    }

}
