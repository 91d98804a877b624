/*
 * Holds one configuration record parsed from JSON by Gson, with each property tied through
 * @SerializedName to the key of the same name, so renaming a Kotlin property does not change which
 * JSON key fills it.
 */
package cn.solnedex.entity.goods.evaluate

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null val with no default, yet Gson builds the object without this
 * constructor, so a missing key can still leave a String null.
 */
data class EvaluateShopConfigEntity(
    @SerializedName("coupon")
    val coupon: Int,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("defInput")
    val defInput: String,
    @SerializedName("defReply")
    val defReply: String,
    @SerializedName("expressScoreOpen")
    val expressScoreOpen: String,
    @SerializedName("goodsScoreOpen")
    val goodsScoreOpen: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("imgMoney")
    val imgMoney: Int,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("serviceScoreOpen")
    val serviceScoreOpen: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("synScoreOpen")
    val synScoreOpen: String,
    @SerializedName("topMoney")
    val topMoney: Int,
    @SerializedName("txtMoney")
    val txtMoney: Int
)
