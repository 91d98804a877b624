/*
 * Paged order list reply: data holds one page of orders, and each order carries its shop, state
 * and shipping codes and its goods lines. Money fields are Double, so summing them can drift; for
 * example, 0.1 plus 0.2 gives 0.30000000000000004.
 */
package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this and the nested classes without their constructors, so a key absent from the
 * JSON leaves its field null or 0 despite the non-null types.
 */
data class OrderListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * total counts every order; size is the number on this page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * discount is the amount to pay; state and shippingMode are the OrderState and
         * ShippingMode codes.
         */
        data class X(
            @SerializedName("discount")
            val discount: Double,
            @SerializedName("isRefund")
            val isRefund: Boolean,
            @SerializedName("orderGoodsList")
            val orderGoodsList: List<OrderGoods>,
            @SerializedName("orderNo")
            val orderNo: String,
            @SerializedName("shippingMode")
            val shippingMode: String,
            @SerializedName("shopId")
            val shopId: String,
            @SerializedName("shopName")
            val shopName: String,
            @SerializedName("state")
            val state: String
        ) {
            /**
             * One goods line: goodsNum is an Int count and the three amount fields are Doubles
             * taken as sent; no line total is computed here.
             */
            data class OrderGoods(
                @SerializedName("goodsAmount")
                val goodsAmount: Double,
                @SerializedName("goodsDiscount")
                val goodsDiscount: Double,
                @SerializedName("goodsImage")
                val goodsImage: String,
                @SerializedName("goodsName")
                val goodsName: String,
                @SerializedName("goodsNo")
                val goodsNo: String,
                @SerializedName("goodsNum")
                val goodsNum: Int,
                @SerializedName("goodsSpecName")
                val goodsSpecName: String,
                @SerializedName("pensionAmount")
                val pensionAmount: Double
            )
        }
    }
}
