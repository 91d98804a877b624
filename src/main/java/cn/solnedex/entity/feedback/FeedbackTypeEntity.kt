/*
 * Value-title pair for one feedback type, read by Gson from JSON.
 */
package cn.solnedex.entity.feedback

import com.google.gson.annotations.SerializedName

data class FeedbackTypeEntity (
    @SerializedName("value")
    val value : String,
    @SerializedName("title")
    val title : String
)
