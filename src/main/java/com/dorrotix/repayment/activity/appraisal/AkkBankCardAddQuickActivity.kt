/*
 * Lets the user register a bank card and send it to the server. initView loads the bank names and
 * codes from string arrays into two lists in the same order. The bank picker and the type dialog
 * fill bankCode and type, and choosing the type also shows or hides the credit-only fields. submit
 * validates the form and builds a parameter map, encrypting the credit fields first.
 * BankCardAddUserImple then calls back through onRequestStart, onRequestFinish, showError and
 * getData, and success posts an EventBus message and closes the screen.
 */
package com.dorrotix.repayment.activity.appraisal

import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.BankCardQuick.BankCardAddUserModel
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.presenter.quick.add.BankCardAddUserImple
import com.dorrotix.repayment.presenter.quick.add.BankCardAddUserListener
import com.dorrotix.repayment.util.CommUtil
import com.dorrotix.repayment.util.RSA
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import kotlinx.android.synthetic.main.activity_bank_card_add_quick_akk.*
import org.greenrobot.eventbus.EventBus

class AkkBankCardAddQuickActivity : BaseActivity(), View.OnClickListener,
    BankCardAddUserListener {

    private var dialog1: Dialog? = null

    /**
     * Filled in parallel with bankList in initView, so a picker index here points to the same bank
     * in bankList.
     */
    private var bankNameList: MutableList<String>? = null
    private var bankList: MutableList<Map<String, String>>? = null
    /**
     * Set only by the bank picker; submit rejects the form while it is null or empty.
     */
    private var bankCode: String? = null
    private var bankName: String? = null
    private var bankId: String? = null
    /**
     * Empty until the type dialog sets it to "J" or "X"; submit branches on these exact letters.
     */
    private var type: String = ""

    /**
     * Built with this activity as its listener, so the request callbacks below come back to this
     * class.
     */
    private var bankCardAddUserImple: BankCardAddUserImple? = null

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_bank_card_add_quick_akk
    }

    override fun initView() {
        title_top_tv_name.text = "添加银行卡"

        title_top_iv_back.setOnClickListener(this)
        bank_card_add_tv_bank_name.setOnClickListener(this)
        bank_card_add_tv_type.setOnClickListener(this)
        bank_card_add_btn_submit.setOnClickListener(this)

        bankList = ArrayList()
        bankNameList = ArrayList()
        // Created once and reused; each showTypeDialog call replaces its content view.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        bankCardAddUserImple = BankCardAddUserImple(this, this)
        // Reads akk_bank_code by the same index, so that array needs at least as many entries as
        // akk_bank_name, or the loop throws; e.g. name index 2 pairs with code index 2.
        for (i in 0 until resources.getStringArray(R.array.akk_bank_name).size) {
            bankNameList!!.add(resources.getStringArray(R.array.akk_bank_name)[i])
            val map = HashMap<String, String>()
            map["bankName"] = resources.getStringArray(R.array.akk_bank_name)[i]
            map["bankCode"] = resources.getStringArray(R.array.akk_bank_code)[i]
            bankList!!.add(map)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.title_top_iv_back -> finish()

            R.id.bank_card_add_tv_bank_name -> showBankNameDialog()

            R.id.bank_card_add_tv_type -> showTypeDialog()

            R.id.bank_card_add_btn_submit -> submit()
        }
    }

    private fun showBankNameDialog() {
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View) {
                //返回的分别是三个级别的选中位置
                bankCode = bankList!![options1]["bankCode"]
                bank_card_add_tv_bank_name.text = bankList!![options1]["bankName"]
            }
        })
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText("请选择")
            .build<String>()
        pvOptions.setPicker(bankNameList)
        pvOptions.show()
    }

    private fun showTypeDialog() {
        val mScreenWidth = windowManager.defaultDisplay
            .width // 屏幕宽（像素）
        val mScreenHeight = windowManager.defaultDisplay
            .height // 屏幕高（像素）

        // A fresh layout is inflated on every call, so the check icons start from the layout's
        // defaults rather than from the last choice.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_card_type_akk, null)
        dialog1!!.setContentView(inflate)
        val dialogWindow = dialog1!!.window
        // Together with MATCH_PARENT width and a fixed 600 px height, this pins the sheet
        // full-width at the bottom.
        dialogWindow!!.setGravity(Gravity.LEFT or Gravity.BOTTOM) // 此处可以设置dialog显示的位置
        val lp = dialogWindow.attributes
        lp.width = (ViewGroup.LayoutParams.MATCH_PARENT) // 宽度
        lp.height = (600) // 高度
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        val rl_debit = inflate.findViewById<View>(R.id.dialog_card_type_rl_debit) as RelativeLayout
        val rl_payment = inflate.findViewById<View>(R.id.dialog_card_type_rl_payment) as RelativeLayout
        val iv_debit = inflate.findViewById<View>(R.id.dialog_card_type_iv_debit) as ImageView
        val iv_payment = inflate.findViewById<View>(R.id.dialog_card_type_iv_payment) as ImageView

        rl_debit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_debit.setImageResource(R.drawable.circle_blue)
                iv_payment.setImageResource(R.drawable.bg_circle_border_gray_25)
                type = "J"
                bank_card_add_tv_type.text = "储蓄卡"
                // Hides the CVV2, expiry and tips rows, which only the "X" type needs.
                debitOrPayment(View.GONE)
                dialog1!!.dismiss()
            }
        })

        rl_payment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                iv_debit.setImageResource(R.drawable.bg_circle_border_gray_25)
                iv_payment.setImageResource(R.drawable.circle_blue)
                type = "X"
                bank_card_add_tv_type.text = "信用卡"
                debitOrPayment(View.VISIBLE)
                dialog1!!.dismiss()
            }
        })

        dialog1!!.show()
    }

    /**
     * The caller passes View.GONE or View.VISIBLE, and the same value is applied to every
     * credit-only row and divider.
     */
    private fun debitOrPayment(state: Int) {
        bank_card_add_line_cvv2.visibility = state
        bank_card_add_line_year.visibility = state
        bank_card_add_line_month.visibility = state
        bank_card_add_ll_year.visibility = state
        bank_card_add_ll_month.visibility = state
        bank_card_add_ll_cvv2.visibility = state
        bank_card_add_tv_tips.visibility = state
    }

    /**
     * Checks run in order; the first one that fails shows a toast and returns before any request
     * is built.
     */
    private fun submit() {
        val bankName = bank_card_add_tv_bank_name.text.toString().trim()
        val cardNum = bank_card_add_et_bank_num.text.toString().trim()
        val phone = bank_card_add_et_phone.text.toString().trim()
        val cvv2 = bank_card_add_et_cvv2.text.toString().trim()
        val year = bank_card_add_et_year.text.toString().trim()
        val month = bank_card_add_et_month.text.toString().trim()
        val bill = bank_card_add_et_bill.text.toString().trim()
        val repay = bank_card_add_et_repay.text.toString().trim()

        if (TextUtils.isEmpty(bankCode)) {
            showToast("请选择银行")
            return
        }
        if ("" == cardNum) {
            showToast("银行卡号不能为空")
            return
        }
        // Only the length is checked; "12345678" is rejected and any 9 or more characters pass.
        if (cardNum.length < 9) {
            showToast("银行卡号格式不正确")
            return
        }
        if (!CommUtil.isMp(phone)) {
            showToast("手机号格式不正确")
            return
        }
        if (CommUtil.isEmpty(type)) {
            showToast("请选择银行卡类型")
            return
        }

        // 信用卡需要填写 CVV2 和有效期
        if (type == "X") {
            if ("" == cvv2) {
                showToast("CVV2不能为空")
                return
            }
            if ("" == year) {
                showToast("有效期年不能为空")
                return
            }
            if ("" == month) {
                showToast("有效期月不能为空")
                return
            }
        }

        // This local bankName comes from the label text and shadows the field of the same name;
        // these keys are sent for both card types.
        val map = HashMap<String, String>()
        map["bankName"] = bankName
        map["bankCode"] = bankCode!!
        map["cardNo"] = cardNum
        map["typed"] = type
        map["phone"] = phone
        // The "J" type sends the map unchanged. Otherwise cvv2, month and year are each encrypted
        // separately with the same public key and stored as strings.
        if (type == "J") {
            requestForBankCardAdd(map)
        } else {
            val encryptCvv2 = RSA.encryptedDataOnJava(cvv2, RSA.STR_PUBLIC_KEY)
            map["cvv2"] = encryptCvv2
            val encryptMonth = RSA.encryptedDataOnJava(month, RSA.STR_PUBLIC_KEY)
            map["month"] = encryptMonth
            val encryptYear = RSA.encryptedDataOnJava(year, RSA.STR_PUBLIC_KEY)
            map["year"] = encryptYear
            requestForBankCardAdd(map)
        }
    }

    /**
     * The HashMap<String, String> from submit is accepted because Kotlin's Map is covariant in its
     * value type.
     */
    private fun requestForBankCardAdd(map: Map<String, Any>) {
        bankCardAddUserImple!!.bankCardAdd(map)
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * A code other than "0" shows the server message. Code "0" with data true posts the success
     * event and closes the screen. Code "0" with data false does nothing visible, and the screen
     * stays open.
     */
    override fun getData(bankCardAddUserModel: BankCardAddUserModel) {
        if ("0" != bankCardAddUserModel.code) {
            showToast(bankCardAddUserModel.message)
        } else {
            if (bankCardAddUserModel.data) {
                // Sends the enum constant's name as a string, so subscribers must compare against
                // BANK_CARD_ADD_SUCC.name.
                EventBus.getDefault().post(MessageEvent(ActivityType.BANK_CARD_ADD_SUCC.name))
                finish()
            }
        }
    }
}
