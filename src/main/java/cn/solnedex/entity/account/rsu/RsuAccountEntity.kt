/*
 * Maps one account record from JSON through Gson, with each property bound to the key in its
 * @SerializedName.
 */
package cn.solnedex.entity.account.rsu

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any, such as adminId, endDate and phone, accept whatever JSON value arrives. Gson
 * does not enforce Kotlin non-null types, so a missing key can still leave a field null.
 */
data class RsuAccountEntity(
    @SerializedName("adminId")
    val adminId: Any,
    @SerializedName("assets")
    val assets: Long,
    @SerializedName("assetsId")
    val assetsId: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("endDate")
    val endDate: Any,
    @SerializedName("finishDate")
    val finishDate: Any,
    @SerializedName("id")
    val id: Long,
    @SerializedName("phone")
    val phone: Any,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("startDate")
    val startDate: Any,
    @SerializedName("state")
    val state: String,
    @SerializedName("username")
    val username: Any
)
