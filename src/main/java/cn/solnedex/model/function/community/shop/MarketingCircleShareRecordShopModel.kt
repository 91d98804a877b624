package cn.solnedex.model.function.community.shop

import com.google.gson.annotations.SerializedName

/**
 *商家奖励领取记录
 */
data class MarketingCircleShareRecordShopModel(
    @SerializedName("articleId")
    val articleId: Int,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("myHavetNum")
    val myHavetNum: Int,
    @SerializedName("shareNum")
    val shareNum: Int,
    @SerializedName("shopId")
    val shopId: String
)
