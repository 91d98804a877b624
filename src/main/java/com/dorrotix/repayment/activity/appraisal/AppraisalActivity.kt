/*
 * Evaluation entry screen. Setup requests VIP info and shows either the remaining use count or the
 * expiry time. The buttons open the card purchase, evaluation, transaction record and evaluation
 * record screens. Both presenters report back through the getData overloads.
 */
package com.dorrotix.repayment.activity.appraisal

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.appraisal.AppraisalNumModel
import com.dorrotix.repayment.model.enumE.PayRecordType
import com.dorrotix.repayment.model.vip.VipInfoModel
import com.dorrotix.repayment.presenter.appraisal.appraisalNum.AppraisalNumImple
import com.dorrotix.repayment.presenter.appraisal.appraisalNum.AppraisalNumListener
import com.dorrotix.repayment.presenter.vip.info.VipInfoImple
import com.dorrotix.repayment.presenter.vip.info.VipInfoListener
import com.dorrotix.repayment.util.Constants
import com.dorrotix.repayment.util.OpenActManager
import kotlinx.android.synthetic.main.activity_appraisal.*

/**
 * 评测
 **/
class AppraisalActivity : BaseActivity(), View.OnClickListener, AppraisalNumListener, VipInfoListener {

    // Created in initView with this activity as both context and listener, so results arrive in
    // the matching getData overload.
    private lateinit var vipInfoImple: VipInfoImple
    private lateinit var appraisalNumImple: AppraisalNumImple

    override fun getResourceId(): Int {
        return R.layout.activity_appraisal
    }

    override fun initView() {
        title_top_tv_name.text = "评测"
        title_top_iv_back.setOnClickListener(this)
        appraisal_tv_trans_record.setOnClickListener(this)
        appraisal_tv_select_record.setOnClickListener(this)
        appraisal_btn_buy.setOnClickListener(this)
        appraisal_btn_next.setOnClickListener(this)

        vipInfoImple = VipInfoImple(this, this)
        appraisalNumImple = AppraisalNumImple(this, this)
        // Only VIP info is requested at setup.
        requestForVipInfo()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.appraisal_tv_trans_record -> {
                transRecord()
            }
            R.id.appraisal_tv_select_record -> {
                selectRecord()
            }
            R.id.appraisal_btn_buy -> {
                buy()
            }
            R.id.appraisal_btn_next -> {
                next()
            }

        }
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String) {
    }

    private fun requestForVipInfo() {
        vipInfoImple!!.vipInfo()
    }

    private fun requestForAppraisalNum() {
        appraisalNumImple!!.appraisalNum(Constants.PROVIDER_ID)
    }

    private fun buy() {
        OpenActManager.get().goActivity(this, AppraisalCardsActivity::class.java)
    }

    private fun next(){
        OpenActManager.get().goActivity(this, CreditCardAppraisalActivity::class.java)
    }

    private fun transRecord() {
        var intent = Intent(this, TransRecordActivity::class.java)
        // Passes the enum constant's name as the "orderType" extra.
        intent.putExtra("orderType", PayRecordType.evaluationpay.name)
        startActivity(intent)
    }

    private fun selectRecord() {
        OpenActManager.get().goActivity(this, AppraisalRecordActivity::class.java)
    }


    // On success this shows a fixed "-" instead of a count read from the model. On failure it
    // shows the server message.
    override fun getData(appraisalNumModel: AppraisalNumModel) {
        if ("0" != appraisalNumModel.code) {
            showToast(appraisalNumModel.message)
            return
        }
        appraisal_tv_num.text = "剩余使用次数：-次"
    }

    // A non-empty cceEndTime takes precedence and is shown followed by "到期". For example, a null
    // end time with cceNum 3 gives "剩余使用次数：3次".
    override fun getData(vipInfoModel: VipInfoModel) {
        if ("0" != vipInfoModel.code) {
            showToast(vipInfoModel.message)
            return
        }
        // A null end time is mapped to "", so the isEmpty check below covers both null and empty.
        val time = vipInfoModel.data.cceEndTime ?: ""
        val num = vipInfoModel.data.cceNum
        if (TextUtils.isEmpty(time)) {
            appraisal_tv_num.text = "剩余使用次数：${num}次"
        } else {
            appraisal_tv_num.text = "$time"+"到期"
        }
    }
}
