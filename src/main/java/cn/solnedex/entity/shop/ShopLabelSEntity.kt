/*
 * Read-only Gson record that repeats the six keys of ShopLabelEntity and adds amounts, counts, a
 * date, content and an image, all filled from same-named JSON keys.
 */
package cn.solnedex.entity.shop

import com.google.gson.annotations.SerializedName

/**
 * isBuy, isFree and createDate arrive as String, so callers compare or parse the text themselves,
 * while amount, defaultNum, id and saleNum are Int.
 */
data class ShopLabelSEntity(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("defaultNum")
    val defaultNum: Int,
    @SerializedName("head")
    val head: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isBuy")
    val isBuy: String,
    @SerializedName("isFree")
    val isFree: String,
    @SerializedName("isShow")
    val isShow: String,
    @SerializedName("labelImg")
    val labelImg: String,
    @SerializedName("labelName")
    val labelName: String,
    @SerializedName("labelNo")
    val labelNo: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("state")
    val state: String
)
