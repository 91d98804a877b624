/*
 * Gson model of one page of activities. Data has the same four keys as BasePageResponse, and each
 * X entry carries an activity's id, name, poster and two flags kept as strings.
 */
package cn.solnedex.model.activity

import com.google.gson.annotations.SerializedName

/**
 * Not a BaseResponse, so JsonCallBack passes it to onResult whatever code says, with no toast.
 */
data class ActivityListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    data class Data(
        @SerializedName("currPage")
        val currPage: Int,
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("total")
        val total: Int,
        @SerializedName("totalPage")
        val totalPage: Int
    ) {
        /**
         * isSignUp and isSharePhone are passed on to the details screen as they are.
         */
        data class X(
            @SerializedName("activityId")
            val activityId: String,
            @SerializedName("activityName")
            val activityName: String,
            @SerializedName("isSharePhone")
            val isSharePhone: String,
            @SerializedName("isSignUp")
            val isSignUp: String,
            @SerializedName("poster")
            val poster: String
        )
    }
}
