/*
 * Holds one group order record deserialized by Gson, each property mapped by @SerializedName to
 * the JSON key of the same name.
 */
package cn.solnedex.entity.order

import com.google.gson.annotations.SerializedName

/**
 * The customer list and goods are typed Any, so Gson fills them with its generic maps or lists,
 * and callers must cast them before reading fields.
 */
data class GroupOrder(
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerNum")
    val customerNum: Int,
    @SerializedName("expireDate")
    val expireDate: String,
    @SerializedName("finishDate")
    val finishDate: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("groupId")
    val groupId: Int,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("groupOrderCustomerList")
    val groupOrderCustomerList: Any,
    @SerializedName("groupOrderGoods")
    val groupOrderGoods: Any,
    @SerializedName("groupOrderNo")
    val groupOrderNo: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("state")
    val state: String
)
