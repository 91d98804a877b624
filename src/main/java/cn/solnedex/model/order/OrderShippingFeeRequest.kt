/*
 * Goods number and count pair, carried in OrderShippingFeeVo's goodsVos list.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

data class OrderShippingFeeRequest(
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("goodsNum")
    val goodsNum: Int
)
