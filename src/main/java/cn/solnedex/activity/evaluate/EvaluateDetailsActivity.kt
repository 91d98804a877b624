/*
 * Displays one submitted evaluation that arrives as a parcel under the Intent extra "goods": goods
 * header, score bars, hashtag labels with text, the anonymous flag, a photo grid and the selected
 * labels. initView fills the views from that parcel and then calls requestGoodsInfo. Its result
 * sets shopId and the goods' labels and starts a chain: the provider reward config sets
 * providerConfigEntity and isAward, then requests the shop config, whose callback shows the reward
 * rows. Each step reads fields set by the one before it, so the three requests must run in this
 * order.
 */
package cn.solnedex.activity.evaluate

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.PicViewerSingleActivity
import cn.solnedex.adapter.PhotoListAdapter
import cn.solnedex.adapter.goods.evaluate.EvaluateLabelAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.goods.GoodsInfoEntity
import cn.solnedex.entity.goods.evaluate.EvaluateCenterEntity
import cn.solnedex.entity.goods.evaluate.EvaluateProviderConfigEntity
import cn.solnedex.entity.goods.evaluate.EvaluateShopConfigEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.view.RatingBar

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class EvaluateDetailsActivity : BaseActivity() {

    /**
     * Read with !! in initView and the request methods, so the activity needs the "goods" extra to
     * be present.
     */
    private var entity: EvaluateCenterEntity? = null

    /**
     * Photo URLs parsed from evalImg; the click listener indexes this same list by adapter
     * position.
     */
    private var itemList: MutableList<String> = mutableListOf()
    /**
     * Every label of the goods; it is still empty when the label adapter is built and is filled
     * later by the goods-info callback.
     */
    private var labelList: MutableList<String> = mutableListOf()

    private var photoListAdapter: PhotoListAdapter? = null // 图片显示列表
    private var labelAdapter: EvaluateLabelAdapter? = null // 标签列表

    /**
     * Labels the reviewer picked, parsed from evalLable and given to the adapter as the selection.
     */
    private var labelSelectedList: MutableList<String> = mutableListOf()

    private var providerConfigEntity: EvaluateProviderConfigEntity? = null // 评论奖励配置实体
    /**
     * Written in the provider-config callback and read only in the shop-config callback, which
     * that callback starts.
     */
    private var isAward: Boolean = false // 是否有奖励

    /**
     * Set from the goods-info response; the shop-config URL is built from it.
     */
    private var shopId: String? = null // 店铺号

    private fun initImageData() {
        // 图片列表
        val evalImg = entity!!.evalImg
        // An empty or null evalImg leaves the photo grid without an adapter.
        if (TextUtils.isEmpty(evalImg)) {
            return
        }
        // Comma-separated URLs become separate items, e.g. "a.jpg,b.jpg" gives two cells; a single
        // URL is added as one item.
        if (evalImg!!.contains(",")) {
            itemList = evalImg.split(",").toMutableList()
        } else {
            itemList.add(evalImg)
        }
        // The adapter is built after itemList is reassigned, so it holds the same list the click
        // handler reads.
        photoListAdapter = PhotoListAdapter(this, itemList)
        findViewById<RecyclerView>(R.id.evaluate_details_rv).run {
            layoutManager = GridLayoutManager(this@EvaluateDetailsActivity, 3)
            adapter = photoListAdapter

            photoListAdapter!!.setOnItemClickListener(object : PhotoListAdapter.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    showPic(itemList[position])
                }
            })
        }
    }

    private fun initLabelData() {
        // 标签列表
        val evalLable = entity!!.evalLable
        if (TextUtils.isEmpty(evalLable)) {
            return
        }
        if (evalLable!!.contains(",")) {
            labelSelectedList = evalLable.split(",").toMutableList()
        } else {
            labelSelectedList.add(evalLable)
        }
        // labelList is empty at this point; requestGoodsInfo adds to this same list later and
        // calls notifyDataSetChanged.
        labelAdapter = EvaluateLabelAdapter(this, labelList)
        labelAdapter!!.setLabelList(labelSelectedList)
        findViewById<RecyclerView>(R.id.evaluate_details_rv_label).run {
            layoutManager = GridLayoutManager(this@EvaluateDetailsActivity, 5)
            adapter = labelAdapter
        }
    }

    /**
     * Null, zero and negative scores count as not shown, e.g. 0.0 returns false.
     */
    private fun isShowScore(score: Double?): Boolean {
        return score != null && score > 0
    }

    /**
     * 获取评论奖励配置
     */
    private fun requestEvaluateProviderConfig() {
        OkGo.get<BaseResponse<EvaluateProviderConfigEntity>>(MainApi.Goods.evaluate_provider_config + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<EvaluateProviderConfigEntity>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<EvaluateProviderConfigEntity>>) {
                }

                override fun onResult(response: BaseResponse<EvaluateProviderConfigEntity>) {
                    // 服务商开启标识：Y-开启
                    providerConfigEntity = response.data
                    // True only when the provider flag is "Y" and the goods discount, parsed as a
                    // double, is at least orderGoodsAmount; e.g. a discount of "30" against 50.0
                    // gives false.
                    isAward =
                        response.data.isAward == "Y" && entity!!.goodsDiscount!!.toDouble() >= providerConfigEntity!!.orderGoodsAmount
                    // Called after both fields are set because the shop-config callback
                    // dereferences providerConfigEntity and reads isAward.
                    requestEvaluateShopConfig()
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * 是否显示评价奖励
     */
    private fun requestEvaluateShopConfig() {
        OkGo.get<BaseResponse<EvaluateShopConfigEntity>>(MainApi.Goods.evaluate_shop_config + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<EvaluateShopConfigEntity>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<EvaluateShopConfigEntity>>) {
                }

                override fun onResult(response: BaseResponse<EvaluateShopConfigEntity>) {
                    // This local shadows the entity field and holds the shop config; when it is
                    // null, each shop amount below counts as 0.
                    val entity = response.data
                    // When isAward is false the award section stays hidden, although the shop
                    // config was still fetched.
                    if (isAward) {
                        findViewById<LinearLayout>(R.id.evaluate_details_ll_award).visibility =
                            View.VISIBLE
                        //文字评价奖励 配置/100
                        val this_txt_money: Int = if (entity != null) entity.txtMoney else 0
                        // Shop and provider amounts are added, then scaled by 0.01, e.g. 150 + 50
                        // = 200 gives 2.0.
                        val txtMoney: Double =
                            (this_txt_money + providerConfigEntity!!.txtMoney) * 0.01

                        // The row appears when either points or money is positive; a zero amount
                        // drops the currency part from the text.
                        if (providerConfigEntity!!.txtIntegral > 0 || txtMoney > 0) {
                            val userTxtMoneyText =
                                findViewById<TextView>(R.id.evaluate_details_tv_award_text)
                            userTxtMoneyText.visibility = View.VISIBLE
                            // The reward part is wrapped in a colored font tag, which
                            // Html.fromHtml renders as styled text.
                            userTxtMoneyText.text = Html.fromHtml(
                                "文字达到" + providerConfigEntity!!.txtLength
                                        + "字符奖励<font color='#AF1A14'>"
                                        + providerConfigEntity!!.txtIntegral + "积分"
                                        + (if (txtMoney > 0) "、" + CommUtil.getCurrencyFormt(txtMoney.toString()) + "贝币" else "")
                                        + "</font>"
                            )
                        }
                        // 图片评价奖励 配置/100
                        val this_img_money: Int = if (entity != null) entity.imgMoney else 0
                        val imgMoney = (this_img_money + providerConfigEntity!!.imgMoney) * 0.01
                        // Same rule as the text reward; the image count threshold of 2 is fixed in
                        // the string.
                        if (providerConfigEntity!!.imgIntegral > 0 || imgMoney > 0) {
                            val imgMoneyText =
                                findViewById<TextView>(R.id.evaluate_details_tv_award_img)
                            imgMoneyText.visibility = View.VISIBLE
                            imgMoneyText.text = Html.fromHtml(
                                "图片达到2张奖励<font color='#AF1A14'>"
                                        + providerConfigEntity!!.imgIntegral + "积分"
                                        + (if (imgMoney > 0) "、" + CommUtil.getCurrencyFormt(imgMoney.toString()) + "贝币" else "")
                                        + "</font>"
                            )
                        }
                        // 置顶评论奖励 配置/100
                        val this_top_money: Int = if (entity != null) entity.topMoney else 0
                        val topMoney = (this_top_money + providerConfigEntity!!.topMoney) * 0.01
                        // Same show rule as the other rows, applied to the pinned-review reward.
                        if (providerConfigEntity!!.topIntegral > 0 || topMoney > 0) {
                            val topMoneyText =
                                findViewById<TextView>(R.id.evaluate_details_tv_award_top)
                            topMoneyText.visibility = View.VISIBLE
                            topMoneyText.text = Html.fromHtml(
                                "置顶评论奖励<font color='#AF1A14'>"
                                        + providerConfigEntity!!.topIntegral + "积分"
                                        + (if (topMoney > 0) "、" + CommUtil.getCurrencyFormt(topMoney.toString()) + "贝币" else "")
                                        + "</font>"
                            )
                        }
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /** 获取商品详情 **/
    private fun requestGoodsInfo() {
        // 获取商品详情
        OkGo.get<BaseResponse<GoodsInfoEntity>>(MainApi.Goods.goods_info + "/" + entity!!.goodsNo)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<GoodsInfoEntity>>() {
                override fun onStart() {
                    // The shared loading view is shown here and dismissed in onFinish.
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<GoodsInfoEntity>>) {

                }

                override fun onResult(response: BaseResponse<GoodsInfoEntity>) {
                    // The shop config request builds its path from this shopId, so the reward
                    // config chain starts only once it is set.
                    shopId = response.data.shopId // 获取店铺号
                    // The reward chain starts before the labels are handled, since the shop
                    // request needs the shopId just set.
                    requestEvaluateProviderConfig()

                    if (!TextUtils.isEmpty(response.data.goodsLable)) {
                        if (response.data.goodsLable.contains(",")) {
                            // Labels are added to the existing list so the adapter, which holds
                            // this list, sees them.
                            labelList.addAll(response.data.goodsLable.split(","))
                        } else {
                            labelList.add(response.data.goodsLable)
                        }
                        // labelAdapter is null when the evaluation had no evalNo or no labels, so
                        // nothing is refreshed then.
                        labelAdapter?.notifyDataSetChanged()
                    }
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }
            })
    }

    private fun showPic(imageUrl: String) {
        // An empty URL opens no viewer.
        if (TextUtils.isEmpty(imageUrl)) {
            return
        }
        val intent = Intent(this, PicViewerSingleActivity::class.java)
        // PicViewerSingleActivity receives the URL under the key "imageUrl".
        intent.putExtra("imageUrl", imageUrl)
        startActivity(intent)

        //进出动画
        overridePendingTransition(
            R.anim.in_alpha_dt,
            R.anim.out_alpha_dt
        )
    }

    override fun initView() {
        entity = intent.getParcelableExtra("goods")
        // Fresh lists on each initView, so the adapters built below never start with stale items.
        itemList = mutableListOf()
        labelList = mutableListOf()

        findViewById<TextView>(R.id.title_top_tv_name).text = "评价"

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }

        findViewById<TextView>(R.id.evaluate_details_tv_goods_name).text = entity!!.goodsName
        findViewById<TextView>(R.id.evaluate_details_tv_spec_name).text =
            CommUtil.getSpecName(entity!!.goodsSpecName, entity!!.goodsSpecName2)

        Glide.with(this).load(entity!!.goodsImg)
            .into(findViewById<ShapeableImageView>(R.id.evaluate_details_iv_goods))

        // Score rows become visible only for positive scores; the rating bars below are set
        // whenever a score is non-null.
        if (isShowScore(entity?.goodsScore)) {
            findViewById<LinearLayout>(R.id.evaluate_details_ll_goods).visibility = View.VISIBLE
        }
        if (isShowScore(entity?.serviceScore)) {
            findViewById<LinearLayout>(R.id.evaluate_details_ll_service).visibility = View.VISIBLE
        }
        if (isShowScore(entity?.expressScore)) {
            findViewById<LinearLayout>(R.id.evaluate_details_ll_logistics).visibility =
                View.VISIBLE
        }

        // A null score leaves only its own rating bar unset; the other bars are still set.
        try {
            // 总评分
            entity?.synScore?.let { findViewById<RatingBar>(R.id.evaluate_details_rating_bar_shop).setStar(it.toFloat()) }

            entity?.goodsScore?.let { findViewById<RatingBar>(R.id.evaluate_details_rating_bar_goods).setStar(it.toFloat()) }

            entity?.serviceScore?.let { findViewById<RatingBar>(R.id.evaluate_details_rating_bar_service).setStar(it.toFloat()) }

            entity?.expressScore?.let { findViewById<RatingBar>(R.id.evaluate_details_rating_bar_logistics).setStar(it.toFloat()) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Content, anonymity, photos and labels are filled only when the evaluation has an evalNo.
        if (!TextUtils.isEmpty(entity?.evalNo)) {
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(entity?.evalLable)) {
                if (entity?.evalLable!!.contains(",")) {
                    for (txt in entity?.evalLable!!.split(",")) {
                        // Each label becomes "#label# ", e.g. "good,fast" gives "#good# #fast# ".
                        sb.append("#").append(txt).append("# ")
                    }
                } else {
                    sb.append("#").append(entity?.evalLable).append("# ")
                }
            }
            // The hashtags are colored; evalTxt follows in the default color.
            findViewById<TextView>(R.id.evaluate_details_tv_content).text =
                Html.fromHtml("<font color='#AF1A14'>" + sb.toString() + "</font>" + entity?.evalTxt)

            // Checked only when cryptonym is exactly "Y".
            findViewById<CheckBox>(R.id.evaluate_details_check_box_anonymous).isChecked =
                !TextUtils.isEmpty(entity?.cryptonym) && entity?.cryptonym == "Y"

            initImageData()
            initLabelData()
        }
        // 设置监听
        addListener()

        // 获取商品详情
        requestGoodsInfo()
    }

    override fun getResourceId(): Int {
        // Layout used for this screen.
        return R.layout.activity_evaluate_details
    }

    private fun addListener() {

    }
}
