/*
 * Reply holding only code and msg; no payload is mapped.
 */
package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

data class ShopAuthModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("msg")
    val msg: String
)
