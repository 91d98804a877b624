/*
 * Shows the user's appraisal membership status and opens the related screens. initView makes this
 * fragment the click handler for two text links and two buttons, then creates a VipInfoImple with
 * this fragment as its listener and asks it for member info. The reply arrives in getData, which
 * writes either an expiry time or a remaining-use count into one label. onClick routes taps by
 * view id: three targets open through OpenActManager, and the transaction record builds its own
 * Intent.
 */
package com.dorrotix.repayment.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.dorrotix.repayment.R
import com.dorrotix.repayment.activity.appraisal.AppraisalCardsActivity
import com.dorrotix.repayment.activity.appraisal.AppraisalRecordActivity
import com.dorrotix.repayment.activity.appraisal.CreditCardAppraisalActivity
import com.dorrotix.repayment.activity.appraisal.TransRecordActivity
import com.dorrotix.repayment.base.BaseFragment
import com.dorrotix.repayment.model.enumE.PayRecordType
import com.dorrotix.repayment.model.vip.VipInfoModel
import com.dorrotix.repayment.presenter.vip.info.VipInfoImple
import com.dorrotix.repayment.presenter.vip.info.VipInfoListener
import com.dorrotix.repayment.util.OpenActManager

class AppraisalAkkFragment : BaseFragment(), View.OnClickListener,
    VipInfoListener {
    override fun getResourceId(): Int {
        return R.layout.fragment_appraisal_akk
    }

    override fun initView(view: View) {
        requireView().findViewById<TextView>(R.id.appraisal_tv_trans_record)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.appraisal_tv_select_record)
            .setOnClickListener(this)
        requireView().findViewById<Button>(R.id.appraisal_btn_buy).setOnClickListener(this)
        requireView().findViewById<Button>(R.id.appraisal_btn_next).setOnClickListener(this)
        // Must be assigned before requestForVipInfo runs, since that call dereferences the field
        // with !!.
        vipInfoImple = VipInfoImple(activity, this)
        requestForVipInfo()
    }

    /**
     *重新获取会员数据
     */
    private fun requestForVipInfo() {
        vipInfoImple!!.vipInfo()
    }

    private var vipInfoImple: VipInfoImple? = null

    //---------------------------------VipInfoListener---------------------------------
    override fun onRequestStart() {
    }

    override fun getData(vipInfoModel: VipInfoModel) {
        // Any code other than the string "0" counts as failure: the server message is toasted and
        // the label keeps its layout text.
        if ("0" != vipInfoModel.code) {
            showToast(vipInfoModel.message)
            return
        }
        //设置会员信息等
        var endTime = vipInfoModel.data.cceEndTime
        // A missing end time becomes empty, so the check below falls back to showing the count.
        if (endTime == null) {
            endTime = ""
        }
        val num = vipInfoModel.data.cceNum
        val tv_num = requireView().findViewById<TextView>(R.id.appraisal_tv_num)
        // With endTime empty and cceNum 3 the label reads 剩余使用次数：3次; with any non-empty endTime it
        // shows that time followed by 到期, and the count is left out.
        tv_num.text =
            if (TextUtils.isEmpty(endTime)) "剩余使用次数：" + num + "次" else endTime + "到期"
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String) {}


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Ids that match none of the branches below are ignored.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.appraisal_tv_trans_record) {
            transRecord()
        } else if (id == R.id.appraisal_tv_select_record) {
            selectRecord()
        } else if (id == R.id.appraisal_btn_buy) {
            //进入购买页面
            buy()
        } else if (id == R.id.appraisal_btn_next) {
            next()
        }
    }

    //进入信用卡评估页面
    private fun next() {
        OpenActManager.get().goActivity(activity, CreditCardAppraisalActivity::class.java)
    }

    //购买会员
    private fun buy() {
        OpenActManager.get().goActivity(activity, AppraisalCardsActivity::class.java)
    }

    //查看评估记录
    private fun selectRecord() {
        OpenActManager.get().goActivity(activity, AppraisalRecordActivity::class.java)
    }

    //查看交易记录
    private fun transRecord() {
        val intent = Intent(activity, TransRecordActivity::class.java)
        // The record screen gets the enum constant's name under the "orderType" key, not the enum
        // value itself.
        intent.putExtra("orderType", PayRecordType.evaluationpay.name)
        startActivity(intent)
    }
}
