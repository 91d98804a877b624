/*
 * Gson model of a paged goods list: the response wraps data, whose list holds goods with prices,
 * image, kind, shop and an optional group. goodsDescribe and group are the only nullable
 * properties in each entry, so Kotlin forces callers to check them. The rest are declared
 * non-null, yet a key missing from the JSON still leaves a String null and a number 0, because
 * Gson sets fields by reflection without calling the constructor.
 */
package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

data class GoodsListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * total counts every goods; size is the number on this page.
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
         * goodsKind is a GoodsKind name; group is null unless the goods is sold in a group.
         */
        data class X(
            @SerializedName("goodsAmount")
            val goodsAmount: Double,
            @SerializedName("goodsDescribe")
            val goodsDescribe: String?,
            @SerializedName("goodsDiscount")
            val goodsDiscount: Double,
            @SerializedName("goodsImg")
            val goodsImg: String,
            @SerializedName("goodsKind")
            val goodsKind: String,
            @SerializedName("goodsName")
            val goodsName: String,
            @SerializedName("goodsNo")
            val goodsNo: String,
            @SerializedName("goodsTips")
            val goodsTips: String,
            @SerializedName("group")
            val group: Group?,
            @SerializedName("integralAmount")
            val integralAmount: Double,
            @SerializedName("pension")
            val pension: Int,
            @SerializedName("pensionAmount")
            val pensionAmount: Double,
            @SerializedName("shopId")
            val shopId: String
        ) {
            /**
             * Present only when the goods belongs to a group; groupId and groupName identify that
             * group.
             */
            data class Group(
                @SerializedName("groupId")
                val groupId: Int,
                @SerializedName("groupName")
                val groupName: String
            )
        }
    }
}
