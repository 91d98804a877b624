/*
 * Groups the values of a password reset: app id, phone, authorization code, provider id and the
 * new password given twice.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

/**
 * All properties default to null; appId is the only numeric one, so Gson writes it as a JSON
 * number.
 */
data class ResetPasswordVo(
    @SerializedName("appId")
    var appId: Int? = null,
    @SerializedName("authCode")
    var authCode: String? = null,
    @SerializedName("newPassword")
    var newPassword: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("repeatPassword")
    var repeatPassword: String? = null
)
