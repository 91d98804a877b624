package cn.solnedex.entity.other

import com.google.gson.annotations.SerializedName

// banner返回实体
data class BannerPicEntityItem (
    @SerializedName("appId")
    val appId: Int,
    @SerializedName("appName")
    val appName: String,
    @SerializedName("appType")
    val appType: String,
    @SerializedName("bannerDesc")
    val bannerDesc: String,
    @SerializedName("bannerId")
    val bannerId: String,
    @SerializedName("bannerImg")
    val bannerImg: String,
    @SerializedName("bannerTag")
    val bannerTag: String,
    @SerializedName("bannerTitle")
    val bannerTitle: String,
    @SerializedName("bannerUrl")
    val bannerUrl: String,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("endDate")
    val endDate: String,
    @SerializedName("isShow")
    val isShow: Int,
    @SerializedName("moduleName")
    val moduleName: Any,
    @SerializedName("providerId")
    val providerId: Any,
    @SerializedName("providerName")
    val providerName: String,
    @SerializedName("sort")
    val sort: Int,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("updateDate")
    val updateDate: String
)
