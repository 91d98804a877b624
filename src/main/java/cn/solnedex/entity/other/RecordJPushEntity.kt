package cn.solnedex.entity.other

import com.google.gson.annotations.SerializedName

// 系统通知记录
data class RecordJPushEntity(
    @SerializedName("content")
    val content: String,
    @SerializedName("sendTime")
    val sendTime: String
)
