package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

//我的小区列表
data class MyDistrictListModel(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("type")
    val type: String
)
