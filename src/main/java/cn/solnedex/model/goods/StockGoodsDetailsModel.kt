/*
 * Describes one goods record, with its stock, price, image, shelf and delivery fields and a list
 * of specifications, as a Gson-annotated data holder with no behavior of its own. Each property's
 * SerializedName gives the JSON key it is read from and written to, so the key, not the Kotlin
 * name, must match the payload; paltformTypeName, for example, can be renamed in Kotlin only if
 * its annotation keeps that key. Each element of the goodsSpecList array becomes one nested spec
 * object. In both types multipleNum is the only var, so it alone can be changed after parsing.
 */
package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

/**
 * Fields typed Any accept whatever JSON value arrives: under Gson's default handling an object
 * becomes a map, an array a list and a number a Double, so callers must check the runtime type
 * before casting. Flags such as isSale or isShelf stay as raw strings, so comparing them means
 * matching the exact text sent. Int and Long fields need whole-number JSON values, since Gson
 * rejects a fraction such as 2.5 for them. As a data class, equals and hashCode cover every
 * property, including the mutable multipleNum, so changing it while the object sits in a hash set
 * or map key loses it there.
 */
data class StockGoodsDetailsModel(
    @SerializedName("assessGoodsCount")
    val assessGoodsCount: Any,
    @SerializedName("barCodeNo")
    val barCodeNo: Any,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("createDateEnd")
    val createDateEnd: Any,
    @SerializedName("createDateStart")
    val createDateStart: Any,
    @SerializedName("describeImg1")
    val describeImg1: String,
    @SerializedName("describeImg2")
    val describeImg2: String,
    @SerializedName("describeImg3")
    val describeImg3: String,
    @SerializedName("excludeShopId")
    val excludeShopId: Any,
    @SerializedName("expressId")
    val expressId: String,
    @SerializedName("expressName")
    val expressName: String,
    @SerializedName("expressType")
    val expressType: String,
    @SerializedName("fullReduceId")
    val fullReduceId: Long,
    @SerializedName("fullReduceName")
    val fullReduceName: Any,
    @SerializedName("goodsAmount")
    val goodsAmount: Double,
    @SerializedName("goodsCost")
    val goodsCost: Double,
    @SerializedName("goodsDescribe")
    val goodsDescribe: String,

    @SerializedName("goodsDiscount")
    val goodsDiscount: Double,
    @SerializedName("goodsDiscountMax")
    val goodsDiscountMax: Any,
    @SerializedName("goodsDiscountMin")
    val goodsDiscountMin: Any,
    @SerializedName("goodsImg")
    val goodsImg: String,
    @SerializedName("goodsKind")
    val goodsKind: String,
    @SerializedName("goodsName")
    val goodsName: String,
    @SerializedName("goodsNo")
    val goodsNo: String,
    @SerializedName("goodsNoBatch")
    val goodsNoBatch: Any,
    @SerializedName("goodsPlatformTypeId")
    val goodsPlatformTypeId: Long,
    @SerializedName("goodsSpecList")
    val goodsSpecList: List<GoodsSpec>,
    @SerializedName("goodsStock")
    val goodsStock: Int,
    @SerializedName("goodsTips")
    val goodsTips: Any,
    @SerializedName("goodsTypeName")
    val goodsTypeName: Any,
    @SerializedName("goodsVipAmount")
    val goodsVipAmount: Double,
    @SerializedName("group")
    val group: Any,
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
    val integralAmount: Int,
    @SerializedName("isBest")
    val isBest: String,
    @SerializedName("isDis")
    val isDis: String,
    @SerializedName("isHot")
    val isHot: String,
    @SerializedName("isNew")
    val isNew: String,
    @SerializedName("isPensionGoods")
    val isPensionGoods: Any,
    @SerializedName("isRecom")
    val isRecom: String,
    @SerializedName("isSale")
    val isSale: String,
    @SerializedName("isShare")
    val isShare: String,
    @SerializedName("isShelf")
    val isShelf: String,
    @SerializedName("lockAmountDay")
    val lockAmountDay: Int,
    @SerializedName("marketId")
    val marketId: Long,
    @SerializedName("minStockNum")
    val minStockNum: Int,
    @SerializedName("multipleNum")
    var multipleNum: Int,
    @SerializedName("orderBy")
    val orderBy: Any,
    @SerializedName("paltformTypeName")
    val paltformTypeName: String,
    @SerializedName("pension")
    val pension: Long,
    @SerializedName("pensionAmount")
    val pensionAmount: Long,
    @SerializedName("pensionAmountEnd")
    val pensionAmountEnd: Any,
    @SerializedName("pensionAmountStart")
    val pensionAmountStart: Any,
    @SerializedName("pensionGroup")
    val pensionGroup: Int,
    @SerializedName("providerId")
    val providerId: Any,
    @SerializedName("retailAmount")
    val retailAmount: Double,
    @SerializedName("promoterAmount")
    val promoterAmount: Double,
    @SerializedName("saleNum")
    val saleNum: Int,
    @SerializedName("shelfDownDate")
    val shelfDownDate: Any,
    @SerializedName("shelfDownDateEnd")
    val shelfDownDateEnd: Any,
    @SerializedName("shelfDownDateStart")
    val shelfDownDateStart: Any,
    @SerializedName("shelfUpDate")
    val shelfUpDate: String,
    @SerializedName("selfPickUpIds")
    val selfPickUpIds: String,
    @SerializedName("shelfUpDateEnd")
    val shelfUpDateEnd: Any,
    @SerializedName("shelfUpDateStart")
    val shelfUpDateStart: Any,
    @SerializedName("shippingFee")
    val shippingFee: Double,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: Any,
    @SerializedName("sortOrder")
    val sortOrder: Any,
    @SerializedName("state")
    val state: String,
    @SerializedName("stockCreditPre")
    val stockCreditPre: Int,
    @SerializedName("stockSupplyCost")
    val stockSupplyCost: Double,
    @SerializedName("stockSupplyNum")
    val stockSupplyNum: Int,
    @SerializedName("visitNum")
    val visitNum: Int
) {
    // One element of goodsSpecList, repeating goods-level fields such as retailAmount,
    // multipleNum, minStockNum and stockSupplyCost for a single specification. Being nested rather
    // than inner, it holds no reference to its parent record. goodsSpecName2, specTitle1 and
    // specTitle2 are the only nullable properties and default to null, but with no no-argument
    // constructor Gson's default setup creates the object without running the constructor, so
    // those defaults apply only when Kotlin code builds it, and any key absent from the JSON
    // leaves even a non-null property holding null.
    data class GoodsSpec(
        @SerializedName("barCodeNo")
        val barCodeNo: Any,
        @SerializedName("fullReduceId")
        val fullReduceId: Any,
        @SerializedName("goodsNo")
        val goodsNo: String,
        @SerializedName("goodsSpecCost")
        val goodsSpecCost: Double,
        @SerializedName("goodsSpecId")
        val goodsSpecId: Long,
        @SerializedName("goodsSpecName")
        val goodsSpecName: String,
        @SerializedName("goodsSpecName2")
        val goodsSpecName2: String? = null,

        @SerializedName("goodsSpecSaleNum")
        val goodsSpecSaleNum: Int,
        @SerializedName("goodsSpecStock")
        val goodsSpecStock: Int,
        @SerializedName("integralAmount")
        val integralAmount: Int,
        @SerializedName("isSale")
        val isSale: String,
        @SerializedName("maxShopping")
        val maxShopping: Int,
        @SerializedName("minShopping")
        val minShopping: Int,
        @SerializedName("minStockNum")
        val minStockNum: Int,
        @SerializedName("multipleNum")
        var multipleNum: Int,
        @SerializedName("pensionAmount")
        val pensionAmount: Int,
        @SerializedName("retailAmount")
        val retailAmount: Double,
        @SerializedName("specTitle1")
        val specTitle1: String? = null,
        @SerializedName("specTitle2")
        val specTitle2: String? = null,
        @SerializedName("stockCreditPre")
        val stockCreditPre: Int,
        @SerializedName("stockSupplyCost")
        val stockSupplyCost: Double
    )
}
