/*
 * Response envelope whose data is a LevelConfigEntity, beside the code and msg strings.
 */
package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

data class LevelConfigModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: LevelConfigEntity,
    @SerializedName("msg")
    val msg: String
)
