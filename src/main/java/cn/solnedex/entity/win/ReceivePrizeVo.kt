/*
 * Holds a prize number, delivery address fields and an express type as strings, which Gson maps to
 * JSON keys of the same names.
 */
package cn.solnedex.entity.win

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable var that defaults to null, so a JSON key that is missing leaves its
 * field null.
 */
data class ReceivePrizeVo(
  @SerializedName("addressArea")
  var  addressArea:String?=null,
  @SerializedName("addressCity")
  var  addressCity:String?=null,
  @SerializedName("addressId")
  var  addressId:String?=null,
  @SerializedName("addressInfo")
  var  addressInfo:String?=null,
  @SerializedName("addressName")
  var  addressName:String?=null,
  @SerializedName("addressPhone")
  var  addressPhone:String?=null,
  @SerializedName("addressProvince")
  var  addressProvince:String?=null,
  @SerializedName("expressType")
  var  expressType:String?=null,
  @SerializedName("prizeNo")
  var  prizeNo:String?=null
)
