/*
 * Lets the user replace their referrer. The current referrer, read from spUtils, is shown until
 * the change link swaps the name label for a phone input. Submitting looks up that phone and asks
 * for confirmation in a CustomDialog2. Confirming sends a PUT that changes the referrer, then
 * returns RESULT_OK and closes. Each request shows the loading view while it runs.
 */
package cn.solnedex.activity.account

import android.app.Activity
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog2
import cn.solnedex.entity.user.CustomerInfoByPhoneEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.activity_reset_share_member.*

class ResetShareMemberActivity : BaseActivity() {

    override fun getResourceId(): Int {
        return R.layout.activity_reset_share_member
    }

    ///修改手机号
    private fun changePhone() {
        // Only visibility changes; nothing here shows the name label again.
        reset_et_phone.visibility = View.VISIBLE
        reset_tv_share_name.visibility = View.GONE
    }

    ///确定修改
    private fun resetShareMember(sharePhone: String) {
        // The phone is appended as a path segment, and the PUT carries no body.
        OkGo.put<BaseResponse<Boolean>>(MainApi.User.reset_share_member + "/" + sharePhone).tag(this)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {
                }

                override fun onResult(response: BaseResponse<Boolean>) {
                    // RESULT_OK tells the launching screen the referrer changed.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            })
    }

    ///根据手机号查询推荐人信息
    private fun shareInfo(sharePhone: String) {
        // Looks up the phone as a customer of Constants.PROVIDER_ID. Only a found customer leads
        // to the dialog.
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
                    // A missing customer is reported with a toast, and the flow stops there.
                    if (response.data == null) {
                        showToast("用户不存在")
                        return
                    }
                    // The phone passed on is the one returned by the lookup, not the typed text.
                    showShareDialog(response.data.phone, response.data.realName)
                }
            })
    }

    ///展示更换推荐人的弹框
    private fun showShareDialog(sharePhone: String, shareName: String) {
        val builder: CustomDialog2.Builder =
            CustomDialog2.Builder(this)
        // The message puts a newline before the joined phone and name. Cancel only closes the
        // dialog, and nothing is sent.
        builder.setMessage("是否变更推荐人为\n" + CommUtil.addBarToMobile(sharePhone) + CommUtil.getShareName(shareName))
            .setPositiveButton(
                "确定",
                DialogInterface.OnClickListener { dialog, which -> resetShareMember(sharePhone) })
            .setNegativeButton(
                "取消"
            ) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    ///提交校验
    private fun submit() {
        val sharePhone = reset_et_phone.text.toString().trim()
        // Empty input after trimming stops with a toast, so blank or space-only text never
        // triggers a lookup.
        if (TextUtils.isEmpty(sharePhone)) {
            showToast("请输入推荐人手机号")
            return
        }
        shareInfo(sharePhone)
    }

    override fun initView() {
        title_top_tv_name.text = "推荐人"
        title_top_iv_back.setOnClickListener { finish() }
        reset_tv_change.setOnClickListener { changePhone() }
        reset_btn_next.setOnClickListener { submit() }
        val sharePhone = spUtils.getString("sharePhone")
        val shareRealName = spUtils.getString("shareRealName")
        // Built the same way as the dialog message, but from the saved sharePhone and
        // shareRealName.
        reset_tv_share_name.text = CommUtil.addBarToMobile(sharePhone) + CommUtil.getShareName(shareRealName)
    }

}
