package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * Description: 商品
 */
data class GoodsPageEntity(
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("disAmount")
    val disAmount: Double,
    @SerializedName("disShops")
    val disShops: Any,
    @SerializedName("fullReduceId")
    val fullReduceId: Long,
    @SerializedName("goodsAmount")
    val goodsAmount: Double,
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
    @SerializedName("goodsPlatform")
    val goodsPlatform: String,
    @SerializedName("goodsPlatformTypeId")
    val goodsPlatformTypeId: Long,
    @SerializedName("goodsStock")
    val goodsStock: Int,
    @SerializedName("goodsTips")
    val goodsTips: Any,
    @SerializedName("goodsTypeId")
    val goodsTypeId: Long,
    @SerializedName("groupCustomerNum")
    val groupCustomerNum: Int,
    @SerializedName("groupId")
    val groupId: Long,
    @SerializedName("id")
    val id: Any,
    @SerializedName("index")
    val index: Any,
    @SerializedName("integralAmount")
    val integralAmount: Long,
    @SerializedName("isBest")
    val isBest: String,
    @SerializedName("isDis")
    val isDis: String,
    @SerializedName("isGroup")
    val isGroup: String,
    @SerializedName("isHot")
    val isHot: String,
    @SerializedName("isNew")
    val isNew: String,
    @SerializedName("isOpenMerchantPrice")
    val isOpenMerchantPrice: String,
    @SerializedName("isRecom")
    val isRecom: String,
    @SerializedName("isShare")
    val isShare: String,
    @SerializedName("isStock")
    val isStock: String,
    @SerializedName("isSurpriseGoods")
    val isSurpriseGoods: String,
    @SerializedName("merchantPrice")
    val merchantPrice: Double,
    @SerializedName("pensionAmount")
    val pensionAmount: Long,
    @SerializedName("platformGoodsTypeId")
    val platformGoodsTypeId: Any,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("shelfUpDate")
    val shelfUpDate: Any,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("simulateSaleNum")
    val simulateSaleNum: Int,
    @SerializedName("visitNum")
    val visitNum: Int
)
