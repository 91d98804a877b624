package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

/**
 * receiptorType "0" buys a stockholder place, any other value a partner place.
 */
data class ReceiptorOrderCreateVo(
    @SerializedName("amount")
    var amount: Double? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("districtId")
    var districtId: Long? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("receiptorType")
    var receiptorType: String? = null
)
