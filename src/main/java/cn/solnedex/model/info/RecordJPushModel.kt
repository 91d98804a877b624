/*
 * Gson response for a paged list of push records; Data reuses RecordJPushEntity for each entry
 * instead of a nested type.
 */
package cn.solnedex.model.info

import cn.solnedex.entity.other.RecordJPushEntity
import com.google.gson.annotations.SerializedName

data class RecordJPushModel(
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
        val list: List<RecordJPushEntity>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    )
}
