/*
 * Maps a shop type list entry through Gson. Unlike ShopTypeEntity, its shopTypeId is a required
 * Long, and it adds an isService flag kept as a string.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

data class ShopTypeListEntity(
    @SerializedName("banner")
    val banner: String,
    @SerializedName("isShow")
    val isShow: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("shopTypeId")
    val shopTypeId: Long,
    @SerializedName("isService")
    val isService: String,
    @SerializedName("state")
    val state: Int,
    @SerializedName("typeName")
    val typeName: String
)
