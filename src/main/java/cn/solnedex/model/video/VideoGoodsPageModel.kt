package cn.solnedex.model.video

import com.google.gson.annotations.SerializedName

/**
 * Description:视频商品列表
 */
data class VideoGoodsPageModel(
    @SerializedName("cityAddress")
    val cityAddress: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("icon")
    val icon: String,
    @SerializedName("isSaleGoods")
    val isSaleGoods: Boolean,
    @SerializedName("liveTypeName")
    val liveTypeName: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("memberId")
    val memberId: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("videoId")
    val videoId: String,
    @SerializedName("videoSaleGoodsList")
    val videoSaleGoodsList: List<VideoSaleGoods>,
    @SerializedName("videoSize")
    val videoSize: Long,
    @SerializedName("videoText")
    val videoText: String,
    @SerializedName("videoTime")
    val videoTime: Long,
    @SerializedName("videoTypeId")
    val videoTypeId: Int,
    @SerializedName("watchNum")
    val watchNum: Long
)
