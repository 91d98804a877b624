/*
 * Gson maps this customer VIP record to and from JSON through its SerializedName keys.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so any key absent from the JSON stays null.
 */
data class CustomerVipListVo(
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("relateId")
    var relateId: String? = null,
    @SerializedName("states")
    var states: String? = null,
    @SerializedName("typeId")
    var typeId: Long? = null,
    @SerializedName("vipIdentity")
    var vipIdentity: String? = null
)
