/*
 * Holds one marketing-circle post parsed from JSON by Gson, with each property bound to the key
 * named in its SerializedName annotation, so a property can be renamed without changing the
 * mapping. Text, ten separate image fields, counters and dates sit at the top level, and the goods
 * attached to the post arrive as a list of the nested OfGoods type. Gson matches fields by key, so
 * the listed order of contentImg1 to contentImg10 does not matter. Properties typed Any take
 * whatever value Gson builds for that key.
 */
package cn.solnedex.model.function.community.store

import com.google.gson.annotations.SerializedName

/**
 *@description：营销圈页面数据实体
 */
data class MarketingCirclePageModel (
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
	@SerializedName("ofGoodsInfoList")
	val ofGoodsInfoList: Any,
	@SerializedName("ofGoodsList")
	val ofGoodsList: List<OfGoods>,
	@SerializedName("praiseNum")
	val praiseNum: Int,
	@SerializedName("providerId")
	val providerId: String,
	@SerializedName("reward")
	val reward: Any,
	@SerializedName("shareNum")
	val shareNum: Int,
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
	// Describes one element of ofGoodsList, and Gson fills one instance for each JSON array entry.
	// Because appId is typed Any, a JSON number there arrives as a Double and a JSON object
	// arrives as a map, so callers must check its runtime type before using it.
	data class OfGoods (
		@SerializedName("appId")
		val appId: Any,
		@SerializedName("articleId")
		val articleId: Int,
		@SerializedName("createDate")
		val createDate: String,
		@SerializedName("goodsId")
		val goodsId: Int,
		@SerializedName("goodsImg")
		val goodsImg: String,
		@SerializedName("goodsLink")
		val goodsLink: String,
		@SerializedName("goodsNo")
		val goodsNo: String,
		@SerializedName("providerId")
		val providerId: String
	)
}
