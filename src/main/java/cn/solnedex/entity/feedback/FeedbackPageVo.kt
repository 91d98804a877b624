package cn.solnedex.entity.feedback

import com.google.gson.annotations.SerializedName

/**
 * 反馈列表
 */
data class FeedbackPageVo(
    // 答案
    @SerializedName("answer")
    var answer: String? = null,
    // 结束时间
    @SerializedName("endDate")
    var endDate: String? = null,
    // 供应商ID
    @SerializedName("providerId")
    var providerId: String? = null,
    // 跳转原因
    @SerializedName("reason")
    var reason: String? = null,
    // 开始时间
    @SerializedName("startDate")
    var startDate: String? = null,
    // 状态
    @SerializedName("state")
    var state: String? = null,
    // 所属大纲
    @SerializedName("synopsisId")
    var synopsisId: Long? = null,
    // 子系统编码
    @SerializedName("systemType")
    var systemType: String? = null,
    // 子系统用户ID
    @SerializedName("taskMemberId")
    var taskMemberId: String? = null,
    // 提交人类型
    @SerializedName("type")
    var type: String? = null
)
