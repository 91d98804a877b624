package cn.solnedex.entity.win

import com.google.gson.annotations.SerializedName

/**
 * prizeNo  订单编号
 * prizeName 奖品名称
 * prizePrice 奖品价格
 * prizeImg 奖品图片
 * logisticCode 物流单号
 * addressId 地址ID(配送时-收货地址id;自取时-自取地址id)
 * addressName   收货人姓名  （配送收货地址）
 * addressProvince  省   （配送收货地址）
 * addressCity 市  （配送收货地址）
 * addressArea  区（配送收货地址）
 * addressInfo  详细地址（配送收货地址）
 * addressPhone  联系电话（配送收货地址）
 * expressType  配送方式
 * shippingFee   物流费用
 * qrCode  提货码
 * mobile  手机
 * realName 用户名
 * receiveDate 领奖时间
 * state 状态
 */
data class PrizeOrderInfoEntity(
    @SerializedName("activityId")
    val activityId: Int,
    @SerializedName("activityName")
    val activityName: String,
    @SerializedName("addressArea")
    val addressArea: String,
    @SerializedName("addressCity")
    val addressCity: String,
    @SerializedName("addressId")
    val addressId: String,
    @SerializedName("addressInfo")
    val addressInfo: String,
    @SerializedName("addressName")
    val addressName: String,
    @SerializedName("addressPhone")
    val addressPhone: String,
    @SerializedName("addressProvince")
    val addressProvince: String,
    @SerializedName("customerId")
    val customerId: String,
    @SerializedName("endDate")
    val endDate: Any,
    @SerializedName("expireDate")
    val expireDate: String,
    @SerializedName("expressType")
    val expressType: String,
    @SerializedName("gmtCreate")
    val gmtCreate: String,
    @SerializedName("gmtModified")
    val gmtModified: String,
    @SerializedName("logisticCode")
    val logisticCode: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("pickList")
    val pickList: Any,
    @SerializedName("prizeId")
    val prizeId: Int,
    @SerializedName("prizeImg")
    val prizeImg: String,
    @SerializedName("prizeName")
    val prizeName: String,
    @SerializedName("prizeNo")
    val prizeNo: String,
    @SerializedName("prizePrice")
    val prizePrice: Double,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("qrCode")
    val qrCode: String,
    @SerializedName("realName")
    val realName: String,
    @SerializedName("receiveDate")
    val receiveDate: Any,
    @SerializedName("shippingFee")
    val shippingFee: Double,
    @SerializedName("startDate")
    val startDate: Any,
    @SerializedName("state")
    val state: String,
    @SerializedName("type")
    val type: String
)
