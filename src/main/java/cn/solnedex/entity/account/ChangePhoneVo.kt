/*
 * Carries a phone, phoneCard and phoneName through Gson; each defaults to null, so any may be
 * omitted.
 */
package cn.solnedex.entity.account

import com.google.gson.annotations.SerializedName

data class ChangePhoneVo(

    @SerializedName("phone")
    var phone : String ?= null,
    @SerializedName("phoneCard")
    var phoneCard : String ?= null,
    @SerializedName("phoneName")
    var phoneName : String ?= null,


    )
