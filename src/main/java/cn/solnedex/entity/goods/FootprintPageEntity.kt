/*
 * Holds one customer record of a goods item as read from JSON, with each property bound by
 * @SerializedName to the JSON key of the same name; it has no logic beyond what a data class
 * provides.
 */
package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * Because goodsGroupAmount is typed Any, Gson keeps whatever JSON type arrives, such as a Double
 * for a number, a String, or a map for an object. isOpenMerchantPrice and recordDate stay raw
 * strings, so no boolean or date parsing happens here.
 */
data class FootprintPageEntity(
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("customerRecordId")
    val customerRecordId: String,
    @SerializedName("goodsAmount")
    val goodsAmount: Double,
    @SerializedName("goodsCost")
    val goodsCost: Double,
    @SerializedName("goodsDiscount")
    val goodsDiscount: Double,
    @SerializedName("goodsGroupAmount")
    val goodsGroupAmount: Any,
    @SerializedName("goodsImg")
    val goodsImg: String,
    @SerializedName("goodsKind")
    val goodsKind: String,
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
    @SerializedName("recordDate")
    val recordDate: String,
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("simulateSaleNum")
    val simulateSaleNum: Int
)
