/*
 * Carries one goods evaluation as nullable properties that Gson maps to JSON keys through
 * SerializedName, with no logic beyond the data class's generated members.
 */
package cn.solnedex.entity.goods.evaluate

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a no-argument instance can be filled field by field; keys
 * come from the annotations, so renaming a property leaves the JSON name unchanged.
 */
data class EvaluateAddVo(

    @SerializedName("providerId")
    var providerId: String? = null,

    @SerializedName("cryptonym")
    var cryptonym: String? = null,

    @SerializedName("customerAvatar")
    var customerAvatar: String? =null,

    @SerializedName("customerId")
    var customerId: String? = null,

    @SerializedName("customerName")
    var customerName: String? = null,

    @SerializedName("evalImg")
    var evalImg: String? =null,

    @SerializedName("evalLable")
    var evalLable: String? = null,

    @SerializedName("evalNo")
    var evalNo: String? = null,

    @SerializedName("evalTxt")
    var evalTxt: String? = null,

    @SerializedName("expressScore")
    var expressScore: Double? = null,

    @SerializedName("goodsNo")
    var goodsNo: String? = null,

    @SerializedName("goodsScore")
    var goodsScore: Double? = null,

    @SerializedName("orderNo")
    var orderNo: String? =null,

    @SerializedName("serviceScore")
    var serviceScore: Double? = null,

    @SerializedName("shopId")
    var shopId: String? =null,

    @SerializedName("synScore")
    var synScore: Double? = null
)
