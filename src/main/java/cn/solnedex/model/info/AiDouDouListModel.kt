/*
 * Gson model of a paged record list whose entries pair a content text and creation date with a
 * pension value.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * 爱豆豆 records.
 */
data class AiDouDouListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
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
         * pension is an Int, unlike the Double amounts in the other record models, so it is always
         * a whole number.
         */
        data class X(
            @SerializedName("content")
            val content: String,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("pension")
            val pension: Int
        )
    }
}
