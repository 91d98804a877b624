/*
 * Lets the user add a debit card in two network steps. First, submit() validates the form and
 * posts a real-name check built from the card number, phone, ID number and a stored real name.
 * When that call returns, addCard() validates again and posts the card itself. initView() must run
 * first, since it creates the dialogs, the adapter and the list of bank name and code pairs that
 * the bottom-sheet picker in showBankCardDialog() shows. A successful add returns RESULT_OK to the
 * caller and closes the screen.
 */
package cn.solnedex.activity.nfc

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.BankNameSelectAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthApplyVo
import cn.solnedex.model.nfc.BankCardAddVo
import cn.solnedex.util.CommUtil

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

class BankCardAddActivity : BaseActivity(), View.OnClickListener{
    private lateinit var dialog1: Dialog
    private lateinit var dialog3: Dialog

    private var bankName: String? = null
    /**
     * Stays null until a row is picked in the bank dialog; submit() and addCard() both stop with a
     * toast while it is null.
     */
    private var bankCode: String? = null;
    private var bankId: String? = null
    private lateinit var bankNameList: MutableList<String>
    /**
     * Each map holds a bankName and a bankCode key taken from the same index of two string arrays;
     * the picker adapter shows this list, and a tapped position indexes back into it.
     */
    private lateinit var bankList: MutableList<Map<String, String>>
    private lateinit var bankNameSelectAdapter: BankNameSelectAdapter


    /**
     * Only the three views that initView() registers reach here; any other id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.title_top_iv_back -> finish()

            R.id.bank_card_add_btn_submit -> submit()

            R.id.bank_card_add_tv_bank_name -> showBankCardDialog()
        }
    }

    private fun addCard() {
        // trim with it <= ' ' strips leading and trailing spaces and control characters; inner
        // spaces stay until the card number is stripped below.
        val bankName: String = findViewById<TextView>(R.id.bank_card_add_tv_bank_name)!!.text.toString().trim { it <= ' ' }
        val bankCardNo: String = findViewById<EditText>(R.id.bank_card_add_et_bank_num)!!.text.toString().trim { it <= ' ' }
        val phone: String = findViewById<EditText>(R.id.bank_card_add_et_phone)!!.text.toString().trim { it <= ' ' }


        if (bankCode == null) {
            showToast("请选择银行")
            return
        }
        if ("" == bankCardNo) {
            showToast("银行卡号不能为空")
            return
        }

        // The length is counted before inner spaces are removed, so "1234 5678" (nine characters)
        // passes while "12345678" does not.
        if (bankCardNo.length < 9) {
            showToast("银行卡号格式不正确")
            return
        }
        if (!CommUtil.isMp(phone)) {
            showToast("手机号格式不正确")
            return
        }

        val vo=BankCardAddVo()
        vo.bankName=bankName
        vo.bankCode=bankCode
        // Spaces are removed the same way as in submit(), so the number sent here equals the one
        // the real-name check used, e.g. "6222 0201 2345" becomes "622202012345".
        vo.cardNo=bankCardNo.replace(" ","")
        vo.typed="JIEJI"
        vo.phone=phone
        requestForBankCardAdd(vo)
    }

    /**
     * Posts the check as JSON, tagged with this activity, with the loading view shown until it
     * finishes; the flow continues from onResult, while onSuccess does nothing.
     */
    private fun requestForAuthFourElements(authApplyVo: AuthApplyVo) {
        val str = Gson().toJson(authApplyVo)
        OkGo.post<BaseResponse<Any>>(MainApi.User.real_auth_h).tag(this).upJson(str).execute(object : JsonCallBack<BaseResponse<Any>>() {
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onResult(response: BaseResponse<Any>) {
                // The card is added only after the real-name check returns a result, so submit()
                // leads here. The bank, card number and phone are read and checked again because
                // the form may have changed while the request was in flight. The card number and
                // phone must still match the ones that were checked.
                val bankCardNo = findViewById<EditText>(R.id.bank_card_add_et_bank_num)!!.text.toString().trim { it <= ' ' }.replace(" ","")
                val phone = findViewById<EditText>(R.id.bank_card_add_et_phone)!!.text.toString().trim { it <= ' ' }
                // Example: if "6222 0201 2345" was checked and the field now reads "622202012345",
                // stripping makes them equal and addCard() runs; any changed digit stops here.
                if (bankCardNo != authApplyVo.bankCardNo || phone != authApplyVo.phone) {
                    showToast("银行卡信息已修改，请重新提交")
                    return
                }
                addCard()
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }

        })
    }

