/*
 * Gson response whose data is a PensionReceiveInfoEntity, mapped directly rather than through a
 * nested class.
 */
package cn.solnedex.model.info

import cn.solnedex.entity.user.pension.PensionReceiveInfoEntity
import com.google.gson.annotations.SerializedName

data class PensionReceiveInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: PensionReceiveInfoEntity,
    @SerializedName("message")
    val message: String
)
