/*
 * Holds one customer's account record as decoded from JSON by Gson, with each property filled from
 * the key named in its SerializedName annotation rather than from its Kotlin name. It has no logic
 * of its own. As a data class, it gets equals, hashCode, toString, copy and componentN functions
 * built from every constructor property, so adding or reordering a property shifts those component
 * positions.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these properties by reflection instead of calling this constructor. A key that is
 * absent or null in the JSON therefore leaves a String property null and an Int property 0, even
 * though the declared types say otherwise. Int properties such as balance or bail accept only
 * whole numbers within Int range, so a value like 12.5 or 3000000000 makes Gson throw
 * JsonSyntaxException. Properties typed Any take whatever Gson's default object mapping yields: a
 * JSON number arrives as a Double, an object as a map and an array as a list.
 */
data class CustomerInfoEntity(
	@SerializedName("auditDate") val auditDate: Any,
	@SerializedName("authentication") val authentication: String,
	@SerializedName("autoInsure") val autoInsure: String,
	@SerializedName("avatar") val avatar: String,
	@SerializedName("bail") val bail: Int, //保证金
	@SerializedName("balance") val balance: Int, //可用余额
	@SerializedName("cloudId") val cloudId: String,
	@SerializedName("createDate") val createDate: String, //创建时间
	@SerializedName("createDateEnd") val createDateEnd: Any,
	@SerializedName("createDateStart") val createDateStart: Any,
	@SerializedName("credit") val credit: Int,
	@SerializedName("customerId") val customerId: String,
	@SerializedName("customerIdBatch") val customerIdBatch: Any,
	@SerializedName("deviceCode") val deviceCode: String,
	@SerializedName("differential") val differential: Any,
	@SerializedName("email") val email: Any,
	@SerializedName("frozenAssets") val frozenAssets: Int, //冻结资产
	@SerializedName("idCard") val idCard: Any,
	@SerializedName("integral") val integral: Int, //币
	@SerializedName("ipAddress") val ipAddress: String,
	@SerializedName("isIdentity") val isIdentity: Any,
	//是否开通商户
	@SerializedName("isOpenShopMerchant") val isOpenShopMerchant: String,
	@SerializedName("isPaymentDesc") val isPaymentDesc: Any,
	@SerializedName("isPensionCard") val isPensionCard: Any,
	@SerializedName("isSupport") val isSupport: Int,
	@SerializedName("loginDate") val loginDate: String, //登录时间
	@SerializedName("loginDateEnd") val loginDateEnd: Any,
	@SerializedName("loginDateStart") val loginDateStart: Any,
	@SerializedName("loginEndDate") val loginEndDate: Any,
	@SerializedName("loginIp") val loginIp: String,
	@SerializedName("loginStartDate") val loginStartDate: Any,
	@SerializedName("mobile") val mobile: String,
	@SerializedName("mustPhoneAuth") val mustPhoneAuth: String,
	@SerializedName("openId") val openId: Any,
	@SerializedName("openShopDateEnd") val openShopDateEnd: Any,
	@SerializedName("openShopDateStart") val openShopDateStart: Any,
	@SerializedName("openShopId") val openShopId: String,
	@SerializedName("openShopName") val openShopName: Any,
	@SerializedName("password") val password: Any,
	@SerializedName("paymentAssets") val paymentAssets: Int, //支出积分
	@SerializedName("paymentPoint") val paymentPoint: Int, //消费币
	@SerializedName("pension") val pension: Int,
	@SerializedName("phoneAddress") val phoneAddress: Any,
	@SerializedName("phoneAuth") val phoneAuth: Any,
	@SerializedName("phoneCard") val phoneCard: Any,
	@SerializedName("phoneName") val phoneName: Any,
	@SerializedName("point") val point: Int,
	@SerializedName("providerId") val providerId: String,
	@SerializedName("providerName") val providerName: Any,//供应商名称
	@SerializedName("realAddress") val realAddress: Any,
	@SerializedName("realName") val realName: String, //真实姓名
	@SerializedName("realState") val realState: Any,
	@SerializedName("realType") val realType: Any,
	@SerializedName("sex") val sex: String, //性别
	@SerializedName("sharePhone") val sharePhone: String, //分享电话
	@SerializedName("shareRealName") val shareRealName: String, //分享真实姓名
	@SerializedName("shopCellPhone") val shopCellPhone: Any,
	@SerializedName("shopId") val shopId: String,
	@SerializedName("shopName") val shopName: Any,
	@SerializedName("source") val source: String,
	@SerializedName("state") val state: String,
	@SerializedName("styleSign") val styleSign: String,
	@SerializedName("userId") val userId: String,
	@SerializedName("username") val username: String,
	@SerializedName("weChatAvatar") val weChatAvatar: String,
	@SerializedName("weChatNickName") val weChatNickName: String //微信名称

)
