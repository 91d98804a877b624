package cn.solnedex.model.function.win

import com.google.gson.annotations.SerializedName

/**
 * The prizes of all running activities, shown on the home page.
 */
data class WinPrizeAllModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("msg")
    val msg: String
) {
    data class Data(
        @SerializedName("giftPrice")
        val giftPrice: Double,
        @SerializedName("pictureUrl")
        val pictureUrl: String
    )
}
