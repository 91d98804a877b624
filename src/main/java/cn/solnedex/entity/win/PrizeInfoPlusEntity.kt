package cn.solnedex.entity.win

import com.google.gson.annotations.SerializedName

/**
 * 奖品信息
 */
data class PrizeInfoPlusEntity(
        @SerializedName("gmtCreate")val gmtCreate: String,
        @SerializedName("gmtModified")val gmtModified: String,
        @SerializedName("id")val id: Int,
        @SerializedName("name")val name: String,
        @SerializedName("pickIds")val pickIds: Any,
        @SerializedName("pickList")val pickList: List<WinPick>,
        @SerializedName("picks")val picks: String,
        @SerializedName("pictureUrl")val pictureUrl: String,
        @SerializedName("price")val price: Double,
        @SerializedName("providerId")val providerId: String,
        @SerializedName("shippingFee")val shippingFee: Double,
        @SerializedName("stock")val stock: Int
)
