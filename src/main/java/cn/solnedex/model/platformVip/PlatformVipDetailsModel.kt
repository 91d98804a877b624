package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 会员卡详情. amount is in fen. The cycle fields are set only for a card sold in time slots:
 * cycleDate lists the week days, cycleStartDate/cycleEndDate the daily hours and dayLimitNum the
 * daily quota. getNum is the number on offer (null: no limit), haveNum the number taken.
 */
data class PlatformVipDetailsModel(
    @SerializedName("amount")
    val amount: Int?,
    @SerializedName("cardImg")
    val cardImg: String?,
    @SerializedName("content")
    val content: String?,
    @SerializedName("cycleDate")
    val cycleDate: String?,
    @SerializedName("cycleEndDate")
    val cycleEndDate: String?,
    @SerializedName("cycleLimit")
    val cycleLimit: String?,
    @SerializedName("cycleStartDate")
    val cycleStartDate: String?,
    @SerializedName("dayLimitNum")
    val dayLimitNum: Int?,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("getNum")
    val getNum: Int?,
    @SerializedName("haveNum")
    val haveNum: Int?,
    @SerializedName("isCheckPhoto")
    val isCheckPhoto: String?,
    @SerializedName("isPhoneReal")
    val isPhoneReal: String?,
    @SerializedName("isReal")
    val isReal: String?,
    @SerializedName("isRenewal")
    val isRenewal: String?,
    @SerializedName("monthContent")
    val monthContent: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("permContent")
    val permContent: String?,
    @SerializedName("poster")
    val poster: String?,
    @SerializedName("quarterContent")
    val quarterContent: String?,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("vipKind")
    val vipKind: String,
    @SerializedName("yearContent")
    val yearContent: String?
) : Serializable
