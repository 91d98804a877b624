package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

//我的小区获得总收益（所有小区总收益）
data class MyDistrictTotalRebateModel(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("districtId")
    val districtId: Long,
    @SerializedName("point")
    val point: Int
)
