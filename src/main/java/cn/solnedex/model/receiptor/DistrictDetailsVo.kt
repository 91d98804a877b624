/*
 * Gson request body carrying one optional districtId, null by default.
 */
package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

data class DistrictDetailsVo(
    @SerializedName("districtId")
    var districtId: Long? = null
)
