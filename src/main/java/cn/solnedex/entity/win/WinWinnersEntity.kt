/*
 * Holds one record parsed from JSON by Gson, with each property bound to its JSON key through
 * @SerializedName and the customers array filled as nested Customer objects.
 */
package cn.solnedex.entity.win

import com.google.gson.annotations.SerializedName

/**
 * Gson can build instances without Kotlin's null checks, so an absent key may leave a non-null
 * property null; Any properties keep Gson's raw form, such as Double for numbers.
 */
data class WinWinnersEntity(
    @SerializedName("customers")
    val customers: List<Customer>,
    @SerializedName("expireDate")
    val expireDate: Any,
    @SerializedName("img")
    val img: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("num")
    val num: Int,
    @SerializedName("price")
    val price: Double,
    @SerializedName("prizeId")
    val prizeId: Int,
    @SerializedName("prizeNo")
    val prizeNo: Any,
    @SerializedName("shippingFee")
    val shippingFee: Double,
    @SerializedName("state")
    val state: Any,
    @SerializedName("type")
    val type: String
) {
    /**
     * Each element of the customers array maps to one Customer.
     */
    data class Customer(
        @SerializedName("buyCount")
        val buyCount: Any,
        @SerializedName("buyNum")
        val buyNum: Any,
        @SerializedName("customerId")
        val customerId: String,
        @SerializedName("mobile")
        val mobile: String,
        @SerializedName("orderNo")
        val orderNo: Any,
        @SerializedName("orderState")
        val orderState: Any,
        @SerializedName("prizes")
        val prizes: Any,
        @SerializedName("realName")
        val realName: Any
    )
}
