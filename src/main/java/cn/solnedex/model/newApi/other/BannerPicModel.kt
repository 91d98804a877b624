/*
 * Banner reply: data is a JSON array, and each element gives one image in bannerImg.
 */
package cn.solnedex.model.newApi.other

import com.google.gson.annotations.SerializedName

data class BannerPicModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: List<Data>,
    @SerializedName("message")
    val message: String
) {
    data class Data(
        @SerializedName("bannerImg")
        val bannerImg: String
    )
}
