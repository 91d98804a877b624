/*
 * Binds a list of marketing-circle posts, from either shops or stores, into RecyclerView rows, and
 * drives the network calls for each row through OkGo. onBindViewHolder fills the text, rich HTML
 * content and image grid, then starts three async requests for that row: favourite state, comment
 * list and share link. Results arrive in each JsonCallBack's onResult. Favourite toggles, praise,
 * comments and replies post to the server and then report the row index through
 * OnRefreshListener.onRefresh. A completed ShareSDK share starts a chain: add share count, then
 * read the share record, then read the reward rule, then possibly fetch and show a reward. Each
 * step of that chain reads its row from the shared currentPosition field.
 */
package cn.solnedex.adapter.community

import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.DongTaiGridViewAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseApplication
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem
import cn.solnedex.model.function.community.shop.MarketingCirclePageShopModel
import cn.solnedex.model.function.community.shop.MarketingCircleRewardInfoShopModel
import cn.solnedex.model.function.community.shop.MarketingCircleShareRecordShopModel
import cn.solnedex.model.function.community.shop.MarketingCircleShareUrlShopModel
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateCommentVo
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateReplyVo
import cn.solnedex.util.Constants
import cn.solnedex.util.HttpUtils
import cn.solnedex.util.StringUtil
import cn.solnedex.util.ToastUtils
import cn.solnedex.view.MyGridView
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

import java.util.ArrayList
import java.util.HashMap

/**
 * Uses the activity for dialogs, window size, clipboard access and runOnUiThread. The item list is
 * only read here and never changed. Implements PlatformActionListener so that ShareSDK reports
 * each share result back to onCancel, onComplete or onError.
 */
class MarketingCircleShopAdapter(private val context: Activity, private val itemList: List<MarketingCirclePageShopModel>) : RecyclerView.Adapter<MarketingCircleShopAdapter.ViewHolder>(), PlatformActionListener {
    /**
     * Read once at construction from shared preferences. It goes into the share, reward and
     * share-record URLs and request parameters. The comment send button asserts it with !!, so
     * sending throws if the preference returned null.
     */
    val customerId: String?
    private var onItemClickListener: MarketingCircleShopAdapter.OnItemClickListener? = null
    /**
     * When set, it receives the row index after a favourite change, praise, comment, reply or
     * share-count request reaches onResult. When null, those results only end the request.
     */
    private var onRefreshListener: MarketingCircleShopAdapter.OnRefreshListener? = null
    /**
     * Row index used by the share-result chain and by the refresh after a comment or reply.
     * shareUrl(), showShareDialog() and the comment dialog's send button assign it.
     */
    private var currentPosition: Int = 0

    /**
     * Taken at construction, so a customerId saved to preferences later is not seen by an adapter
     * that already exists.
     */
    init {
        this.customerId = BaseApplication.getSpUtils().getString("customerId")
    }

    /**
     * Looks up every view of item_marketing_circle once per holder, so binding does no view
     * searches. Each id must exist in that layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView
        var checkBox: CheckBox
        var tvShopName: TextView
        var tvTitle: TextView
        /**
         * Shows the post's HTML content; onBindViewHolder makes it read-only.
         */
        var richEditor: RichEditor
        /**
         * Holds up to nine post images through DongTaiGridViewAdapter, which addImg configures.
         */
        var gridView: MyGridView
        var tvShare: TextView
        var rlShare: RelativeLayout
        var rlComment: RelativeLayout
        var rlPraise: RelativeLayout
        var tvComment: TextView
        var tvPraise: TextView
        var tvTime: TextView

