/*
 * Holds optional string fields that Gson maps to snake_case JSON keys such as grant_type,
 * refresh_token, username and password.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var that defaults to null, so callers can build an empty instance
 * and set only what a given request needs.
 */
data class AuthTokenVo(
    @SerializedName("bind_mobile")
    var bind_mobile: String? = null,
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("grant_type")
    var grant_type: String? = null,
    @SerializedName("password")
    var password: String? = null,
    @SerializedName("provider_id")
    var provider_id: String? = null,
    @SerializedName("refresh_token")
    var refresh_token: String? = null,
    @SerializedName("share_mobile")
    var share_mobile: String? = null,
    @SerializedName("username")
    var username: String? = null,
    @SerializedName("uuid")
    var uuid: String? = null
)
