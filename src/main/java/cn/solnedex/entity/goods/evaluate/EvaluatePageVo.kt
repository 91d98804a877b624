package cn.solnedex.entity.goods.evaluate

import com.google.gson.annotations.SerializedName

/**
 * 查询商品评价Vo
 * @param goodsNo 商品编号
 * @param pageNo 页码
 * @param pageSize 每页数量
 * @param state 评价类型
 */
data class EvaluatePageVo (
    @SerializedName("pageNo") var pageNo: Int? = null,
    @SerializedName("pageSize") var pageSize: Int? = null,
    @SerializedName("goodsNo") var goodsNo: String? = null,
    @SerializedName("state") var state: Int? = null,
)
