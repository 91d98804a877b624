package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * data is a JSON object from shop id to shipping fee; typed Any, Gson gives it as a map.
 */
data class OrderShippingFeeModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Any,
    @SerializedName("message")
    val message: String
)
