/*
 * Holds one goods entry sold with a video, as found in VideoGoodsPageModel's videoSaleGoodsList;
 * Gson fills each property from the JSON key named in its SerializedName annotation.
 */
package cn.solnedex.model.video

import com.google.gson.annotations.SerializedName

/**
 * videoStoreGoodPrice is a String while goodsDiscount is a Double, so parse the price before doing
 * any arithmetic with it.
 */
data class VideoSaleGoods(
    @SerializedName("goodsDiscount")
    val goodsDiscount: Double,
    @SerializedName("goodsImg")
    val goodsImg: String,
    @SerializedName("goodsName")
    val goodsName: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("id")
    val id: Long,
    @SerializedName("specGroup")
    val specGroup: String,
    @SerializedName("videoId")
    val videoId: String,
    @SerializedName("videoSaleGoodsConfig")
    val videoSaleGoodsConfig: String,
    @SerializedName("videoStoreGoodPrice")
    val videoStoreGoodPrice: String
)
