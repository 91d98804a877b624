/*
 * Holds one shop-opening payment order as Gson reads it from JSON, with each property bound
 * through @SerializedName to a key of the same spelling. Being a data class, it gets value-based
 * equals, hashCode, copy and componentN functions over all nineteen properties.
 */
package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any keep whatever Gson builds for the raw JSON value: a Double for numbers, a
 * String, a LinkedTreeMap for objects or an ArrayList for arrays. Callers must check the runtime
 * type before using them.
 */
data class PaymentOrderPageModel(
    /**
     * 金额
     */
    @SerializedName("amount")
    val amount: Int,
    /**
     * uid
     */
    @SerializedName("customerId")
    val customerId: String,
    /**
     *  存管编号
     */
    @SerializedName("depositNo")
    val depositNo: Any,
    /**
     * 	支付或撤销时间
     */
    @SerializedName("finishDate")
    val finishDate: Any,
    /**
     * 支付或撤销时间 - 到
     */
    @SerializedName("finishDateEnd")
    val finishDateEnd: Any,
    /**
     *  支付或撤销时间 - 开始
     */
    @SerializedName("finishDateStart")
    val finishDateStart: Any,
    /**
     * 开店订单号
     */
    @SerializedName("openShopOrderNo")
    val openShopOrderNo: String,
    /**
     * 开店类型
     */
    @SerializedName("openShopType")
    val openShopType: Any,
    /**
     * 订单日期
     */
    @SerializedName("orderDate")
    val orderDate: String,
    /**
     * 订单日期 - 到
     */
    @SerializedName("orderDateEnd")
    val orderDateEnd: Any,
    /**
     * 订单日期 - 开始
     */
    @SerializedName("orderDateStart")
    val orderDateStart: Any,
    /**
     * 付款来源
     */
    @SerializedName("payFrom")
    val payFrom: String,
    /**
     * 用户手机号
     */
    @SerializedName("phone")
    val phone: String,
    @SerializedName("providerId")
    val providerId: String,
    /**
     * 用户真实姓名
     */
    @SerializedName("realName")
    val realName: String,
    /**
     * 备注
     */
    @SerializedName("remarks")
    val remarks: Any,
    /**
     * 商家标识
     */
    @SerializedName("shopIdentity")
    val shopIdentity: String,
    /**
     * 状态
     */
    @SerializedName("state")
    val state: String,
    /**
     * 状态变化时间
     */
    @SerializedName("stateDate")
    val stateDate: String
)
