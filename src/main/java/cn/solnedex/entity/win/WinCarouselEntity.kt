/*
 * Pairs a mobile string with a prize name, using JSON keys of the same names.
 */
package cn.solnedex.entity.win

import com.google.gson.annotations.SerializedName

data class WinCarouselEntity(
  @SerializedName("mobile")
  val mobile: String,
  @SerializedName("prizeName")
  val prizeName: String
)
