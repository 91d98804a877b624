/*
 * Describes one goods entry tied to a VIP card, holding its prices, discount, merchant-price flag
 * and sale counts, which Gson maps from JSON.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null val with no default, so Kotlin callers must pass all thirteen
 * values; isOpenMerchantPrice is a String, not a Boolean.
 */
data class GoodsOfVipCardModel(
    @SerializedName("couponType")
    val couponType: String,
    @SerializedName("fullReduceId")
    val fullReduceId: Int,
    @SerializedName("goodsAmount")
    val goodsAmount: Double,
    @SerializedName("goodsCost")
    val goodsCost: Double,
    @SerializedName("goodsDiscount")
    val goodsDiscount: Double,
    @SerializedName("retailAmount")
    val retailAmount: Double,
    @SerializedName("goodsImg")
    val goodsImg: String,
    @SerializedName("goodsName")
    val goodsName: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("isOpenMerchantPrice")
    val isOpenMerchantPrice: String,
    @SerializedName("merchantPrice")
    val merchantPrice: Double,
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("simulateSaleNum")
    val simulateSaleNum: Int
)
