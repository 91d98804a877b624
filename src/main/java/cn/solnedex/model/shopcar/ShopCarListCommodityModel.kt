/*
 * Maps a cart listing through nesting: the response holds data, data holds carts, and carts holds
 * the list of X entries plus total, so a caller reaches an item as data.carts.list[i]. Every field
 * is a read-only val declared non-null.
 */
package cn.solnedex.model.shopcar

import com.google.gson.annotations.SerializedName

/**
 * The status sits under code and message, the same keys the other cart replies use, rather than
 * msg.
 */
data class ShopCarListCommodityModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * Carts is the only field of Data, so this level just mirrors the JSON path data, carts, list.
     * In X, the amount and discount fields are Doubles, while integral, pension and goodsNum are
     * Ints.
     */
    data class Data(
        @SerializedName("carts")
        val carts: Carts
    ) {
        /**
         * total counts every goods in the cart.
         */
        data class Carts(
            @SerializedName("list")
            val list: List<X>,
            @SerializedName("total")
            val total: Int
        ) {
            /**
             * isChecked and state are "Y"/"N"; goodsSpecId is 0 for a goods without specs;
             * pension is the price in 爱豆豆.
             */
            data class X(
                @SerializedName("customerId")
                val customerId: String,
                @SerializedName("goodsAmount")
                val goodsAmount: Double,
                @SerializedName("goodsDiscount")
                val goodsDiscount: Double,
                @SerializedName("goodsImg")
                val goodsImg: String,
                @SerializedName("goodsName")
                val goodsName: String,
                @SerializedName("goodsNo")
                val goodsNo: String,
                @SerializedName("goodsNum")
                val goodsNum: Int,
                @SerializedName("goodsSpecDiscount")
                val goodsSpecDiscount: Double,
                @SerializedName("goodsSpecId")
                val goodsSpecId: Long,
                @SerializedName("goodsSpecName")
                val goodsSpecName: String,
                @SerializedName("id")
                val id: Int,
                @SerializedName("integral")
                val integral: Int,
                @SerializedName("isChecked")
                val isChecked: String,
                @SerializedName("pension")
                val pension: Int,
                @SerializedName("shopId")
                val shopId: String,
                @SerializedName("state")
                val state: String
            )
        }
    }
}
