package cn.solnedex.model.newApi.info

import com.google.gson.annotations.SerializedName

/**
 * @Desc:   用户信息模型 -> 新
 **/
data class MemberInfoModel(
    @SerializedName("gradeId")
    val gradeId: String,
    @SerializedName("headIcon")
    val headIcon: String,
    @SerializedName("memberId")
    val memberId: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("phoneAuth")
    val phoneAuth: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("realName")
    val realName: String,
    @SerializedName("realState")
    val realState: String,
    @SerializedName("realType")
    val realType: String,
    @SerializedName("salerId")
    val salerId: String,
    @SerializedName("state")
    val state: Int,
    @SerializedName("upMemberId")
    val upMemberId: String,
    @SerializedName("username")
    val username: String
)
