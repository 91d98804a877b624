/*
 * Gson model for a JSON array of agreement records, each item's fields bound to their serialized
 * key names.
 */
package cn.solnedex.model.agreement

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList lets Gson fill this type directly from a top-level JSON array, with no
 * wrapper object.
 */
class AgreementListEntity : ArrayList<AgreementListEntity.AgreementListEntityItem>(){
    /**
     * Only id is numeric (a Long); dates and the isMust flag stay as raw strings and are not
     * parsed here.
     */
    data class AgreementListEntityItem(
        @SerializedName("agreeType")
        val agreeType: String,
        @SerializedName("agreementAddress")
        val agreementAddress: String,
        @SerializedName("agreementId")
        val agreementId: String,
        @SerializedName("agreementName")
        val agreementName: String,
        @SerializedName("appType")
        val appType: String,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("id")
        val id: Long,
        @SerializedName("isMust")
        val isMust: String,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("updateDate")
        val updateDate: String
    )
}
