package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

//查询小区奖励记录
data class MyRebatePageModel(
    @SerializedName("amount")
    val amount: Int,
    @SerializedName("createDate")
    val createDate: String,
    // 我的小区id
    @SerializedName("districtId")
    val districtId: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("isShow")
    val isShow: Any,
    @SerializedName("point")
    val point: Int,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("transNo")
    val transNo: String
)
