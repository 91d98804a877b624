/*
 * Gson maps an address deletion reply into just code and message.
 */
package cn.solnedex.model.manager.address

import com.google.gson.annotations.SerializedName

data class AddressDeleteModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
