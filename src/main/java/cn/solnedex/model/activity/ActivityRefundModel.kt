package cn.solnedex.model.activity

import com.google.gson.annotations.SerializedName

/**
 * data holds whatever Gson builds from the JSON value; a JSON boolean means the refund is done.
 */
data class ActivityRefundModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Any,
    @SerializedName("msg")
    val msg: String
)
