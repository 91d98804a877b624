/*
 * Holds one feedback question-type record, filled by Gson from the matching JSON keys.
 */
package cn.solnedex.entity.feedback

import com.google.gson.annotations.SerializedName

data class FeedbackQTypePageEntity (
    @SerializedName("context")
    val context: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("type")
    val type: String

)
