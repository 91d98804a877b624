/*
 * Describes one goods entry in a page result, with prices and discounts as Double, sales counts as
 * Int and merchant pricing switched by a string flag.
 */
package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these by key name, and a key absent from the JSON leaves a String field null and a
 * number zero despite the non-null types.
 */
data class GoodsPageByCouponModel(
    @SerializedName("goodsAmount")
    val goodsAmount: Double,
    @SerializedName("goodsCost")
    val goodsCost: Double,
    @SerializedName("goodsDiscount")
    val goodsDiscount: Double,
    @SerializedName("goodsImg")
    val goodsImg: String,
    @SerializedName("goodsName")
    val goodsName: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("goodsVipAmount")
    val goodsVipAmount: Double,
    @SerializedName("isOpenMerchantPrice")
    val isOpenMerchantPrice: String,
    @SerializedName("merchantPrice")
    val merchantPrice: Double,
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("simulateSaleNum")
    val simulateSaleNum: Int
)
