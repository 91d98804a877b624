/*
 * Shows one community article, looked up by the "articleId" intent extra. It displays the title,
 * the rich-text body, the date, the comment and praise counts, an image banner and a strip of
 * linked goods, and lets the user comment or reply, complain about the article and praise it.
 * initView wires the clicks and the goods list, then starts the details request and the
 * comment-list request side by side. requestForDetails fills the views and goodsList, and builds
 * the banner once. requestForEvaluateList fills evaluateList, which the comment dialog reads
 * later. The banner pages itself through mHandler and mRunnable; the pending advance is removed
 * while the user drags and in onPause, and posted again when the pager settles and in onResume.
 */
package cn.solnedex.activity.function.community

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.solnedex.R
import cn.solnedex.activity.goods.GoodsDetailsActivity
import cn.solnedex.activity.welfare.GoodsDetailsIntegralActivity
import cn.solnedex.adapter.MyViewPagerAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.community.CommunityEvaluateAdapter
import cn.solnedex.adapter.community.MarketingCircleGoodsAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel
import cn.solnedex.model.function.community.store.MarketingCircleComplainVo
import cn.solnedex.model.function.community.store.MarketingCircleDetailsModel
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateCommentVo
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateReplyVo
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.StringUtil
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.popup.QMUIPopup
import com.qmuiteam.qmui.widget.popup.QMUIPopups

import kotlinx.android.synthetic.main.activity_community_details.*

class CommunityDetailsActivity : BaseActivity(), View.OnClickListener {
    // Kept in a field so the menu's item click can dismiss the popup after acting on the choice.
    private var mNormalPopup: QMUIPopup? = null
    // Replaced by a new bottom-sheet Dialog on each showCommentDialog call; the send handler
    // dismisses whichever one is current.
    private var dialog1: Dialog? = null
    private var marketingCircleGoodsAdapter: MarketingCircleGoodsAdapter? = null
    private var communityEvaluateAdapter: CommunityEvaluateAdapter? = null
    // Comments appended by requestForEvaluateList; the comment dialog's adapter shows this list,
    // and its item clicks index into it by position.
    private var evaluateList: MutableList<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem> =
        mutableListOf()
    // Linked goods for the horizontal strip; requestForPraise clears it before fetching details
    // again, because the details handler only appends.
    private var goodsList: MutableList<MarketingCircleDetailsModel.OfGoods> =
        mutableListOf()
    // Stays -1 when the intent has no extra, and is then placed into the request URLs as-is.
    private var articleId: Long = -1//文章id
    private var customerId: String? = null
    // -1 means the next send posts a top-level comment; any other value is the id of the comment
    // being replied to.
    private var commentId: Long = -1//评论id
    // Null until the details response arrives; the complaint request sends it as its title.
    private var title: String? = null
    // Lets setImages run only on the first details response; praise fetches details again, and
    // mImageUrl and data only ever grow.
    private var first = true
    // Labels for the menu popup; the position of an item is what setTypeItem acts on, so index 0
    // must stay the complaint entry.
    private val list_pays_tate = ArrayList<String>()


    private var vpAdapter: MyViewPagerAdapter? = null
    // Non-empty image URLs, in the order contentImg1 to contentImg10.
    private var mImageUrl: ArrayList<String> = ArrayList()
    private var mImageTitle: ArrayList<String>? = ArrayList()
    private var bannerUrl: ArrayList<String>? = ArrayList()
    // One map per banner page, holding the URL, two empty strings and a fresh ImageView; this list
    // is passed to MyViewPagerAdapter.
    private val data = ArrayList<MutableMap<String, Any>>()
    private var mHandler: Handler? = null //消息处理器
    // Sends an empty message to mHandler, which advances one page. It stays null unless the banner
    // has more than one image, so the null checks below do nothing in that case.
    private var mRunnable: Runnable? = null


    override fun getResourceId(): Int =
        R.layout.activity_community_details

