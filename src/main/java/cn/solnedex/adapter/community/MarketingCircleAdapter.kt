/*
 * Binds each marketing circle post to a list row, showing its title, its HTML content in a
 * read-only rich editor, share/comment/praise counts, the date part of its creation time and a
 * grid of up to nine images. Every bind makes a fresh empty comment list and starts a GET request
 * that fills it. The same list is handed to the bottom comment dialog when the row's comment area
 * is tapped. In that dialog, tapping a comment row switches the send button from posting a new
 * comment to posting a reply to that comment. Successful praise, comment and reply requests ask
 * OnRefreshListener to refresh a position. Praise uses the position from its bind, while comment
 * and reply read currentPosition when the response arrives.
 */
package cn.solnedex.adapter.community

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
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
import cn.solnedex.base.BaseApplication
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.function.community.shop.MarketingCircleEvaluateListModel
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateCommentVo
import cn.solnedex.model.function.community.store.MarketingCircleEvaluateReplyVo
import cn.solnedex.model.function.community.store.MarketingCirclePageModel
import cn.solnedex.util.Constants
import cn.solnedex.util.StringUtil
import cn.solnedex.view.MyGridView
import cn.qzb.richeditor.RE
import cn.qzb.richeditor.RichEditor

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * itemList is read by position in binding and in every request helper, so a position held by a
 * listener or callback must still index into it when that code runs.
 */
