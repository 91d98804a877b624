/*
 * Holds one cart entry as Gson parses it from JSON, with each property bound to its JSON key
 * through @SerializedName, so a property can be renamed in Kotlin without changing which key fills
 * it. It carries data only, with no methods, and every property is read-only, so changing an entry
 * means building a new instance, for example with the data class copy().
 */
package cn.solnedex.entity.goods.car

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any take whatever Gson builds for the JSON value, such as a String, a Double (a
 * JSON 5 becomes 5.0), a map or a list, so callers must check the type before use; flags like
 * isChecked stay Strings.
 */
data class Cart(
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("expressType")
    val expressType: String,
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
    @SerializedName("goodsSpecId")
    val goodsSpecId: Long,
    @SerializedName("goodsSpecName")
    val goodsSpecName: String,
    @SerializedName("goodsSpecName2")
    val goodsSpecName2: String,
    @SerializedName("goodsTypeId")
    val goodsTypeId: Long,
    @SerializedName("goodsUrl")
    val goodsUrl: Any,
    @SerializedName("goodsVipAmount")
    val goodsVipAmount: Any,
    @SerializedName("id")
    val id: Long,
    @SerializedName("idBatch")
    val idBatch: Any,
    @SerializedName("integral")
    val integral: Long,
    @SerializedName("isChecked")
    val isChecked: String,
    @SerializedName("isCollection")
    val isCollection: String,
    @SerializedName("isOpenMerchantPrice")
    val isOpenMerchantPrice: String,
    @SerializedName("maxShopping")
    val maxShopping: Int,
    @SerializedName("merchantPrice")
    val merchantPrice: Double,
    @SerializedName("minShopping")
    val minShopping: Int,
    @SerializedName("pension")
    val pension: String,
    @SerializedName("selfPickUpAddress")
    val selfPickUpAddress: String,
    @SerializedName("selfPickUpId")
    val selfPickUpId: Long,
    @SerializedName("shippingFee")
    val shippingFee: Double,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopLogo")
    val shopLogo: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("state")
    val state: String
)
