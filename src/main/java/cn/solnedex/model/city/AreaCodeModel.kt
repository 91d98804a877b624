/*
 * Gson maps one JSON area node into its code, its name and a list of Children nodes.
 */
package cn.solnedex.model.city

import com.google.gson.annotations.SerializedName

data class AreaCodeModel(
    @SerializedName("children")
    val children: List<Children>,
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String
)
