package cn.solnedex.entity.win

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 活动的奖品
 */
@Parcelize
data class WinPrize(
    @SerializedName("img")
    val img: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("num")
    val num: Int,
    @SerializedName("price")
    val price: Double
) : Parcelable
