/*
 * First step of adding a credit card: it reads a name and card number, checks them locally and
 * asks CardInfoImple to look the card up. On a credit-card result it opens CreditCardAdd2Activity
 * with a bundle holding channelType, the entered name and number, and the lookup's bankname and
 * abbreviation. next checks fields in order and calls cardInfo only when every check passes, and
 * the loading view shows between onRequestStart and onRequestFinish. The activity registers with
 * EventBus in initView and unregisters in onDestroy, finishing itself when a CREDIT_CARD_ADD_SUCC
 * message arrives.
 */
package com.dorrotix.repayment.activity.repayment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.repayment.CardInfoModel
import com.dorrotix.repayment.presenter.repayment.cardInfo.CardInfoImple
import com.dorrotix.repayment.presenter.repayment.cardInfo.CardInfoListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 *
 * @ClassName: CreditCardAdd1Activity
 * @PackageName: com.dorrotix.repayment.activity.repayment
 * @Description: 添加信用卡第一步
 */
class CreditCardAdd1Activity : BaseActivity(),
    View.OnClickListener, CardInfoListener {

    var channelType: String? = null //渠道类型
    var username: String? = null
    var bankCardNum: String? = null
    var cardInfoImple: CardInfoImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_credit_card_add1
    }

    override fun initView() {
        // Pairs with the unregister in onDestroy, so onEvent receives events only while this
        // screen exists.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.title_top_tv_name).text = "添加信用卡"

        channelType = intent.getStringExtra("channelType")

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<Button>(R.id.credit_card_add1_btn_next).setOnClickListener(this)


        cardInfoImple = CardInfoImple(this, this)
    }

    /**
     * 下一步
     */
    private fun next() {
        // Stored in fields so that getData can put the values checked here into the next screen's
        // bundle.
        username = findViewById<EditText>(R.id.credit_card_add1_et_username).text.toString().trim()
        bankCardNum = findViewById<EditText>(R.id.credit_card_add1_et_card_num).text.toString().trim()

        if (username == "") {
            showToast("请输入姓名")
            return
        }

        if (bankCardNum == "") {
            showToast("请输入卡号")
            return
        }

        // Locally only a minimum length of 13 characters is checked: a 12-character entry stops
        // here, while 13 characters go on to the lookup.
        if (bankCardNum!!.length < 13) {
            showToast("请输入有效卡号")
            return
        }

        requestForCardInfo(bankCardNum!!)
    }


    private fun requestForCardInfo(cardNo: String) {
        cardInfoImple!!.cardInfo(cardNo)
    }


    override fun getData(cardInfoModel: CardInfoModel) {
        when (cardInfoModel.code) {
            "0" -> {
                // A successful code with no bankname is treated as an invalid card number.
                if (cardInfoModel.data.result.bankname == null) {
                    showToast("请输入有效卡号")
                } else {
                    // Any iscreditcard value other than 2 is rejected, so only cards the lookup
                    // marks as credit cards go on.
                    if (cardInfoModel.data.result.iscreditcard != 2) {//2信用卡
                        showToast("请添加信用卡")
                    } else {
                        val intent = Intent(this, CreditCardAdd2Activity::class.java)
                        val bundle = Bundle()
                        bundle.putString("channelType", channelType)
                        bundle.putString("username", username)
                        bundle.putString("cardNo", bankCardNum)
                        bundle.putString("bankName", cardInfoModel.data.result.bankname)
                        bundle.putString("abbreviation", cardInfoModel.data.result.abbreviation)
                        intent.putExtra("bundle", bundle)
                        startActivity(intent)
                    }

                }
            }
            else -> showToast(cardInfoModel.message)
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }


    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.title_top_iv_back -> finish()
            R.id.credit_card_add1_btn_next -> next()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Lets a later step close this screen once the card is added, matched on the enum's name
        // string.
        if (messageEvent.message == ActivityType.CREDIT_CARD_ADD_SUCC.name)
            finish()
    }
}
