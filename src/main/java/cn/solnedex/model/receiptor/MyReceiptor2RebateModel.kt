/*
 * Holds a list of rebate records parsed from a JSON array with Gson. Each element's properties are
 * bound to the JSON keys named in their SerializedName annotations, so Kotlin property names can
 * change without affecting parsing.
 */
package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

/**
 * Extending ArrayList lets Gson treat this type as a collection. Gson fills it directly from a
 * top-level JSON array and takes the element type from the generic superclass.
 */
class MyReceiptor2RebateModel : ArrayList<MyReceiptor2RebateModel.MyReceiptor2RebateModelItem>(){
    /**
     * Properties typed Any take whatever Gson's generic mapping produces: numbers become Double,
     * objects become maps, and arrays become lists.
     */
    data class MyReceiptor2RebateModelItem(
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("customerId")
        val customerId: String,
        @SerializedName("dateEnd")
        val dateEnd: Any,
        @SerializedName("dateStart")
        val dateStart: Any,
        @SerializedName("districtId")
        val districtId: Long,
        @SerializedName("districtName")
        val districtName: String,
        @SerializedName("finishDate")
        val finishDate: String,
        @SerializedName("idBatch")
        val idBatch: Any,
        @SerializedName("point")
        val point: Int,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("recordId")
        val recordId: String,
        @SerializedName("remarks")
        val remarks: Any,
        @SerializedName("salerId")
        val salerId: Any,
        @SerializedName("settleMode")
        val settleMode: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("stockholderId")
        val stockholderId: Int,
        @SerializedName("stockholderName")
        val stockholderName: String,
        @SerializedName("trialId")
        val trialId: Any
    )
}
