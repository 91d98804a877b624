/*
 * Holds one app-version record for Gson, with each property mapped by @SerializedName to the JSON
 * key of the same name. Properties typed Any take whatever JSON value arrives. Gson may build this
 * class without calling its constructor, so a missing key can leave a non-null property null at
 * runtime.
 */
package cn.solnedex.entity.other

import com.google.gson.annotations.SerializedName

/**
 * Version numbers and forcedRank are strings, so ordering them needs parsing first: compared as
 * text, "10" sorts before "9". Data-class equals and copy cover all the properties.
 */
data class VersionInfoEntity(
    @SerializedName("androidPackageName")
    val androidPackageName: String,
    @SerializedName("androidUrl")
    val androidUrl: String,
    @SerializedName("androidVersion")
    val androidVersion: String,
    @SerializedName("appKey")
    val appKey: Any,
    @SerializedName("appName")
    val appName: String,
    @SerializedName("appState")
    val appState: String,
    @SerializedName("appType")
    val appType: String,
    @SerializedName("appVersion")
    val appVersion: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("desc")
    val desc: Any,
    @SerializedName("downloadBgImg")
    val downloadBgImg: Any,
    @SerializedName("forcedRank")
    val forcedRank: String,
    @SerializedName("fqAppCode")
    val fqAppCode: Any,
    @SerializedName("fqSignature")
    val fqSignature: Any,
    @SerializedName("helpPageUrl")
    val helpPageUrl: Any,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("iosBoundId")
    val iosBoundId: String,
    @SerializedName("iosUrl")
    val iosUrl: String,
    @SerializedName("iosVersion")
    val iosVersion: String,
    @SerializedName("isDefaultMsg")
    val isDefaultMsg: String,
    @SerializedName("jpushAppKey")
    val jpushAppKey: String,
    @SerializedName("jpushSecret")
    val jpushSecret: String,
    @SerializedName("msgSig")
    val msgSig: String,
    @SerializedName("pageUrl")
    val pageUrl: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("serverTel")
    val serverTel: String,
    @SerializedName("smsExt")
    val smsExt: Int
)
