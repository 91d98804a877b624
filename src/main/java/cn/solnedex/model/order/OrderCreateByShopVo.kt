package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * 线上创定单
 */
data class OrderCreateByShopVo(
    /**
     * 联系人
     */
    @SerializedName("addressContact")
    var addressContact: String? = null,

    /**
     * 收货地址详情
     */
    @SerializedName("addressInfo")
    var addressInfo: String? = null,

    /**
     * 收货人手机号
     */
    @SerializedName("addressPhone")
    var addressPhone: String? = null,

    /**
     * 区县编码
     */
    @SerializedName("area")
    var area: String? = null,

    /**
     * 城市编码
     */
    @SerializedName("city")
    var city: String? = null,

    /**
     * 客户身份证信息ID
     */
    @SerializedName("customerId")
    var customerId: String? = null,

    /**
     * 下单设备
     */
    @SerializedName("device")
    var device: String? = null,

    @SerializedName("fullAmount")
    var fullAmount: Double? = null,

    /**
     * 是否参与提前享云豆，否：0，是：1
     */
    @SerializedName("isAdvancePeasRebate")
    var isAdvancePeasRebate: String? = null,

    /**
     * 备注
     */
    @SerializedName("intracityRemark")
    var intracityRemark: String? = null,

    /**
     * 是否免查配送费
     */
    @SerializedName("isFullReduceOrder")
    var fullReduceOrder: String? = null,

    /**
     * 订单集合
     */
    @SerializedName("list")
    var list: List<OrderCreateByShopRequest>? = null,

    /**
     * 订单来源：1，实体门店 2，商城
     */
    @SerializedName("orderSource")
    var orderSource: String? = null,

    /**
     * 下单支付方式
     */
    @SerializedName("payPriceType")
    var payPriceType: String? = null,

    /**
     * 省
     */
    @SerializedName("province")
    var province: String? = null,

    /**
     * 门店ID
     */
    @SerializedName("providerId")
    var providerId: String? = null,

    @SerializedName("reduceTotalAmount")
    var reduceTotalAmount: Double? = null,

    /**
     * 配送方式
     */
    @SerializedName("shippingMode")
    var shippingMode: String? = null,
)
