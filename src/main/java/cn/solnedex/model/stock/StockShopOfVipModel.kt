/*
 * Gson fills this shop record from the JSON keys named by each @SerializedName, nesting a list of
 * ServiceTime windows and a list of GoodsVo products. Coordinates arrive as strings, while
 * distance and ratings are doubles. Because state is typed Any, its runtime type depends on the
 * JSON value Gson reads. The fields are non-null Kotlin types, but Gson sets them reflectively, so
 * a missing key can still leave one null.
 */
package cn.solnedex.model.stock

import com.google.gson.annotations.SerializedName

/**
 * 到店门店产品列表模型
 */
data class StockShopOfVipModel(
    @SerializedName("cellphone")
    val cellphone: String,
    @SerializedName("dimensionY")
    val dimensionY: String,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("goodEvaluate")
    val goodEvaluate: Double,
    @SerializedName("goodsVoList")
    val goodsVoList: List<GoodsVo>,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("longitudeX")
    val longitudeX: String,
    @SerializedName("praiseStar")
    val praiseStar: Int,
    @SerializedName("serviceTime")
    val serviceTime: List<ServiceTime>,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("state")
    val state: Any,
    @SerializedName("synStar")
    val synStar: Double
) {
    /**
     * One product in goodsVoList, carrying the id and name of its full-reduction offer along with
     * its discount, image and goods number.
     */
    data class GoodsVo(
        @SerializedName("fullReduceId")
        val fullReduceId: Long,
        @SerializedName("fullReduceName")
        val fullReduceName: String,
        @SerializedName("goodsDiscount")
        val goodsDiscount: Double,
        @SerializedName("goodsImg")
        val goodsImg: String,
        @SerializedName("goodsName")
        val goodsName: String,
        @SerializedName("goodsNo")
        val goodsNo: String
    )
}