    /**
     * Second request, sent only from addCard(); no loading view is shown for it.
     */
    private fun requestForBankCardAdd(bankCardAddVo:BankCardAddVo){
        val str = Gson().toJson(bankCardAddVo)
        OkGo.post<BaseResponse<Boolean>>(FunctionApi.NFC.bank_card_add).tag(this).upJson(str).execute(object : JsonCallBack<BaseResponse<Boolean>>() {
            override fun onStart() {
            }

            override fun onFinish() {
            }

            override fun onResult(response: BaseResponse<Boolean>) {
                // Only a true data flag closes the screen with RESULT_OK; a false one leaves the
                // form open with no message.
                if (response.data){
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            }

            override fun onSuccess(response: Response<BaseResponse<Boolean>>) {

            }

        })
    }


    private fun showBankCardDialog() {
        // The sheet is half the screen height plus 100 pixels, e.g. a 1920-pixel display gives
        // 1060 pixels; it fills the width and sits at the bottom left.
        val width = this.windowManager.defaultDisplay.width
        val height = this.windowManager.defaultDisplay.height
        // A new layout is inflated on each open and set into the single dialog3 built in
        // initView(), so the dialog shows only the latest RecyclerView.
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_pay_card, null)
        dialog3.setContentView(inflate)
        val dialogWindow = dialog3.window
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)

        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT //宽度
        lp.height = height / 2 + 100 //高度
        lp.x = 0
        lp.y = 0

        dialogWindow.attributes = lp
        dialog3.show()

        val rv = inflate.findViewById<View>(R.id.dialog_pay_card_rv) as RecyclerView
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = bankNameSelectAdapter
        // The listener is set again on each open; position indexes bankList, which is the same
        // list the adapter shows.
        bankNameSelectAdapter.setOnItemClickListener(object : BankNameSelectAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                bankCode = bankList[position]["bankCode"]
                // The name shown here is what addCard() later reads back from this TextView as the
                // bank name.
                findViewById<TextView>(R.id.bank_card_add_tv_bank_name)!!.text = bankList[position]["bankName"]
                dialog3.dismiss()

            }

        })


    }

    private fun submit() {
        val bankName: String = findViewById<TextView>(R.id.bank_card_add_tv_bank_name)!!.text.toString().trim { it <= ' ' }
        val bankCardNo: String = findViewById<EditText>(R.id.bank_card_add_et_bank_num)!!.text.toString().trim { it <= ' ' }
        // The ID number is only checked for being empty; it goes into the real-name check but not
        // into the card request.
        val idCard = findViewById<EditText>(R.id.bank_card_add_et_idcard)!!.text.toString().trim { it <= ' ' }
        val phone: String = findViewById<EditText>(R.id.bank_card_add_et_phone)!!.text.toString().trim { it <= ' ' }

        if (bankCode == null) {
            showToast("请选择银行")
            return
        }
        if ("" == bankCardNo) {
            showToast("银行卡号不能为空")
            return
        }

        if (bankCardNo.length < 9) {
            showToast("银行卡号格式不正确")
            return
        }
        // ----------------------- 校验身份证号码----------------------
        if ("" == idCard) {
            showToast("身份证号不能为空")
            return
        }

        if (!CommUtil.isMp(phone)) {
            showToast("手机号格式不正确")
            return
        }

        // The real name comes from stored preferences, not from the form.
        val realName = spUtils.getString("realName")
        // The four values sent are card number, phone, real name and ID number.
        val vo=AuthApplyVo()
        vo.bankCardNo=bankCardNo.replace(" ","")
        vo.phone=phone
        vo.realName=realName
        vo.idCard=idCard
        vo.type="P3" //四要素
        requestForAuthFourElements(vo)

    }

    override fun initView() {
        val titleTopTvName: TextView = findViewById(R.id.title_top_tv_name)
        titleTopTvName.text = "添加银行卡"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.bank_card_add_tv_bank_name).setOnClickListener(this)
        findViewById<Button>(R.id.bank_card_add_btn_submit).setOnClickListener(this)


        // These lists, the adapter and the dialogs must exist before any click, since
        // showBankCardDialog() uses them.
        bankList = ArrayList()
        bankNameList = ArrayList()

        bankNameSelectAdapter = BankNameSelectAdapter(this, bankList)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog3 = Dialog(this, R.style.ActionSheetDialogStyle)
        // Both string arrays are read at the same index i, so the code array must be at least as
        // long as the name array, or get(i) throws.
        for (i in 0 until resources.getStringArray(R.array.akk_bank_name).size) {

            bankNameList.add(resources.getStringArray(R.array.akk_bank_name).get(i))
            val map: MutableMap<String, String> = HashMap()
            map["bankName"] = resources.getStringArray(R.array.akk_bank_name).get(i)
            map["bankCode"] = resources.getStringArray(R.array.akk_bank_code).get(i)
            bankList.add(map)
        }



    }

    override fun getResourceId(): Int {
        return R.layout.activity_bank_card_add_user
    }
}
