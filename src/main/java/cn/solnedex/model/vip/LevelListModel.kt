/*
 * Maps the full list of levels, where each Data gives a level number, a growth range, an icon, a
 * name and an interests text.
 */
package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

data class LevelListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: List<Data>,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Rows keep the order the list holds them in. Nothing here sorts them by level or checks that
     * the ranges join, for example a max of 99 followed by a min of 100.
     */
    data class Data(
        @SerializedName("growthValueRangeMax")
        val growthValueRangeMax: Int,
        @SerializedName("growthValueRangeMin")
        val growthValueRangeMin: Int,
        @SerializedName("level")
        val level: Int,
        @SerializedName("levelIcon")
        val levelIcon: String,
        @SerializedName("levelInterests")
        val levelInterests: String,
        @SerializedName("levelName")
        val levelName: String
    )
}
