package cn.solnedex.model.order

import com.google.gson.annotations.SerializedName

/**
 * 云店订单分页实体
 *
 * @property customerId 会员ID
 * @property goodsName 商品名称/编码
 * @property isStock 是否需要拆单 1:否 2：是
 * @property pageNo 页码
 * @property pageSize 每页条数
 * @property refundState 售后状态 1:已退款 2：已退货
 * @property shopId 门店id
 * @property state 订单状态 1: 待下单，2: 待支付，3: 待发货，4: 待收货,5.拒收,6: 待评价，7: 已完成，-1: 已取消
 */
data class OrderPageVo(
    @SerializedName("customerId") var customerId: String? = null,
    @SerializedName("goodsName") var goodsName: String? = null,
    @SerializedName("pageNo") var pageNo: Int? = null,
    @SerializedName("pageSize") var pageSize: Int? = null,
    @SerializedName("isStock") var isStock: String? = null,
    @SerializedName("refundState") var refundState: String? = null,
    @SerializedName("shopId") var shopId: String? = null,
    @SerializedName("state") var state: String? = null
)
