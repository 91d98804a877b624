/*
 * Maps a chat configuration reply from JSON onto Kotlin objects by Gson, matching keys by the
 * names in the SerializedName annotations. The outer class holds a status envelope, and the nested
 * Data class holds the provider settings. Both are immutable data classes with value-based
 * equality.
 */
package cn.solnedex.model.chat

import com.google.gson.annotations.SerializedName

/**
 * Envelope of the reply: code and both message fields are kept as strings, and data holds the
 * payload. Gson fills fields by reflection, so a key missing from the JSON can leave a non-null
 * property null despite its Kotlin type.
 */
data class ChatConfigProviderModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Fields typed Any take whatever JSON value arrives. Under Gson's default mapping a number
     * becomes a Double (so 3 reads back as 3.0), an object becomes a map, an array becomes a list,
     * and true or false becomes a Boolean. Callers must check the type before use. Only id and
     * sdkAppId are read as Int, and the dates, name, providerId and priKey as String.
     */
    data class Data(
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
}
