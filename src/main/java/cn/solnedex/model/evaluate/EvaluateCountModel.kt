/*
 * Gson response holding evaluation totals: data gives the assessment count alongside the average
 * rating, wrapped by code and message.
 */
package cn.solnedex.model.evaluate

import com.google.gson.annotations.SerializedName

data class EvaluateCountModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * goodsAssessAvg is the average rating of the goods.
     */
    data class Data(
        @SerializedName("assessCount")
        val assessCount: Int,
        @SerializedName("goodsAssessAvg")
        val goodsAssessAvg: Double
    )
}
