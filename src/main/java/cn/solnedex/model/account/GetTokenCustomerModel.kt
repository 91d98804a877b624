package cn.solnedex.model.account

import com.google.gson.annotations.SerializedName

/**
 * data is the customer token.
 */
data class GetTokenCustomerModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: String,
    @SerializedName("message")
    val message: String
)
