/*
 * Gson maps a wallet response envelope (state, code, message) onto these classes, with one nested
 * Data record holding the member's balance, rebate, points and draw state.
 */
package cn.solnedex.model.newApi.info

import com.google.gson.annotations.SerializedName

data class WalletModel(
    @SerializedName("state")
    val state: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val `data`: Data
) {
    data class Data(
        @SerializedName("memberId")
        val memberId: String,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("email")
        val email: Any,
        @SerializedName("transPwd")
        val transPwd: String,
        @SerializedName("balance")
        val balance: Double,
        @SerializedName("rebate")
        val rebate: Double,
        @SerializedName("points")
        val points: Int,
        @SerializedName("drawState")
        val drawState: Int
    )
}
