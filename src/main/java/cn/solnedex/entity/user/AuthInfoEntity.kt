/*
 * Carries an identity card number and real name, mapped from JSON by Gson.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

data class AuthInfoEntity(
    @SerializedName("idCard")
    val idCard: String,
    @SerializedName("realName")
    val realName: String
)
