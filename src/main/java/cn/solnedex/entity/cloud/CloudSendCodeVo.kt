/*
 * Bundles code, identity, phone, relateId and an unbind flag for Gson to map to and from JSON.
 */
package cn.solnedex.entity.cloud

import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property unbind is bound to the JSON key isUnbind.
 */
data class CloudSendCodeVo(

    @SerializedName("code")
    var code: String? = null,
    @SerializedName("identity")
    var identity: String? = null,
    @SerializedName("isUnbind")
    var unbind: Boolean? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("relateId")
    var relateId: String? = null
)