    // Reads the article id and the stored customer id first, because the click handlers and both
    // requests use them. The two requests run asynchronously, in no fixed order relative to each
    // other.
    override fun initView() {
        articleId = intent.getLongExtra("articleId", -1)
        customerId = BasePrivacyActivity.spUtils.getString("customerId")

        //加载动态详情、该动态评论、
        community_details_iv_back.setOnClickListener(this)
        community_details_iv_menu.setOnClickListener(this)
        community_details_tv_comment.setOnClickListener(this)
        community_details_tv_praise.setOnClickListener(this)
        // The share text and its tip icon are hidden for this screen.
        community_details_tv_share.visibility = View.GONE
        community_details_iv_share_tips.visibility = View.GONE

        dialog1 = Dialog(this@CommunityDetailsActivity, R.style.ActionSheetDialogStyle)
        list_pays_tate.add("投诉文章")


        //设置goods
        marketingCircleGoodsAdapter = MarketingCircleGoodsAdapter(this, goodsList)
        // Passes right_decoration = 30 to the item decoration to set the spacing between goods
        // cards.
        val itemDecorationMap: MutableMap<String, Int> = HashMap()
        itemDecorationMap["right_decoration"] = 30
        community_details_rv.addItemDecoration(RecyclerViewSpacesItemDecoration(itemDecorationMap))
        community_details_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        community_details_rv.adapter = marketingCircleGoodsAdapter
        // Must come after the goods adapter is created, since addListener dereferences it with !!.
        addListener()
        requestForDetails()
        requestForEvaluateList()
    }

