/*
 * Holds one chat configuration record decoded from JSON with Gson, where each @SerializedName maps
 * a JSON key to a property, including the snake_case key chat_version to chatVersion. Only id,
 * sdkAppId, name, providerId, priKey, createDate and modificationTime have concrete types.
 */
package cn.solnedex.entity.user.chat

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson's generic decoding produces, so a JSON number arrives as
 * Double and a JSON object as a map, and callers must check the type before using them. Gson fills
 * a Kotlin data class without calling its constructor, so a key missing from the JSON can leave a
 * non-null property holding null.
 */
data class ChatConfigProviderEntity(
    @SerializedName("accountType")
    val accountType: Any,
    @SerializedName("appId")
    val appId: Any,
    @SerializedName("chatEvaluateSwitch")
    val chatEvaluateSwitch: Any,
    @SerializedName("chat_version")
    val chatVersion: Any,
    @SerializedName("closeTem")
    val closeTem: Any,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("endTime")
    val endTime: Any,
    @SerializedName("faqEvaluateSwitch")
    val faqEvaluateSwitch: Any,
    @SerializedName("greatTem")
    val greatTem: Any,
    @SerializedName("hotFaqSwitch")
    val hotFaqSwitch: Any,
    @SerializedName("id")
    val id: Int,
    @SerializedName("identifier")
    val identifier: Any,
    @SerializedName("modificationTime")
    val modificationTime: String,
    @SerializedName("msgBoardSwitch")
    val msgBoardSwitch: Any,
    @SerializedName("name")
    val name: String,
    @SerializedName("noServiceTem")
    val noServiceTem: Any,
    @SerializedName("notes")
    val notes: Any,
    @SerializedName("priKey")
    val priKey: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("pubKey")
    val pubKey: Any,
    @SerializedName("sdkAppId")
    val sdkAppId: Int,
    @SerializedName("seatsNum")
    val seatsNum: Any,
    @SerializedName("startTime")
    val startTime: Any,
    @SerializedName("state")
    val state: Any,
    @SerializedName("vid")
    val vid: Any,
    @SerializedName("waitSwitch")
    val waitSwitch: Any,
    @SerializedName("waitTem")
    val waitTem: Any,
    @SerializedName("weChatPubKey")
    val weChatPubKey: Any,
    @SerializedName("weChatPublic")
    val weChatPublic: Any,
    @SerializedName("workListEvaluateDays")
    val workListEvaluateDays: Any,
    @SerializedName("workListEvaluateSwitch")
    val workListEvaluateSwitch: Any,
    @SerializedName("workListSwitch")
    val workListSwitch: Any
)
