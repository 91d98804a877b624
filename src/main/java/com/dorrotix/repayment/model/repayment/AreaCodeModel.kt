package com.dorrotix.repayment.model.repayment

import com.google.gson.annotations.SerializedName

/**
 * One province of the area code list, with its cities in subs; a city's code is what the card
 * holder's area is bound with.
 */
data class AreaCodeModel(
    @SerializedName("name")
    val name: String,
    @SerializedName("subs")
    val subs: List<Sub>
) {
    data class Sub(
        @SerializedName("code")
        val code: String,
        @SerializedName("name")
        val name: String
    )
}
