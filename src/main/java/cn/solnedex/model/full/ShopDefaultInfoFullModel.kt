/*
 * Holds one shop record decoded from JSON by Gson, carrying address and location text, contact
 * numbers, goods spec pricing and stock, status flags and income totals as one immutable value
 * with no behaviour of its own.
 */
package cn.solnedex.model.full

import com.google.gson.annotations.SerializedName

data class ShopDefaultInfoFullModel(
    @SerializedName("addressId")
    val addressId: String,
    @SerializedName("area")
    val area: String,
    @SerializedName("cellphone")
    val cellphone: String,
    @SerializedName("checkCode")
    val checkCode: Any,
    @SerializedName("city")
    val city: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("dimensionY")
    val dimensionY: String,
    @SerializedName("distance")
    val distance: Double,
    @SerializedName("dobusinessdateList")
    val dobusinessdateList: List<ServiceTimeModel>,
    @SerializedName("expressType")
    val expressType: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("goodsSpecDiscount")
    val goodsSpecDiscount: Double,
    @SerializedName("goodsSpecId")
    val goodsSpecId: Long,
    @SerializedName("goodsSpecStock")
    val goodsSpecStock: Int,
    @SerializedName("isChoice")
    val isChoice: String,
    @SerializedName("isDefault")
    val isDefault: String,
    @SerializedName("isForceFree")
    val isForceFree: String,
    @SerializedName("longitudeX")
    val longitudeX: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("province")
    val province: String,
    @SerializedName("recomCellphone")
    val recomCellphone: String,
    @SerializedName("recomName")
    val recomName: Any,
    @SerializedName("retailAmount")
    val retailAmount: Double,
    @SerializedName("shareShopId")
    val shareShopId: String,
    @SerializedName("shopAddress")
    val shopAddress: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("state")
    val state: Int,
    @SerializedName("totalIncome")
    val totalIncome: Double
)
