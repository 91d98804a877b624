/*
 * Holds the platform's goods categories as Gson reads them from JSON. The class itself extends
 * ArrayList, so a JSON array maps straight onto it with one item per category. Each item carries
 * banners, a name, an image, display flags, a parent id and a sort value. Every field is nullable
 * with a null default, so a key missing from the JSON leaves that field null.
 */
package cn.solnedex.entity.goods

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * 平台分类
 */
class GoodsPlatformTypeListEntity : ArrayList<GoodsPlatformTypeListEntity.GoodsPlatformTypeListEntityItem>() {
    @Parcelize
    data class GoodsPlatformTypeListEntityItem(
            @SerializedName("banner1")
            var banner1: String? = null,
            @SerializedName("banner2")
            var banner2: String? = null,
            @SerializedName("banner3")
            var banner3: String? = null,
            @SerializedName("content")
            var content: String? = null,
            @SerializedName("createDate")
            var createDate: String? = null,
            @SerializedName("family")
            var family: String? = null,
            @SerializedName("goodsTypeName")
            var goodsTypeName: String? = null,
            @SerializedName("id")
            var id: Long? = null,
            @SerializedName("img")
            var img: String? = null,
            @SerializedName("isIndex")
            var isIndex: String? = null,
            @SerializedName("isShow")
            var isShow: String? = null,
            @SerializedName("parentId")
            var parentId: Long? = null,
            @SerializedName("providerId")
            var providerId: String? = null,
            @SerializedName("sort")
            var sort: Int? = null
    ):Parcelable

}
