/*
 * Carries four non-null strings that Gson maps to the avatar, key, nickname and openid JSON keys.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

data class AuthTokenWechatEntity(
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("key")
    val key: String,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("openid")
    val openid: String,
)
