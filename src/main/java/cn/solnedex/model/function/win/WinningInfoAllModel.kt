package cn.solnedex.model.function.win

import com.google.gson.annotations.SerializedName

/**
 * The latest winners, shown in the home page marquee.
 */
data class WinningInfoAllModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("msg")
    val msg: String
) {
    data class Data(
        @SerializedName("giftName")
        val giftName: String,
        @SerializedName("phone")
        val phone: String
    )
}
