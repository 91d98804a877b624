/*
 * Read-only Gson record whose seven properties are filled from JSON keys of the same names, with
 * the ids and praiseStar held as Int and the rest as String.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

data class ShopCollectPageEntity(
    @SerializedName("collectId")
    val collectId: Int,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("praiseStar")
    val praiseStar: Int,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("state")
    val state: Int
)
