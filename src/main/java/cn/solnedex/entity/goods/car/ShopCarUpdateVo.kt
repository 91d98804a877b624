/*
 * Holds the fields of a cart update, each mapped by Gson to the JSON key in its SerializedName
 * annotation.
 */
package cn.solnedex.entity.goods.car

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable vars that default to null, so callers can fill in only some.
 */
data class ShopCarUpdateVo(
    @SerializedName("customerId")
    var customerId: String? = null,//	用户ID
    @SerializedName("expressType")
    var expressType: String? = null,//	配送方式
    @SerializedName("goodsNum")
    var goodsNum: Int? = null,//	商品数量
    @SerializedName("id")
    var id: Long? = null,//	Id
    @SerializedName("isChecked")
    var isChecked: String? = null,//	是否选中
    @SerializedName("selfPickUpAddress")
    var selfPickUpAddress: String? = null,//	自提地
    @SerializedName("selfPickUpId")
    var selfPickUpId: Long? = null,//	自提地ID
    @SerializedName("shippingFee")
    var shippingFee: Double? = null//	邮费
)
