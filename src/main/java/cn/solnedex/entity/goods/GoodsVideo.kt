package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * 商品视频信息
 * @property goodsNo 商品编号
 * @property topVideo 头部视频链接
 * @property detailsVideo 详情视频链接
 * @property videoType 视频类型
 */
data class GoodsVideo(
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("topVideo")
    val topVideo: String,
    @SerializedName("detailsVideo")
    val detailsVideo: String,
    @SerializedName("videoType")
    val videoType: String

)
