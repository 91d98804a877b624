/*
 * Carries an evaluate reply for Gson, holding the same fields as MarketingCircleEvaluateCommentVo
 * except that commentId replaces articleId and upReplyId is added.
 */
package cn.solnedex.model.function.community.store

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a JSON key that is missing leaves that
 * property null, and a reply without upReplyId keeps that value null.
 */
data class MarketingCircleEvaluateReplyVo(
    @SerializedName("adminId")
    var adminId: String? = null,
    @SerializedName("appId")
    var appId: Int? = null,
    @SerializedName("commentId")
    var commentId: Long? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("shopId")
    var shopId: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("upReplyId")
    var upReplyId: Long? = null
)
