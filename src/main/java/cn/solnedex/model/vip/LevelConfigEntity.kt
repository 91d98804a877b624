/*
 * Describes a level configuration read from JSON with Gson. The outer object holds one provider's
 * scalar settings (growth values, daily and share limits, attenuation fields) and a nested list of
 * `Level` entries, each with a `growthValueRangeMin` to `growthValueRangeMax` span. Each
 * `@SerializedName` pins a property to its JSON key, so renaming a Kotlin property leaves the wire
 * format unchanged, while changing a key string breaks matching with the JSON. The classes hold no
 * logic beyond the generated data-class members.
 */
package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

/**
 * Every key string here equals its property name, including the numbered `continuousLogin` and
 * `continuousSignIn` variants. A property must keep its annotation for Gson to read it under a new
 * Kotlin name. The `providerId` here and in each `Level` are separate fields, and nothing in these
 * classes checks that they match.
 */
data class LevelConfigEntity(
    @SerializedName("attenuation")
    val attenuation: String,
    @SerializedName("attenuationMaxDay")
    val attenuationMaxDay: Long,
    @SerializedName("attenuationSingleDay")
    val attenuationSingleDay: Long,
    @SerializedName("commentGrowthValue")
    val commentGrowthValue: Long,
    @SerializedName("commentSingleDayMax")
    val commentSingleDayMax: Long,
    @SerializedName("continuousLogin1")
    val continuousLogin1: Long,
    @SerializedName("continuousLogin15")
    val continuousLogin15: Long,
    @SerializedName("continuousLogin3")
    val continuousLogin3: Long,
    @SerializedName("continuousLogin30")
    val continuousLogin30: Long,
    @SerializedName("continuousLogin7")
    val continuousLogin7: Long,
    @SerializedName("continuousSignIn1")
    val continuousSignIn1: Long,
    @SerializedName("continuousSignIn15")
    val continuousSignIn15: Long,
    @SerializedName("continuousSignIn3")
    val continuousSignIn3: Long,
    @SerializedName("continuousSignIn30")
    val continuousSignIn30: Long,
    @SerializedName("continuousSignIn7")
    val continuousSignIn7: Long,
    @SerializedName("firstRealName")
    val firstRealName: Long,
    @SerializedName("levelList")
    val levelList: List<Level>,
    @SerializedName("levelState")
    val levelState: String,
    @SerializedName("loginGrowthValue")
    val loginGrowthValue: Long,
    @SerializedName("perfectInfo")
    val perfectInfo: Long,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("providerName")
    val providerName: String,
    @SerializedName("recommendPerson")
    val recommendPerson: Long,
    @SerializedName("shareGrowthValue")
    val shareGrowthValue: Long,
    @SerializedName("shareMaxNum")
    val shareMaxNum: Long,
    @SerializedName("shareOrder")
    val shareOrder: Long
) {
    // Generated `equals` and `hashCode` compare all eleven fields, so two entries with the same
    // `id` but different values are unequal. `levelLongerests` is mapped under its key exactly as
    // spelled.
    data class Level(
        @SerializedName("currentGrowthValue")
        val currentGrowthValue: Long,
        @SerializedName("growthSpeed")
        val growthSpeed: Double,
        @SerializedName("growthValueName")
        val growthValueName: String,
        @SerializedName("growthValueRangeMax")
        val growthValueRangeMax: Long,
        @SerializedName("growthValueRangeMin")
        val growthValueRangeMin: Long,
        @SerializedName("id")
        val id: Long,
        @SerializedName("level")
        val level: Long,
        @SerializedName("levelIcon")
        val levelIcon: String,
        @SerializedName("levelLongerests")
        val levelLongerests: String,
        @SerializedName("levelName")
        val levelName: String,
        @SerializedName("providerId")
        val providerId: String
    )
}
