package cn.solnedex.entity.order

import com.google.gson.annotations.SerializedName

/**
 * @Description: 订单的退款记录
 */
data class RefundListEntity(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("image1")
    val image1: String?,
    @SerializedName("image2")
    val image2: String?,
    @SerializedName("image3")
    val image3: String?,
    @SerializedName("orderNo")
    val orderNo: String,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("refuseContent")
    val refuseContent: String?,
    @SerializedName("remark")
    val remark: String?
)
