/*
 * Models a JSON array response as a list type of its own, with each element being the nested item
 * read through its SerializedName keys.
 */
package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

//我的小区总获得爱刷豆奖励
class MyDistrictRebateListModel : ArrayList<MyDistrictRebateListModel.MyDistrictRebateListModelItem>(){
    /**
     * Each item pairs one district's amount and point totals with receiptor fields, where
     * receiptorPercent is the only Double field.
     */
    data class MyDistrictRebateListModelItem(
        @SerializedName("amount")
        val amount: Int,
        @SerializedName("districtId")
        val districtId: Int,
        @SerializedName("districtName")
        val districtName: String,
        @SerializedName("point")
        val point: Int,
        @SerializedName("receiptorName")
        val receiptorName: String,
        @SerializedName("receiptorPercent")
        val receiptorPercent: Double,
        @SerializedName("receiptorType")
        val receiptorType: String
    )
}