    // Checks the ten image fields in order and skips null or empty ones. For example, if only
    // contentImg1 and contentImg3 are set, two URLs are added, the counter reads "1/2" and
    // auto-looping starts. With no images the banner is hidden and setBanner never runs, so no
    // handler exists.
    private fun setImages(data: MarketingCircleDetailsModel) {
        if (data.contentImg1.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg1!!)}
        if (data.contentImg2.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg2!!)}
        if (data.contentImg3.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg3!!)}
        if (data.contentImg4.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg4!!)}
        if (data.contentImg5.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg5!!)}
        if (data.contentImg6.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg6!!)}
        if (data.contentImg7.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg7!!)}
        if (data.contentImg8.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg8!!)}
        if (data.contentImg9.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg9!!)}
        if (data.contentImg10.isNullOrEmpty()){}else { mImageUrl.add(data.contentImg10!!)}

        if (mImageUrl.isEmpty()) {
            community_details_rl_banner.visibility=View.GONE
        } else {
            setBanner()
        }
    }

    /**
     * 自动轮播
     */
    private fun initAutoLoop() {
        // Handler() with no argument binds to the looper of the thread calling initAutoLoop. Each
        // message moves the pager one page forward with a smooth scroll.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                viewpager_top.setCurrentItem(viewpager_top.currentItem + 1, true)
            }
        }
        mRunnable = Runnable {
            val message = Message()
            mHandler!!.sendMessage(message)
        }
        // This is the only direct post. Later advances come from the SETTLING branch of the scroll
        // listener, which posts again each time a scroll settles, including the smooth scroll that
        // the handler itself started.
        mHandler!!.postDelayed(mRunnable!!, 5000)
    }

    // Builds one page map per image, attaches the adapter, and chooses a start position far from
    // zero so the user can also swipe backwards.
    private fun setBanner() {
        for (i in mImageUrl.indices) {
            val itemData = HashMap<String, Any>()
            itemData["mImageUrl"] = mImageUrl[i]
            itemData["bannerUrl"] = ""
            itemData["mImageTitle"] = ""
            itemData["view"] = ImageView(this@CommunityDetailsActivity)
            data.add(itemData)
        }
        vpAdapter = MyViewPagerAdapter(this@CommunityDetailsActivity, data)
        viewpager_top.adapter = vpAdapter
        // The start is a multiple of the page count, so position modulo data.size is 0 and the
        // first image is shown. For example, 3 images start at item 3000, and 3000 % 3 = 0.
        viewpager_top.currentItem = data.size * 1000
        tv_count.text = "1/" + mImageUrl.size
        // With a single image no loop is set up and mHandler stays null, so the scroll-state and
        // lifecycle code leave it alone.
        if (mImageUrl.size > 1) {
            initAutoLoop()
        }
        //设置Viewpager的滑动监听
        viewpager_top.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                //获取总数
                val totalNum = data.size
                //获取当前的索引
                val index = position % totalNum

                tv_count.text = (index + 1).toString() + "/" + mImageUrl.size
            }

            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> if (null != mHandler) {//如果用户手动滑动viewpager则关闭循环
                        mHandler!!.removeCallbacks(mRunnable!!)
                    }
                    // Posts the advance again 5000 ms after any scroll settles, which restarts the
                    // loop after a manual drag and keeps it running after each automatic step.
                    ViewPager.SCROLL_STATE_SETTLING -> if (null != mHandler) {
                        mHandler!!.postDelayed(mRunnable!!, 5000)
                    }
                    else -> {}
                }
            }
        })
    }

    // Maps a menu position to its action. Only 0 (the complaint) does anything; other positions
    // are ignored.
    private fun setTypeItem(item: Int) {
        when (item) {
            0 -> {
                this.showComplainDialog()
            }
            else -> {
            }
        }
    }

    // Builds a new bottom-aligned dialog on every call. It is full width and half the screen
    // height plus 100 px tall; on a 1920 px tall display that gives 1060. The adapter is rebuilt
    // over the current evaluateList, so comments that arrive after the dialog opens show up only
    // when it is opened again.
    private fun showCommentDialog() {
        // Opening the dialog always starts in top-level comment mode.
        commentId = -1
        val wm = this.windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height
        val inflate: View = LayoutInflater.from(this).inflate(R.layout.dialog_community_comment, null)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog1!!.setContentView(inflate)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = height / 2 + 100
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
        val etContent = inflate.findViewById<EditText>(R.id.marketing_circle_comment_et_content)
        val tvSend = inflate.findViewById<TextView>(R.id.marketing_circle_comment_tv_send)
        val tv_empty = inflate.findViewById<TextView>(R.id.marketing_circle_comment_tv_empty)
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.marketing_circle_comment_rv)
        // The empty label also shows if the comment-list request has not returned yet.
        if (evaluateList.isEmpty()) {
            tv_empty.visibility = View.VISIBLE
        } else {
            tv_empty.visibility = View.GONE
        }
        communityEvaluateAdapter = CommunityEvaluateAdapter(this, evaluateList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = communityEvaluateAdapter
        communityEvaluateAdapter!!.setOnItemClickListener(object : CommunityEvaluateAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                // Tapping a comment switches the next send to reply mode for that comment and puts
                // the author's name in the hint.
                commentId = evaluateList[i].commentId
                val username = evaluateList[i].username
                etContent.hint = "回复 $username"
            }
        })
        tvSend.setOnClickListener { //点击发送按钮
            // The dialog is dismissed before validation, so blank input simply closes it and sends
            // nothing.
            dialog1!!.dismiss()
            val contentStr = etContent.text.toString().trim()
            if (TextUtils.isEmpty(contentStr)) {
                return@setOnClickListener
            }
            // The trimmed text is converted with StringUtil.stringToUnicode before it goes into
            // either request body.
            val content = StringUtil.stringToUnicode(contentStr)
            // commentId picks the request: -1 posts a comment on the article, and any other value
            // posts a reply to that comment.
            if (commentId == -1L) {
                val commentVo = MarketingCircleEvaluateCommentVo()
                commentVo.customerId = customerId
                commentVo.providerId = Constants.PROVIDER_ID
                commentVo.appId = Constants.APP_ID
                commentVo.articleId = articleId
                commentVo.content = content
                requestForEvaluateComment(commentVo)
            } else {
                val replyVo = MarketingCircleEvaluateReplyVo()
                replyVo.commentId = commentId
                replyVo.customerId = customerId
                replyVo.providerId = Constants.PROVIDER_ID
                replyVo.appId = Constants.APP_ID
                replyVo.content = content
                requestForEvaluateReply(replyVo)
            }
            etContent.setText("")
            etContent.hint = ""
            // Resetting here keeps a reply target from carrying over into the next send.
            commentId = -1
        }
    }

    // Asks for confirmation, then posts a complaint with the article id as sourceId, the loaded
    // title (null if details have not arrived), empty content and complainType "0".
    private fun showComplainDialog() {
        CustomDialog.Builder(this)
            .setTitle("是否投诉该文章")
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                val complainVo = MarketingCircleComplainVo()
                complainVo.providerId = Constants.PROVIDER_ID
                complainVo.appId = Constants.APP_ID
                complainVo.sourceId = articleId
                complainVo.title = title
                complainVo.content = ""
                complainVo.complainType = "0"
                requestForComplain(complainVo)
            }
            .create()
            .show()
    }

    // Shows a list popup of list_pays_tate, 100 dp wide and 300 dp high, anchored to the menu
    // icon. A tap passes the position to setTypeItem and then dismisses the popup.
    private fun showMenuDialog() {
        //菜单弹窗
        val adapter = ArrayAdapter(this, R.layout.community_list_item, list_pays_tate)
        val itemClickListener: AdapterView.OnItemClickListener =
            object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    setTypeItem(position)
                    if (mNormalPopup != null) mNormalPopup!!.dismiss()
                }
            }
        val itemWidth = QMUIDisplayHelper.dp2px(this, 100)
        val itemHeight = QMUIDisplayHelper.dp2px(this, 300)
        mNormalPopup = QMUIPopups.listPopup(
            this,
            itemWidth,
            itemHeight,
            adapter,
            itemClickListener
        )
            .animStyle(3)
            .preferredDirection(0)
            .shadow(true)
            .offsetYIfTop(QMUIDisplayHelper.dp2px(this, 5))
            .skinManager(QMUISkinManager.defaultInstance(this))
        mNormalPopup!!.show(community_details_iv_menu)
    }

    // Handles the four views that initView registered with this listener; clicks from any other
    // view fall through and do nothing.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.community_details_iv_back -> finish() //退出
            R.id.community_details_iv_menu -> showMenuDialog() //菜单
            R.id.community_details_tv_comment -> showCommentDialog() //评论
            R.id.community_details_tv_praise -> requestForPraise() //点赞
            else -> {}
        }
    }

    // A goodsKind equal to GoodsKind.NORMAL.name opens the normal goods page. Any other value,
    // null included, opens the integral goods page. Both pages receive goodsNo and shopId.
    private fun addListener() {
        marketingCircleGoodsAdapter!!.setOnItemClickListener(object : MarketingCircleGoodsAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, i: Int) {
                val goodsNo = goodsList[i].goodsNo
                val shopId = goodsList[i].shopId
                val intent: Intent
                //跳转商品详情
                intent = if (goodsList[i].goodsKind == GoodsKind.NORMAL.name) {
                    Intent(this@CommunityDetailsActivity, GoodsDetailsActivity::class.java)
                } else {
                    Intent(this@CommunityDetailsActivity, GoodsDetailsIntegralActivity::class.java)
                }

                intent.putExtra("goodsNo", goodsNo)
                intent.putExtra("shopId", shopId)
                startActivity(intent)
            }
        })

    }

    // Fetches the article by appending "/" and articleId to the info URL. The shared loading view
    // is shown at start and dismissed at finish. The handler fills the title, body, date and
    // counts, then builds the banner once and appends the goods.
    private fun requestForDetails() {
        val url: String = FunctionApi.Marketing.store_circle_info + "/" + articleId
        OkGo.get<BaseResponse<MarketingCircleDetailsModel>>(url)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<MarketingCircleDetailsModel>>() {
                override fun onSuccess(response: Response<BaseResponse<MarketingCircleDetailsModel>>) {}
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<MarketingCircleDetailsModel>) {
                    val data = response.data
                    title = data.title
                    var date = data.createDate
                    // Keeps the text before the first space, dropping any time part; text without
                    // a space is kept whole. If splitting throws, the raw value is used unchanged.
                    date = try {
                        date.split(" ").toTypedArray()[0]
                    } catch (e: Exception) {
                        date
                    }

                    // A null body becomes an empty string before it is passed to
                    // CommUtil.getWebContent.
                    var content = data.content
                    if (content == null) {
                        content = ""
                    }
                    community_details_tv_title.text=title
                    val mEditor: RichEditor = community_details_tv_content
                    val mEditorText = RE.getInstance(mEditor)
                    mEditorText.html = CommUtil.getWebContent(content)
                    // The rich editor is used as a read-only viewer with grey text on a white
                    // background.
                    mEditorText.isEditable = false
                    mEditorText.setTextSize(2)
                    mEditorText.setTextColor(Color.GRAY)
                    mEditorText.setTextBackgroundColor(Color.WHITE)
                    community_details_tv_comment.text= data.commentNum.toString()
                    community_details_tv_praise.text= data.praiseNum.toString()
                    community_details_tv_time.text= date

                    if (first){
                            first=false
                            setImages(data)
                    }

                    // Goods are appended, never replaced; requestForPraise clears the list first
                    // so a second response does not duplicate them.
                    if (data.ofGoodsList != null && data.ofGoodsList.isNotEmpty()) {
                        goodsList.addAll(data.ofGoodsList)
                        marketingCircleGoodsAdapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    // Called only from initView in this class, with no loading view. A null or empty response
    // leaves evaluateList unchanged, and otherwise the comments are appended.
    private fun requestForEvaluateList() {
        val url: String = FunctionApi.Marketing.store_circle_comment_list + "/" + articleId
        OkGo.get<BaseResponse<MarketingCircleEvaluateListModel>>(url)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<MarketingCircleEvaluateListModel>>() {
                override fun onSuccess(response: Response<BaseResponse<MarketingCircleEvaluateListModel>>) {}
                override fun onStart() {}
                override fun onFinish() {}
                override fun onResult(response: BaseResponse<MarketingCircleEvaluateListModel>) {
                    val data = response.data
                    if (data == null || data.isEmpty()) return
                    evaluateList.addAll(data)
                }
            })
    }

    // Posts the complaint as JSON built with Gson and shows a thank-you toast from onResult.
    private fun requestForComplain(complainVo: MarketingCircleComplainVo) {
        val url: String = FunctionApi.Marketing.store_circle_complain
        OkGo.post<BaseResponse<Any>>(url)
            .tag(this)
            .upJson(Gson().toJson(complainVo))
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onStart() {}
                override fun onFinish() {}
                override fun onResult(response: BaseResponse<Any>) {
                    showToast("感谢反馈")
                }
            })
    }

    // Posts a new top-level comment as JSON and shows a confirmation toast; evaluateList is not
    // reloaded here.
    private fun requestForEvaluateComment(commentVo: MarketingCircleEvaluateCommentVo) {
        val url: String = FunctionApi.Marketing.store_circle_comment
        OkGo.post<BaseResponse<Any>>(url)
            .tag(this)
            .upJson(Gson().toJson(commentVo))
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onStart() {}
                override fun onFinish() {}
                override fun onResult(response: BaseResponse<Any>) {
                    showToast("评论提交成功")
                }
            })
    }

    // Posts a reply to commentId as JSON and shows a confirmation toast; evaluateList is not
    // reloaded here.
    private fun requestForEvaluateReply(replyVo: MarketingCircleEvaluateReplyVo) {
        val url: String = FunctionApi.Marketing.store_circle_reply
        OkGo.post<BaseResponse<Any>>(url)
            .tag(this)
            .upJson(Gson().toJson(replyVo))
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onStart() {}
                override fun onFinish() {}
                override fun onResult(response: BaseResponse<Any>) {
                    showToast("回复提交成功")
                }
            })
    }

    // Sends a PUT for the article. On result it clears the goods strip and fetches details again
    // to refresh the counts. The clear is needed because the details handler appends goods, and
    // the banner is not rebuilt because first is already false.
    private fun requestForPraise() {
        val url: String = FunctionApi.Marketing.store_circle_praise + "/" + articleId
        OkGo.put<BaseResponse<Any>>(url)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}
                override fun onStart() {}
                override fun onFinish() {}
                override fun onResult(response: BaseResponse<Any>) {
                    goodsList.clear() //点赞成功
                    marketingCircleGoodsAdapter!!.notifyDataSetChanged()
                    requestForDetails()
                }
            })
    }

    override fun onPause() {
        super.onPause()
        // Removes any pending auto-advance while paused. onResume posts the runnable again.
        if (null != mHandler && null != mRunnable) {
            mHandler!!.removeCallbacks(mRunnable!!)
        }
    }

    // Removing before posting keeps a single pending advance when onResume runs without a matching
    // onPause; nothing happens when the banner never set up a loop.
    override fun onResume() {
        super.onResume()
        if (null != mHandler && null != mRunnable) {
            mHandler!!.removeCallbacks(mRunnable!!)
            mHandler!!.postDelayed(mRunnable!!, 5000)
        }
    }

}
