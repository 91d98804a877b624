/*
 * Leaf tier of the AreaCodeModel tree, with only a code and a name.
 */
package cn.solnedex.model.city

import com.google.gson.annotations.SerializedName

data class ChildrenX(
    @SerializedName("code")
    val code: String,
    @SerializedName("name")
    val name: String
)
