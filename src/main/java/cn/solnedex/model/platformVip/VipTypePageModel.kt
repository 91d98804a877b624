/*
 * Maps one VIP type entry from JSON through Gson. Creation date and id may be absent; provider id
 * and type name are declared non-null.
 */
package cn.solnedex.model.platformVip

import com.google.gson.annotations.SerializedName

data class VipTypePageModel(

    @SerializedName("createDate")
    val createDate: String? = null,
    @SerializedName("id")
    val id: Long? = null,
    @SerializedName("providerId")
    val providerId: String,
    //会员名称
    @SerializedName("typeName")
    val typeName: String,


    )
