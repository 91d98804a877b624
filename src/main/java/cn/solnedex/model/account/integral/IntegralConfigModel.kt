/*
 * Models a JSON response envelope for integral settings. It holds a code, two message fields and a
 * nested Data block, which Gson builds from the "data" key.
 */
package cn.solnedex.model.account.integral

import com.google.gson.annotations.SerializedName

/**
 * The backtick-quoted data property maps to the "data" key, where the nested settings object sits.
 */
data class IntegralConfigModel(

    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * changeVo and releaseVo are typed Any, so Gson fills them with generic maps, lists or
     * primitives, and callers must cast them.
     */
    data class Data(
        @SerializedName("changeConfig")
        val changeConfig: String,
        @SerializedName("changeVo")
        val changeVo: Any,
        @SerializedName("consumeRatio")
        val consumeRatio: Int,
        @SerializedName("dayUpperLimit")
        val dayUpperLimit: Int,
        @SerializedName("differentialName")
        val differentialName: String,
        @SerializedName("growthType")
        val growthType: String,
        @SerializedName("integralLogo")
        val integralLogo: String,
        @SerializedName("integralName")
        val integralName: String,
        @SerializedName("integralText")
        val integralText: String,
        @SerializedName("isOpenLimit")
        val isOpenLimit: String,
        @SerializedName("payRatio")
        val payRatio: Int,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("releaseConfig")
        val releaseConfig: String,
        @SerializedName("releaseVo")
        val releaseVo: Any
    )
}
