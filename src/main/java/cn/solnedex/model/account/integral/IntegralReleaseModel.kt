/*
 * Gson model of an integral release answer. By Data's formula, a balance of 3 and a point of 25
 * stand for 325 released, while differential and integral are mapped as they come.
 */
package cn.solnedex.model.account.integral

import com.google.gson.annotations.SerializedName

data class IntegralReleaseModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * balance and point together are the amount released: balance * 100 + point.
     */
    data class Data(
        @SerializedName("balance")
        val balance: Int,
        @SerializedName("differential")
        val differential: Int,
        @SerializedName("integral")
        val integral: Int,
        @SerializedName("point")
        val point: Int
    )
}
