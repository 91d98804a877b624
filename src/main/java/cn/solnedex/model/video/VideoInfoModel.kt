package cn.solnedex.model.video

import com.google.gson.annotations.SerializedName

/**
 * Play info of a video: the play addresses and the video's cover.
 */
data class VideoInfoModel(
    @SerializedName("playInfoList")
    val playInfoList: List<PlayInfo>,
    @SerializedName("videoBase")
    val videoBase: VideoBase
) {
    data class PlayInfo(
        @SerializedName("playURL")
        val playURL: String
    )

    data class VideoBase(
        @SerializedName("coverURL")
        val coverURL: String
    )
}
