package cn.solnedex.model.agreement

import com.google.gson.annotations.SerializedName

/**
 * The agreements the customer has not signed yet.
 */
data class MyAgreementListModel(
    @SerializedName("signFalseAgreementList")
    val signFalseAgreementList: List<AgreementListDTO>
) {
    /**
     * type is an AgreementType name.
     */
    data class AgreementListDTO(
        @SerializedName("agreementId")
        val agreementId: String?,
        @SerializedName("type")
        val type: String
    )
}
