/*
 * Holds one feedback record decoded from JSON by Gson; each @SerializedName pins a property to its
 * JSON key, so a property can be renamed in Kotlin without changing the JSON it reads.
 */
package cn.solnedex.entity.feedback

import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy cover all fifteen properties; the dates and state
 * stay raw strings, so any parsing is left to callers.
 */
data class FeedbackDetailsEntity(

    @SerializedName("answer")
    val answer: String,
    @SerializedName("appName")
    val appName: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("finishDate")
    val finishDate: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("pictureUrl")
    val pictureUrl: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("synopsisId")
    val synopsisId: Long,
    @SerializedName("systemType")
    val systemType: String,
    @SerializedName("systemTypeName")
    val systemTypeName: String,
    @SerializedName("taskMemberId")
    val taskMemberId: String,
    @SerializedName("type")
    val type: String
)
