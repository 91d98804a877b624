/*
 * Maps a JSON response of goods specs looked up by goods number into Kotlin objects: a status
 * code, two message strings and a list of spec records. Gson matches each field by its
 * SerializedName key, so a property can be renamed without changing the JSON key.
 */
package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

data class GoodsSpecByGoodsNoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * One spec's figures. Money-like amounts are Double, while counts, integralAmount and
     * pensionAmount are Int, so Gson rejects a fractional value for those.
     */
    data class Data(
        @SerializedName("disAmount")
        val disAmount: Double,
        @SerializedName("goodsGroupAmount")
        val goodsGroupAmount: Double,
        @SerializedName("goodsSpecAmount")
        val goodsSpecAmount: Double,
        @SerializedName("goodsSpecCost")
        val goodsSpecCost: Double,
        @SerializedName("goodsSpecDiscount")
        val goodsSpecDiscount: Double,
        @SerializedName("goodsSpecId")
        val goodsSpecId: Long,
        @SerializedName("goodsSpecName")
        val goodsSpecName: String,
        @SerializedName("goodsSpecSaleNum")
        val goodsSpecSaleNum: Int,
        @SerializedName("goodsSpecStock")
        val goodsSpecStock: Int,
        @SerializedName("integralAmount")
        val integralAmount: Int,
        @SerializedName("pensionAmount")
        val pensionAmount: Int
    )
}