class MarketingCircleAdapter(
    private val context: Activity,
    private val itemList: List<MarketingCirclePageModel>
) : RecyclerView.Adapter<MarketingCircleAdapter.ViewHolder>() {
    /**
     * Read once from the application's shared preferences when the adapter is built, and sent as
     * the author of every comment and reply.
     */
    val customerId: String

    /**
     * Optional; when null, a successful praise, comment or reply produces no refresh request.
     */
    private var onRefreshListener: OnRefreshListener? = null
    /**
     * Set when a row's comment area is tapped and read by the comment and reply callbacks only
     * when their response arrives. The refresh therefore goes to whichever row was tapped last,
     * not necessarily the row the comment was sent from.
     */
    private var currentPosition: Int = 0

    init {
        customerId = BaseApplication.getSpUtils().getString("customerId")
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        onRefreshListener = listener
    }

    /**
     * Gathers the nine image fields in order 1 to 9, skipping empty ones, so gaps close up. For
     * example, if only images 1 and 3 are set, the list has two entries and the two-column layout
     * is used.
     */
    private fun addImg(holder: MarketingCircleAdapter.ViewHolder, position: Int) {
        val img1 = itemList[position].contentImg1
        val img2 = itemList[position].contentImg2
        val img3 = itemList[position].contentImg3
        val img4 = itemList[position].contentImg4
        val img5 = itemList[position].contentImg5
        val img6 = itemList[position].contentImg6
        val img7 = itemList[position].contentImg7
        val img8 = itemList[position].contentImg8
        val img9 = itemList[position].contentImg9

        val img_list = ArrayList<String>()
        if (!TextUtils.isEmpty(img1)) {
            img_list.add(img1)
        }
        if (!TextUtils.isEmpty(img2)) {
            img_list.add(img2)
        }
        if (!TextUtils.isEmpty(img3)) {
            img_list.add(img3)
        }
        if (!TextUtils.isEmpty(img4)) {
            img_list.add(img4)
        }
        if (!TextUtils.isEmpty(img5)) {
            img_list.add(img5)
        }
        if (!TextUtils.isEmpty(img6)) {
            img_list.add(img6)
        }
        if (!TextUtils.isEmpty(img7)) {
            img_list.add(img7)
        }
        if (!TextUtils.isEmpty(img8)) {
            img_list.add(img8)
        }
        if (!TextUtils.isEmpty(img9)) {
            img_list.add(img9)
        }

        // With no images the grid is removed from layout, so the row leaves no blank space.
        if (img_list.isEmpty()) {
            holder.gridView.visibility = View.GONE
        } else {
            holder.gridView.visibility = View.VISIBLE

            //  每种显示的图片个数的设置不同
            var num = 3
            // Defaults are three columns with 300-pixel cells, used for three and for five to nine
            // images. For example, seven images fill three rows of three, two and two.
            var height = 300
            // 如果只有一张图片就单独处理
            if (img_list.size == 1) {
                // A single image gets one column whose cell height equals the screen width in
                // pixels, so the cell is square across the full width.
                val wm = context.windowManager
                val width = wm.defaultDisplay.width

                num = 1
                height = width
            } else if (img_list.size == 2 || img_list.size == 4) {
                // Two or four images use two columns of 450-pixel cells, giving one row or a
                // two-by-two block.
                num = 2
                height = 450
            }

            // A new grid adapter is built on every bind, so a recycled row never keeps the
            // previous post's images.
            val madapter = DongTaiGridViewAdapter(context, img_list)
            madapter.setShowImage(false)
            madapter.setHeight(height)

            holder.gridView.numColumns = num
            holder.gridView.adapter = madapter
        }
    }

    /**
     * 点赞
     */
    private fun requestForPraise(position: Int) {
        // Sends a PUT to the praise endpoint with the article id appended as a path segment and no
        // body. Every request here is tagged with the adapter, so they share one OkGo tag.
        val articleId = itemList[position].id

        OkGo.put<BaseResponse<Any>>(FunctionApi.Marketing.store_circle_praise + "/" + articleId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                // Handling lives in onResult while onSuccess stays empty. The position refreshed
                // is the one captured when the row was bound.
                override fun onResult(response: BaseResponse<Any>) {
                    if (onRefreshListener != null) {
                        onRefreshListener!!.onRefresh(position)
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * 评论
     */
    private fun requestForEvaluateComment(commentVo: MarketingCircleEvaluateCommentVo?) {
        // The comment object is serialized by Gson and sent as the JSON request body.
        val json = Gson().toJson(commentVo)

        OkGo.post<BaseResponse<Any>>(FunctionApi.Marketing.store_circle_comment)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                override fun onResult(response: BaseResponse<Any>) {
                    if (onRefreshListener != null) {
                        // currentPosition is read at response time, not at the moment the comment
                        // was sent.
                        onRefreshListener!!.onRefresh(this@MarketingCircleAdapter.currentPosition)
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * 评论回复
     */
    private fun requestForEvaluateReply(replyVo: MarketingCircleEvaluateReplyVo?) {
        val json = Gson().toJson(replyVo)

        OkGo.post<BaseResponse<Any>>(FunctionApi.Marketing.store_circle_reply)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                }

                override fun onResult(response: BaseResponse<Any>) {
                    if (onRefreshListener != null) {
                        // As with comments, the refresh targets the row whose comment area was
                        // most recently tapped.
                        onRefreshListener!!.onRefresh(this@MarketingCircleAdapter.currentPosition)
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * 评论列表
     */
    private fun requestForEvaluateList(
        position: Int,
        evaluateList: MutableList<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem>
    ) {
        // The article id is appended to the comment-list endpoint as a path segment.
        val articleId = itemList[position].id

        OkGo.get<BaseResponse<MarketingCircleEvaluateListModel>>(FunctionApi.Marketing.store_circle_comment_list + "/" + articleId)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<MarketingCircleEvaluateListModel>>() {
                override fun onStart() {
                }

                override fun onSuccess(response: Response<BaseResponse<MarketingCircleEvaluateListModel>>) {
                }

                // Results are appended to the list passed in, which is the same instance that bind
                // gives to the comment dialog. A dialog opened after this runs shows the comments;
                // nothing here notifies a dialog that is already open.
                override fun onResult(response: BaseResponse<MarketingCircleEvaluateListModel>) {
                    val data: MutableList<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem>? =
                        response.getData()

                    // A null or empty result leaves the list empty, so the dialog shows its empty
                    // text.
                    if (data != null && !data.isEmpty()) {
                        evaluateList.addAll(data)
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * Builds a fresh bottom-anchored dialog on every tap. It shows the post's loaded comments and
     * sends either a new comment or a reply, depending on commentId.
     */
    private fun showCommentDialog(
        holder: MarketingCircleAdapter.ViewHolder,
        position: Int,
        evaluateList: MutableList<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem>?
    ) {
        val articleId = itemList[position].id
        val articleName = itemList[position].title

        // Shared by the row-click and send listeners below. A value of -1 means a new top-level
        // comment; any other value is the comment being replied to.
        var commentId: Long = -1

        val wm = context.windowManager
        val width = wm.defaultDisplay.width
        val height = wm.defaultDisplay.height

        val inflater = LayoutInflater.from(context)

        val view: View = inflater.inflate(R.layout.dialog_community_comment, null)

        val dialog = Dialog(context, R.style.ActionSheetDialogStyle)
        dialog.setContentView(view)
        val dialogWindow: Window? = dialog.window
        dialogWindow!!.setGravity(Gravity.BOTTOM)

        val lp: WindowManager.LayoutParams? = dialogWindow.getAttributes()
        lp!!.width = (ViewGroup.LayoutParams.MATCH_PARENT)
        // The dialog is half the screen height plus 100 pixels. For example, a 1920-pixel-high
        // screen gives 1060.
        lp.height = (height / 2) + 100
        lp.x = 0
        lp.y = 0
        dialogWindow.setAttributes(lp)

        dialog.show()

        val etContent = view.findViewById<EditText>(R.id.marketing_circle_comment_et_content)
        val tvSend = view.findViewById<TextView>(R.id.marketing_circle_comment_tv_send)
        val tvEmpty = view.findViewById<TextView>(R.id.marketing_circle_comment_tv_empty)

        val rvComment = view.findViewById<RecyclerView>(R.id.marketing_circle_comment_rv)
        val adapter = CommunityEvaluateShopAdapter(context, evaluateList)

        // The empty hint is chosen once, when the dialog opens, and is not updated if comments
        // arrive later.
        if (evaluateList == null || evaluateList.isEmpty()) {
            tvEmpty.visibility = View.VISIBLE
        } else {
            tvEmpty.visibility = View.GONE
        }

        rvComment.layoutManager = (LinearLayoutManager(context))
        rvComment.adapter = (adapter)

        adapter.setOnItemClickListener(object : CommunityEvaluateShopAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // Here position is the tapped row in the dialog's list, shadowing the post
                // position. The tap puts the dialog into reply mode for that comment.
                commentId = evaluateList!![position].commentId

                val userName = evaluateList[position].username
                etContent.hint = "回复 " + userName
            }
        })

        tvSend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog closes before the input is checked, so blank or all-space input
                // closes it and sends nothing.
                dialog.dismiss()

                var comment: String = etContent.getText().toString().trim()

                if (TextUtils.isEmpty(comment)) {
                    return
                }
                // The trimmed text is converted by StringUtil.stringToUnicode before it goes into
                // either request body.
                comment = StringUtil.stringToUnicode(comment)

                // The -1 sentinel picks a new comment on the article; any other id posts a reply,
                // which carries the comment id instead of the article id.
                if (commentId == -1L) {
                    val commentVo = MarketingCircleEvaluateCommentVo()
                    commentVo.customerId = customerId
                    commentVo.providerId = Constants.PROVIDER_ID
                    commentVo.appId = Constants.APP_ID
                    commentVo.articleId = articleId
                    commentVo.content = comment

                    requestForEvaluateComment(commentVo)
                } else {
                    val replyVo = MarketingCircleEvaluateReplyVo()
                    replyVo.commentId = commentId
                    replyVo.customerId = customerId
                    replyVo.providerId = Constants.PROVIDER_ID
                    replyVo.appId = Constants.APP_ID
                    replyVo.content = comment

                    requestForEvaluateReply(replyVo)
                }

                // Clears the input and returns to new-comment mode after a send.
                etContent.setText("")
                etContent.hint = ""
                commentId = -1
            }
        })
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // One list per bind is shared by the comment-dialog listener and the list request at the
        // end of this method. It starts empty each time, so the addAll in the request never stacks
        // duplicates.
        val evaluateList =
            ArrayList<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem>()

        val title = itemList[position].title
        val content = itemList[position].content
        val shareNum = itemList[position].shareNum
        val commentNum = itemList[position].commentNum
        val createDate = itemList[position].createDate
        val praiseNum = itemList[position].praiseNum

        holder.tvTitle.setText(title)

        var editor: RE? = null
        // Wraps this row's RichEditor view, loads the post HTML and makes it read-only, gray on
        // white, at text size 2.
        editor = RE.getInstance(holder.richEditor)
        editor!!.setHtml(content)
        editor.setEditable(false)
        editor.setTextSize(2)
        editor.setTextColor(Color.GRAY)
        editor.setTextBackgroundColor(Color.WHITE)

        holder.tvShare.setText(shareNum.toString())
        holder.tvComment.setText(commentNum.toString())
        holder.tvPraise.setText(praiseNum.toString())

        // Keeps only the text before the first space, for a value shaped like "day time". If
        // splitting throws, the full string is shown instead.
        try {
            val createTime = createDate.split(" ").toTypedArray()[0]
            holder.tvTime.setText(createTime)
        } catch (e: Exception) {
            holder.tvTime.setText(createDate)
        }

        this.addImg(holder, position)

        // The shop name and avatar are the same fixed values for every post.
        holder.tvShopName.setText("示例商户")

        Glide.with(context).load(R.drawable.ic_launcher).into(holder.ivPic)

        // The favorite checkbox is hidden and the share area becomes invisible but still takes up
        // its space.
        holder.checkBox.visibility = View.GONE
        holder.rlShare.visibility = View.INVISIBLE

        // Each listener captures this bind's position. The comment tap stores it in
        // currentPosition before opening the dialog, so a later comment or reply refreshes this
        // row.
        holder.rlComment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 评论列表及回复
                currentPosition = position
                showCommentDialog(holder, position, evaluateList)
            }
        })

        holder.rlPraise.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only exceptions thrown while starting the request are caught here; network
                // failures arrive through the callback.
                try {
                    requestForPraise(position)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (onItemClickListener != null) {
                    onItemClickListener!!.onItemClick(holder.itemView, position)
                }
            }
        })

        // A new list request is sent on every bind, including rebinds that happen while scrolling.
        requestForEvaluateList(position, evaluateList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_marketing_circle, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up each child view once when the row is created, so binds reuse the references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var ivPic: ImageView
        var checkBox: CheckBox
        var tvShopName: TextView
        var tvTitle: TextView
        var richEditor: RichEditor

        var gridView: MyGridView
        var tvShare: TextView
        var rlShare: RelativeLayout
        var rlComment: RelativeLayout
        var rlPraise: RelativeLayout

        var tvComment: TextView
        var tvPraise: TextView
        var tvTime: TextView

        init {
            ivPic = itemView.findViewById<ImageView>(R.id.item_marketing_circle_iv_pic)
            checkBox =
                itemView.findViewById<CheckBox>(R.id.item_marketing_circle_checkbox_favorite)
            tvShopName =
                itemView.findViewById<TextView>(R.id.item_marketing_circle_tv_shop_name)
            tvTitle = itemView.findViewById<TextView>(R.id.item_marketing_circle_tv_title)
            richEditor = itemView.findViewById<RichEditor>(R.id.item_marketing_circle_tv_desc)

            gridView = itemView.findViewById<MyGridView>(R.id.item_marketing_circle_gridview)

            tvShare = itemView.findViewById<TextView>(R.id.item_marketing_circle_tv_share)

            rlShare = itemView.findViewById<RelativeLayout>(R.id.item_marketing_circle_rl_share)
            rlComment = itemView.findViewById<RelativeLayout>(R.id.item_marketing_circle_rl_comment)
            rlPraise = itemView.findViewById<RelativeLayout>(R.id.item_marketing_circle_rl_praise)

            tvComment = itemView.findViewById<TextView>(R.id.item_marketing_circle_tv_comment)
            tvPraise = itemView.findViewById<TextView>(R.id.item_marketing_circle_tv_praise)
            tvTime = itemView.findViewById<TextView>(R.id.item_marketing_circle_tv_time)
        }
    }


    /**
     * Receives whole-row taps with the row view and the position captured at bind.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * Optional; when null, tapping a row does nothing beyond the comment and praise areas.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * Called with a position after praise, comment or reply succeeds, so the owner can reload that
     * post.
     */
    interface OnRefreshListener {
        fun onRefresh(position: Int)
    }
}
