/*
 * Holds the details of one goods item being added to a shopping cart as a plain object mapped by
 * Gson. Each constructor property carries a @SerializedName that fixes its JSON key, so renaming a
 * Kotlin property leaves the wire format unchanged. Every property is a nullable var that defaults
 * to null, so a caller can set only the fields it has. Gson by default leaves null fields out when
 * serializing.
 */
package cn.solnedex.model.shopcar

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Gson can use when deserializing; keys absent from the JSON then stay null. The key
 * "isOpenMerchantPrice" maps to the property openMerchantPrice, which is a String rather than a
 * Boolean. As a data class, equals and hashCode cover all twenty-two properties. Because they are
 * mutable vars, changing one after the object is stored in a hash-based set or map changes its
 * hash.
 */
data class AddGoodsToShopCarVo(
        /**
         * 用户id
         */
        @SerializedName(value = "customerId")
        var customerId: String? = null,
        /**
         * 商城类型
         */
        @SerializedName(value = "expressType")
        var expressType: String? = null,
        /**
         * 商品金额
         */
        @SerializedName(value = "goodsAmount")
        var goodsAmount: Double? = null,
        /**
         * 商品优惠金额
         */
        @SerializedName(value = "goodsDiscount")
        var goodsDiscount: Double? = null,
        /**
         * 商品图片
         */
        @SerializedName(value = "goodsImg")
        var goodsImg: String? = null,
        /**
         * 商品名称
         */
        @SerializedName(value = "goodsName")
        var goodsName: String? = null,
        /**
         * 商品编码
         */
        @SerializedName(value = "goodsNo")
        var goodsNo: String? = null,
        /**
         * 下单商品数量
         */
        @SerializedName(value = "goodsNum")
        var goodsNum: Int? = null,
        /**
         * 商品规格id
         */
        @SerializedName(value = "goodsSpecId")
        var goodsSpecId: Long? = null,
        /**
         * 商品规格名
         */
        @SerializedName(value = "goodsSpecName")
        var goodsSpecName: String? = null,
        /**
         *  第二条商品规格名
         */
        @SerializedName(value = "goodsSpecName2")
        var goodsSpecName2: String? = null,
        /**
         * 商品会员价
         */
        @SerializedName(value = "goodsVipAmount")
        var goodsVipAmount: Double? = null,
        /**
         * 购买需要支付积分
         */
        @SerializedName(value = "integral")
        var integral: Long? = null,
        /**
         * 是否开启内购价
         */
        @SerializedName(value = "isOpenMerchantPrice")
        var openMerchantPrice: String? = null,
        /**
         * 商户内购价
         */
        @SerializedName(value = "merchantPrice")
        var merchantPrice: Double? = null,
        /**
         * 购买最大数量
         */
        @SerializedName(value = "maxShopping")
        var maxShopping: Int? = null,
        /**
         * 购买最小数量
         */
        @SerializedName(value = "minShopping")
        var minShopping: Int? = null,
        /**
         * 社保
         */
        @SerializedName(value = "pension")
        var pension: Long? = null,
        /**
         * 自提地址
         */
        @SerializedName(value = "selfPickUpAddress")
        var selfPickUpAddress: String? = null,
        /**
         * 自提点id
         */
        @SerializedName(value = "selfPickUpId")
        var selfPickUpId: Long? = null,
        /**
         * 运费
         */
        @SerializedName(value = "shippingFee")
        var shippingFee: Double? = null,
        /**
         *  店铺id
         */
        @SerializedName(value = "shopId")
        var shopId: String? = null,
)
