/*
 * Shows one shop's marketing-circle article: title, rich-text body, an image banner, linked goods,
 * counts, comments, a collect-shop menu, complaints and link sharing with a share-count reward.
 * initView fires independent OkGo requests tagged with this activity, and each callback fills
 * fields and views on its own. The shared fields shopId, shareUrl, isReward, shareNumGet and
 * menuList are empty or defaults until their requests return. The reward chain runs onComplete →
 * requestForAddShareNum → requestForShareRecord → requestForReward. The banner auto-scroll uses
 * mHandler and mRunnable, which setBanner, the page-change listener, onPause and onResume all
 * touch.
 */
package cn.solnedex.activity.function.community

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Display
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.solnedex.R
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.community.CommunityEvaluateShopAdapter
import cn.solnedex.adapter.community.MarketingCircleGoodsShopAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.function.community.shop.MarketingCircleDetailsShopModel
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel
import cn.solnedex.model.function.community.shop.MarketingCircleRewardInfoShopModel
import cn.solnedex.model.function.community.shop.MarketingCircleShareRecordShopModel
import cn.solnedex.model.function.community.shop.MarketingCircleShareUrlShopModel
import cn.solnedex.model.function.community.store.MarketingCircleComplainVo
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateCommentVo
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateReplyVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.StringUtil
import cn.solnedex.view.CircularImage
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

/**
 * 营销圈文章内容 - 商铺版本
 */
