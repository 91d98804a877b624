/*
 * Holds a shop's account, identity, payment, rating and decoration data as parsed from a JSON
 * payload with Gson, with no logic of its own. Each property carries a SerializedName key, and
 * Gson reads or writes that key straight into the property of the same name. Nested objects in the
 * payload go into ShopDecoration, and each entry of the shopTypeList array becomes a ShopType.
 * ProviderConfig is declared alongside but is not the type of any property here, so it is only
 * filled when a payload is parsed into it directly.
 */
package cn.solnedex.model.info.shop

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key is bound through SerializedName, so renaming a Kotlin property keeps the mapping,
 * but changing an annotation string changes which key is read. Keys must match the payload's
 * spelling exactly, as in advertisment1 and servicStar. Gson normally builds the object without
 * running this constructor, so a key missing from the JSON leaves even a non-null property holding
 * null. Properties typed Any take whatever Gson's untyped parse gives: a string, a Boolean, a map,
 * a list, null, or a Double for any number, so a 5 arrives as 5.0. Long and Int properties need
 * whole numbers, and a value such as 3.5 makes parsing fail. The generated equals, hashCode,
 * toString and copy cover every constructor property listed here.
 */
data class ShopInfoNewEntity(
    @SerializedName("activityAssets")
    val activityAssets: Long,
    @SerializedName("activityPoint")
    val activityPoint: Long,
    @SerializedName("advertisment1")
    val advertisment1: Any,
    @SerializedName("advertisment2")
    val advertisment2: Any,
    @SerializedName("advertisment3")
    val advertisment3: Any,
    @SerializedName("advertisment4")
    val advertisment4: Any,
    @SerializedName("afreeAssets")
    val afreeAssets: Long,
    @SerializedName("afreePoint")
    val afreePoint: Long,
    @SerializedName("afrozenAssets")
    val afrozenAssets: Long,
    @SerializedName("afrozenPoint")
    val afrozenPoint: Long,
    @SerializedName("applyDate")
    val applyDate: String,
    @SerializedName("area")
    val area: String,
    @SerializedName("assets")
    val assets: Int,
    @SerializedName("auditDate")
    val auditDate: String,
    @SerializedName("auditor")
    val auditor: String,
    @SerializedName("authentication")
    val authentication: String,
    @SerializedName("bankCardNo")
    val bankCardNo: String,
    @SerializedName("bankCardUserName")
    val bankCardUserName: String,
    @SerializedName("bankCardtoBankId")
    val bankCardtoBankId: String,
    @SerializedName("bankOpenName")
    val bankOpenName: String,
    @SerializedName("binfo")
    val binfo: String,
    @SerializedName("bqualification")
    val bqualification: String,
    @SerializedName("businessDeadLine")
    val businessDeadLine: Any,
    @SerializedName("businessRange")
    val businessRange: Any,
    @SerializedName("cellphone")
    val cellphone: String,
    @SerializedName("chainRatio")
    val chainRatio: Double,
    @SerializedName("checkCode")
    val checkCode: Any,
    @SerializedName("city")
    val city: String,
    @SerializedName("cloudId")
    val cloudId: String,
    @SerializedName("creditScore")
    val creditScore: Int,
    @SerializedName("creditStar")
    val creditStar: Int,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("dealerState")
    val dealerState: String,
    @SerializedName("decorateMode")
    val decorateMode: Any,
    @SerializedName("descStar")
    val descStar: Int,
    @SerializedName("description")
    val description: String,
    @SerializedName("dimensionY")
    val dimensionY: String,
    @SerializedName("distance")
    val distance: Any,
    @SerializedName("distributionService")
    val distributionService: String,
    @SerializedName("districtId")
    val districtId: Long,
    @SerializedName("doorPhoto")
    val doorPhoto: Any,
    @SerializedName("email")
    val email: String,
    @SerializedName("endServiceTime")
    val endServiceTime: String,
    @SerializedName("expireDate")
    val expireDate: String,
    @SerializedName("expressStar")
    val expressStar: Double,
    @SerializedName("extractCode")
    val extractCode: String,
    @SerializedName("freeAssets")
    val freeAssets: Long,
    @SerializedName("frozenAssets")
    val frozenAssets: Long,
    @SerializedName("fullDisAmount")
    val fullDisAmount: Double,
    @SerializedName("goodEvaluate")
    val goodEvaluate: Double,
    @SerializedName("goodsStar")
    val goodsStar: Double,
    @SerializedName("icregisterNo")
    val icregisterNo: Any,
    @SerializedName("idCard")
    val idCard: String,
    @SerializedName("idCardImgHold")
    val idCardImgHold: Any,
    @SerializedName("idCardImgNegative")
    val idCardImgNegative: String,
    @SerializedName("idCardImgPositive")
    val idCardImgPositive: String,
    @SerializedName("integral")
    val integral: Long,
    @SerializedName("isAss")
    val isAss: Int,
    @SerializedName("isChain")
    val isChain: String,
    @SerializedName("isIntegralShop")
    val isIntegralShop: String,
    @SerializedName("isInvoice")
    val isInvoice: Int,
    @SerializedName("isNewbiesTask")
    val isNewbiesTask: String,
    @SerializedName("isNotify")
    val isNotify: String,
    @SerializedName("isOpenFloating")
    val isOpenFloating: String,
    @SerializedName("isPension")
    val isPension: Any,
    @SerializedName("isSelected")
    val isSelected: String,
    @SerializedName("isShare")
    val isShare: Any,
    @SerializedName("kindId")
    val kindId: Any,
    @SerializedName("leaseContract")
    val leaseContract: Any,
    @SerializedName("license")
    val license: String,
    @SerializedName("licenseName")
    val licenseName: String,
    @SerializedName("licenseNo")
    val licenseNo: String,
    @SerializedName("licenseShopName")
    val licenseShopName: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("longitudeX")
    val longitudeX: String,
    @SerializedName("managementLicense")
    val managementLicense: Any,
    @SerializedName("messageNum")
    val messageNum: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("offlineQrCode")
    val offlineQrCode: String,
    @SerializedName("onlineQrCode")
    val onlineQrCode: String,
    @SerializedName("openShopOrderNo")
    val openShopOrderNo: String,
    @SerializedName("otherAuth")
    val otherAuth: Any,
    @SerializedName("password")
    val password: String,
    @SerializedName("payMerId")
    val payMerId: String,
    @SerializedName("paymentAssets")
    val paymentAssets: Long,
    @SerializedName("paymentPoint")
    val paymentPoint: Long,
    @SerializedName("pension")
    val pension: Long,
    @SerializedName("pensionName")
    val pensionName: String,
    @SerializedName("pensionRechargeRatio")
    val pensionRechargeRatio: Double,
    @SerializedName("permitImg")
    val permitImg: Any,
    @SerializedName("permitNo")
    val permitNo: Any,
    @SerializedName("personalQQ")
    val personalQQ: String,
    @SerializedName("point")
    val point: Long,
    @SerializedName("poundageRatio")
    val poundageRatio: Double,
    @SerializedName("praiseStar")
    val praiseStar: Int,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("providerName")
    val providerName: Any,
    @SerializedName("province")
    val province: String,
    @SerializedName("qrCode")
    val qrCode: String,
    @SerializedName("questionState")
    val questionState: String,
    @SerializedName("receiptorRatio")
    val receiptorRatio: Any,
    @SerializedName("recomCellphone")
    val recomCellphone: String,
    @SerializedName("recomName")
    val recomName: Any,
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("salerId")
    val salerId: Any,
    @SerializedName("salerRebateRatioListApiVo")
    val salerRebateRatioListApiVo: Any,
    @SerializedName("servicStar")
    val servicStar: Double,
    @SerializedName("servicePhone1")
    val servicePhone1: String,
    @SerializedName("servicePhone2")
    val servicePhone2: Any,
    @SerializedName("serviceStar")
    val serviceStar: Int,
    @SerializedName("shareShopId")
    val shareShopId: String,
    @SerializedName("shareShopName")
    val shareShopName: Any,
    @SerializedName("shippingMode")
    val shippingMode: Any,
    @SerializedName("shopAddress")
    val shopAddress: String,
    @SerializedName("shopAround")
    val shopAround: Any,
    @SerializedName("shopBanner")
    val shopBanner: String,
    @SerializedName("shopDecoration")
    val shopDecoration: ShopDecoration,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopIdentity")
    val shopIdentity: String,
    @SerializedName("shopImg1")
    val shopImg1: String,
    @SerializedName("shopImg2")
    val shopImg2: String,
    @SerializedName("shopImg3")
    val shopImg3: String,
    @SerializedName("shopImg4")
    val shopImg4: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("shopSign")
    val shopSign: Any,
    @SerializedName("shopTypeIdList")
    val shopTypeIdList: Any,
    @SerializedName("shopTypeList")
    val shopTypeList: List<ShopType>,
    @SerializedName("shopTypeName")
    val shopTypeName: Any,
    @SerializedName("shopZip")
    val shopZip: String,
    @SerializedName("socialCreditCode")
    val socialCreditCode: Any,
    @SerializedName("startServiceTime")
    val startServiceTime: String,
    @SerializedName("state")
    val state: Int,
    @SerializedName("supplierState")
    val supplierState: String,
    @SerializedName("synStar")
    val synStar: Double,
    @SerializedName("token")
    val token: String,
    @SerializedName("totalIncome")
    val totalIncome: Double,
    @SerializedName("typeName")
    val typeName: List<String>,
    @SerializedName("updateDate")
    val updateDate: String,
    @SerializedName("weChat")
    val weChat: String,
    @SerializedName("ystFree")
    val ystFree: Int,
    @SerializedName("yunAccountNo")
    val yunAccountNo: Any,
    @SerializedName("yunBankCardNo")
    val yunBankCardNo: String
) {
    // Filled from the nested shopDecoration object, which is the only property of the outer class
    // with this type. The payload keeps banner, banner1 and banner2 as separate keys beside
    // bannerUrl, bannerUrl1 and bannerUrl2, and nothing here links one to another. The same is
    // true of content and contentName. Because it is a nested class and not an inner one, it holds
    // no reference to a ShopInfoNewEntity and Gson can build it by itself. Its shippingMode is a
    // String, while the outer class's shippingMode is Any. The two are read from different JSON
    // objects and may hold different values. goodsTypeId is a Long, so a fractional number there
    // makes parsing fail.
    data class ShopDecoration(
        @SerializedName("aboutCompany")
        val aboutCompany: Any,
        @SerializedName("banner")
        val banner: String,
        @SerializedName("banner1")
        val banner1: String,
        @SerializedName("banner2")
        val banner2: String,
        @SerializedName("bannerUrl")
        val bannerUrl: String,
        @SerializedName("bannerUrl1")
        val bannerUrl1: String,
        @SerializedName("bannerUrl2")
        val bannerUrl2: String,
        @SerializedName("content")
        val content: String,
        @SerializedName("contentName")
        val contentName: String,
        @SerializedName("goodsTypeId")
        val goodsTypeId: Long,
        @SerializedName("shippingMode")
        val shippingMode: String,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("template")
        val template: String
    )

    // Each element of the shopTypeList array becomes one of these, and Gson reads List<ShopType>
    // from the declared generic type to pick the element class. An array of two objects yields a
    // two-element list in the same order, and an empty array yields an empty list. The outer
    // class's typeName is a separate List<String> read from its own key. So this typeName and that
    // list are not kept in step here, and a shop can carry either one without the other. A
    // shopTypeId that is not a whole number makes parsing fail, because the property is a Long.
    data class ShopType(
        @SerializedName("shopTypeId")
        val shopTypeId: Long,
        @SerializedName("typeName")
        val typeName: String
    )

    // A standalone payload shape, filled only when JSON is parsed into this class directly, since
    // no property of ShopInfoNewEntity has this type. It shares the pensionName and
    // pensionRechargeRatio keys with the outer class, but each class holds its own copy, and
    // nothing here copies one into the other. pensionRechargeRatioMin, poundageRatioStart and
    // poundageRatioEnd are plain Doubles with no range checks, so a start above an end is accepted
    // as given. pensionCardImg2 is typed Any, unlike its String neighbours pensionCardImg1 and
    // pensionCardImg3, so it may hold a map, a list, a number or null.
    data class ProviderConfig(
        @SerializedName("balanceLogo")
        val balanceLogo: String,
        @SerializedName("balanceName")
        val balanceName: String,
        @SerializedName("customerPact")
        val customerPact: String,
        @SerializedName("insurePactA")
        val insurePactA: String,
        @SerializedName("insurePactB")
        val insurePactB: String,
        @SerializedName("pensionCardImg1")
        val pensionCardImg1: String,
        @SerializedName("pensionCardImg2")
        val pensionCardImg2: Any,
        @SerializedName("pensionCardImg3")
        val pensionCardImg3: String,
        @SerializedName("pensionName")
        val pensionName: String,
        @SerializedName("pensionRechargeRatio")
        val pensionRechargeRatio: Double,
        @SerializedName("pensionRechargeRatioMin")
        val pensionRechargeRatioMin: Double,
        @SerializedName("pointName")
        val pointName: String,
        @SerializedName("poundageRatioEnd")
        val poundageRatioEnd: Double,
        @SerializedName("poundageRatioStart")
        val poundageRatioStart: Double,
        @SerializedName("servicePact")
        val servicePact: String
    )
}
