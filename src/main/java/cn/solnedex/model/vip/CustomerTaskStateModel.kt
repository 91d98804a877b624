/*
 * Gson fills these read-only classes from a JSON reply: the outer class holds code, message and
 * msg around one nested Data object, and @SerializedName binds each property to its JSON key.
 */
package cn.solnedex.model.vip

import com.google.gson.annotations.SerializedName

/**
 * The data property is backtick-quoted; Gson matches its "data" key through the annotation, so
 * renaming a property keeps parsing intact but changing a key string does not.
 */
data class CustomerTaskStateModel(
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
     * Several String fields pair with an Int field of the same stem, such as assess with assessNum
     * and share with shareNum.
     */
    data class Data(
        @SerializedName("assess")
        val assess: String,
        @SerializedName("assessNum")
        val assessNum: Int,
        @SerializedName("confirmReceipt")
        val confirmReceipt: String,
        @SerializedName("confirmReceiptNum")
        val confirmReceiptNum: Int,
        @SerializedName("customerId")
        val customerId: String,
        @SerializedName("login")
        val login: String,
        @SerializedName("perfectInfo")
        val perfectInfo: String,
        @SerializedName("promotionOrder")
        val promotionOrder: String,
        @SerializedName("promotionOrderNum")
        val promotionOrderNum: Int,
        @SerializedName("realname")
        val realname: String,
        @SerializedName("register")
        val register: String,
        @SerializedName("registerNum")
        val registerNum: Int,
        @SerializedName("share")
        val share: String,
        @SerializedName("shareNum")
        val shareNum: Int,
        @SerializedName("signin")
        val signin: String
    )
}
