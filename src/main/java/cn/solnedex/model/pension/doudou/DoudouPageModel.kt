package cn.solnedex.model.pension.doudou

import com.google.gson.annotations.SerializedName

/**
 * 爱豆豆 record; createDate comes as yyyy-MM-ddTHH:mm:ss.
 */
data class DoudouPageModel(
    @SerializedName("content")
    val content: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("pension")
    val pension: Int
)
