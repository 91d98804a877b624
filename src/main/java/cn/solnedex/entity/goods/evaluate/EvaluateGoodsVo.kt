/*
 * Holds goods and order fields that Gson reads from JSON, and is Parcelable so an instance can go
 * into a Bundle or Intent.
 */
package cn.solnedex.entity.goods.evaluate

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code, so any constructor property added here is parceled too.
 */
@Parcelize
data class EvaluateGoodsVo(

    @SerializedName("goodsName")
    var goodsName: String? = null,

    @SerializedName("goodsSpecName")
    var goodsSpecName: String? = null,

    @SerializedName("goodsSpecName2")
    var goodsSpecName2: String? = null,

    @SerializedName("goodsImg")
    var goodsImg: String? =null,

    @SerializedName("goodsDiscount")
    var goodsDiscount: Double? = null,

    @SerializedName("goodsNo")
    var goodsNo: String? = null,

    @SerializedName("orderNo")
    var orderNo: String? = null
):Parcelable
