package cn.solnedex.model.stock

import com.google.gson.annotations.SerializedName

/**
 * 获取店铺满减产品信息
 */
data class FullReduceGoodsModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
