package cn.solnedex.entity.pension

import com.google.gson.annotations.SerializedName

/**
"currentPension" : "20",
"expired" : "10",
"expiringSoon" : "2",
"used" : "30"
 */
data class DoudouDetailsEntity (
    @SerializedName("currentPension")
    val currentPension:Int,
    @SerializedName("expired")
    val expired:Int,
    @SerializedName("expiringSoon")
    val expiringSoon:Int,
    @SerializedName("used")
    val used:Int
)
