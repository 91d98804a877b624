package cn.solnedex.model.setUpShop

import cn.solnedex.entity.shop.open.OpenShopInfoEntity
import com.google.gson.annotations.SerializedName

/**
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class OpenShopInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: OpenShopInfoEntity,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
)
