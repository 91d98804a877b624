/*
 * Middle tier of the AreaCodeModel tree: Gson fills its code, its name and a ChildrenX list.
 */
package cn.solnedex.model.city

import com.google.gson.annotations.SerializedName

data class Children(
    @SerializedName("children")
    val children: List<ChildrenX>,
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String
)
