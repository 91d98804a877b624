package cn.solnedex.model.newApi.info

import com.google.gson.annotations.SerializedName

data class WalletRecordModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val `data`: Data
) {
    /**
     * total counts every record; size is the number on this page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * orderNo is the order the money came from, null for other entries.
         */
        data class X(
            @SerializedName("amount")
            val amount: Double,
            @SerializedName("content")
            val content: String?,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("orderNo")
            val orderNo: String?
        )
    }
}
