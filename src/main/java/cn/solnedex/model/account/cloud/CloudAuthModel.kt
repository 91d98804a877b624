package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

/**
 * code "CLOUD-ACCOUNT-NOT-OPEN" asks for the account fee to be paid first.
 */
data class CloudAuthModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String
)
