package cn.solnedex.model.receiptor

import com.google.gson.annotations.SerializedName

//查询小区奖励记录 ----> 参数
data class MyRebatePageOtherVo(
    @SerializedName("customerId")
    var customerId: String? = null,
    //结束时间
    @SerializedName("endDate")
    var endDate: String? = null,
    //开始时间
    @SerializedName("startDate")
    var startDate: String? = null,
    //接收收益的小区id
    @SerializedName("districtId")
    var districtId: Long? = null,
    @SerializedName("pageNo")
    var pageNo: Int? = null,
    @SerializedName("pageSize")
    var pageSize: Int? = null,
)
