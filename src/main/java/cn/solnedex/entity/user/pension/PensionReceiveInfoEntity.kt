package cn.solnedex.entity.user.pension

import com.google.gson.annotations.SerializedName

/**
 * 转赠养老金的接收人信息
 */
data class PensionReceiveInfoEntity(
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("realName")
    val realName: String,
    @SerializedName("token")
    val token: String
)