class CommunityDetailsShopActivity : BaseActivity(), View.OnClickListener,
    PlatformActionListener {
    /**
     * One dialog instance shared by the share sheet, the share-tips dialog and the reward dialog;
     * each of them swaps in its own content view. showCommentDialog replaces it with a fresh
     * Dialog, and every later dialog then reuses that new instance.
     */
    private var dialog: Dialog? = null

    /**
     * Read from the intent in initView; -1 stays if the extra is missing, and that value then goes
     * into every article URL.
     */
    private var articleId: Long = -1
    private var customerId: String? = null
    private var shopId: String? = null
    private var shopName: String? = null
    private var logo: String? = null
    private var title: String? = null

    /**
     * Banner pages for MyViewPagerAdapter, one map per image with the keys mImageUrl, bannerUrl,
     * mImageTitle and view; setBanner fills it once.
     */
    private val data = ArrayList<MutableMap<String, Any>>()
    private var vpAdapter: MyViewPagerAdapter? = null
    private var mImageUrl = ArrayList<String>()
    private var mImageTitle = ArrayList<String>()
    private val bannerUrl = ArrayList<String>()

    /**
     * Comments loaded once by requestForEvaluateList and shared by reference with
     * CommunityEvaluateShopAdapter in the comment dialog; item clicks index back into this list.
     */
    private var evaluateList: MutableList<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem> =
        ArrayList()
    /**
     * Backing list of the horizontal goods RecyclerView adapter; requestForDetails appends to it,
     * so requestForPraise clears it before reloading to avoid duplicate rows.
     */
    private var goodsList: MutableList<MarketingCircleDetailsShopModel.OfGoods> = ArrayList()
    private var marketingCircleGoodsAdapter: MarketingCircleGoodsShopAdapter? = null

    private var communityEvaluateAdapter: CommunityEvaluateShopAdapter? = null

    private var mNormalPopup: QMUIPopup? = null

    /**
     * Non-null only once setBanner has called initAutoLoop, which needs more than one image;
     * onPause, onResume and the scroll listener all check it before use.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null

    /**
     * Mirrors the server's collect state; collectShop reads it to choose add or cancel, and the
     * collect callbacks update it together with menuList.
     */
    private var isCollect: Boolean = false

    /**
     * Filled by requestForShareUrl after details load and read by copy() and shareUrl(); it stays
     * null if the user shares or copies before that request finishes.
     */
    private var shareUrl: String? = null


    /**
     * Sentinel -1 means a new top-level comment; any other value is the id of the comment being
     * replied to in the comment dialog.
     */
    private var commentId: Long = -1

    /**
     * Copied from the article details; "0" hides the share-tips icon and makes onComplete skip
     * share counting. It starts as "0", so shares completed before details load are not counted.
     */
    private var isReward: String? = "0"

    /**
     * Guards setImages so a detail reload (after a praise) does not append the same images to the
     * banner again.
     */
    private var first = true

    /**
     * Shares needed per reward, from requestForRewardInfo; 0 means the info is not loaded or the
     * response was empty, and requestForShareRecord then stops.
     */
    private var shareNumGet = 0

    /**
     * Daily reward limit from requestForRewardInfo, used only in the share-tips text.
     */
    private var dayGetNum = 0

    //每人最多抽取次数
    private var perMaxNum = 0

    //分享的次数
    private var shareNum = 0

    /**
     * Created when the activity instance is built, so its posts run on the thread that built the
     * activity; onComplete uses it to move the share-count request onto that thread.
     */
    private val handler = Handler()

    /**
     * Popup menu rows: index 0 is the collect toggle and index 1 the complaint, matching the
     * positions handled by setTypeItem.
     */
    private val menuList = ArrayList<String>()

    override fun getResourceId(): Int {
        return R.layout.activity_community_details
    }

    /**
     * Wires the click targets and the goods list, then starts four requests that run
     * independently; their callbacks may arrive in any order.
     */
    override fun initView() {
        articleId = intent.getLongExtra("articleId", -1)
        shopId = intent.getStringExtra("shopId")
        // customerId comes from shared preferences rather than the intent and is sent with
        // comment, reply, share and reward calls.
        customerId = BasePrivacyActivity.spUtils.getString("customerId")
        findViewById<View>(R.id.community_details_iv_back).setOnClickListener(this)
        findViewById<View>(R.id.community_details_iv_menu).setOnClickListener(this)
        findViewById<View>(R.id.community_details_iv_share_tips).setOnClickListener(this)
        findViewById<View>(R.id.community_details_tv_share).setOnClickListener(this)
        findViewById<View>(R.id.community_details_tv_comment).setOnClickListener(this)
        findViewById<View>(R.id.community_details_tv_praise).setOnClickListener(this)
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        // The adapter holds goodsList itself, so later addAll and clear calls on that list only
        // need notifyDataSetChanged.
        marketingCircleGoodsAdapter = MarketingCircleGoodsShopAdapter(this, goodsList)
        // Spacing map handed to RecyclerViewSpacesItemDecoration under the key it reads; the value
        // 30 is the gap it applies.
        val marginMap: MutableMap<String, Int> = HashMap()
        marginMap["right_decoration"] = 30
        findViewById<RecyclerView>(R.id.community_details_rv).addItemDecoration(
            RecyclerViewSpacesItemDecoration(marginMap)
        )
        findViewById<RecyclerView>(R.id.community_details_rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.community_details_rv).adapter = marketingCircleGoodsAdapter

        // Listeners go on before the requests, so an item tap after goods arrive already has a
        // handler.
        addListener()
        requestForDetails()
        requestForEvaluateList()
        // Uses the shopId from the intent; requestForDetails later overwrites shopId with the
        // article's own value.
        requestForCollectShopState()
        requestForRewardInfo()
    }

    /**
     * Goods taps open a details screen chosen by goodsKind and pass the row's goodsNo and shopId
     * as extras.
     */
    private fun addListener() {
        marketingCircleGoodsAdapter!!.setOnItemClickListener(object : MarketingCircleGoodsShopAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val goodsNo = goodsList[position].goodsNo
                val shopId = goodsList[position].shopId
                val intent: Intent
                // The kind is compared as a string with GoodsKind.NORMAL.name; any other value,
                // including null, opens the integral goods screen.
                if (goodsList[position].goodsKind == GoodsKind.NORMAL.name) {
                    intent = Intent(this@CommunityDetailsShopActivity, GoodsDetailsActivity::class.java)
                } else {
                    intent = Intent(this@CommunityDetailsShopActivity, GoodsDetailsIntegralActivity::class.java)
                }
                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })
    }


    /**
     * 收藏店铺
     */
    private fun collectShop() {
        // Called from menu position 0; the request is chosen from the cached state, not from the
        // menu label.
        if (isCollect) {
            requestForCollectCancel()
        } else {
            requestForCollectShop()
        }
    }

    /**
     * 复制链接
     */
    private fun copy() {
        // Puts shareUrl on the clipboard as the "copy link" action of the share sheet; the toast
        // shows even when shareUrl is still null.
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.text = shareUrl
        showToast("链接已复制")
    }

    /**
     * 无限轮播
     */
    private fun initAutoLoop() {
        // Each message advances the pager by one page with a smooth scroll; that scroll passes
        // through SETTLING, whose branch in setBanner posts the next tick, and this is how the
        // loop continues.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                // The page index only grows, so the counter and the image come from position %
                // data.size in onPageSelected.
                val nextItem = findViewById<ViewPager>(R.id.viewpager_top).currentItem + 1
                findViewById<ViewPager>(R.id.viewpager_top).setCurrentItem(nextItem, true)
            }
        }
        // The runnable only sends an empty Message; mHandler does the page change in
        // handleMessage.
        mRunnable = object : Runnable {
            override fun run() { //此处可发送handler消息
                val message = Message()
                mHandler!!.sendMessage(message)
            }
        }
        // Only the first tick is scheduled here, 3 seconds after setup. Later ticks come from the
        // SETTLING branch in setBanner and from onResume.
        mHandler!!.postDelayed(mRunnable!!, (3 * 1000).toLong())
    }

    /**
     * 增加分享个数
     */
    private fun requestForAddShareNum() {
        // Adds one share for this customer and article, sending the query parameters in the URL;
        // it is called only from onComplete when the article has a reward.
        OkGo.put<BaseResponse<Any?>>(FunctionApi.Marketing.shop_circle_share_num + "/" + shopId)
            .tag(this)
            .params("customerId", customerId)
            .params("articleId", articleId)
            .isSpliceUrl(true)
            .execute(object : JsonCallBack<BaseResponse<Any?>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<Any?>>) {}
                override fun onFinish() {}

                // After the count is updated, fetches the share record so the reward threshold is
                // checked against the new total.
                override fun onResult(response: BaseResponse<Any?>) {
                    requestForShareRecord()
                }
            })
    }

    /**
     * 取消收藏店铺
     */
    private fun requestForCollectCancel() {
        // The shop id is wrapped in a one-item list and joined by HttpUtils.listToString into the
        // path; shopId!! throws if no shop id has been set.
        val list = ArrayList<String>()
        list.add(shopId!!)
        val s = HttpUtils.listToString(list)
        OkGo.delete<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_cancel + "/" + s)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                override fun onFinish() {
                    loadingView.dismiss()
                }

                // On success the state and menu labels flip together so the next menu shows the
                // matching action.
                override fun onResult(response: BaseResponse<Boolean>) {
                    isCollect = false
                    // Clearing first keeps exactly two entries, so positions 0 and 1 still line up
                    // with setTypeItem.
                    menuList.clear()
                    menuList.add("收藏店铺")
                    menuList.add("投诉文章")
                    showToast("已取消收藏店铺")
                }
            })
    }

    /**
     * 收藏店铺
     */
    private fun requestForCollectShop() {
        OkGo.post<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_add + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                override fun onFinish() {
                    loadingView.dismiss()
                }

                // Mirror of the cancel callback: the first menu row becomes the cancel action.
                override fun onResult(response: BaseResponse<Boolean>) {
                    isCollect = true
                    menuList.clear()
                    menuList.add("取消收藏")
                    menuList.add("投诉文章")
                    showToast("收藏店铺成功")
                }
            })
    }

    /**
     * 收藏状态
     */
    private fun requestForCollectShopState() {
        // Loads the collect state once at start and fills menuList; until it returns, the menu
        // popup has no rows.
        OkGo.get<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_state + "/" + shopId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    // response.data is assigned to a non-null Boolean, so a null body value fails
                    // here before the menu is filled.
                    isCollect = response.data
                    if (isCollect) {
                        menuList.add("取消收藏")
                        menuList.add("投诉文章")
                    } else {
                        menuList.add("收藏店铺")
                        menuList.add("投诉文章")
                    }
                }
            })
    }

    /**
     * 投诉文章
     */
    private fun requestForComplain(complainVo: MarketingCircleComplainVo) {
        // The complaint object is serialized with Gson and posted as the JSON body.
        val json = Gson().toJson(complainVo)
        OkGo.post<BaseResponse<Any?>>(FunctionApi.Marketing.shop_circle_complain).tag(this).upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any?>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<Any?>>) {}
                override fun onFinish() {}

                override fun onResult(response: BaseResponse<Any?>) {
                    showToast("感谢反馈")
                }
            })
    }

    /**
     * 获取文章详情
     */
    private fun requestForDetails() {
        // Loads the article, fills the header, body, counts, shop logo, banner and goods, then
        // chains requestForShareUrl so the share link uses the shopId from this response.
        OkGo.get<BaseResponse<MarketingCircleDetailsShopModel>>(FunctionApi.Marketing.shop_circle_info + "/" + articleId).tag(this).execute(object : JsonCallBack<BaseResponse<MarketingCircleDetailsShopModel>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onSuccess(response: Response<BaseResponse<MarketingCircleDetailsShopModel>>) {}
            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onResult(response: BaseResponse<MarketingCircleDetailsShopModel>) {
                val result = response.data
                // Replaces the intent's shopId; comment, reply, complaint, collect and share-URL
                // calls made after this point use this value.
                shopId = result.shopId
                shopName = result.shopName ?: ""
                logo = result.logo ?: ""
                title = result.title

                // isReward also gates onComplete, so it must be set here before any share can be
                // counted.
                isReward = result.isReward

                if (isReward == "0") {
                    findViewById<View>(R.id.community_details_iv_share_tips).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.community_details_iv_share_tips).visibility = View.VISIBLE
                }

                // Keeps only the part of createDate before the first space; text with no space
                // gives one element, the whole string.
                var date: String? = null
                //日期
                try {
                    // If the split or the index fails, the catch shows the raw createDate instead.
                    date = result.createDate.split(" ")[0]
                } catch (e: Exception) {
                    date = result.createDate
                }

                findViewById<TextView>(R.id.community_details_tv_title).text = title
                // Null content becomes empty, CommUtil.getWebContent wraps it for the editor view,
                // and the editor is made read-only with fixed text size and colours.
                val content = result.content ?: ""
                val re = RE.getInstance(findViewById<RichEditor>(R.id.community_details_tv_content))
                re.setHtml(CommUtil.getWebContent(content))
                re.setEditable(false)
                re.setTextSize(2)
                re.setTextColor(Color.GRAY)
                re.setTextBackgroundColor(Color.WHITE)
                findViewById<TextView>(R.id.community_details_tv_comment).text = result.commentNum.toString()
                findViewById<TextView>(R.id.community_details_tv_praise).text = result.praiseNum.toString()
                findViewById<TextView>(R.id.community_details_tv_time).text = date
                findViewById<TextView>(R.id.community_details_tv_shop_name).text = result.shopName ?: ""
                Glide.with(this@CommunityDetailsShopActivity).load(result.logo)
                    .into(findViewById<CircularImage>(R.id.community_details_ci_logo))

                // Images are added to the banner only on the first successful load; praise reloads
                // refresh text and goods but leave the banner as it is.
                if (first) {
                    first = false
                    setImages(result)
                }
                // Goods are appended, not replaced, which is why requestForPraise clears goodsList
                // before calling this again.
                if (result.ofGoodsList != null && !result.ofGoodsList.isEmpty()) {
                    goodsList.addAll(result.ofGoodsList)
                    marketingCircleGoodsAdapter!!.notifyDataSetChanged()
                }

                // Chained after details so the share URL request sees the article's shopId instead
                // of the one from the intent.
                requestForShareUrl()
            }
        })
    }

    /**
     * 评论文章
     */
    private fun requestForEvaluateComment(commentVo: MarketingCircleEvaluateCommentVo) {
        val json = Gson().toJson(commentVo)
        OkGo.post<BaseResponse<Any?>>(FunctionApi.Marketing.shop_circle_comment).tag(this).upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any?>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<Any?>>) {}
                override fun onFinish() {}

                override fun onResult(response: BaseResponse<Any?>) {
                    showToast("评论提交成功")
                }
            })
    }

    /**
     * 评论列表
     */
    private fun requestForEvaluateList() {
        // Loads comments once at start; comments sent later are not added to evaluateList by this
        // activity.
        OkGo.get<BaseResponse<MarketingCircleEvaluateListModel>>(FunctionApi.Marketing.shop_circle_comment_list + "/" + articleId)
            .tag(this).execute(object : JsonCallBack<BaseResponse<MarketingCircleEvaluateListModel>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<MarketingCircleEvaluateListModel>>) {}
                override fun onFinish() {}

                override fun onResult(response: BaseResponse<MarketingCircleEvaluateListModel>) {
                    val result = response.data
                    // A null or empty result leaves evaluateList empty, and the comment dialog
                    // then shows its empty tip.
                    if (result == null || result.isEmpty()) return
                    evaluateList.addAll(response.data)
                }
            })
    }

    /**
     * 回复文章评论
     */
    private fun requestForEvaluateReply(replyVo: MarketingCircleEvaluateReplyVo) {
        val json = Gson().toJson(replyVo)
        OkGo.post<BaseResponse<Any?>>(FunctionApi.Marketing.shop_circle_reply).tag(this).upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any?>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<Any?>>) {}
                override fun onFinish() {}

                override fun onResult(response: BaseResponse<Any?>) {
                    showToast("回复提交成功")
                }
            })
    }

    /**
     * 点赞文章
     */
    private fun requestForPraise() {
        // Praise sends a PUT with only the article id; on success the whole article is reloaded to
        // show the new praise count.
        OkGo.put<BaseResponse<Any?>>(FunctionApi.Marketing.shop_circle_praise + "/" + articleId) // 请求方式和请求url
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any?>>() {
                override fun onStart() {}
                override fun onSuccess(response: Response<BaseResponse<Any?>>) {}
                override fun onFinish() {}

                override fun onResult(response: BaseResponse<Any?>) {
                    // Cleared before the reload because requestForDetails appends goods; without
                    // this every praise would duplicate the goods row.
                    goodsList.clear()
                    marketingCircleGoodsAdapter!!.notifyDataSetChanged()
                    requestForDetails()
                }
            })
    }

    /**
     * 领取奖励
     */
    private fun requestForReward() {
        // Claims the reward for this customer and article; it is reached only when the share
        // record meets the threshold.
        OkGo.get<BaseResponse<String>>(FunctionApi.Marketing.shop_circle_reward + "/" +customerId) // 请求方式和请求url
            .tag(this)
            .params("articleId", articleId)
            .execute(object :JsonCallBack<BaseResponse<String>>(){
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<String>>?) {
                }

                override fun onFinish() {
                }

                override fun onResult(response: BaseResponse<String>) {
                    // The numeric part of the response is taken with StringUtil.getNum, parsed as
                    // an Int and divided by 100.0 for display, so 250 shows as 2.5.
                    val num = StringUtil.getNum(response.data)
                    showShareRewardDialog("获取" + num.toInt() / 100.0 +"贝币")
                }

            })
    }


    /**
     * 获取奖励信息
     */
    private fun requestForRewardInfo() {
        // Loads the reward rules once at start; the share threshold, daily limit and per-person
        // maximum keep their 0 defaults if data is null.
        OkGo.get<BaseResponse<MarketingCircleRewardInfoShopModel>>(FunctionApi.Marketing.shop_circle_reward_info + "/" + articleId) // 请求方式和请求url
            .tag(this) // 请求的 tag, 主要用于取消对应的请求
            .execute(object : JsonCallBack<BaseResponse<MarketingCircleRewardInfoShopModel>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<MarketingCircleRewardInfoShopModel>>?) {
                }

                override fun onFinish() {
                }

                override fun onResult(response: BaseResponse<MarketingCircleRewardInfoShopModel>) {
                    if (response.data == null ){
                        return
                    }

                    // shareNumGet is the threshold compared in requestForShareRecord; the other
                    // two values are only shown in the tips dialog.
                    shareNumGet = response.data.shareGetNum
                    dayGetNum = response.data.dayGetNum
                    perMaxNum =  response.data.perMaxNum
                }

            })
    }

    /**
     * 分享记录
     */
    private fun requestForShareRecord() {
        // Reads how many shares this customer has for the article and decides whether to claim a
        // reward.
        OkGo.get<BaseResponse<MarketingCircleShareRecordShopModel>>(FunctionApi.Marketing.shop_circle_share_record + "/" + customerId) // 请求方式和请求url
            .tag(this)
            .params("articleId", articleId)
            .execute(object : JsonCallBack<BaseResponse<MarketingCircleShareRecordShopModel>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<MarketingCircleShareRecordShopModel>>?) {
                }

                override fun onFinish() {
                }

                override fun onResult(response: BaseResponse<MarketingCircleShareRecordShopModel>) {
                    if (response.data == null ){
                        return
                    }
                    // This local shadows the shareNum field, which stays 0; only the server count
                    // is compared.
                    val shareNum = response.data.shareNum

                    // With no threshold loaded nothing is claimed. Otherwise the claim runs when
                    // the count reaches it, e.g. threshold 3 with a count of 3 or more claims, and
                    // a count of 2 does not.
                    if (shareNumGet == 0) return
                    if (shareNum>=shareNumGet){
                        requestForReward()
                    }
                }

            })

    }

    /**
     * 分享链接
     */
    private fun requestForShareUrl() {
        // Fetches the link that is shared and copied, keyed by shop, article and customer.
        OkGo.get<BaseResponse<MarketingCircleShareUrlShopModel>>(FunctionApi.Marketing.shop_circle_share_url + "/" + shopId).tag(this)
            .params("articleId", articleId).params("customerId", customerId)
            .execute(object : JsonCallBack<BaseResponse<MarketingCircleShareUrlShopModel>>() {
                override fun onSuccess(response: Response<BaseResponse<MarketingCircleShareUrlShopModel>>) {}
                override fun onStart() {}
                override fun onFinish() {}

                override fun onResult(response: BaseResponse<MarketingCircleShareUrlShopModel>) {
                    // A null shareUrl in the body becomes an empty string.
                    shareUrl = response.data.shareUrl ?: ""
                }
            })
    }

    /**
     * 设置轮播
     */
    private fun setBanner() {
        // One page map per image URL; the blank bannerUrl and mImageTitle entries fill the keys
        // the adapter expects.
        for (i in mImageUrl.indices) {
            val map: MutableMap<String, Any> = HashMap()
            map["mImageUrl"] = mImageUrl[i]
            map["bannerUrl"] = ""
            map["mImageTitle"] = ""
            // Each page gets its own ImageView created here and carried in the map.
            map["view"] = ImageView(this)
            data.add(map)
        }
        vpAdapter = MyViewPagerAdapter(
            this@CommunityDetailsShopActivity,
            data
        )
        findViewById<ViewPager>(R.id.viewpager_top).adapter = vpAdapter
        // Starting at data.size * 1000 gives position % data.size == 0, so the first image shows
        // with room to scroll both ways; with 3 images it starts at 3000.
        findViewById<ViewPager>(R.id.viewpager_top).currentItem = data.size * 1000
        // The counter is set by hand because onPageSelected does not fire for this initial
        // position.
        findViewById<TextView>(R.id.tv_count).text = "1/" + mImageUrl.size
        //启动图片自动轮播
        if (mImageUrl.size > 1) initAutoLoop()
        findViewById<ViewPager>(R.id.viewpager_top).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Maps the growing page index back to an image: with 3 images, position 3001 gives p =
            // 1 and shows "2/3".
            override fun onPageSelected(position: Int) {
                val p = position % data.size
                findViewById<TextView>(R.id.tv_count).text = (p + 1).toString() + "/" + mImageUrl.size
            }

            // Manual drags stop the pending tick; the SETTLING that follows a drag or a
            // programmatic scroll posts the next tick 3 seconds later.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    // mHandler is null with one image because initAutoLoop is skipped, so both
                    // branches check it first.
                    ViewPager.SCROLL_STATE_DRAGGING -> {
                        if (mHandler != null) {
                            mHandler!!.removeCallbacks(mRunnable!!)
                        }
                    }
                    ViewPager.SCROLL_STATE_SETTLING -> {
                        if (mHandler != null) {
                            mHandler!!.postDelayed(mRunnable!!, (3 * 1000).toLong())
                        }
                    }
                }
            }
        })
    }

    /**
     * 设置图片
     */
    private fun setImages(data: MarketingCircleDetailsShopModel) {
        // Collects the non-empty contentImg1..contentImg10 fields in order; with none the banner
        // container is hidden and setBanner is never called.
        if (!TextUtils.isEmpty(data.contentImg1)) {
            mImageUrl.add(data.contentImg1)
        }
        if (!TextUtils.isEmpty(data.contentImg2)) {
            mImageUrl.add(data.contentImg2)
        }
        if (!TextUtils.isEmpty(data.contentImg3)) {
            mImageUrl.add(data.contentImg3)
        }
        if (!TextUtils.isEmpty(data.contentImg4)) {
            mImageUrl.add(data.contentImg4)
        }
        if (!TextUtils.isEmpty(data.contentImg5)) {
            mImageUrl.add(data.contentImg5)
        }
        if (!TextUtils.isEmpty(data.contentImg6)) {
            mImageUrl.add(data.contentImg6)
        }
        if (!TextUtils.isEmpty(data.contentImg7)) {
            mImageUrl.add(data.contentImg7)
        }
        if (!TextUtils.isEmpty(data.contentImg8)) {
            mImageUrl.add(data.contentImg8)
        }
        if (!TextUtils.isEmpty(data.contentImg9)) {
            mImageUrl.add(data.contentImg9)
        }
        if (!TextUtils.isEmpty(data.contentImg10)) {
            mImageUrl.add(data.contentImg10)
        }
        // An empty list hides the banner, so mHandler stays null and the lifecycle hooks do
        // nothing.
        if (mImageUrl.isEmpty()) {
            findViewById<RelativeLayout>(R.id.community_details_rl_banner).visibility = View.GONE
        } else {
            setBanner()
        }
    }

    /**
     * 点击操作
     *
     * @param item
     */
    private fun setTypeItem(item: Int) {
        // Positions follow menuList: 0 toggles the collect state and 1 opens the complaint
        // confirmation.
        when (item) {
            0 -> collectShop()
            1 -> showComplainDialog()
        }
    }

    /**
     * Shares the article link to a WeChat chat through ShareSDK; shareUrl(platform) builds the
     * parameters.
     */
    private fun shareImageForWechat() {
        val platform = ShareSDK.getPlatform(
            Wechat.NAME
        )
        shareUrl(platform)
    }

    private fun shareImageForWechatMoments() {
        val platform = ShareSDK.getPlatform(
            WechatMoments.NAME
        )
        shareUrl(platform)
    }

    /**
     * 分享链接
     *
     * @param platform
     */
    private fun shareUrl(platform: Platform) {
        // A web-page share titled with the shop name and showing its logo; all three values come
        // from requestForDetails and the share URL request.
        val sp = Platform.ShareParams()
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.title = shopName
        sp.imageUrl = logo
        sp.url = shareUrl
        // Routes the result back to onComplete, onError or onCancel on this activity.
        platform.setPlatformActionListener(this)
        platform.share(sp)
    }

    /**
     * The toast runs through runOnUiThread because the callback thread is not fixed to the UI
     * thread here.
     */
    override fun onError(platform: Platform?, i: Int, throwable: Throwable) {
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast("分享失败")
            }
        })
    }

    /**
     * Counts a share only for reward articles; isReward must already come from requestForDetails
     * for the count to happen.
     */
    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>) {
        //推荐有礼才进行分享增加个数
        if (isReward !="0"){
            // Posted through handler so the request starts on the activity's own thread.
            handler.post(object : Runnable {
                override fun run() {
                    requestForAddShareNum()
                }
            })
        }
    }

    /**
     * A cancelled share shows a toast only and is not counted.
     */
    override fun onCancel(platform: Platform?, i: Int) {
        runOnUiThread(object : Runnable {
            override fun run() {
                showToast("取消分享")
            }
        })
    }

    /**
     * 评论弹框
     */
    private fun showCommentDialog() {
        // Each opening starts as a new comment until the user taps an existing comment to reply to
        // it.
        commentId = -1
        val d: Display = windowManager.defaultDisplay
        val width = d.width
        val height = windowManager.defaultDisplay.height
        val view: View = LayoutInflater.from(this)
            .inflate(R.layout.dialog_community_comment, null)
        // A new Dialog replaces the shared field, so dialogs opened later reuse this instance.
        dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        //将布局设置给Dialog
        dialog!!.setContentView(view)
        val dialogWindow: Window = dialog!!.getWindow()!!
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM)
        //获得窗体的属性
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Half the screen height plus 100 pixels, e.g. 1920 gives 1060.
        lp.height = height / 2 + 100
        lp.x = 0
        lp.y = 0
        dialogWindow.setAttributes(lp)
        dialog!!.show()

        val etContent = view.findViewById<EditText>(R.id.marketing_circle_comment_et_content)
        val tvSend = view.findViewById<TextView>(R.id.marketing_circle_comment_tv_send)
        val tvTips = view.findViewById<TextView>(R.id.marketing_circle_comment_tv_empty)
        val rvComment = view.findViewById<RecyclerView>(R.id.marketing_circle_comment_rv)
        // The empty tip reflects evaluateList as loaded at start.
        if (evaluateList.isEmpty()) {
            tvTips.visibility = View.VISIBLE
        } else {
            tvTips.visibility = View.GONE
        }
        communityEvaluateAdapter = CommunityEvaluateShopAdapter(this, evaluateList)
        rvComment.layoutManager = LinearLayoutManager(this)
        rvComment.adapter = communityEvaluateAdapter
        // Tapping a comment switches the send target to a reply: its commentId is stored and its
        // username shown as the hint.
        communityEvaluateAdapter!!.setOnItemClickListener(object : CommunityEvaluateShopAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                commentId = evaluateList[position].commentId
                val username = evaluateList[position].username
                etContent.hint = "回复 $username"
            }
        })

        // Send closes the dialog first; trimmed empty input then sends nothing.
        tvSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Closing happens before validation, so an empty send still dismisses the dialog.
                dialog!!.dismiss()
                val content = etContent.text.toString().trim()
                if (TextUtils.isEmpty(content)) {
                    return
                }
                val contentFormat = StringUtil.stringToUnicode(content)
                // The sentinel picks the payload: -1 posts a comment on the article, and any other
                // id posts a reply to that comment. Both carry the text after
                // StringUtil.stringToUnicode.
                if (commentId == -1L) {
                    val commentVo = MarketingCircleEvaluateCommentVo()
                    commentVo.providerId = Constants.PROVIDER_ID
                    commentVo.customerId = customerId
                    commentVo.shopId = shopId
                    commentVo.articleId = articleId
                    commentVo.content = contentFormat
                    requestForEvaluateComment(commentVo)
                } else {
                    val replyVo = MarketingCircleEvaluateReplyVo()
                    replyVo.providerId = Constants.PROVIDER_ID
                    replyVo.commentId = commentId
                    replyVo.customerId = customerId
                    replyVo.shopId = shopId
                    replyVo.content = contentFormat
                    requestForEvaluateReply(replyVo)
                }
                // The input, the hint and commentId are reset so the next send starts as a new
                // comment.
                etContent.setText("")
                etContent.setHint("")
                commentId = -1
            }
        })
    }

    /**
     * 投诉
     */
    private fun showComplainDialog() {
        // Asks for confirmation first; only the positive button builds and posts the complaint.
        CustomDialog.Builder(this)
            .setTitle("是否投诉该文章")
            .setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
            .setPositiveButton("确定",
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    // The complaint uses the article id as sourceId, its title, empty content and
                    // complainType "0".
                    val complainVo = MarketingCircleComplainVo()
                    complainVo.providerId = Constants.PROVIDER_ID
                    complainVo.shopId = shopId
                    complainVo.sourceId = articleId
                    complainVo.title = title
                    complainVo.content = ""
                    complainVo.complainType = "0"
                    requestForComplain(complainVo)
                }).create().show()
    }

    /**
     * 菜单对话框
     */
    private fun showMenuDialog() {
        // The adapter wraps menuList directly, so it shows whatever the collect-state callbacks
        // have placed there at the time the popup opens.
        val adapter =
            ArrayAdapter(this, R.layout.community_list_item, menuList)
        val clickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                setTypeItem(position)
                if (mNormalPopup != null) {
                    mNormalPopup!!.dismiss()
                }
            }
        // A QMUI list popup anchored to the menu icon, sized in dp converted to pixels; a tap runs
        // setTypeItem and then closes it.
        mNormalPopup = QMUIPopups.listPopup(
            this@CommunityDetailsShopActivity,
            QMUIDisplayHelper.dp2px(this@CommunityDetailsShopActivity, 100),
            QMUIDisplayHelper.dp2px(this@CommunityDetailsShopActivity, 300),
            adapter,
            clickListener
        )
            .animStyle(3)
            .preferredDirection(0)
            .shadow(true)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(this@CommunityDetailsShopActivity, 5))
            .skinManager(QMUISkinManager.defaultInstance(this@CommunityDetailsShopActivity))
            .show(findViewById<View>(R.id.community_details_iv_menu))
    }

    /**
     * 点赞分享
     */
    private fun showShareDialog() {
        // A bottom sheet with three actions: share to a WeChat chat, share to Moments, or copy the
        // link. Each dismisses the shared dialog first.
        val d: Display = windowManager.defaultDisplay
        val width = d.width
        val height = windowManager.defaultDisplay.height
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_share_community, null)
        val tvWechat = view.findViewById<TextView>(R.id.dialog_share_wx)
        val tvWechatMoments = view.findViewById<TextView>(R.id.dialog_share_pyq)
        val tvZfb = view.findViewById<TextView>(R.id.dialog_share_zfb)
        // These handlers dismiss the dialog field, which is the same instance shown at the end of
        // this method.
        tvWechat.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
                shareImageForWechat()
            }
        })
        tvWechatMoments.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
                shareImageForWechatMoments()
            }
        })
        tvZfb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog!!.dismiss()
                copy()
            }
        })
        // The new content replaces whatever view the shared dialog held before.
        dialog!!.setContentView(view)
        val dialogWindow: Window = dialog!!.getWindow()!!
        dialogWindow.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.setAttributes(lp)
        dialog!!.show()
    }

    /**
     * 分享小红点提示
     */
    private fun showShareTipsDialog() {
        // Explains the reward rules; the numbers shown are 0 until requestForRewardInfo returns.
        val d: Display = windowManager.defaultDisplay
        val width = d.width
        val height = windowManager.defaultDisplay.height
        val view: View = LayoutInflater.from(this)
            .inflate(R.layout.dialog_community_details_share_tips, null)
        dialog!!.setContentView(view)
        val dialogWindow: Window = dialog!!.getWindow()!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.setAttributes(lp)
        dialog!!.show()
        val tvContent = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_tv_content)
        val tvConfirm = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_confirm)
        // The text is filled from perMaxNum, shareNumGet and dayGetNum, in that order.
        tvContent.text = "每人最多" + perMaxNum + "次抽取机会。有效分享" + shareNumGet + "次，你将获取一次抽取机会，每日限" + dayGetNum + "次。数量有限，抽完为止。"
        tvConfirm.setOnClickListener { v -> dialog!!.dismiss() }
    }

    /**
     * 分享奖励信息
     */
    private fun showShareRewardDialog(message: String) {
        // Reuses the tips layout with a new title, the reward message and a confirm label, shown
        // centered in the shared dialog.
        val d: Display = windowManager.defaultDisplay
        val width = d.width
        val height = windowManager.defaultDisplay.height
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_community_details_share_tips, null)
        val tvConfirm = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_confirm)

        val tvTitle = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_tv_title)
        val content = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_tv_content)
        tvTitle.text ="分享奖励"
        content.text = message
        tvConfirm.text = "知道了"
        tvConfirm.setOnClickListener { v -> dialog!!.dismiss() }
        dialog!!.setContentView(view)
        val dialogWindow: Window = dialog!!.getWindow()!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.setAttributes(lp)
        dialog!!.show()
    }
    /**
     * Dispatches the fixed click targets wired in initView; the goods list and dialog buttons have
     * their own listeners.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.community_details_iv_back -> finish()
            R.id.community_details_iv_menu -> showMenuDialog()
            R.id.community_details_iv_share_tips -> {
                showShareTipsDialog()
            }
            R.id.community_details_tv_comment -> showCommentDialog()
            R.id.community_details_tv_praise -> requestForPraise()
            R.id.community_details_tv_share -> showShareDialog()
        }
    }

    /**
     * Together with onResume, this pauses and restarts the banner ticks with the page's
     * visibility.
     */
    override fun onPause() {
        super.onPause()
        // Cancels the pending tick when the page pauses. onResume posts mRunnable again.
        if (mHandler != null && mRunnable != null) {
            mHandler!!.removeCallbacks(mRunnable!!)
        }
    }

    /**
     * Restarts the tick 3 seconds after returning; both handler fields are null until the banner
     * loop starts, so the first resume does nothing.
     */
    override fun onResume() {
        super.onResume()
        if (mHandler != null && mRunnable != null) {
            // Removing before posting leaves a single queued run of mRunnable instead of stacking
            // a new one on each resume.
            mHandler!!.removeCallbacks(mRunnable!!)
            mHandler!!.postDelayed(mRunnable!!, (3 * 1000).toLong())
        }
    }
}
