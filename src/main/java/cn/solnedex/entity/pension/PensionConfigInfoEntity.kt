package cn.solnedex.entity.pension

import com.google.gson.annotations.SerializedName

/**
"createDate": "2023-08-30 10:25:30",
"endDate": "2399-08-23 00:00:00",
"id": "110127806525649212",
"peasRatio": "0.00",
"peasType": "RUIYING",
"providerId": "110124583085749889",
"shopId": "110127806525649212",
"shopName": "aa",
"startDate": "2023-08-30 00:00:00"
 */
data class PensionConfigInfoEntity (
    @SerializedName("cellphone")
    val cellphone:String,
    @SerializedName("createDate")
    val createDate:String,
    @SerializedName("endDate")
    val endDate:String,
    @SerializedName("id")
    val id:Long,
    @SerializedName("peasRatio")
    val peasRatio:Double,
    @SerializedName("peasType")
    val peasType:String,
    @SerializedName("providerId")
    val providerId:String,
    @SerializedName("shopId")
    val shopId:String,
    @SerializedName("shopName")
    val shopName:String,
    @SerializedName("startDate")
    val startDate:String
)
