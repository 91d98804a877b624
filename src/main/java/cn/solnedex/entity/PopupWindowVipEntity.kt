/*
 * Gson maps a VIP popup record into this class. Fields typed Any take whatever JSON value arrives,
 * so callers must check their type before use.
 */
package cn.solnedex.entity

import com.google.gson.annotations.SerializedName

data class PopupWindowVipEntity(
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
