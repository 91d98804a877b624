package cn.solnedex.model.function.community.shop

import com.google.gson.annotations.SerializedName

/**
 * The comments of a circle article. A named subclass lets Gson read the bare JSON array.
 */
class MarketingCircleEvaluateListModel : ArrayList<MarketingCircleEvaluateListModel.MarketingCircleEvaluateListModelItem>() {
    /**
     * username and content of a comment are stored as unicode escapes (StringUtil.stringToUnicode).
     */
    data class MarketingCircleEvaluateListModelItem(
        @SerializedName("adminId")
        val adminId: String,
        @SerializedName("commentId")
        val commentId: Long,
        @SerializedName("commentReplyList")
        val commentReplyList: List<CommentReply>,
        @SerializedName("content")
        val content: String,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("headIcon")
        val headIcon: String,
        @SerializedName("username")
        val username: String
    ) {
        data class CommentReply(
            @SerializedName("content")
            val content: String,
            @SerializedName("username")
            val username: String
        )
    }
}
