package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

data class CloudDepositModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * merOrderNum is the order the SMS confirmation refers to.
     */
    data class Data(
        @SerializedName("merOrderNum")
        val merOrderNum: String
    )
}
