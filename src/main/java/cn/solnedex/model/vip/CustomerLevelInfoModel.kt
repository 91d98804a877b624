/*
 * Maps a level response of code and msg with a Data that pairs the band of the customer's current
 * level with the customer's own growth and sign-in counts.
 */
package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

data class CustomerLevelInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Either part is null for a customer with no level record yet.
     */
    data class Data(
        @SerializedName("currentLevel")
        val currentLevel: CurrentLevel?,
        @SerializedName("customerLevelInfo")
        val customerLevelInfo: CustomerLevelInfo?
    ) {
        /**
         * growthValueRangeMin and growthValueRangeMax are the two ends of this level's growth
         * band; levelIcon and levelName are plain strings for display.
         */
        data class CurrentLevel(
            @SerializedName("growthValueRangeMax")
            val growthValueRangeMax: Int,
            @SerializedName("growthValueRangeMin")
            val growthValueRangeMin: Int,
            @SerializedName("levelIcon")
            val levelIcon: String,
            @SerializedName("levelName")
            val levelName: String
        )

        /**
         * currentGrowthValue is the figure to set against CurrentLevel's min and max, for example
         * 150 against 100 and 200.
         */
        data class CustomerLevelInfo(
            @SerializedName("currentContinuousSignIn")
            val currentContinuousSignIn: Int,
            @SerializedName("currentGrowthValue")
            val currentGrowthValue: Int
        )
    }
}
