package cn.solnedex.model.setUpShop

import com.google.gson.annotations.SerializedName

/**
 * Answer of the map service's geocoding call: infocode "10000" means success, and each geocode's
 * location is "longitude,latitude".
 */
data class ShopAddressModel(
    @SerializedName("geocodes")
    val geocodes: List<Geocode>,
    @SerializedName("infocode")
    val infocode: String
) {
    data class Geocode(
        @SerializedName("location")
        val location: String
    )
}
