package cn.solnedex.model.account.member

import com.google.gson.annotations.SerializedName

/**
 * 用户注册提交接口
 *
 * @property msg 响应信息
 * @property code 响应码
 * @property message 响应消息
 * @property data 响应数据
 *
 */
data class MemberRegisterModel(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("code")
    val code: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: Data
) {
    /**
     * 响应数据
     *
     * @property memberId 用户ID
     * @property upMemberId 上级用户ID
     * @property providerId 供应商ID
     * @property adminId 管理员ID
     * @property username 用户名
     * @property password 密码
     * @property msg 响应信息
     * @property phone 手机号
     * @property email 邮箱地址
     * @property realName 真实姓名
     * @property gradeId 用户等级ID
     * @property sex 性别
     * @property lastLogin 最后登录时间
     * @property idCard 身份证号
     * @property createDate 创建时间
     * @property updateDate 修改时间
     *
     */
    data class Data(
        @SerializedName("memberId")
        val memberId: String,
        @SerializedName("upMemberId")
        val upMemberId: String,
        @SerializedName("oneMemberId")
        val oneMemberId: String,
        @SerializedName("twoMemberId")
        val twoMemberId: Any,
        @SerializedName("threeMemberId")
        val threeMemberId: Any,
        @SerializedName("providerId")
        val providerId: String,
        @SerializedName("adminId")
        val adminId: String,
        @SerializedName("username")
        val username: String,
        @SerializedName("password")
        val password: String,
        @SerializedName("msg")
        val msg: String,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("email")
        val email: Any,
        @SerializedName("realName")
        val realName: String,
        @SerializedName("gradeId")
        val gradeId: Int,
        @SerializedName("realState")
        val realState: Int,
        @SerializedName("sex")
        val sex: String,
        @SerializedName("lastLogin")
        val lastLogin: Any,
        @SerializedName("idCard")
        val idCard: Any,
        @SerializedName("createDate")
        val createDate: String,
        @SerializedName("updateDate")
        val updateDate: String,
        @SerializedName("xpoint")
        val xpoint: Any,
        @SerializedName("ypoint")
        val ypoint: Any
    )
}
