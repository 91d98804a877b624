package cn.solnedex.model.function.community.shop

import com.google.gson.annotations.SerializedName

/**
 *商家营销信息
 */
data class MarketingCircleRewardInfoShopModel(
    @SerializedName("amountType")
    val amountType: String,
    @SerializedName("articleId")
    val articleId: Int,
    @SerializedName("beiBiAmount")
    val beiBiAmount: Double,
    @SerializedName("dayGetNum")
    val dayGetNum: Int,
    @SerializedName("getNum")
    val getNum: Int,
    @SerializedName("haveBeiBiAmount")
    val haveBeiBiAmount: Double,
    @SerializedName("haveGetNum")
    val haveGetNum: Int,
    @SerializedName("haveTotalNum")
    val haveTotalNum: Int,
    @SerializedName("perMaxNum")
    val perMaxNum: Int,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("rewardType")
    val rewardType: String,
    @SerializedName("shareGetNum")
    val shareGetNum: Int,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("toatlAmount")
    val toatlAmount: Double,
    @SerializedName("totalNum")
    val totalNum: Any,
    @SerializedName("totalPension")
    val totalPension: Any
)
