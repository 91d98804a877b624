/*
 * Gson model for a product's specification list: the outer class is itself an ArrayList of spec
 * items, so a top-level JSON array can be parsed straight into one object. Each item maps JSON
 * keys to properties through SerializedName, and goodsSpecDiscount is the only property that can
 * change after parsing.
 */
package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * Adds no members of its own, so every list operation comes from ArrayList, and the constructor
 * starts out empty.
 */
class GoodsSpecListEntity : ArrayList<GoodsSpecListEntity.GoodsSpecListEntityItem>() {
    /**
     * Gson fills these fields by reflection, so a key missing from the JSON can leave a non-null
     * String as null. Changing goodsSpecDiscount also changes equals and hashCode.
     */
    data class GoodsSpecListEntityItem(
        @SerializedName("disAmount")
        val disAmount: Double,
        @SerializedName("goodsGroupAmount")
        val goodsGroupAmount: Double,
        @SerializedName("goodsNo")
        val goodsNo: String,
        @SerializedName("goodsSpecAmount")
        val goodsSpecAmount: Double,
        @SerializedName("goodsSpecCost")
        val goodsSpecCost: Double,
        @SerializedName("goodsSpecDiscount")
        var goodsSpecDiscount: Double,
        @SerializedName("goodsSpecId")
        val goodsSpecId: Long,
        @SerializedName("goodsSpecName")
        val goodsSpecName: String,
        @SerializedName("goodsSpecName2")
        val goodsSpecName2: String,
        @SerializedName("goodsSpecSaleNum")
        val goodsSpecSaleNum: Int,
        @SerializedName("goodsSpecStock")
        val goodsSpecStock: Int,
        @SerializedName("goodsVipAmount")
        val goodsVipAmount: Double,
        @SerializedName("integralAmount")
        val integralAmount: Long,
        @SerializedName("isForceFree")
        val isForceFree: String,
        @SerializedName("maxShopping")
        val maxShopping: Int,
        @SerializedName("merchantPrice")
        val merchantPrice: Double,
        @SerializedName("minShopping")
        val minShopping: Int,
        @SerializedName("pensionAmount")
        val pensionAmount: Long,
        @SerializedName("specTitle1")
        val specTitle1: String,
        @SerializedName("specTitle2")
        val specTitle2: String
    )
}
