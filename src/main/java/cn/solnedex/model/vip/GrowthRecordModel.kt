/*
 * Maps one page of growth-value records, wrapped with code and msg.
 */
package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

data class GrowthRecordModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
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
         * createDate stays a raw string with no date parsing here, and recordType and remark pass
         * through exactly as the server sends them.
         */
        data class X(
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("growthValue")
            val growthValue: Int,
            @SerializedName("recordType")
            val recordType: String,
            @SerializedName("remark")
            val remark: String
        )
    }
}
