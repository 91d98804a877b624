/*
 * Wraps a nullable list of goods lines under the Gson key goodsVos.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

data class OrderShippingFeeVo(
    @SerializedName("goodsVos")
    var goodsVos: List<OrderShippingFeeRequest>? = null
)
