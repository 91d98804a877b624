/*
 * Describes, for Gson, the JSON shape of a paged list of customer activity records: an envelope
 * with code, msg and data, where data holds paging counters and the current page's records. Each
 * @SerializedName fixes the JSON key, so a property can be renamed without changing the wire
 * format.
 */
package cn.solnedex.model.activity

import com.google.gson.annotations.SerializedName

data class CustomerActivityListModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val data: Data,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * The counters are copied from the payload as they stand; nothing here checks that list size
     * agrees with pageSize or total.
     */
    data class Data(
        @SerializedName("currPage")
        val currPage: Int,
        @SerializedName("list")
        val list: List<CustomerActivityRecord>,
        @SerializedName("pageSize")
        val pageSize: Int,
        @SerializedName("total")
        val total: Int,
        @SerializedName("totalPage")
        val totalPage: Int
    ) {
        /**
         * A field typed Any receives whatever Gson builds for an untyped value: a String, a Double
         * for any number, a map for an object, or null. Gson does not enforce Kotlin non-null
         * types, so a missing key can leave a non-null property holding null.
         */
        data class CustomerActivityRecord(
            @SerializedName("activityId")
            val activityId: String,
            @SerializedName("activityName")
            val activityName: String,
            @SerializedName("activityOrderNo")
            val activityOrderNo: String,
            @SerializedName("bail")
            val bail: Int,
            @SerializedName("checkState")
            val checkState: String,
            @SerializedName("createDate")
            val createDate: String,
            @SerializedName("createDateEnd")
            val createDateEnd: String,
            @SerializedName("createDateStart")
            val createDateStart: String,
            @SerializedName("customerId")
            val customerId: String,
            @SerializedName("id")
            val id: Int,
            @SerializedName("identity")
            val identity: Any,
            @SerializedName("isPensionCard")
            val isPensionCard: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("phone")
            val phone: String,
            @SerializedName("poster")
            val poster: String,
            @SerializedName("relateId")
            val relateId: Any,
            @SerializedName("remark")
            val remark: Any,
            @SerializedName("sharePhone")
            val sharePhone: String,
            @SerializedName("shopName")
            val shopName: String,
            @SerializedName("state")
            val state: String
        )
    }
}
