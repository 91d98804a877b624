/*
 * Maps one shop type from JSON through Gson, with each property bound to its SerializedName key.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

/**
 * shopTypeId is the only optional property and defaults to null when built in Kotlin.
 */
data class ShopTypeEntity(
    @SerializedName("banner")
    val banner: String,
    @SerializedName("isShow")
    val isShow: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("shopTypeId")
    val shopTypeId: String? = null,
    @SerializedName("state")
    val state: Int,
    @SerializedName("typeName")
    val typeName: String
)
