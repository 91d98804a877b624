package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

data class CloudAccountPayOrderCreateModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * data is null when no payment is needed.
     */
    data class Data(
        @SerializedName("data")
        val data: Any?
    )
}
