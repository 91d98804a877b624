package cn.solnedex.entity.win

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 *@describe 中奖商品创建订单时提交给后台的数据体
 */
@Parcelize
data class WinCreateOrderVo(

    /**
     * 活动ID
     */
    @SerializedName("activityId")
    var activityId: Long? = null,

    /**
     * 收货人
     */
    @SerializedName("addressContact")
    var addressContact: String? = null,

    /**
     * 收货人详细地址
     */
    @SerializedName("addressInfo")
    var addressInfo: String? = null,

    /**
     * 收货人电话
     */
    @SerializedName("addressPhone")
    var addressPhone: String? = null,

    /**
     * 收货地址id
     */
    @SerializedName("addressId")
    var addressId: String? = null,

    @SerializedName("area")
    var area: String? = null,

    /**
     * 购买数量
     */
    @SerializedName("buyNum")
    var buyNum: Int? = null,

    @SerializedName("city")
    var city: String? = null,

    @SerializedName("customerId")
    var customerId: String? = null,

    @SerializedName("deviceCode")
    var deviceCode: String? = null,

    @SerializedName("mobile")
    var mobile: String? = null,

    @SerializedName("providerId")
    var providerId: String? = null,

    @SerializedName("province")
    var province: String? = null,

    @SerializedName("realName")
    var realName: String? = null,

    @SerializedName("randomCode")
    var randomCode: String? = null,

    @SerializedName("shippingFee")
    var shippingFee: Double? = null,

    @SerializedName("goodsName")
    var goodsName: String? = null,

    /**
     * 商品价格
     */
    @SerializedName("goodsPrice")
    var goodsPrice: Double? = null,

    @SerializedName("shippingMode")
    var shippingMode: String? = null,

    @SerializedName("goodsSpecName1")
    var goodsSpecName1: String? = null,

    @SerializedName("goodsSpecName2")
    var goodsSpecName2: String? = null,

    @SerializedName("goodsImage")
    var goodsImage: String? = null

) : Parcelable
