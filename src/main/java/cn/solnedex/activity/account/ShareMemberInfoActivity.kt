/*
 * Shows the latest referrer change for the logged-in customer. initView sends a GET for the change
 * record, keyed by the customerId in spUtils. Its result puts the change date in the tips view. It
 * then starts two independent phone lookups that fill the new and old referrer labels. Each lookup
 * shows the loading view while it runs.
 */
package cn.solnedex.activity.account

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.CustomerInfoByPhoneEntity
import cn.solnedex.entity.user.ResetShareRecordEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_share_member_info.*

class ShareMemberInfoActivity : BaseActivity() {

    /// 查询推荐人变更记录（根据顾客标识）
    private fun requestResetRecord() {
        // This record request shows no loading view, because onStart is empty and onFinish isn't
        // overridden.
        OkGo.get<BaseResponse<ResetShareRecordEntity>>(
            MainApi.User.reset_share_member_record + "/" + spUtils.getString("customerId")
        ).tag(this)
            .execute(object : JsonCallBack<BaseResponse<ResetShareRecordEntity>>() {

                override fun onSuccess(response: Response<BaseResponse<ResetShareRecordEntity>>) {
                }

                override fun onStart() {
                }

                override fun onResult(response: BaseResponse<ResetShareRecordEntity>) {
                    val shareRecordEntity = response.data
                    // The date is set before the lookups start, so it appears even if they find
                    // nobody.
                    share_member_tv_tips.text = "变更日期：" + shareRecordEntity.changeDate
                    // Both lookups start back to back without waiting on each other, so either
                    // label may fill first.
                    requestShareNewInfo(shareRecordEntity.newSharePhone)
                    requestShareOldInfo(shareRecordEntity.oldSharePhone)
                }
            })
    }

    ///请求新推荐人的信息
    private fun requestShareNewInfo(sharePhone: String) {
        // Same customer lookup as on the reset screen, keyed by the phone from the record plus
        // Constants.PROVIDER_ID.
        OkGo.get<BaseResponse<CustomerInfoByPhoneEntity>>(MainApi.User.customer_info_phone + "/" + sharePhone).tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .execute(object : JsonCallBack<BaseResponse<CustomerInfoByPhoneEntity>>() {

                override fun onSuccess(response: Response<BaseResponse<CustomerInfoByPhoneEntity>>) {
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<CustomerInfoByPhoneEntity>) {
                    // With no customer for the phone, the label keeps whatever text it had.
                    if (response.data == null) {
                        return
                    }
                    // A null phone is passed as "", so addBarToMobile always receives a string.
                    share_member_tv_share_name.text = CommUtil.addBarToMobile(response.data.phone ?: "") + CommUtil.getShareName(response.data.realName)
                }
            })
    }

    ///请求老推荐人的信息
    private fun requestShareOldInfo(sharePhone: String) {
        // Mirrors requestShareNewInfo; only the target label differs.
        OkGo.get<BaseResponse<CustomerInfoByPhoneEntity>>(MainApi.User.customer_info_phone + "/" + sharePhone).tag(this)
            .params("providerId", Constants.PROVIDER_ID)
            .execute(object : JsonCallBack<BaseResponse<CustomerInfoByPhoneEntity>>() {

                override fun onSuccess(response: Response<BaseResponse<CustomerInfoByPhoneEntity>>) {
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onResult(response: BaseResponse<CustomerInfoByPhoneEntity>) {
                    if (response.data == null) {
                        return
                    }
                    share_member_tv_share_name_old.text =
                        CommUtil.addBarToMobile(response.data.phone ?: "") + CommUtil.getShareName(response.data.realName)
                }
            })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_share_member_info
    }

    // The record is requested again each time this screen is created; nothing here caches it.
    override fun initView() {
        title_top_tv_name.text = "推荐人"
        title_top_iv_back.setOnClickListener { finish() }
        requestResetRecord()
    }
}
