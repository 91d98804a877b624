/*
 * Holds a token response mapped by Gson, turning the OAuth 2.0 snake_case keys such as
 * access_token, refresh_token and token_type into camelCase properties.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Only the standard token keys are renamed. Other keys, such as userId, providerId and username,
 * keep the same name as their properties.
 */
data class AuthTokenEntity(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("expires_in")
    val expiresIn: Int,
    @SerializedName("jti")
    val jti: String,
    @SerializedName("mark")
    val mark: String,
    @SerializedName("method")
    val method: String,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("scope")
    val scope: String,
    @SerializedName("share")
    val share: String,
    @SerializedName("source")
    val source: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("username")
    val username: String
)