        init {
            this.ivPic = itemView.findViewById(R.id.item_marketing_circle_iv_pic)
            this.checkBox = itemView.findViewById(R.id.item_marketing_circle_checkbox_favorite)
            this.tvShopName = itemView.findViewById(R.id.item_marketing_circle_tv_shop_name)
            this.tvTitle = itemView.findViewById(R.id.item_marketing_circle_tv_title)
            this.richEditor = itemView.findViewById(R.id.item_marketing_circle_tv_desc)
            this.gridView = itemView.findViewById(R.id.item_marketing_circle_gridview)
            this.tvShare = itemView.findViewById(R.id.item_marketing_circle_tv_share)
            this.rlShare = itemView.findViewById(R.id.item_marketing_circle_rl_share)
            this.rlComment = itemView.findViewById(R.id.item_marketing_circle_rl_comment)
            this.rlPraise = itemView.findViewById(R.id.item_marketing_circle_rl_praise)
            this.tvComment = itemView.findViewById(R.id.item_marketing_circle_tv_comment)
            this.tvPraise = itemView.findViewById(R.id.item_marketing_circle_tv_praise)
            this.tvTime = itemView.findViewById(R.id.item_marketing_circle_tv_time)
        }
    }

    /**
     * Gathers the non-empty contentImg1 to contentImg9 fields in order, skipping blanks, and picks
     * columns and cell height from the count. One image gives one column with height equal to the
     * screen width. Two or four images give two columns at 450, so four form a 2x2 block. Three or
     * five to nine images give three columns at 300. Example: images in slots 1, 4 and 9 give a
     * list of three, which means three columns at 300.
     */
    private fun addImg(holder: ViewHolder, position: Int) {
        val contentImg1 = itemList[position].contentImg1
        val contentImg2 = itemList[position].contentImg2
        val contentImg3 = itemList[position].contentImg3
        val contentImg4 = itemList[position].contentImg4
        val contentImg5 = itemList[position].contentImg5
        val contentImg6 = itemList[position].contentImg6
        val contentImg7 = itemList[position].contentImg7
        val contentImg8 = itemList[position].contentImg8
        val contentImg9 = itemList[position].contentImg9

        val data = ArrayList<String>()

        if (!TextUtils.isEmpty(contentImg1)) {
            data.add(contentImg1)
        }
        if (!TextUtils.isEmpty(contentImg2)) {
            data.add(contentImg2)
        }
        if (!TextUtils.isEmpty(contentImg3)) {
            data.add(contentImg3)
        }
        if (!TextUtils.isEmpty(contentImg4)) {
            data.add(contentImg4)
        }
        if (!TextUtils.isEmpty(contentImg5)) {
            data.add(contentImg5)
        }
        if (!TextUtils.isEmpty(contentImg6)) {
            data.add(contentImg6)
        }
        if (!TextUtils.isEmpty(contentImg7)) {
            data.add(contentImg7)
        }
        if (!TextUtils.isEmpty(contentImg8)) {
            data.add(contentImg8)
        }
        if (!TextUtils.isEmpty(contentImg9)) {
            data.add(contentImg9)
        }

        // With no images the grid becomes INVISIBLE, not GONE, so it keeps its space. No new
        // adapter is set, so the holder keeps whatever adapter a previous bind gave it.
        if (data.isEmpty()) {
            holder.gridView.visibility = View.INVISIBLE
            return
        } else {
            holder.gridView.visibility = View.VISIBLE

            var spanCount = 3
            var height = 300
            // A single image is given a cell as tall as the display is wide, using the activity's
            // default display.
            if (data.size == 1) {
                val windowManager = context.windowManager
                val display = windowManager.defaultDisplay

                height = display.width
                spanCount = 1
            } else if (data.size == 2 || data.size == 4) {
                height = 450
                spanCount = 2
            }
            // A new grid adapter is built on each bind, so it holds only this row's image list.
            val adapter = DongTaiGridViewAdapter(context, data)
            adapter.setShowImage(false)
            adapter.setHeight(height)
            holder.gridView.numColumns = spanCount
            holder.gridView.adapter = adapter
        }
    }

    /**
     * copy
     *
     * @param shareUrl shareUrl
     */
    private fun copy(shareUrl: String) {
        //获取剪贴板管理器：
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Replaces the clipboard text with the link and confirms with a toast; it is reached from
        // the third option of the share dialog.
        cm.text = shareUrl
        ToastUtils.showToast(context, "链接已复制")
    }

    /**
     * A non-empty shopId marks a shop post and a null or empty one marks a store post. That choice
     * picks the shop_* or store_* endpoints for comments, replies, comment lists and praise. It
     * also decides whether requestForShopUrl enables sharing at all.
     */
    private fun isShop(shopId: String?): Boolean {
        return !TextUtils.isEmpty(shopId)
    }

    /**
     * POSTs with the shopId as the last path segment and shows the shared loading view while the
     * request runs. The response body is not inspected. Reaching onResult is enough to ask the
     * owner to refresh this row.
     */
    private fun requestForAddCollect(position: Int) {
        val shopId = itemList[position].shopId

        OkGo.post<BaseResponse<Any>>(MainApi.Shop.shop_collect_add + "/" + shopId)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {

                    }

                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<Any>) {
                        if (onRefreshListener != null) {
                            onRefreshListener!!.onRefresh(position)
                        }
                    }
                })
    }

    /**
     * First step of the share chain, run from onComplete. It takes the row from currentPosition,
     * which shareUrl() set before sharing. isSpliceUrl(true) makes OkGo put customerId and
     * articleId in the query string even though this is a PUT. After the result it refreshes the
     * row and continues with requestForShareRecord. No loading view is shown for this step.
     */
    private fun requestForAddShareNum() {
        val shopId = itemList[currentPosition].shopId
        val id = itemList[currentPosition].id

        OkGo.put<BaseResponse<Any>>(FunctionApi.Marketing.shop_circle_share_num + "/" + shopId)
                .tag(this)
                .params("customerId", customerId)
                .params("articleId", id)
                .isSpliceUrl(true)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                    override fun onStart() {
                    }

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<Any>) {
                        if (onRefreshListener != null) {
                            onRefreshListener!!.onRefresh(currentPosition)
                        }

                        //查询分享记录
                        requestForShareRecord()

                    }
                })
    }

    /**
     * Wraps the single shopId in a list and joins it with HttpUtils.listToString into the DELETE
     * path. Loading view and refresh behave as in requestForAddCollect.
     */
    private fun requestForCancelCollect(position: Int) {
        val shopId = itemList[position].shopId
        val idList = ArrayList<String>()
        idList.add(shopId)

        OkGo.delete<BaseResponse<Any>>(MainApi.Shop.shop_collect_cancel + "/" + HttpUtils.listToString(idList))
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {

                    }

                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<Any>) {
                        if (onRefreshListener != null) {
                            onRefreshListener!!.onRefresh(position)
                        }
                    }
                })
    }

    /**
     * Sets the favourite checkbox from the server. Until the response arrives, the box keeps
     * whatever checked state the recycled holder had.
     */
    private fun requestForCollectState(holder: ViewHolder, position: Int) {
        val shopId = itemList[position].shopId

        OkGo.get<BaseResponse<Boolean>>(MainApi.Shop.shop_collect_state + "/" + shopId)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                    override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}

                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<Boolean>) {
                        // If the holder has been rebound to another row before the response
                        // arrives, the result is dropped, so the wrong row's checkbox is not
                        // ticked.
                        if (holder.adapterPosition != position) return
                        val isCollect: Boolean = response.data
                        holder.checkBox.isChecked = isCollect
                    }
                })
    }

    /**
     * requestForEvaluateComment
     *
     * @param commentVo commentVo
     */
    private fun requestForEvaluateComment(commentVo: MarketingCircleEvaluateCommentVo) {
        // shopId is asserted with !!, so a comment object without a shopId throws here. An empty
        // shopId sends the comment to the store endpoint. The whole object is posted as JSON by
        // Gson.
        val url = if (isShop(commentVo.shopId!!)) FunctionApi.Marketing.shop_circle_comment else FunctionApi.Marketing.store_circle_comment
        val json = Gson().toJson(commentVo)

        OkGo.post<BaseResponse<Any>>(url)
                .tag(this)
                .upJson(json)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<Any>) {
                        if (onRefreshListener != null) {
                            // Refreshes currentPosition, which the send button set to the dialog's
                            // row just before this request.
                            onRefreshListener!!.onRefresh(currentPosition)
                        }
                    }
                })
    }

    /**
     * Appends the server's comments into the list passed in, which is the same list object the
     * row's comment click listener holds. A dialog opened after the response therefore sees the
     * comments. Nothing here notifies an adapter that is already showing, and an empty or null
     * result leaves the list unchanged.
     */
    private fun requestForEvaluateList(position: Int, evaluateList: MutableList<MarketingCircleEvaluateListModelItem>) {
        val shopId = itemList[position].shopId
        val id = itemList[position].id

        val shopUrl = FunctionApi.Marketing.shop_circle_comment_list
        val storeUrl = FunctionApi.Marketing.store_circle_comment_list
        val url: String

        // A shop post and a store post use different list endpoints. The article id, not the
        // shopId, is the path segment in both.
        url = if (isShop(shopId)) shopUrl else storeUrl

        OkGo.get<BaseResponse<MarketingCircleEvaluateListModel>>("$url/$id")
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<MarketingCircleEvaluateListModel>>() {
                    override fun onSuccess(response: Response<BaseResponse<MarketingCircleEvaluateListModel>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<MarketingCircleEvaluateListModel>) {
                        val data = response.data
                        if (data == null || data.isEmpty()) {
                            return
                        }

                        evaluateList.addAll(data)
                    }
                })
    }

    /**
     * requestForEvaluateReply
     *
     * @param replyVo replyVo
     */
    private fun requestForEvaluateReply(replyVo: MarketingCircleEvaluateReplyVo) {
        // Mirrors requestForEvaluateComment: shopId is asserted with !!, an empty shopId picks the
        // store reply endpoint, and the object is posted as JSON.
        val url = if (isShop(replyVo.shopId!!)) FunctionApi.Marketing.shop_circle_reply else FunctionApi.Marketing.store_circle_reply
        val json = Gson().toJson(replyVo)

        OkGo.post<BaseResponse<Any>>(url)
                .tag(this)
                .upJson(json)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<Any>) {
                        if (onRefreshListener != null) {
                            onRefreshListener!!.onRefresh(currentPosition)
                        }
                    }
                })
    }

    /**
     * PUTs to the shop or store praise endpoint with the article id in the path. It refreshes the
     * row by the position captured at click time, not by currentPosition.
     */
    private fun requestForPraise(position: Int) {
        val shopId = itemList[position].shopId
        val id = itemList[position].id

        val shopUrl = FunctionApi.Marketing.shop_circle_praise
        val storeUrl = FunctionApi.Marketing.store_circle_praise
        val url: String

        url = if (isShop(shopId)) shopUrl else storeUrl

        OkGo.put<BaseResponse<Any>>(url + "/" + id)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<Any>>() {
                    override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<Any>) {
                        if (onRefreshListener != null) {
                            onRefreshListener!!.onRefresh(position)
                        }
                    }
                })
    }

    /**
     * Last step of the share chain. It asks for the reward with customerId in the path and the
     * article id from currentPosition as a parameter, then shows the formatted amount in the
     * reward dialog.
     */
    private fun requestForReward() {
        val id = itemList[currentPosition].id
        OkGo.get<BaseResponse<String>>(FunctionApi.Marketing.shop_circle_reward + "/" + customerId)
                .tag(this)
                .params("articleId", id)
                .execute(object : JsonCallBack<BaseResponse<String>>() {
                    override fun onSuccess(response: Response<BaseResponse<String>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<String>) {

                        // The number from getNum is treated as hundredths and divided by 100 as a
                        // Double. For example, 150 gives "获取1.5贝币" and 100 gives "获取1.0贝币".
                        val num = StringUtil.getNum(response.data)
                        val reward = "获取" + num.toInt() / 100.0 + "贝币"
                        showShareRewardDialog(reward)

                    }
                })
    }

    /**
     * requestForRewardInfo
     *
     * @param shareNum shareNum
     */
    private fun requestForRewardInfo(shareNum: Int) {
        val id = itemList[currentPosition].id

        OkGo.get<BaseResponse<MarketingCircleRewardInfoShopModel>>(FunctionApi.Marketing.shop_circle_reward_info + "/" + id)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<MarketingCircleRewardInfoShopModel>>() {
                    override fun onSuccess(response: Response<BaseResponse<MarketingCircleRewardInfoShopModel>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<MarketingCircleRewardInfoShopModel>) {

                        val shareGetNum = response.data.shareGetNum

                        if (shareGetNum == 0) {
                            return
                        } else {
                            if (shareNum >= shareGetNum) {
                                requestForReward()
                            }
                        }
                    }
                })
    }

    /**
     * requestForShareRecord
     */
    private fun requestForShareRecord() {
        val id = itemList[currentPosition].id

        OkGo.get<BaseResponse<MarketingCircleShareRecordShopModel>>(FunctionApi.Marketing.shop_circle_share_record + "/" + customerId)
                .tag(this)
                .params("articleId", id)
                .execute(object : JsonCallBack<BaseResponse<MarketingCircleShareRecordShopModel>>() {
                    override fun onSuccess(response: Response<BaseResponse<MarketingCircleShareRecordShopModel>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<MarketingCircleShareRecordShopModel>) {

                        if (response.data == null) return

                        val shareNum = response.data.shareNum

                        requestForRewardInfo(shareNum)
                    }
                })
    }

    /**
     * requestForShopUrl
     *
     * @param holder   holder
     * @param position position
     */
    private fun requestForShopUrl(holder: ViewHolder, position: Int) {
        val shopId = itemList[position].shopId
        val id = itemList[position].id
        var shareUrl = ""

        holder.rlShare.setOnClickListener(null)
        if (!isShop(shopId)) return

        OkGo.get<BaseResponse<MarketingCircleShareUrlShopModel>>(FunctionApi.Marketing.shop_circle_share_url + "/" + shopId)
                .tag(this)
                .params("articleId", id)
                .params("customerId", customerId)
                .execute(object : JsonCallBack<BaseResponse<MarketingCircleShareUrlShopModel>>() {
                    override fun onSuccess(response: Response<BaseResponse<MarketingCircleShareUrlShopModel>>) {}

                    override fun onStart() {}

                    override fun onFinish() {}

                    override fun onResult(response: BaseResponse<MarketingCircleShareUrlShopModel>) {
                        // Writes into the variable captured by the click listener below, so later
                        // taps pick up the fetched link without setting the listener again.
                        shareUrl = response.data.shareUrl ?: ""
                    }
                })

        holder.rlShare.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showShareDialog(position, shareUrl)
                    }
                }
        )

    }

    /**
     * shareImageForWechat
     */
    private fun shareImageForWechat(position: Int, shareUrl: String) {
        // Looks up the WeChat chat platform by its registered name and shares the row's link
        // there.
        val wechat = Wechat.NAME
        val platform = ShareSDK.getPlatform(wechat)

        shareUrl(platform, position, shareUrl)
    }

    /**
     * shareImageForWechatMoments
     */
    private fun shareImageForWechatMoments(position: Int, shareUrl: String) {
        // Same as the chat share, but targets WeChat Moments.
        val wechatMoments = WechatMoments.NAME
        val platform = ShareSDK.getPlatform(wechatMoments)

        shareUrl(platform, position, shareUrl)
    }

    /**
     * shareUrl
     *
     * @param platform platform
     * @param position position
     * @param shareUrl shareUrl
     */
    private fun shareUrl(platform: Platform, position: Int, shareUrl: String) {
        this.currentPosition = position
        val title = itemList[position].shopName
        val shopLogo = itemList[position].logo

        val sp = Platform.ShareParams()
        sp.setShareType(Platform.SHARE_WEBPAGE)
        sp.setTitle(title)
        sp.setImageUrl(shopLogo)
        sp.setUrl(shareUrl)
        platform.platformActionListener = this
        platform.share(sp)
    }

    /**
     * showCommentDialog
     *
     * @param holder      holder
     * @param position    position
     * @param evaluateList evaluateList
     */
    private fun showCommentDialog(holder: ViewHolder, position: Int, evaluateList: MutableList<MarketingCircleEvaluateListModelItem>) {
        val articleId = itemList[position].id
        val shopId = itemList[position].shopId
        val articleTitle = itemList[position].title
        var replyId: Long = -1

        val windowManager = context.windowManager
        val display = windowManager.defaultDisplay
        val screenWidth = display.width

        val screenHeight = display.height

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_community_comment, null)
        val dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog.setContentView(view)

        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)

        val attributes = dialogWindow.attributes
        attributes.width = android.view.WindowManager.LayoutParams.FILL_PARENT
        // Height is half the screen plus 100 pixels. Example: a 1920-pixel-tall display gives
        // 1060, at full width and anchored to the bottom.
        attributes.height = screenHeight / 2 + 100
        attributes.x = 0
        attributes.y = 0

        dialogWindow.attributes = attributes

        dialog.show()

        val etContent = view.findViewById<EditText>(R.id.marketing_circle_comment_et_content)
        val tvSend = view.findViewById<TextView>(R.id.marketing_circle_comment_tv_send)
        val tvEmpty = view.findViewById<TextView>(R.id.marketing_circle_comment_tv_empty)
        val rvComment = view.findViewById<RecyclerView>(R.id.marketing_circle_comment_rv)

        val adapter = CommunityEvaluateShopAdapter(context, evaluateList)

        // The empty-state label reflects the list only at opening time. Comments loaded later do
        // not hide it.
        if (evaluateList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }

        rvComment.layoutManager = LinearLayoutManager(context)
        rvComment.adapter = adapter

        adapter.setOnItemClickListener(object : CommunityEvaluateShopAdapter.OnItemClickListener {
            // Here position is the index within evaluateList, not the post row. It shadows the
            // outer parameter, which is still used for the request later.
            override fun onItemClick(view: View?, position: Int) {
                replyId = evaluateList[position].commentId
                val replyName = evaluateList[position].username
                etContent.hint = "回复 " + replyName
            }
        })

        tvSend.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The dialog is dismissed before validation, so an empty or blank input
                        // closes the sheet without sending anything.
                        dialog.dismiss()
                        val s = etContent.text.toString()
                        val content = s.trim()
                        if (TextUtils.isEmpty(content)) return

                        // Records the row so the comment or reply result refreshes this post.
                        currentPosition = position
                        // The trimmed text is converted by StringUtil.stringToUnicode before it
                        // goes into either request object.
                        val contentUni = StringUtil.stringToUnicode(content)
                        val params = HashMap<String, Any>()
                        params["customerId"] = customerId!!
                        params["shopId"] = shopId
                        params["content"] = contentUni

                        // The -1 sentinel sends a top-level comment with the article id. Any other
                        // value sends a reply tied to that commentId, with no article id set.
                        if (replyId == -1L) {
                            val commentVo = MarketingCircleEvaluateCommentVo()
                            commentVo.providerId = Constants.PROVIDER_ID
                            commentVo.customerId = customerId
                            commentVo.shopId = shopId
                            commentVo.articleId = articleId
                            commentVo.content = contentUni

                            requestForEvaluateComment(commentVo)
                        } else {
                            val replyVo = MarketingCircleEvaluateReplyVo()
                            replyVo.providerId = Constants.PROVIDER_ID
                            replyVo.commentId = replyId
                            replyVo.customerId = customerId
                            replyVo.shopId = shopId
                            replyVo.content = contentUni

                            requestForEvaluateReply(replyVo)
                        }

                        // Clears the input, hint and reply target after a send.
                        etContent.setText("")
                        etContent.hint = ""
                        replyId = -1
                    }
                }
        )
    }

    /**
     * showShareDialog
     */
    private fun showShareDialog(position: Int, shareUrl: String) {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtils.showToast(context, "无分享链接")
            return
        }

        // Resets the shared row index. shareUrl() sets the real row before any share result can
        // arrive, while the copy choice does not use it.
        this.currentPosition = 0

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share_community, null)
        val dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog.setContentView(view)

        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)

        val attributes = dialogWindow.attributes
        attributes.width = android.view.WindowManager.LayoutParams.FILL_PARENT
        attributes.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        attributes.x = 0
        attributes.y = 0

        dialogWindow.attributes = attributes

        dialog.show()

        val tvWx = view.findViewById<TextView>(R.id.dialog_share_wx)
        val tvPyq = view.findViewById<TextView>(R.id.dialog_share_pyq)
        val tvZfb = view.findViewById<TextView>(R.id.dialog_share_zfb)

        tvWx.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        shareImageForWechat(position, shareUrl)
                    }
                }
        )

        tvPyq.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        shareImageForWechatMoments(position, shareUrl)
                    }
                }
        )

        tvZfb.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                        copy(shareUrl)
                    }
                }
        )
    }

    /**
     * showShareRewardDialog
     */
    private fun showShareRewardDialog(reward: String) {
        val dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_community_details_share_tips, null)

        val btnConfirm = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_confirm)
        val tvTitle = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_tv_title)
        val tvContent = view.findViewById<TextView>(R.id.dialog_community_details_share_tips_tv_content)

        tvTitle.text = "分享奖励"
        tvContent.text = reward
        btnConfirm.text = "知道了"

        btnConfirm.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog.dismiss()
                    }
                }
        )

        dialog.setContentView(view)

        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.CENTER)

        val attributes = dialogWindow.attributes
        attributes.width = android.view.WindowManager.LayoutParams.FILL_PARENT
        attributes.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT
        attributes.x = 0
        attributes.y = 0

        dialogWindow.attributes = attributes

        dialog.show()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each ShareSDK callback posts its work through runOnUiThread, so the toasts and the follow-up
     * request start on the main thread whatever thread the callback came in on.
     */
    override fun onCancel(platform: Platform, i: Int) {
        context.runOnUiThread(object : Runnable {
            override fun run() {
                ToastUtils.showToast(context, "取消分享")
            }
        })
    }

    /**
     * A successful share starts the chain with requestForAddShareNum. The platform, action code
     * and result map are not used.
     */
    override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
        context.runOnUiThread(object : Runnable {
            override fun run() {
                requestForAddShareNum()//分享成功次数加1
            }
        })
    }

    override fun onError(platform: Platform, i: Int, throwable: Throwable) {
        context.runOnUiThread(object : Runnable {
            override fun run() {
                ToastUtils.showToast(context, "分享失败")
            }
        })
    }

    fun setOnItemClickListener(onItemClickListener: MarketingCircleShopAdapter.OnItemClickListener?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnRefreshListener(onRefreshListener: MarketingCircleShopAdapter.OnRefreshListener?) {
        this.onRefreshListener = onRefreshListener
    }

    /**
     * Inflates the row layout into the parent without attaching it, which RecyclerView requires.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MarketingCircleShopAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_marketing_circle, parent, false)
        return MarketingCircleShopAdapter.ViewHolder(itemView)
    }

    /**
     * Each bind creates a fresh comment list. The comment click listener and
     * requestForEvaluateList share that list, so comments loaded for this bind show in the dialog.
     * Data flows from the item at position into the views, then the favourite-state, comment-list
     * and share-link requests start.
     */
    override fun onBindViewHolder(holder: MarketingCircleShopAdapter.ViewHolder, position: Int) {
        val evaluateList = ArrayList<MarketingCircleEvaluateListModelItem>()

        val title = itemList[position].title
        val content = itemList[position].content
        val shopName = itemList[position].shopName
        val shopLogo = itemList[position].logo
        val shopId = itemList[position].shopId
        val shareNum = itemList[position].shareNum
        val commentNum = itemList[position].commentNum
        val createDate = itemList[position].createDate
        val praiseNum = itemList[position].praiseNum

        holder.tvTitle.text = title

        // The editor gets the post's HTML, is made non-editable, and is styled small, grey on
        // white on every bind.
        val re = RE.getInstance(holder.richEditor)
        re.html = content
        re.isEditable = false

        re.setTextSize(2)
        re.setTextColor(Color.GRAY)
        re.setTextBackgroundColor(Color.WHITE)

        holder.tvShare.text = shareNum.toString()
        holder.tvComment.text = commentNum.toString()
        holder.tvPraise.text = praiseNum.toString()

        // Shows only the part of createDate before the first space, so a date-time value shows
        // just the date. A value with no space comes back whole from split. Any exception, such as
        // a null createDate, falls back to setting the raw value.
        try {
            val split = createDate.split(" ").toTypedArray()
            val date = split[0]
            holder.tvTime.text = date
        } catch (e: Exception) {
            holder.tvTime.text = createDate
        }

        addImg(holder, position)

        holder.tvShopName.text = shopName
        Glide.with(context).load(shopLogo).into(holder.ivPic)

        // Both are made visible on each bind, so a recycled holder always shows them.
        holder.checkBox.visibility = View.VISIBLE
        holder.rlShare.visibility = View.VISIBLE

        requestForCollectState(holder, position)//查询该店铺是否收藏
        /**
         * checkBoxClick
         */
        holder.checkBox.setOnClickListener(object : View.OnClickListener {
            // CheckBox toggles itself before this listener runs. isChecked is therefore the new
            // state: true means the user just added a favourite, false means they removed it.
            override fun onClick(v: View) {
                val isChecked = holder.checkBox.isChecked

                try {
                    if (isChecked) {
                        //收藏
                        requestForAddCollect(position)
                    } else {
                        //取消收藏
                        requestForCancelCollect(position)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        /**
         * 评论
         */
        holder.rlComment.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Passes this bind's list, which requestForEvaluateList may still be
                        // filling.
                        showCommentDialog(holder, position, evaluateList)
                    }
                }
        )

        /**
         * 点赞
         */
        holder.rlPraise.setOnClickListener(
                object : View.OnClickListener {
                    // Praise has no guard against repeat taps; each tap sends another PUT and
                    // another refresh.
                    override fun onClick(v: View?) {
                        try {
                            requestForPraise(position)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
        )

        /**
         * itemClick
         */
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onItemClickListener != null) {
                    // Reports the position captured at bind time together with the row view.
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })

        //查询评论列表
        requestForEvaluateList(position, evaluateList)

        //查询分享Url
        requestForShopUrl(holder, position)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Called with a row index after a server action on that row completes, or after a share count
     * is added for the row in currentPosition.
     */
    interface OnRefreshListener {
        fun onRefresh(position: Int)
    }
}
