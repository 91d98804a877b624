/*
 * Parameter holder for the online-service check; shopId starts null.
 */
package cn.solnedex.model.chat

import com.google.gson.annotations.SerializedName

data class ChatIsServiceVo(
    @SerializedName("shopId")
    var shopId: String? = null
)
