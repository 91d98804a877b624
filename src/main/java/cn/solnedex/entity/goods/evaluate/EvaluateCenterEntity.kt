/*
 * Holds one evaluation record as Gson reads it from JSON, with each property bound to the JSON key
 * in its SerializedName annotation. The Parcelable support lets a record be put in a Bundle or
 * Intent and rebuilt in another Android component.
 */
package cn.solnedex.entity.goods.evaluate

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads every primary-constructor property in declaration order, so each
 * property must stay a type a Parcel can hold. The field target puts SerializedName on the backing
 * field, where Gson reads it; on the constructor parameter, Gson would not see it. Gson does not
 * run Kotlin default arguments when no no-arg constructor exists, so a missing key can leave even
 * non-null properties such as goodsName null at runtime.
 */
@Parcelize
data class EvaluateCenterEntity(

    @field:SerializedName("againEvalState")
    val againEvalState: String,

    @field:SerializedName("cryptonym")
    val cryptonym: String?=null,

    @field:SerializedName("evalImg")
    val evalImg: String?=null,

    @field:SerializedName("evalLable")
    val evalLable: String?=null,

    @field:SerializedName("evalNo")
    val evalNo: String?=null,

    @field:SerializedName("evalState")
    val evalState: String,

    @field:SerializedName("evalTxt")
    val evalTxt: String?=null,

    @field:SerializedName("expressScore")
    val expressScore: Double?=null,

    @field:SerializedName("fullReduceId")
    val fullReduceId: Long?=null,

    @field:SerializedName("goodsAmount")
    val goodsAmount: Double,

    @field:SerializedName("goodsDiscount")
    val goodsDiscount: Double?=null,

    @field:SerializedName("goodsImg")
    val goodsImg: String,

    @field:SerializedName("goodsName")
    val goodsName: String,

    @field:SerializedName("goodsNo")
    val goodsNo: String,

    @field:SerializedName("goodsScore")
    val goodsScore: Double?=null,

    @field:SerializedName("goodsSpecName")
    val goodsSpecName: String,

    @field:SerializedName("goodsSpecName2")
    val goodsSpecName2: String?=null,

    @field:SerializedName("imgIntegral")
    val imgIntegral: Int,

    @field:SerializedName("imgMoney")
    val imgMoney: Int,

    @field:SerializedName("imgShopMoney")
    val imgShopMoney: Int,

    @field:SerializedName("orderNo")
    val orderNo: String,

    @field:SerializedName("serviceScore")
    val serviceScore: Double?=null,

    @field:SerializedName("shopId")
    val shopId: String,

    @field:SerializedName("shopName")
    val shopName: String?=null,

    @field:SerializedName("startSynScore")
    val startSynScore: Double?=null,

    @field:SerializedName("synScore")
    val synScore: Double?=null,

    @field:SerializedName("topIntegral")
    val topIntegral: Int?=null,

    @field:SerializedName("topMoney")
    val topMoney: Double?=null,

    @field:SerializedName("topShopMoney")
    val topShopMoney: Double?=null,

    @field:SerializedName("txtIntegral")
    val txtIntegral: Int,

    @field:SerializedName("txtMoney")
    val txtMoney: Int,

    @field:SerializedName("txtShopMoney")
    val txtShopMoney: Int
) : Parcelable
