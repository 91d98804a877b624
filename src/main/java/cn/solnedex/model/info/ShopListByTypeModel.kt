/*
 * Describes, as Gson-mapped Kotlin data classes, a JSON response that wraps one page of shop
 * records. The outer class holds the status fields and a Data object, and Data carries the paging
 * counters plus a list of Item8 entries, one per shop. @SerializedName binds each property to its
 * JSON key, so a Kotlin name can change without changing the mapping as long as the annotation
 * string stays the same. None of these types has logic: values arrive as parsed and nothing checks
 * them against each other.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection rather than through the Kotlin constructor, so a key
 * missing from the JSON can leave a non-null property null or an Int at 0, and callers reading
 * code, message or data should allow for that. Because this is a data class, equals and hashCode
 * compare all four properties, the whole nested page included.
 */
data class ShopListByTypeModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("state")
    val state: Int
) {
    /**
     * Paging metadata is stored exactly as sent. Nothing ties size to list.size, pageNum to pages,
     * or navigatepageNums to navigatePages, so code that relies on such relations must check them
     * itself. An empty list with total 0 parses like any other page.
     */
    data class Data(
        @SerializedName("endRow")
        val endRow: Int,
        @SerializedName("firstPage")
        val firstPage: Int,
        @SerializedName("hasNextPage")
        val hasNextPage: Boolean,
        @SerializedName("hasPreviousPage")
        val hasPreviousPage: Boolean,
        @SerializedName("isFirstPage")
        val isFirstPage: Boolean,
        @SerializedName("isLastPage")
        val isLastPage: Boolean,
        @SerializedName("lastPage")
        val lastPage: Int,
        @SerializedName("list")
        val list: List<Item8>,
        @SerializedName("navigateFirstPage")
        val navigateFirstPage: Int,
        @SerializedName("navigateLastPage")
        val navigateLastPage: Int,
        @SerializedName("navigatePages")
        val navigatePages: Int,
        @SerializedName("navigatepageNums")
        val navigatepageNums: List<Int>,
        @SerializedName("nextPage")
        val nextPage: Int,
        @SerializedName("pageNum")
        val pageNum: Int,
        @SerializedName("pageSize")
        val pageSize: Int,
        @SerializedName("pages")
        val pages: Int,
        @SerializedName("prePage")
        val prePage: Int,
        @SerializedName("size")
        val size: Int,
        @SerializedName("startRow")
        val startRow: Int,
        @SerializedName("total")
        val total: Int
    ) {
        /**
         * Dates and times such as applyDate, auditDate and startServiceTime are kept as raw
         * strings with no parsing or format check, and longitudeX and dimensionY are strings too,
         * so any conversion happens where they are used. The Int fields, among them the star
         * ratings, freght, totalIncome, isInvoice and isShare, need whole-number JSON values, and
         * a fractional value makes Gson's parse fail.
         */
        data class Item8(
            @SerializedName("applyDate")
            val applyDate: String,
            @SerializedName("area")
            val area: String,
            @SerializedName("auditDate")
            val auditDate: String,
            @SerializedName("auditor")
            val auditor: String,
            @SerializedName("bankCardNo")
            val bankCardNo: String,
            @SerializedName("bankCardUserName")
            val bankCardUserName: String,
            @SerializedName("bankCardtoBankId")
            val bankCardtoBankId: String,
            @SerializedName("bankOpenName")
            val bankOpenName: String,
            @SerializedName("cellphone")
            val cellphone: String,
            @SerializedName("checkCode")
            val checkCode: String,
            @SerializedName("city")
            val city: String,
            @SerializedName("creditStar")
            val creditStar: Int,
            @SerializedName("descStar")
            val descStar: Int,
            @SerializedName("description")
            val description: String,
            @SerializedName("dimensionY")
            val dimensionY: String,
            @SerializedName("email")
            val email: String,
            @SerializedName("endServiceTime")
            val endServiceTime: String,
            @SerializedName("freght")
            val freght: Int,
            @SerializedName("idCard")
            val idCard: String,
            @SerializedName("idCardImgNegative")
            val idCardImgNegative: String,
            @SerializedName("idCardImgPositive")
            val idCardImgPositive: String,
            @SerializedName("isInvoice")
            val isInvoice: Int,
            @SerializedName("isShare")
            val isShare: Int,
            @SerializedName("license")
            val license: String,
            @SerializedName("logo")
            val logo: String,
            @SerializedName("longitudeX")
            val longitudeX: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("password")
            val password: String,
            @SerializedName("personalQQ")
            val personalQQ: String,
            @SerializedName("praiseStar")
            val praiseStar: Int,
            @SerializedName("providerId")
            val providerId: String,
            @SerializedName("province")
            val province: String,
            @SerializedName("qrCode")
            val qrCode: String,
            @SerializedName("remark")
            val remark: String,
            @SerializedName("salerId")
            val salerId: String,
            @SerializedName("serviceStar")
            val serviceStar: Int,
            @SerializedName("shopAddress")
            val shopAddress: String,
            @SerializedName("shopId")
            val shopId: String,
            @SerializedName("shopImg")
            val shopImg: String,
            @SerializedName("shopName")
            val shopName: String,
            @SerializedName("shopZip")
            val shopZip: String,
            @SerializedName("startServiceTime")
            val startServiceTime: String,
            @SerializedName("state")
            val state: Int,
            @SerializedName("totalIncome")
            val totalIncome: Int,
            @SerializedName("updateDate")
            val updateDate: String
        )
    }
}
