/*
 * Holds one prize-draw record as read from JSON, covering the goods, their spec and price, draw
 * window, limits, picks and prizes, and the shop. Gson fills each property from the key named in
 * its SerializedName, and the Parcelable form lets a whole record travel between Android
 * components in a Bundle or Intent.
 */
package cn.solnedex.entity.win

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes the Parcelable code from the constructor properties, so the WinPick and
 * WinPrize element types must also be parcelable. The JSON keys "picks" and "prizes" land in
 * winPicks and winPrizes. The null defaults on the five optional String fields apply only when
 * Kotlin code calls the constructor.
 */
@Parcelize
data class WinListEntity(

    @SerializedName("buyNum")
    val buyNum: Int,
    @SerializedName("endDate")
    val endDate: Long,
    @SerializedName("expressType")
    val expressType: String? = null,
    @SerializedName("goodsDescribe")
    val goodsDescribe: String,
    @SerializedName("goodsImg")
    val goodsImg: String,
    @SerializedName("goodsName")
    val goodsName: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("goodsNum")
    val goodsNum: Int,
    @SerializedName("goodsPrice")
    val goodsPrice: Double,
    @SerializedName("goodsSpecCost")
    val goodsSpecCost: Double,
    @SerializedName("goodsSpecAmount")
    val goodsSpecAmount: Double,
    @SerializedName("goodsSpecId")
    val goodsSpecId: Long,
    @SerializedName("goodsSpecName1")
    val goodsSpecName1: String,
    @SerializedName("goodsSpecName2")
    val goodsSpecName2: String? = null,
    @SerializedName("id")
    val id: Long,
    @SerializedName("limitDevice")
    val limitDevice: String,
    @SerializedName("limitNum")
    val limitNum: Int,
    @SerializedName("limitWin")
    val limitWin: String? = null,
    @SerializedName("name")
    val name: String,
    @SerializedName("picks")
    val winPicks: List<WinPick>,
    @SerializedName("pictureUrl")
    val pictureUrl: String,
    @SerializedName("prizeReceive")
    val prizeReceive: String,
    @SerializedName("prizeValidity")
    val prizeValidity: Int,
    @SerializedName("prizes")
    val winPrizes: List<WinPrize>,
    @SerializedName("probability")
    val probability: Double,
    @SerializedName("providerId")
    val providerId: String,

    @SerializedName("randomCode")
    val randomCode: String,
    @SerializedName("rule")
    val rule: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String? = null,
    @SerializedName("smsNotify")
    val smsNotify: String? = null,
    @SerializedName("startDate")
    val startDate: Long
) : Parcelable
