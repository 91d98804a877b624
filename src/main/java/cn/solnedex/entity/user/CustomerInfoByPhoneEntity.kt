/*
 * Holds one customer record decoded from JSON by Gson, with every property bound through
 * @SerializedName to the JSON key of the same spelling. The class has no behaviour of its own:
 * values come in only through deserialization and go out through property reads. Being a data
 * class, it gets equals, hashCode, toString and copy built from all of its constructor properties.
 * Fields typed Any take whatever Gson produces for their key, so callers must check the runtime
 * type before using them.
 */
package cn.solnedex.entity.user

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection rather than by calling the Kotlin constructor. A key
 * missing from the JSON therefore leaves a String or Any field null even though its declared type
 * is non-null, and the mistake only surfaces when the value is used; a missing Int field is left
 * at 0. With Gson's default settings, an Any field holding a JSON number arrives as a Double, an
 * object as a map and an array as a list. The Int fields appId, gradeId and state need whole
 * numbers.
 */
data class CustomerInfoByPhoneEntity(
    @SerializedName("adminId")
    val adminId: Any,
    @SerializedName("agentName")
    val agentName: Any,
    @SerializedName("appId")
    val appId: Int,
    @SerializedName("appleId")
    val appleId: Any,
    @SerializedName("bankCardOppositeFace")
    val bankCardOppositeFace: Any,
    @SerializedName("bindAgentGradeId")
    val bindAgentGradeId: Any,
    @SerializedName("bindAgentGradeName")
    val bindAgentGradeName: Any,
    @SerializedName("createDate")
    val createDate: String,
    @SerializedName("email")
    val email: Any,
    @SerializedName("endDate")
    val endDate: Any,
    @SerializedName("expiryDate")
    val expiryDate: Any,
    @SerializedName("gradeId")
    val gradeId: Int,
    @SerializedName("gradeName")
    val gradeName: Any,
    @SerializedName("headIcon")
    val headIcon: String,
    @SerializedName("idCard")
    val idCard: String,
    @SerializedName("idCardFace")
    val idCardFace: Any,
    @SerializedName("isOpenAddn")
    val isOpenAddn: Any,
    @SerializedName("isRealNameRebated")
    val isRealNameRebated: String,
    @SerializedName("isRebated")
    val isRebated: String,
    @SerializedName("isSetPayPwd")
    val isSetPayPwd: Any,
    @SerializedName("isSetSecurityAnswer")
    val isSetSecurityAnswer: Any,
    @SerializedName("lastLogin")
    val lastLogin: String,
    @SerializedName("memberId")
    val memberId: String,
    @SerializedName("memberToken")
    val memberToken: Any,
    @SerializedName("openId1")
    val openId1: Any,
    @SerializedName("openId2")
    val openId2: String,
    @SerializedName("openId3")
    val openId3: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("phoneAddress")
    val phoneAddress: String,
    @SerializedName("phoneAuth")
    val phoneAuth: String,
    @SerializedName("phoneCard")
    val phoneCard: String,
    @SerializedName("phoneName")
    val phoneName: String,

    @SerializedName("providerId")
    val providerId: String,
    @SerializedName("providerName")
    val providerName: Any,
    @SerializedName("queryType")
    val queryType: Any,
    @SerializedName("random")
    val random: Any,
    @SerializedName("realAddress")
    val realAddress: Any,
    @SerializedName("realArea")
    val realArea: Any,
    @SerializedName("realName")
    val realName: String,
    @SerializedName("realState")
    val realState: String,
    @SerializedName("realType")
    val realType: Any,
    @SerializedName("remark")
    val remark: Any,
    @SerializedName("salerId")
    val salerId: String,
    @SerializedName("sex")
    val sex: String,
    @SerializedName("startDate")
    val startDate: Any,
    @SerializedName("state")
    val state: Int,
    @SerializedName("upMemberId")
    val upMemberId: String,
    @SerializedName("upMemberName")
    val upMemberName: Any,
    @SerializedName("upMemberPhone")
    val upMemberPhone: Any,
    @SerializedName("upUpMemberId")
    val upUpMemberId: Any,
    @SerializedName("upUpUpMemberId")
    val upUpUpMemberId: Any,
    @SerializedName("updateDate")
    val updateDate: String,
    @SerializedName("username")
    val username: String,
    @SerializedName("verifyDate")
    val verifyDate: String,
    @SerializedName("xpoint")
    val xpoint: Any,
    @SerializedName("ypoint")
    val ypoint: Any
)
