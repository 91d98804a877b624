/*
 * Holds the parsed shape of a JSON response for one goods record. Gson reads the top-level object
 * into GoodsInfoModel, its "data" object into Data, and the "group" object inside that into Group.
 * Each property is bound by @SerializedName to a key of the same spelling, so renaming a property
 * keeps the mapping, but editing a key string changes what is read.
 */
package cn.solnedex.model.goods

import com.google.gson.annotations.SerializedName

/**
 * Response envelope: "code", "message" and "msg" become three separate strings and the payload
 * goes into data. Nothing here relates or checks them.
 */
data class GoodsInfoModel(
    @SerializedName("code")
    val code: String,
    @SerializedName("data")
    val `data`: Data,
    @SerializedName("message")
    val message: String,
    @SerializedName("msg")
    val msg: String
) {
    /**
     * Payload for one item. Gson fills the Any fields, goodsSpecList and goodsTips, in its generic
     * form: a JSON array becomes an ArrayList, an object a LinkedTreeMap, and a number such as 3
     * the Double 3.0, so callers must cast. Flag-like fields such as isHot stay strings.
     */
    data class Data(
        @SerializedName("describeImg1")
        val describeImg1: String,
        @SerializedName("describeImg2")
        val describeImg2: String,
        @SerializedName("describeImg3")
        val describeImg3: String,
        @SerializedName("goodsAmount")
        val goodsAmount: Double,
        @SerializedName("goodsDescribe")
        val goodsDescribe: String,
        @SerializedName("goodsDiscount")
        val goodsDiscount: Double,
        @SerializedName("goodsGroupAmount")
        val goodsGroupAmount: Double,
        @SerializedName("goodsImg")
        val goodsImg: String,
        @SerializedName("goodsKind")
        val goodsKind: String,
        @SerializedName("goodsName")
        val goodsName: String,
        @SerializedName("goodsNo")
        val goodsNo: String,
        @SerializedName("goodsSpecList")
        val goodsSpecList: Any,
        @SerializedName("goodsStock")
        val goodsStock: Int,
        @SerializedName("goodsTips")
        val goodsTips: Any,
        @SerializedName("group")
        val group: Group,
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
        val integralAmount: Double,
        @SerializedName("isBest")
        val isBest: String,
        @SerializedName("isHot")
        val isHot: String,
        @SerializedName("isNew")
        val isNew: String,
        @SerializedName("isRecom")
        val isRecom: String,
        @SerializedName("isShare")
        val isShare: String,
        @SerializedName("pension")
        val pension: Int,
        @SerializedName("pensionAmount")
        val pensionAmount: Double,
        @SerializedName("pensionGroup")
        val pensionGroup: Int,
        @SerializedName("saleNum")
        val saleNum: Int,
        @SerializedName("shippingFee")
        val shippingFee: Double,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("visitNum")
        val visitNum: Int
    ) {
        // Record for the "group" key. Its shopId is read apart from the one in Data, and nothing
        // checks that the two agree. Dates stay unparsed strings.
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
    }
}
