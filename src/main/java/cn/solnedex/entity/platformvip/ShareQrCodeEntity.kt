/*
 * Holds one share QR code record parsed by Gson, with each JSON key bound to a property by its
 * SerializedName annotation.
 */
package cn.solnedex.entity.platformvip

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each Any field with whatever JSON value arrives, such as a string, number, map or
 * null, so readers must check its type.
 */
data class ShareQrCodeEntity(
         @SerializedName("content")
         val content: Any,
         @SerializedName("id")
         val id: Int,
         @SerializedName("vipId")
         val vipId: Int,
         @SerializedName("isOpen")
         val isOpen: Boolean,
         @SerializedName("name")
         val name: Any,
         @SerializedName("picture")
         val picture: String,
         @SerializedName("providerId")
         val providerId: Any,
         @SerializedName("providerVipType")
         val providerVipType: Any
)
