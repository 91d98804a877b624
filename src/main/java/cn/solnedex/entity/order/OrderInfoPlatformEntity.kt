/*
 * Carries one platform order's totals, fees, shipping mode and state, with Gson filling each field
 * from the JSON key of the same name.
 */
package cn.solnedex.entity.order

import com.google.gson.annotations.SerializedName

/**
 * Because payFrom is typed Any, Gson fills it with whatever JSON shape arrives, such as a string,
 * a Double or a map.
 */
data class OrderInfoPlatformEntity(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("bagAmount")
    val bagAmount: Double,
    @SerializedName("discount")
    val discount: Double,
    @SerializedName("orderDate")
    val orderDate: String,
    @SerializedName("payFrom")
    val payFrom: Any,
    @SerializedName("platformOrderNo")
    val platformOrderNo: String,
    @SerializedName("shippingFee")
    val shippingFee: Double,
    @SerializedName("shippingMode")
    val shippingMode: String,
    @SerializedName("state")
    val state: String
)
