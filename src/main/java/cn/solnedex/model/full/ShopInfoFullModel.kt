/*
 * Holds one shop together with a single goods specification it offers, read from JSON through
 * Gson's SerializedName keys and passed between Android components as a Parcelable. Coordinates
 * are kept as strings, while distance is a number.
 */
package cn.solnedex.model.full

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Some parameters have no default, so Kotlin generates no no-argument constructor and Gson builds
 * instances without calling one. For keys missing from the JSON, the declared defaults and
 * non-null types are then not applied.
 */
@Parcelize
data class ShopInfoFullModel(
    @SerializedName("area") val area: String? = null,
    @SerializedName("cellphone") val cellphone: String,
    @SerializedName("city") val city: String? = null,
    @SerializedName("dimensionY") val dimensionY: String,
    @SerializedName("distance") val distance: Double,
    @SerializedName("dobusinessdateList") val dobusinessdateList: List<ServiceTimeModel>? = null,
    @SerializedName("goodsSpec") val goodsSpec: GoodsSpec,
    @SerializedName("longitudeX") val longitudeX: String,
    @SerializedName("province") val province: String? = null,
    @SerializedName("shopAddress") val shopAddress: String? = null,
    @SerializedName("shopId") val shopId: String,
    @SerializedName("shopName") val shopName: String
) : Parcelable {
    /**
     * GoodsSpec must itself be Parcelable, because the generated parcel code for the shop writes
     * this nested value.
     */
    @Parcelize
    data class GoodsSpec(
        @SerializedName("expressType") val expressType: String? = null,
        @SerializedName("goodsNo") val goodsNo: String,
        @SerializedName("goodsSpecDiscount") val goodsSpecDiscount: Double,
        @SerializedName("goodsSpecId") val goodsSpecId: Long,
        @SerializedName("goodsSpecStock") val goodsSpecStock: Int,
        @SerializedName("isForceFree") val isForceFree: String? = null,
        @SerializedName("retailAmount") val retailAmount: Double
    ) : Parcelable
}
