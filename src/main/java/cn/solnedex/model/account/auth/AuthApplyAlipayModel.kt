/*
 * Maps one JSON object onto a Gson data class, binding each property to the JSON key named in its
 * SerializedName annotation.
 */
package cn.solnedex.model.account.auth

import com.google.gson.annotations.SerializedName

/**
 * Only bizNo and url are typed String. Every other property is Any, so Gson fills it with whatever
 * JSON type arrives: a number becomes a Double and an object becomes a map. Callers must check or
 * cast these values before use. Gson does not enforce Kotlin non-null types, so a missing key can
 * leave a property null.
 */
data class AuthApplyAlipayModel(
    @SerializedName("accountNo")
    val accountNo: Any,
    @SerializedName("addrCode")
    val addrCode: Any,
    @SerializedName("area")
    val area: Any,
    @SerializedName("bank")
    val bank: Any,
    @SerializedName("birthday")
    val birthday: Any,
    @SerializedName("bizNo")
    val bizNo: String,
    @SerializedName("cardName")
    val cardName: Any,
    @SerializedName("cardType")
    val cardType: Any,
    @SerializedName("city")
    val city: Any,
    @SerializedName("code")
    val code: Any,
    @SerializedName("data")
    val data: Any,
    @SerializedName("idCard")
    val idCard: Any,
    @SerializedName("lastCode")
    val lastCode: Any,
    @SerializedName("mobile")
    val mobile: Any,
    @SerializedName("mreId")
    val mreId: Any,
    @SerializedName("msg")
    val msg: Any,
    @SerializedName("name")
    val name: Any,
    @SerializedName("prefecture")
    val prefecture: Any,
    @SerializedName("province")
    val province: Any,
    @SerializedName("requestId")
    val requestId: Any,
    @SerializedName("sex")
    val sex: Any,
    @SerializedName("sign")
    val sign: Any,
    @SerializedName("status")
    val status: Any,
    @SerializedName("url")
    val url: String
)
