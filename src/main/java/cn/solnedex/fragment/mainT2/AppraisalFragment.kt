/*
 * Shows the credit card appraisal screen: four views open the buy, next-step, appraisal-history
 * and transaction-record screens, and the VIP info request fills a usage label. initView must run
 * first, because it creates the VipInfoImple that the request uses. The presenter returns its
 * result to getData through VipInfoListener, and getData writes either an expiry date or a
 * remaining count into that label.
 */
package cn.solnedex.fragment.mainT2

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.solnedex.R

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

/*
 * 信用卡评估
 */
class AppraisalFragment : BaseFragment(), View.OnClickListener, VipInfoListener {

    /**
     * Null until initView creates it, so requestForVipInfo can only run after initView.
     */
    var vipInfoImple: VipInfoImple? = null

    /*
     * 购买信用卡评估
     */
    private fun buy(){
        OpenActManager.get().goActivity(activity, AppraisalCardsActivity::class.java)
    }

    /*
     * 下一步
     */
    private fun next(){
        OpenActManager.get().goActivity(activity, CreditCardAppraisalActivity::class.java)
    }

    /*
     * 请求 vip 信息
     */
    private fun requestForVipInfo(){
        vipInfoImple!!.vipInfo()
    }

    /*
     * 查看评估历史
     */
    private fun selectRecord(){
        OpenActManager.get().goActivity(activity, AppraisalRecordActivity::class.java)
    }

    /*
     * 查看交易记录
     */
    private fun transRecord(){
        val intent = Intent(activity, TransRecordActivity::class.java)
        // The record screen receives the enum constant's name string under the "orderType" key,
        // not the enum itself.
        intent.putExtra("orderType", PayRecordType.evaluationpay.name)
        startActivity(intent)
    }

    override fun getData(vipInfoModel: VipInfoModel) {
        // Any code other than "0" counts as failure: the server message is toasted and the label
        // keeps its previous text.
        if ("0" != vipInfoModel.code){

            showToast(vipInfoModel.message)

            return
        }

        var cceEndTime = vipInfoModel.data.cceEndTime

        // A null end time is turned into an empty string so that the isEmpty check below picks the
        // count text.
        if (cceEndTime == null){

            cceEndTime = ""
        }

        val cceNum = vipInfoModel.data.cceNum

        // For example, an empty end time with cceNum 3 shows "剩余使用次数：3次", while a non-empty end
        // time shows only that time followed by "到期", and the count is not shown.
        this.view!!.findViewById<TextView>(R.id.appraisal_tv_num).text = if (TextUtils.isEmpty(cceEndTime)) "剩余使用次数：${cceNum}次" else "${cceEndTime}到期"
    }

    override fun initView(view: View) {

        this.view!!.findViewById<TextView>(R.id.appraisal_tv_trans_record).setOnClickListener(this)

        this.view!!.findViewById<TextView>(R.id.appraisal_tv_select_record).setOnClickListener(this)

        this.view!!.findViewById<Button>(R.id.appraisal_btn_buy).setOnClickListener(this)

        this.view!!.findViewById<Button>(R.id.appraisal_btn_next).setOnClickListener(this)

        // The presenter reports back through this fragment's VipInfoListener methods, getData
        // among them.
        vipInfoImple = VipInfoImple(activity, this)

        requestForVipInfo()
    }

    override fun onClick(v: View){
        // Clicks on views with any other id do nothing.
        when(v.id){

            /* 查看交易记录 */
            R.id.appraisal_tv_trans_record -> transRecord()

            /* 查看评估历史 */
            R.id.appraisal_tv_select_record -> selectRecord()

            /* 购买信用卡评估 */
            R.id.appraisal_btn_buy -> buy()

            /* 下一步 */
            R.id.appraisal_btn_next -> next()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_appraisal
    }

    /**
     * The loading and error callbacks are empty, so no loading indicator or error text appears on
     * this screen.
     */
    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
