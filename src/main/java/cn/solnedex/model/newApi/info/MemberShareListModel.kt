package cn.solnedex.model.newApi.info

import com.google.gson.annotations.SerializedName

/**
 * The members the customer has invited.
 * "message" and "msg" are separate keys, and each is mapped on its own.
 */
data class MemberShareListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("data")
    val `data`: Data
) {
    /**
     * total counts every record; size is the number on this page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    ) {
        data class X(
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("firstPay")
            val firstPay: String,
            @SerializedName("realState")
            val realState: String,
            @SerializedName("shareMember")
            val shareMember: String,
            @SerializedName("shareMemberPhone")
            val shareMemberPhone: String
        )
    }
}
