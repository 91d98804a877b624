/*
 * Mutable request model for verification-code calls; every field defaults to null, so callers can
 * set values one at a time.
 */
package cn.solnedex.model.app.code

import com.google.gson.annotations.SerializedName

data class VerificationCodeVo(
    @SerializedName("appId")
    var appId: Int? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("sign")
    var sign: String? = null
)
