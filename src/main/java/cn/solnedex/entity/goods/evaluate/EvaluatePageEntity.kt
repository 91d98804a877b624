package cn.solnedex.entity.goods.evaluate

import com.google.gson.annotations.SerializedName

/**
 * 商品评价分页数据实体
 * @param createDate 创建日期
 * @param customerAvatar 顾客头像
 * @param customerName 顾客姓名
 * @param evalImg 图片路径
 * @param evalImgCheck 是否存在图片评价（1是，0否）
 * @param evalLable 标签数据
 * @param evalNo 评价编号
 * @param evalReply 评价回复{”content“:"内容",”time“:"时间"}
 * @param evalTxt 文字评价内容
 * @param evalTxtCheck 是否存在文字评价（1是，0否）
 * @param evalType 评价类型（1图文，2纯文）
 * @param goodsSpecName sku规格名称
 * @param synScore 总体评分
 * @param top 好评1, 中评2, 差评3
 */
data class EvaluatePageEntity (
    @SerializedName("addEval") val addEval: Any,
    @SerializedName("createDate") val createDate: String,
    @SerializedName("customerAvatar") val customerAvatar: String,
    @SerializedName("customerName") val customerName: String,
    @SerializedName("evalImg") val evalImg: String,
    @SerializedName("evalImgCheck") val evalImgCheck: Int,
    @SerializedName("evalLable") val evalLable: String,
    @SerializedName("evalNo") val evalNo: String,
    @SerializedName("evalReply") val evalReply: String,
    @SerializedName("evalTxt") val evalTxt: String,
    @SerializedName("evalTxtCheck") val evalTxtCheck: Int,
    @SerializedName("evalType") val evalType: String,
    @SerializedName("goodsSpecName") val goodsSpecName: Any,
    @SerializedName("synScore") val synScore: Double,
    @SerializedName("top") val top: Int,
)
