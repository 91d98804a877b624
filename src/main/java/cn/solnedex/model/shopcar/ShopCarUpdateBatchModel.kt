/*
 * Cart reply carrying only the code and message strings.
 */
package cn.solnedex.model.shopcar

import com.google.gson.annotations.SerializedName

data class ShopCarUpdateBatchModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String
)
