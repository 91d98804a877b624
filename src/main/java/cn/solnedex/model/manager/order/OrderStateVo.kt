package cn.solnedex.model.manager.order

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so the object can be built empty and filled field by field.
 */
data class OrderStateVo(
    @SerializedName("orderNo")
    var orderNo: String? = null,
    @SerializedName("state")
    var state: String? = null
)
