/*
 * Carries one address record for Gson, binding each of the nine string properties to the JSON key
 * of the same name.
 */
package cn.solnedex.entity.user.address

import com.google.gson.annotations.SerializedName

/**
 * Every property is mutable and defaults to null, so an instance can be created empty and filled
 * in one field at a time.
 */
data class AddressAddVo(
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("addressId")
    var addressId: String? = null,
    @SerializedName("area")
    var area: String? = null,
    @SerializedName("cellphone")
    var cellphone: String? = null,
    @SerializedName("city")
    var city: String? = null,
    @SerializedName("contact")
    var contact: String? = null,
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("province")
    var province: String? = null,
    @SerializedName("state")
    var state: String? = null
)
