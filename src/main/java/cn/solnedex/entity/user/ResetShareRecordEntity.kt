/*
 * Records one change of a customer's share phone, with the old number, the new number and the
 * change date, all kept as strings.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

data class ResetShareRecordEntity(
    @SerializedName("changeDate")
    val changeDate: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("newSharePhone")
    val newSharePhone: String,
    @SerializedName("oldSharePhone")
    val oldSharePhone: String,
)
