/*
 * Gson maps a JSON reply onto these nested data classes: an outer envelope with a status, code and
 * message wraps a page object, which holds paging counters and a list of shop records. One
 * fromJson call on the outer type fills the whole tree, and the nested classes are reached only
 * through their enclosing properties. No method or shared state is involved, and every value is
 * copied straight from the JSON, with nothing computed on the client side.
 */
package cn.solnedex.model.info

import com.google.gson.annotations.SerializedName

data class CollectBusinessListModel(
    @SerializedName("state")
    val state: Int,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * The counters are plain copies of what the server sends, and none is checked against another
     * here, so list.size need not agree with size or pageSize. Int properties take only integral
     * JSON numbers: a value such as 2.5 makes Gson throw while parsing. An absent key leaves an
     * Int at 0 and a Boolean at false, because the constructor defaults are never applied. For
     * navigatepageNums, Gson matches the annotation string, with its lowercase p, whatever the
     * property is called.
     */
    data class Data(
        @SerializedName("pageNum")
        val pageNum: Int,
        @SerializedName("pageSize")
        val pageSize: Int,
        @SerializedName("size")
        val size: Int,
        @SerializedName("startRow")
        val startRow: Int,
        @SerializedName("endRow")
        val endRow: Int,
        @SerializedName("total")
        val total: Int,
        @SerializedName("pages")
        val pages: Int,
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("prePage")
        val prePage: Int,
        @SerializedName("nextPage")
        val nextPage: Int,
        @SerializedName("isFirstPage")
        val isFirstPage: Boolean,
        @SerializedName("isLastPage")
        val isLastPage: Boolean,
        @SerializedName("hasPreviousPage")
        val hasPreviousPage: Boolean,
        @SerializedName("hasNextPage")
        val hasNextPage: Boolean,
        @SerializedName("navigatePages")
        val navigatePages: Int,
        @SerializedName("navigatepageNums")
        val navigatepageNums: List<Int>,
        @SerializedName("navigateFirstPage")
        val navigateFirstPage: Int,
        @SerializedName("navigateLastPage")
        val navigateLastPage: Int,
        @SerializedName("firstPage")
        val firstPage: Int,
        @SerializedName("lastPage")
        val lastPage: Int
    ) {
        /**
         * Properties typed Any take whatever JSON value arrives. A number becomes a Double, so 3
         * is read as 3.0; an object becomes a LinkedTreeMap, an array an ArrayList and a string a
         * String, and a JSON null stays null. Callers must check the runtime type before using
         * these values. String properties also accept bare JSON numbers as text, and coordinates
         * such as longitudeX and dimensionY stay strings until converted explicitly. The generated
         * equals and hashCode compare every property, so two records with the same shopId but one
         * differing field are unequal.
         */
        data class X(
            @SerializedName("shopId")
            val shopId: String,
            @SerializedName("providerId")
            val providerId: String,
            @SerializedName("idCard")
            val idCard: String,
            @SerializedName("salerId")
            val salerId: Any,
            @SerializedName("idCardImgPositive")
            val idCardImgPositive: String,
            @SerializedName("idCardImgNegative")
            val idCardImgNegative: String,
            @SerializedName("name")
            val name: String,
            @SerializedName("personalQQ")
            val personalQQ: String,
            @SerializedName("email")
            val email: String,
            @SerializedName("cellphone")
            val cellphone: String,
            @SerializedName("password")
            val password: String,
            @SerializedName("shopName")
            val shopName: String,
            @SerializedName("province")
            val province: String,
            @SerializedName("city")
            val city: String,
            @SerializedName("area")
            val area: String,
            @SerializedName("shopAddress")
            val shopAddress: String,
            @SerializedName("longitudeX")
            val longitudeX: String,
            @SerializedName("dimensionY")
            val dimensionY: String,
            @SerializedName("shopZip")
            val shopZip: String,
            @SerializedName("logo")
            val logo: String,
            @SerializedName("shopBanner")
            val shopBanner: Any,
            @SerializedName("shopSign")
            val shopSign: Any,
            @SerializedName("shopAround")
            val shopAround: Any,
            @SerializedName("shopImg1")
            val shopImg1: String,
            @SerializedName("shopImg2")
            val shopImg2: String,
            @SerializedName("shopImg3")
            val shopImg3: String,
            @SerializedName("shopImg4")
            val shopImg4: String,
            @SerializedName("otherAuth")
            val otherAuth: Any,
            @SerializedName("license")
            val license: String,
            @SerializedName("advertisment1")
            val advertisment1: Any,
            @SerializedName("advertisment2")
            val advertisment2: Any,
            @SerializedName("advertisment3")
            val advertisment3: Any,
            @SerializedName("advertisment4")
            val advertisment4: Any,
            @SerializedName("licenseNo")
            val licenseNo: Any,
            @SerializedName("servicePhone1")
            val servicePhone1: Any,
            @SerializedName("servicePhone2")
            val servicePhone2: Any,
            @SerializedName("socialCreditCode")
            val socialCreditCode: Any,
            @SerializedName("licenseShopName")
            val licenseShopName: Any,
            @SerializedName("businessRange")
            val businessRange: Any,
            @SerializedName("businessDeadLine")
            val businessDeadLine: Any,
            @SerializedName("bankCardNo")
            val bankCardNo: String,
            @SerializedName("bankCardtoBankId")
            val bankCardtoBankId: String,
            @SerializedName("bankOpenName")
            val bankOpenName: String,
            @SerializedName("bankCardUserName")
            val bankCardUserName: String,
            @SerializedName("qrCode")
            val qrCode: String,
            @SerializedName("description")
            val description: String,
            @SerializedName("state")
            val state: Int,
            @SerializedName("serviceStar")
            val serviceStar: Int,
            @SerializedName("creditStar")
            val creditStar: Int,
            @SerializedName("praiseStar")
            val praiseStar: Int,
            @SerializedName("descStar")
            val descStar: Int,
            @SerializedName("isInvoice")
            val isInvoice: Any,
            @SerializedName("isShare")
            val isShare: Any,
            @SerializedName("checkCode")
            val checkCode: String,
            @SerializedName("startServiceTime")
            val startServiceTime: String,
            @SerializedName("endServiceTime")
            val endServiceTime: String,
            @SerializedName("totalIncome")
            val totalIncome: Int,
            @SerializedName("recomName")
            val recomName: String,
            @SerializedName("recomCellphone")
            val recomCellphone: String,
            @SerializedName("applyDate")
            val applyDate: String,
            @SerializedName("auditor")
            val auditor: String,
            @SerializedName("auditDate")
            val auditDate: String,
            @SerializedName("remark")
            val remark: Any,
            @SerializedName("updateDate")
            val updateDate: String,
            @SerializedName("token")
            val token: Any,
            @SerializedName("payMerId")
            val payMerId: String,
            @SerializedName("assets")
            val assets: Int,
            @SerializedName("frozenAssets")
            val frozenAssets: Int,
            @SerializedName("freeAssets")
            val freeAssets: Int,
            @SerializedName("poundageRatio")
            val poundageRatio: Any,
            @SerializedName("prividerName")
            val prividerName: Any,
            @SerializedName("isPension")
            val isPension: Any,
            @SerializedName("bqualification")
            val bqualification: String,
            @SerializedName("binfo")
            val binfo: String,
            @SerializedName("icregisterNo")
            val icregisterNo: Any
        )
    }
}
