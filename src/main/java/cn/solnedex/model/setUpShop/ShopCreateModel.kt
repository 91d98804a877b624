/*
 * Holds a Gson-deserialized reply whose data field is a single Boolean, next to code, msg and
 * message text.
 */
package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

data class ShopCreateModel (

    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Boolean
)
