package cn.solnedex.model.account.cloud

import com.google.gson.annotations.SerializedName

/**
 * data is null when the customer has no cloud account yet.
 */
data class CloudAccountInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data?,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Each flag is "Y" once the step is done.
     */
    data class Data(
        @SerializedName("isIdentityChecked")
        val isIdentityChecked: String?,
        @SerializedName("isPhoneChecked")
        val isPhoneChecked: String?,
        @SerializedName("isSignContract")
        val isSignContract: String?
    )
}
