/*
 * Holds the expiry rules for two balances, integral and pension, each with a date number, a
 * description and a status, for one provider.
 */
package cn.solnedex.model.account.integral

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each property from the JSON key given in its SerializedName, not from the property
 * name.
 */
data class IntegralAndDoudouRuleModel(

    @SerializedName("integralExpiredDate")
    val integralExpiredDate: Int,
    @SerializedName("integralExpiredDesc")
    val integralExpiredDesc: String,
    @SerializedName("integralExpiredStatus")
    val integralExpiredStatus: String,
    @SerializedName("pensionExpiredDate")
    val pensionExpiredDate: Int,
    @SerializedName("pensionExpiredDesc")
    val pensionExpiredDesc: String,
    @SerializedName("pensionExpiredStatus")
    val pensionExpiredStatus: String,
    @SerializedName("providerId")
    val providerId: String,

)
