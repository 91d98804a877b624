/*
 * Models the JSON body of a paged nearby-shop response so that Gson can deserialize it into
 * nested, immutable data classes. Each property is tied to its JSON key by @SerializedName, so a
 * Kotlin property can be renamed without changing the wire format. The top level holds status
 * fields and one Data page, Data holds the paging counters and the shop list, and each shop holds
 * its own goods lists.
 */
package cn.solnedex.model.shop

import com.google.gson.annotations.SerializedName

data class NearbyShopModel(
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
     * One page of results. The paging integers are stored exactly as sent, and nothing here checks
     * that the list size matches pageSize or that currentPage falls within totalPages.
     */
    data class Data(
        @SerializedName("currentPage")
        val currentPage: Int,
        @SerializedName("list")
        val list: List<X>,
        @SerializedName("nextPage")
        val nextPage: Int,
        @SerializedName("pageSize")
        val pageSize: Int,
        @SerializedName("previousPage")
        val previousPage: Int,
        @SerializedName("total")
        val total: Int,
        @SerializedName("totalPages")
        val totalPages: Int
    ) {
        /**
         * One shop entry. liveNotice is typed Any and goodsVoListINTEGRAL is List<Any>, so Gson
         * fills them with its generic values, such as a LinkedTreeMap for a JSON object or a
         * Double for a JSON number, and callers must cast them.
         */
        data class X(
            @SerializedName("cellphone")
            val cellphone: String,
            @SerializedName("collectNum")
            val collectNum: Int,
            @SerializedName("description")
            val description: String,
            @SerializedName("dimensionY")
            val dimensionY: String,
            @SerializedName("distance")
            val distance: Double,
            @SerializedName("goodEvaluate")
            val goodEvaluate: Double,
            @SerializedName("goodsVoList")
            val goodsVoList: List<GoodsVo>,
            @SerializedName("goodsVoListINTEGRAL")
            val goodsVoListINTEGRAL: List<Any>,
            @SerializedName("goodsVoListPENSION")
            val goodsVoListPENSION: List<GoodsVoPENSION>,
            @SerializedName("isIntegralShop")
            val isIntegralShop: String,
            @SerializedName("isPensionShop")
            val isPensionShop: String,
            @SerializedName("labelNames")
            val labelNames: List<String>,
            @SerializedName("liveNotice")
            val liveNotice: Any,
            @SerializedName("logo")
            val logo: String,
            @SerializedName("longitudeX")
            val longitudeX: String,
            @SerializedName("praiseStar")
            val praiseStar: Int,
            @SerializedName("providerId")
            val providerId: String,
            @SerializedName("shopId")
            val shopId: String,
            @SerializedName("shopName")
            val shopName: String,
            @SerializedName("shopTypeId")
            val shopTypeId: String,
            @SerializedName("state")
            val state: Int,
            @SerializedName("typeName")
            val typeName: String
        ) {
            // Goods item whose goodsAmount is a Double, so a JSON value like 12.5 keeps its
            // fractional part.
            data class GoodsVo(
                @SerializedName("goodsAmount")
                val goodsAmount: Double,
                @SerializedName("goodsImg")
                val goodsImg: String,
                @SerializedName("goodsName")
                val goodsName: String,
                @SerializedName("goodsNo")
                val goodsNo: String
            )

            // Has the same four fields as GoodsVo but is a separate class, so a GoodsVo and a
            // GoodsVoPENSION with equal values never compare equal under the generated equals.
            data class GoodsVoPENSION(
                @SerializedName("goodsAmount")
                val goodsAmount: Double,
                @SerializedName("goodsImg")
                val goodsImg: String,
                @SerializedName("goodsName")
                val goodsName: String,
                @SerializedName("goodsNo")
                val goodsNo: String
            )
        }
    }
}
