package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * A favorited goods item.
 *
 * @param collectId  Collection unique tag
 * @param createTime Time stamp
 * @param customerId User unique tag
 * @param goodsAmount Price of goods
 * @param goodsCost Cost price of goods
 * @param goodsDiscount Discount of goods
 * @param goodsGroupAmount Goods group purchase price
 * @param goodsKind Goods kind
 * @param goodsImg  Image
 * @param goodsName 名称
 * @param goodsNo Product label
 * @param goodsVipAmount VIP price of goods
 * @param isOpenMerchantPrice Whether the merchant price is enabled
 * @param shopId store shopId
 * @param merchantPrice Merchant Price
 * @param saleNum Goods Sales
 * @param simulateSaleNum Simulated Sales of Goods
 */
data class FavoriteGoodsPageEntity(

    @SerializedName("collectId")
    val collectId: String,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("goodsAmount")
    val goodsAmount: Double,
    @SerializedName("goodsCost")
    val goodsCost: Double,
    @SerializedName("goodsDiscount")
    val goodsDiscount: Double,
    @SerializedName("goodsGroupAmount")
    val goodsGroupAmount: Any,
    @SerializedName("goodsKind")
    val goodsKind: String,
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
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("merchantPrice")
    val merchantPrice: Double,
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("simulateSaleNum")
    val simulateSaleNum: Int
)
