/*
 * Carries an evaluate comment for Gson, tied to an article through articleId and to the writer
 * through adminId or customerId.
 */
package cn.solnedex.model.function.community.store

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a JSON key that is missing leaves that
 * property null, and state stays a free-form string.
 */
data class MarketingCircleEvaluateCommentVo(
    @SerializedName("adminId")
    var adminId: String? = null,
    @SerializedName("appId")
    var appId: Int? = null,
    @SerializedName("articleId")
    var articleId: Long? = null,
    @SerializedName("content")
    var content: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("shopId")
    var shopId: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("state")
    var state: String? = null
)
