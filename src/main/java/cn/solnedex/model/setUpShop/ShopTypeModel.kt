/*
 * Gson maps a reply into this shape, where code, msg and message wrap a list of Data entries, each
 * pairing a numeric shopTypeId with its typeName.
 */
package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

data class ShopTypeModel (

    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<cn.solnedex.model.setUpShop.ShopTypeModel.Data>,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Entry in the data list, where shopTypeId is a Long but providerId stays a String.
     */
    data class Data (

        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("shopTypeId")
        val shopTypeId: Long,
        @SerializedName("msg")
        val msg: String,
        @SerializedName("typeName")
        val typeName: String
    )
}
