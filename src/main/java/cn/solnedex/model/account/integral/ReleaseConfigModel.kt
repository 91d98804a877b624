package cn.solnedex.model.account.integral

import com.google.gson.annotations.SerializedName

/**
 * The release config, parsed from the string IntegralConfigModel.Data.releaseConfig.
 */
data class ReleaseConfigModel(
    @SerializedName("releaseBase")
    val releaseBase: Int
)
