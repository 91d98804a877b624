/*
 * Read-only Gson record of six String properties, each filled from the JSON key of the same name,
 * so isShow and state stay text.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

data class ShopLabelEntity(
    @SerializedName("head")
    val head: String,
    @SerializedName("isShow")
    val isShow: String,
    @SerializedName("labelName")
    val labelName: String,
    @SerializedName("labelNo")
    val labelNo: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("state")
    val state: String
)
