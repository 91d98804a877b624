/*
 * Groups twelve feedback-related values (app, phone, picture, reason, state, system type and
 * several ids) into one Gson-mapped data class.
 */
package cn.solnedex.entity.feedback

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so an instance can be built empty and filled in
 * piecemeal. createDate stays a String and is not parsed here, and synopsisId is the only numeric
 * field.
 */
data class FeedbackAddVo(

    @SerializedName("appName")
    var appName: String? = null,
    @SerializedName("createDate")
    var createDate: String? = null,
    @SerializedName("phone")
    var phone: String? = null,
    @SerializedName("pictureUrl")
    var pictureUrl: String? = null,
    @SerializedName("providerId")
    var providerId: String? = null,
    @SerializedName("reason")
    var reason: String? = null,
    @SerializedName("state")
    var state: String? = null,
    @SerializedName("synopsisId")
    var synopsisId: Long? = null,
    @SerializedName("systemType")
    var systemType: String? = null,
    @SerializedName("systemTypeName")
    var systemTypeName: String? = null,
    @SerializedName("taskMemberId")
    var taskMemberId: String? = null,
    @SerializedName("type")
    var type: String? = null
)
