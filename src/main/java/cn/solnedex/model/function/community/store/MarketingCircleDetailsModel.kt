package cn.solnedex.model.function.community.store

import com.google.gson.annotations.SerializedName

/**
 *@description：营销圈文章详情
 */
data class MarketingCircleDetailsModel (
	@SerializedName("commentNum")
	val commentNum: Int,
	@SerializedName("content")
	val content: String?,
	@SerializedName("contentImg1")
	val contentImg1: String?,
	@SerializedName("contentImg10")
	val contentImg10: String?,
	@SerializedName("contentImg2")
	val contentImg2: String?,
	@SerializedName("contentImg3")
	val contentImg3: String?,
	@SerializedName("contentImg4")
	val contentImg4: String?,
	@SerializedName("contentImg5")
	val contentImg5: String?,
	@SerializedName("contentImg6")
	val contentImg6: String?,
	@SerializedName("contentImg7")
	val contentImg7: String?,
	@SerializedName("contentImg8")
	val contentImg8: String?,
	@SerializedName("contentImg9")
	val contentImg9: String?,
	@SerializedName("createDate")
	val createDate: String,
	@SerializedName("ofGoodsList")
	val ofGoodsList: List<OfGoods>,
	@SerializedName("praiseNum")
	val praiseNum: Int,
	@SerializedName("title")
	val title: String
) {
	// One goods linked to the article; goodsKind is a GoodsKind name.
	data class OfGoods (
		@SerializedName("goodsAmount")
		val goodsAmount: Double,
		@SerializedName("goodsDiscount")
		val goodsDiscount: Double,
		@SerializedName("goodsImg")
		val goodsImg: String,
		@SerializedName("goodsKind")
		val goodsKind: String,
		@SerializedName("goodsName")
		val goodsName: String,
		@SerializedName("goodsNo")
		val goodsNo: String,
		@SerializedName("shopId")
		val shopId: String
	)
}
