/*
 * Describes the goods a coupon applies to, each carrying its shop's name, address, phone and
 * region alongside goods name, number, image and discount; total counts all matching goods.
 */
package cn.solnedex.model.coupon

import com.google.gson.annotations.SerializedName

/**
 * The page inside GoodsByCouponModel.data, parsed again from its JSON.
 */
data class GoodsByCouponDataBean(
    @SerializedName("list")
    val list: List<X>,
    @SerializedName("total")
    val total: Int
) {
    /**
     * Fields are declared non-null, but Gson sets them by reflection without the constructor, so a
     * key missing from the JSON leaves a String null and a number 0.
     */
    data class X(
        @SerializedName("area")
        val area: String,
        @SerializedName("cellphone")
        val cellphone: String,
        @SerializedName("city")
        val city: String,
        @SerializedName("goodsDiscount")
        val goodsDiscount: Double,
        @SerializedName("goodsImg")
        val goodsImg: String,
        @SerializedName("goodsName")
        val goodsName: String,
        @SerializedName("goodsNo")
        val goodsNo: String,
        @SerializedName("province")
        val province: String,
        @SerializedName("shopAddress")
        val shopAddress: String,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("shopName")
        val shopName: String
    )
}
