/*
 * Maps a JSON response with Gson: the outer object supplies code, message and data, and data.list
 * holds entries of this same class, whose content, dates, integral, used and source fields
 * describe one record.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

data class IntegralListModel(
    @SerializedName("content")
    val content: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("differential")
    val differential: Int,
    @SerializedName("expiredDate")
    val expiredDate: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("integral")
    val integral: Int,
    @SerializedName("used")
    val used: Int,
    @SerializedName("source")
    val source: String,
    // The presenter call (IntegralListImple) reads the page in its envelope under this name.
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * One page of records plus its size and total counts; each list entry is parsed as the outer
     * class again.
     */
    data class Data(
        @SerializedName("list")
        val list: List<IntegralListModel>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    )
}
