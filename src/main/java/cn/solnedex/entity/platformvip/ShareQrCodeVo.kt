package cn.solnedex.entity.platformvip

import com.google.gson.annotations.SerializedName

/**
 * 分享二维码
 */
data class ShareQrCodeVo(
        @SerializedName("page")
        var page: String? = null,
        @SerializedName("appId")
        var appId: String? = null,
        @SerializedName("scene")
        var scene: String? = null,
        @SerializedName("env_version")
        var env_version: String? = null
)
