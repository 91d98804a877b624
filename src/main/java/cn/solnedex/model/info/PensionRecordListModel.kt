/*
 * Gson response listing pension records, each an amount, creation date and type label.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

data class PensionRecordListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * Only list is mapped, with no total or size, so the record count is list.size.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>
    ) {
        data class X(
            @SerializedName("amount")
            val amount: Double,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("type")
            val type: String
        )
    }
}
