/*
 * Carries alias, identity, memberType, relateId and source values in one Gson-mapped data class.
 */
package cn.solnedex.entity.cloud

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable and defaults to null; only source is numeric.
 */
data class CloudCreateVo(

    @SerializedName("alias")
    var alias: String? = null,
    @SerializedName("identity")
    var identity: String? = null,
    @SerializedName("memberType")
    var memberType: String? = null,
    @SerializedName("relateId")
    var relateId: String? = null,
    @SerializedName("source")
    var source: Int? = null
)
