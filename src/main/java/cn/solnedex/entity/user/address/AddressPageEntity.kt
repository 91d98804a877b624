/*
 * Models an address read from JSON as an immutable record that can travel through an Android
 * Parcel, with each property bound to the matching JSON key.
 */
package cn.solnedex.entity.user.address

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AddressPageEntity(
    @SerializedName("address")
    val address: String,
    @SerializedName("addressId")
    val addressId: String,
    @SerializedName("area")
    val area: String,
    @SerializedName("cellphone")
    val cellphone: String,
    @SerializedName("city")
    val city: String,
    @SerializedName("contact")
    val contact: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("province")
    val province: String,
    @SerializedName("state")
    val state: String
):Parcelable
