/*
 * Holds one dynamic post as Gson reads it from JSON keys matching each field name; imageList stays
 * a single String, not a list.
 */
package cn.solnedex.entity.other

import com.google.gson.annotations.SerializedName

data class DynamicInfoEntity(

    @SerializedName("dynamicId") val dynamicId: Int,
    @SerializedName("providerId") val providerId: String,
    @SerializedName("title") val title: String,
    @SerializedName("contents") val contents: String,
    @SerializedName("imageList") val imageList: String,
    @SerializedName("pageViews") val pageViews: Int,
    @SerializedName("createDate") val createDate: String
)
