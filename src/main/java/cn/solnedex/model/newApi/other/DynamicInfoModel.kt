/*
 * Paged dynamic-info reply; list elements parse as DynamicInfoEntity, following that class's own
 * key mapping.
 */
package cn.solnedex.model.newApi.other

import cn.solnedex.entity.other.DynamicInfoEntity
import com.google.gson.annotations.SerializedName

/**
 * size and total are Ints, so Gson leaves either at 0 when the reply omits it.
 */
data class DynamicInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * total counts every record; size is the number on this page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<DynamicInfoEntity>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    )
}
