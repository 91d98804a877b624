/*
 * Holds one goods record that Gson decodes from JSON, with each @SerializedName key matching its
 * property name. The outer class carries the product's prices, images, flags and counters. It
 * nests a list of GoodsSpec entries and one Group record, so a single parse fills the whole tree.
 * No logic runs here: callers read the values after Gson has built the objects.
 */
package cn.solnedex.entity.goods

import com.google.gson.annotations.SerializedName

/**
 * Money-style prices are Double, while integralAmount and pensionAmount are Long, so arithmetic
 * that mixes them needs an explicit conversion. The is-prefixed flags are Strings rather than
 * Booleans, so callers must compare their text. goodsTips is typed Any, so Gson hands back
 * whatever shape the JSON holds: a String, a Double for any number, a List for an array, or a Map
 * for an object. As a data class with a MutableList property, its equals and hashCode follow the
 * list contents, so adding to goodsSpecList changes both.
 */
data class GoodsInfoEntity(
    @SerializedName("describeImg1")
    val describeImg1: String,
    @SerializedName("describeImg2")
    val describeImg2: String,
    @SerializedName("describeImg3")
    val describeImg3: String,
    @SerializedName("disAmount")
    val disAmount: Double,
    @SerializedName("expressType")
    val expressType: String,
    //满减id
    @SerializedName("fullReduceId")
    val fullReduceId: Long,
    //好评率
    @SerializedName("goodEvaluate")
    val goodEvaluate: Double,
    @SerializedName("goodsAmount")
    val goodsAmount: Double,
    @SerializedName("goodsDescribe")
    val goodsDescribe: String,
    @SerializedName("goodsDiscount")
    val goodsDiscount: Double,
    @SerializedName("goodsGroupAmount")
    val goodsGroupAmount: Double,
    //商品返佣
    @SerializedName("promoterAmount")
    val promoterAmount: Double,
    //商品主图
    @SerializedName("goodsImg")
    val goodsImg: String,
    @SerializedName("goodsKind")
    val goodsKind: String,
    @SerializedName("goodsLable")
    val goodsLable: String,
    @SerializedName("goodsName")
    val goodsName: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("goodsSpecList")
    val goodsSpecList: MutableList<GoodsSpec>,
    @SerializedName("goodsStock")
    val goodsStock: Int,
    @SerializedName("goodsTips")
    val goodsTips: Any,
    @SerializedName("goodsTypeId")
    val goodsTypeId: Long,
    @SerializedName("goodsVideo")
    val goodsVideo: GoodsVideo,
    @SerializedName("goodsVipAmount")
    val goodsVipAmount: Double,
    //拼团
    @SerializedName("group")
    val group: Group,
    @SerializedName("groupCustomerNum")
    val groupCustomerNum: Int,
    //商品详情图
    @SerializedName("img1")
    val img1: String,
    @SerializedName("img2")
    val img2: String,
    @SerializedName("img3")
    val img3: String,
    @SerializedName("img4")
    val img4: String,
    @SerializedName("indexImg")
    val indexImg: String,
    @SerializedName("integralAmount")
    val integralAmount: Long,
    //是否是精品
    @SerializedName("isBest")
    val isBest: String,
    @SerializedName("isDis")
    val isDis: String,
    @SerializedName("isHot")
    val isHot: String,
    @SerializedName("isNew")
    val isNew: String,
    @SerializedName("isOpenMerchantPrice")
    val isOpenMerchantPrice: String,
    @SerializedName("isRecom")
    val isRecom: String,
    @SerializedName("isShare")
    val isShare: String,
    @SerializedName("isShelf")
    val isShelf: String,
    @SerializedName("merchantPrice")
    val merchantPrice: Double,
    @SerializedName("pension")
    val pension: Int,
    @SerializedName("pensionAmount")
    val pensionAmount: Long,
    @SerializedName("pensionGroup")
    val pensionGroup: Int,
    //已售
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("simulateSaleNum")
    val simulateSaleNum: Int,
    @SerializedName("selfPickUpIds")
    val selfPickUpIds: String,
    @SerializedName("shareRebateId")
    val shareRebateId: Int,
    @SerializedName("shippingFee")
    val shippingFee: Double,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("specGroup")
    val specGroup: String,
    @SerializedName("visitNum")
    val visitNum: Int
) {
    // Group-buy record that the outer group property points to. Its dates are plain Strings, so
    // any time comparison has to parse them first. goodsList is typed Any, so it arrives as Gson's
    // raw shape, a List or Map when the JSON holds an array or object, and its elements must be
    // cast by the caller.
    data class Group(
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("customerNum")
        val customerNum: Int,
        @SerializedName("endDate")
        val endDate: String,
        @SerializedName("goodsList")
        val goodsList: Any,
        @SerializedName("goodsNum")
        val goodsNum: Int,
        @SerializedName("groupId")
        val groupId: Int,
        @SerializedName("groupName")
        val groupName: String,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("startDate")
        val startDate: String,
        @SerializedName("state")
        val state: String,
        @SerializedName("validTime")
        val validTime: Int
    )

    // One entry of goodsSpecList, with its own price, discount, stock and sales figures.
    // goodsGroupAmount is typed Any, so a JSON number such as 9 comes back as the Double 9.0 and
    // must be cast before use. integralAmount and pensionAmount are Int here but Long on the outer
    // class. Copying a spec value upward widens without loss, while narrowing a Long such as
    // 3000000000 into Int overflows.
    data class GoodsSpec(
        @SerializedName("disAmount")
        val disAmount: Double,
        //特价
        @SerializedName("goodsGroupAmount")
        val goodsGroupAmount: Any,
        @SerializedName("goodsSpecAmount")
        val goodsSpecAmount: Double,
        @SerializedName("goodsSpecDiscount")
        val goodsSpecDiscount: Double,
        @SerializedName("goodsSpecId")
        val goodsSpecId: Int,
        @SerializedName("goodsSpecName")
        val goodsSpecName: String,
        @SerializedName("goodsSpecSaleNum")
        val goodsSpecSaleNum: Int,
        @SerializedName("goodsSpecStock")
        val goodsSpecStock: Int,
        //会员价
        @SerializedName("goodsVipAmount")
        val goodsVipAmount: Double,
        @SerializedName("integralAmount")
        val integralAmount: Int,
        @SerializedName("pensionAmount")
        val pensionAmount: Int
    )
}
