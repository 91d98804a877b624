/*
 * Holds a list of pickup addresses parsed by Gson, with each item's fields filled from the JSON
 * keys named in its SerializedName annotations.
 */
package cn.solnedex.entity.order.pickup

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList lets Gson read a top-level JSON array straight into this type, one item per
 * element.
 */
class PickUpAddressListEntity : ArrayList<PickUpAddressListEntity.PickUpAddressListEntityItem>() {
    data class PickUpAddressListEntityItem(
        @SerializedName("address")
        val address: String,
        @SerializedName("craeteTime")
        val craeteTime: String,
        @SerializedName("id")
        val id: Long,
        @SerializedName("latitude")
        val latitude: Double,
        @SerializedName("longitude")
        val longitude: Double,
        @SerializedName("name")
        val name: String,
        @SerializedName("phone1")
        val phone1: String,
        @SerializedName("phone2")
        val phone2: Any,
        @SerializedName("phone3")
        val phone3: Any,
        @SerializedName("pickUpTime")
        val pickUpTime: String,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("updateTime")
        val updateTime: String
    )
}
