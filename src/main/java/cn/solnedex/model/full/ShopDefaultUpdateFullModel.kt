package cn.solnedex.model.full

import com.google.gson.annotations.SerializedName

/**
 * 默认设置更新接口的返回数据模型
 */
data class ShopDefaultUpdateFullModel(
    @SerializedName("code") val code: String,
    @SerializedName("data") val `data`: Any,
    @SerializedName("message") val message: String,
    @SerializedName("msg") val msg: String
)
