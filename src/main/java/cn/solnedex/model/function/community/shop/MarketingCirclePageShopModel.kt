/*
 * Holds one shop post decoded from JSON by Gson, with its text, up to ten image fields, counters,
 * goods entries and an optional reward block. The root record nests OfGoods for each item of
 * ofGoodsList and a single Reward object, so one parse fills the whole tree. Every key comes from
 * @SerializedName, which means Kotlin property names can change freely but the annotation strings
 * must match the JSON exactly.
 */
package cn.solnedex.model.function.community.shop

import com.google.gson.annotations.SerializedName

/**
 * Gson builds these classes without running the Kotlin constructor, so a key missing from the JSON
 * leaves even a non-null property such as content or shopName null at runtime. Properties typed
 * Any take whatever Gson finds, for example a string, a Double for any number (5 becomes 5.0), a
 * LinkedTreeMap for an object, or null. The ten image keys are separate fields, so a post with
 * three images fills contentImg1 to contentImg3 and leaves the rest as sent.
 */
data class MarketingCirclePageShopModel(
    @SerializedName("adFee")
    val adFee: Double,
    @SerializedName("checkState")
    val checkState: String,
    @SerializedName("commentNum")
    val commentNum: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("contentImg1")
    val contentImg1: String,
    @SerializedName("contentImg10")
    val contentImg10: String,
    @SerializedName("contentImg2")
    val contentImg2: String,
    @SerializedName("contentImg3")
    val contentImg3: String,
    @SerializedName("contentImg4")
    val contentImg4: String,
    @SerializedName("contentImg5")
    val contentImg5: String,
    @SerializedName("contentImg6")
    val contentImg6: String,
    @SerializedName("contentImg7")
    val contentImg7: String,
    @SerializedName("contentImg8")
    val contentImg8: String,
    @SerializedName("contentImg9")
    val contentImg9: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("dateEnd")
    val dateEnd: Any,
    @SerializedName("dateStart")
    val dateStart: Any,
    @SerializedName("id")
    val id: Long,
    @SerializedName("isReward")
    val isReward: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("ofGoodsInfoList")
    val ofGoodsInfoList: Any,
    @SerializedName("ofGoodsList")
    val ofGoodsList: List<OfGoods>,
    @SerializedName("praiseNum")
    val praiseNum: Int,
    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("reward")
    val reward: Reward,
    @SerializedName("shareNum")
    val shareNum: Int,
    @SerializedName("shopId")
    val shopId: String,
    @SerializedName("shopName")
    val shopName: String,
    @SerializedName("state")
    val state: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("updateDate")
    val updateDate: Any,
    @SerializedName("video")
    val video: Any,
    @SerializedName("viewNum")
    val viewNum: Int
) {
    // Each element of ofGoodsList decodes into one OfGoods, and an empty JSON array gives an empty
    // list.
    data class OfGoods(
        @SerializedName("articleId")
        val articleId: Int,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("goodsId")
        val goodsId: Int,
        @SerializedName("goodsImg")
        val goodsImg: String,
        @SerializedName("goodsLink")
        val goodsLink: Any,
        @SerializedName("goodsNo")
        val goodsNo: String,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("shopId")
        val shopId: String
    )

    // The key string "toatlAmount" is matched literally, so changing its spelling would stop that
    // value from being read.
    data class Reward(
        @SerializedName("amountType")
        val amountType: Any,
        @SerializedName("articleId")
        val articleId: Int,
        @SerializedName("beiBiAmount")
        val beiBiAmount: Any,
        @SerializedName("dayGetNum")
        val dayGetNum: Any,
        @SerializedName("getNum")
        val getNum: Any,
        @SerializedName("haveBeiBiAmount")
        val haveBeiBiAmount: Double,
        @SerializedName("haveGetNum")
        val haveGetNum: Int,
        @SerializedName("haveTotalNum")
        val haveTotalNum: Int,
        @SerializedName("perMaxNum")
        val perMaxNum: Any,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("rewardType")
        val rewardType: String,
        @SerializedName("shareGetNum")
        val shareGetNum: Any,
        @SerializedName("shopId")
        val shopId: String,
        @SerializedName("toatlAmount")
        val toatlAmount: Any,
        @SerializedName("totalNum")
        val totalNum: Any,
        @SerializedName("totalPension")
        val totalPension: Any
    )
}
