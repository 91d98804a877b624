/*
 * Gson-named parameters for the user signature request; both start null.
 */
package cn.solnedex.model.chat

import com.google.gson.annotations.SerializedName

data class ChatGetUserSigVo(
    @SerializedName("identifier")
    var identifier: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null
)
