/*
 * Holds one transaction log record parsed from JSON. Each property is tied to its JSON key by
 * SerializedName, so a Kotlin property can be renamed without changing which key fills it.
 */
package cn.solnedex.model.account.balance

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each property typed Any with whatever the JSON holds: a Double for any number, a
 * String, a map for an object or a list for an array. Callers must check the runtime type before
 * using it.
 */
data class TransLogModel(
    @SerializedName("accountType")
    val accountType: String,
    @SerializedName("afterAmount")
    val afterAmount: Any,
    @SerializedName("afterPoint")
    val afterPoint: Any,
    @SerializedName("amount")
    val amount: Long,
    @SerializedName("beforeAmount")
    val beforeAmount: Any,
    @SerializedName("beforePoint")
    val beforePoint: Any,
    @SerializedName("content")
    val content: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("createDateEnd")
    val createDateEnd: Any,
    @SerializedName("createDateStart")
    val createDateStart: Any,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("payOrIncome")
    val payOrIncome: Any,
    @SerializedName("point")
    val point: Long,
    @SerializedName("providerId")
    val providerId: Any,
    @SerializedName("realName")
    val realName: String,
    @SerializedName("transType")
    val transType: String
)
