package cn.solnedex.model.info

import cn.solnedex.entity.user.address.AddressPageEntity
import com.google.gson.annotations.SerializedName

/**
 * The customer's addresses; state "1" marks the default one.
 */
data class AddressListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("message")
    val message: String
) {
    /**
     * total counts every address; size is the number on this page.
     */
    data class Data(
        @SerializedName("list")
        val list: List<AddressPageEntity>,
        @SerializedName("size")
        val size: Int,
        @SerializedName("total")
        val total: Int
    )
}
