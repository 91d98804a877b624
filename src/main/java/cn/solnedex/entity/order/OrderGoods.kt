package cn.solnedex.entity.order

import com.google.gson.annotations.SerializedName

/**
 * @Description: 订单关联的商品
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
    /***
     * 商品规格
     */
    @SerializedName("goodsSpecName2")
    val goodsSpecName2: String,
    @SerializedName("pensionAmount")
    val pensionAmount: Double,
    /***
     * 自提:自提地址
     */
    @SerializedName("selfPickUpAddress")
    val selfPickUpAddress: String,
    /***
     * 自提:自提id
     */
    @SerializedName("selfPickUpId")
    val selfPickUpId: Long
)
