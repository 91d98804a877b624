package cn.solnedex.entity.win

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 奖品的自提点
 */
@Parcelize
data class WinPick(
    @SerializedName("address")
    val address: String?,
    @SerializedName("area")
    val area: String?,
    @SerializedName("city")
    val city: String?,
    @SerializedName("latitude")
    val latitude: String?,
    @SerializedName("lonitude")
    val lonitude: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("province")
    val province: String?,
    @SerializedName("shopId")
    val shopId: String
) : Parcelable
