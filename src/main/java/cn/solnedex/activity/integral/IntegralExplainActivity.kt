/*
 * Shows an explanation screen for either 爱豆豆 or 积分, chosen by the goodsKind string in the intent.
 * initView reads that extra, sets the title, may reveal a second text block, wires the back button
 * and then starts requestForRule. The request's callback reads goodsKind again to pick which
 * expiry description from the rule response goes into the content view, with the loading view
 * shown while the request runs.
 */
package cn.solnedex.activity.integral

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.integral.IntegralAndDoudouRuleModel
import cn.solnedex.model.enumE.GoodsKind
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class IntegralExplainActivity : BaseActivity(){
    /**
     * 商品species
     */
    private var goodsKind: String? = null

    /**
     * 爱豆豆
     */
    private val DOUDOU="爱豆豆"
    /**
     * 积分
     */
    private val INTEGRAL="积分"
    /**
     * 查询积分过期描述
     */
    private fun requestForRule(){
        // The rule endpoint is addressed by appending "/" and the provider id to the configured
        // rule path.
        val getRequest =
                OkGo.get<BaseResponse<IntegralAndDoudouRuleModel>>(MainApi.User.doudou_config_rule + "/" + Constants.PROVIDER_ID)
        getRequest.tag(this).execute(object : JsonCallBack<BaseResponse<IntegralAndDoudouRuleModel>>() {
            override fun onSuccess(response: Response<BaseResponse<IntegralAndDoudouRuleModel>>) {

            }


            override fun onError(response: Response<BaseResponse<IntegralAndDoudouRuleModel>>) {
            }

            override fun onFinish() {
                BasePrivacyActivity.loadingView.dismiss()
            }

            override fun onStart() {
                BasePrivacyActivity.loadingView.show()
            }
            override fun onResult(response: BaseResponse<IntegralAndDoudouRuleModel>) {
                val data = response.data
                // Uses the same test as the title in initView: only goodsKind equal to PENSION's
                // name takes pensionExpiredDesc, while null or any other kind takes
                // integralExpiredDesc.
                val descRule=if (goodsKind==GoodsKind.PENSION.name) data.pensionExpiredDesc else data.integralExpiredDesc
                findViewById<TextView>(R.id.integral_explain_content).text=descRule
            }

        })
    }
    override  fun initView(){

        findViewById<TextView>(R.id.title_top_tv_name).text=INTEGRAL

        // Read here, before requestForRule runs at the end of this method, because the response
        // callback compares it again.
        goodsKind=intent.getStringExtra("goodsKind")

        // For example goodsKind "PENSION" gives the title "爱豆豆说明", while a missing extra gives
        // "积分说明".
        val explain= if (goodsKind==GoodsKind.PENSION.name) DOUDOU else INTEGRAL

        findViewById<TextView>(R.id.title_top_tv_name).text=explain+"说明"

        // The second text block appears only for the INTEGRAL kind with a non-empty integralText
        // extra; otherwise its three views keep the visibility the layout gives them.
        if (goodsKind==GoodsKind.INTEGRAL.name){
            val value1=intent.getStringExtra("integralText")
            if (!TextUtils.isEmpty(value1)){
                findViewById<TextView>(R.id.integral_explain_tv1).visibility=View.VISIBLE
                findViewById<TextView>(R.id.integral_explain_tv2).visibility=View.VISIBLE
                findViewById<TextView>(R.id.integral_explain_content2).visibility=View.VISIBLE
                findViewById<TextView>(R.id.integral_explain_content2).text=value1

            }
        }

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        requestForRule()
    }
    override  fun getResourceId(): Int{
        return R.layout.activity_integral_explain
    }
}
