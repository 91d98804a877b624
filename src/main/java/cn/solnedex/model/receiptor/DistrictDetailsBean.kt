package cn.solnedex.model.receiptor

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The district details handed from the details screen to the order screen. Amounts are in yuan,
 * percents are fractions (0.1 = 10%).
 */
@Parcelize
data class DistrictDetailsBean(
    val districtId: Long,
    val districtName: String,
    val partnerAmount: Double,
    val partnerHaveNum: Int,
    val partnerNum: Int,
    val partnerPercent: Double,
    val providerId: String,
    val shopNum: Int,
    val stockholderAmount: Double,
    val stockholderHaveNum: Int,
    val stockholderNum: Int,
    val stockholderPercent: Double
) : Parcelable
