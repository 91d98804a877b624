/*
 * Models one record of a JSON response as Gson reads it: dates, goods, prize, limit and shop
 * fields, each filled from the key in its @SerializedName annotation. The one nested typed value
 * is the WinPrize list under the key prizeList.
 */
package cn.solnedex.entity.win

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class by reflection, not through the constructor, so a key missing from the
 * JSON leaves its property null even where the Kotlin type is non-null. Properties typed Any take
 * whatever Gson makes of the JSON value: numbers come back as Double, objects as LinkedTreeMap,
 * arrays as ArrayList, and JSON null as null. The JSON key prizeList is read into winPrizeList, so
 * a rename must keep the annotation. As a data class, equals and hashCode compare every property,
 * the Any-typed ones included.
 */
data class WinHistoryListEntity(
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("expressType")
    val expressType: Any,
    @SerializedName("gmtCreate")
    val gmtCreate: String,
    @SerializedName("gmtModified")
    val gmtModified: String,
    @SerializedName("goodsBuyNum")
    val goodsBuyNum: Int,
    @SerializedName("goodsDescribe")
    val goodsDescribe: Any,
    @SerializedName("goodsImg")
    val goodsImg: Any,
    @SerializedName("goodsName")
    val goodsName: Any,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("goodsNum")
    val goodsNum: Int,
    @SerializedName("goodsPrice")
    val goodsPrice: Double,
    @SerializedName("goodsSpecAmount")
    val goodsSpecAmount: Any,
    @SerializedName("goodsSpecCost")
    val goodsSpecCost: Any,
    @SerializedName("goodsSpecId")
    val goodsSpecId: Int,
    @SerializedName("goodsSpecName1")
    val goodsSpecName1: Any,
    @SerializedName("goodsSpecName2")
    val goodsSpecName2: Any,
    @SerializedName("id")
    val id: Long,
    @SerializedName("limitDevice")
    val limitDevice: String,
    @SerializedName("limitNum")
    val limitNum: Int,
    @SerializedName("limitWin")
    val limitWin: String,
    @SerializedName("mobile")
    val mobile: Any,
    @SerializedName("name")
    val name: String,
    @SerializedName("pickIds")
    val pickIds: Any,
    @SerializedName("pickList")
    val pickList: Any,
    @SerializedName("picks")
    val picks: String,
    @SerializedName("pictureUrl")
    val pictureUrl: String,
    @SerializedName("prizeList")
    val winPrizeList: List<WinPrize>,
    @SerializedName("prizeReceive")
    val prizeReceive: String,
    @SerializedName("prizeReceiveRate")
    val prizeReceiveRate: Double,
    @SerializedName("prizeValidity")
    val prizeValidity: Int,
    @SerializedName("prizes")
    val prizes: String,
    @SerializedName("probability")
    val probability: Double,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("rule")
    val rule: String,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: Any,
    @SerializedName("smsNotify")
    val smsNotify: String,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("states")
    val states: Any
)
