/*
 * Gson response for a page of evaluations: data.list holds the entries on this page and data.total
 * the count across all pages.
 */
package cn.solnedex.model.evaluate

import com.google.gson.annotations.SerializedName

data class EvaluateListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * No size key is mapped, so the page length is list.size; total exceeds it when more pages
     * remain.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * goodsAssess is the rating level; createDate is "yyyy-MM-dd HH:mm:ss".
         */
        data class X(
            @SerializedName("avatar")
            val avatar: String,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("goodsAssess")
            val goodsAssess: Int,
            @SerializedName("username")
            val username: String
        )
    }
}
