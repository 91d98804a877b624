/*
 * Lets a member repay a credit card from an account balance. On start it loads the balance and the
 * member's cards for the channel type passed in the intent, then submits an amount for the
 * selected card. The activity is the listener for three presenter objects, and each one calls back
 * into one of the getData overloads; onRequestStart and onRequestFinish wrap the requests with the
 * loading view. The selected card is held in position, cardId and bankName: choosing another card
 * in the bottom dialog stores the new index, empties itemList and reloads the whole list, and the
 * card-list callback then applies the selection. A successful repay response moves on to
 * ApplySuccActivity.
 */
package com.dorrotix.repayment.activity.repayment

import android.app.Dialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.RepaymentBankCardSelectAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.enumE.ChannelType
import com.dorrotix.repayment.model.repayment.BalanceModel
import com.dorrotix.repayment.model.repayment.BalanceRepayModel
import com.dorrotix.repayment.model.repayment.CardListModel
import com.dorrotix.repayment.presenter.repayment.balance.BalanceImple
import com.dorrotix.repayment.presenter.repayment.balance.BalanceListener
import com.dorrotix.repayment.presenter.repayment.blanceRepay.BalanceRepayImple
import com.dorrotix.repayment.presenter.repayment.blanceRepay.BalanceRepayListener
import com.dorrotix.repayment.presenter.repayment.cardList.CardListImple
import com.dorrotix.repayment.presenter.repayment.cardList.CardListListener
import com.dorrotix.repayment.util.BankUtil
import com.dorrotix.repayment.util.CommUtil
import com.dorrotix.repayment.util.Constants
import com.dorrotix.repayment.util.OpenActManager

import kotlinx.android.synthetic.main.activity_repayemt_money.*

class AkkRepaymentMoneyActivity : BaseActivity(), View.OnClickListener, CardListListener, BalanceListener, BalanceRepayListener {

    // These are created in initView, which must run before any request, because every request
    // dereferences them with !!.
    private var cardListImple: CardListImple? = null
    private var balanceImple: BalanceImple? = null
    private var balanceRepayImple: BalanceRepayImple? = null
    // Rows for the card-selection dialog, one map per card with the keys position, bankName,
    // cardNo, cardLastFour, bankLogo and id. The list is handed to the adapter in initView.
    private var itemList: MutableList<Map<String, Any>>? = null
    private var repaymentBankCardSelectAdapter: RepaymentBankCardSelectAdapter? = null
    private var dialog1: Dialog? = null
    private var memberId: String? = null
    // Id of the selected card sent with a repay request; it stays -1 until a card list with at
    // least one card arrives.
    var cardId = -1
    var bankName: String? = null
    private var channelType: String? = null
    // Index into the card list of the chosen card; 0 picks the first card until the dialog changes
    // it.
    private var position: Int = 0


    override fun getResourceId() = R.layout.activity_repayemt_money

    override fun initView() {
        // memberId and channelType feed every request below, and submit uses both with !!, so a
        // missing value fails there.
        memberId = spUtils.getString("memberId")
        channelType = intent.getStringExtra("channelType")
        //头部
        title_top_tv_name.text = "还款金"
        title_top_iv_back.setOnClickListener(this)
        title_top_tv_right.visibility = View.VISIBLE
        title_top_tv_right.text = "交易明细"
        title_top_tv_right.setOnClickListener(this)

        repayment_money_tv_change_bank_card.setOnClickListener(this)
        repayment_money_btn_submit.setOnClickListener(this)

        cardListImple = CardListImple(this, this)
        balanceImple = BalanceImple(this, this)
        balanceRepayImple = BalanceRepayImple(this, this)
        itemList = ArrayList();
        repaymentBankCardSelectAdapter = RepaymentBankCardSelectAdapter(this, itemList)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        // Both requests start at once, and their results arrive separately through the matching
        // getData overloads.
        requestForBalance()
        requestForCardList()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.title_top_tv_right -> OpenActManager.get().goActivity(this, RecordRepaymentActivity::class.java)
            R.id.repayment_money_tv_change_bank_card -> showBankCardDialog()
            R.id.repayment_money_btn_submit -> submit()
        }
    }

    /**
     * 查询可用金额
     */
    private fun requestForBalance() {
        balanceImple!!.balance(memberId)
    }

    override fun getData(balanceModel: BalanceModel) {
        // Any code other than "0" is a failure: the message is shown and the balance text is left
        // as it was.
        if ("0" != balanceModel.code) {
            showToast(balanceModel.message)
            return
        }
        // The channel decides which balance field is shown. The amount comes in hundredths, so
        // 12345 displays as 123.45. Any other channel type leaves the text unchanged.
        when (channelType) {
            ChannelType.HLB.name -> repayment_tv_balance.text = CommUtil.getCurrencyFormt((balanceModel.data.getBalance().toDouble() * 0.01).toString())
            ChannelType.HLB_LAND.name -> repayment_tv_balance.text = CommUtil.getCurrencyFormt((balanceModel.data.getLandBalance().toDouble() * 0.01).toString())
        }
    }

    /**
     * 查询银行卡列表
     */
    private fun requestForCardList() {
        cardListImple!!.cardList(memberId, channelType)
    }

    override fun getData(cardListModel: CardListModel) {
        if ("0" != cardListModel.code) {
            showToast(cardListModel.message)
            return
        }
        // A null or empty list adds no rows and leaves cardId at its previous value.
        if (cardListModel.data != null && !cardListModel.data.isEmpty()) {
            var i = 0
            val num = cardListModel.data.size
            while (i < num) {
                val map = HashMap<String, Any>()
                // Every row records the selected index held in position, not its own loop index i.
                map["position"] = position
                val bankName = BankUtil.getBankNameByCodeRepayment(this@AkkRepaymentMoneyActivity, cardListModel.data[i].bankId)
                map["bankName"] = bankName
                map["cardNo"] = cardListModel.data[i].cardNo
                map["cardLastFour"] = cardListModel.data[i].cardLastFour
                val bankLogo = BankUtil.getBankLogoByIdRepayment(this@AkkRepaymentMoneyActivity, cardListModel.data[i].bankId)
                map["bankLogo"] = bankLogo
                map["id"] = cardListModel.data[i].id
                itemList!!.add(map)
                // The selection is read from data[position] on each pass, so cardId, the bank name
                // and the label always describe the chosen card whatever the loop index is. This
                // requires position to be below the list size.
                cardId = cardListModel.data[position].id
                this@AkkRepaymentMoneyActivity.bankName = BankUtil.getBankNameByCodeRepayment(this@AkkRepaymentMoneyActivity, cardListModel.data[position].bankId)
                var cardLastFour = cardListModel.data[position].cardLastFour
                cardLastFour = if (cardLastFour == null) "" else cardLastFour
                repayment_money_tv_bank_card.text = "还款到信用卡-" + this@AkkRepaymentMoneyActivity.bankName + "（尾号" + cardLastFour + "）"
                i++
            }
        }
    }


    /**
     * 选择信用卡的底部弹窗
     */
    private fun showBankCardDialog() {
        // Only the height is used, to size the dialog.
        val d = this@AkkRepaymentMoneyActivity.windowManager.defaultDisplay // 获取屏幕宽、高用
        val width = d.width
        val height = d.height

        val inflate = LayoutInflater.from(this)
                .inflate(R.layout.dialog_per_bank_card, null)
        val textView = inflate.findViewById<TextView>(R.id.dialog_per_bank_card_tv)
        textView.text = "请选择信用卡"

        // Each opening inflates a fresh layout and replaces the dialog content, so the list view,
        // adapter and click listener are set again every time.
        dialog1!!.setContentView(inflate)
        val dialogWindow = dialog1!!.window!!
        dialogWindow.setGravity(Gravity.START or Gravity.BOTTOM)// 设置Dialog位置
        val lp = dialogWindow.attributes// 获取对话框当前的参数值
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT  // 宽度
        // The height is half the screen height plus 100 pixels; for example, a 1920-pixel-tall
        // display gives 1060.
        lp.height = height / 2 + 100// 高度
        lp.x = 0// 新位置X坐标
        lp.y = 0// 新位置Y坐标
        dialogWindow.attributes = lp
        dialog1!!.show()
        val recyclerView = inflate.findViewById<RecyclerView>(R.id.dialog_per_bank_card_rv)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = repaymentBankCardSelectAdapter
        repaymentBankCardSelectAdapter!!.setOnItemClickListener(object : RepaymentBankCardSelectAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, map: Map<String, Any>) {
                dialog1!!.dismiss()
                this@AkkRepaymentMoneyActivity.position = position
                // The list is emptied before reloading because the card-list callback appends
                // rows; without this, each selection would duplicate every card.
                itemList!!.clear()
                requestForCardList()
            }
        })
    }

    private fun submit() {

        val money = repayment_et_money.text.toString().trim()
        // The input is trimmed first, so whitespace alone counts as empty.
        if (money == "") {
            showToast("请输入金额")
        } else {
            val requestMap = HashMap<String, Any>()
            // 元转分，四舍五入避免浮点误差
            val amount = money.toDoubleOrNull() ?: run { showToast("请输入金额"); return }
            // Rounding instead of truncating keeps the yuan-to-fen conversion exact. As a double,
            // 0.29 * 100 is 28.999999999999996, which rounds to 29, whereas toInt alone would give
            // 28.
            requestMap["amount"] = Math.round(amount * 100).toInt()
            // This is sent as -1 when no card has loaded yet.
            requestMap["cardId"] = cardId
            requestMap["channelType"] = channelType!!
            requestMap["memberId"] = memberId!!
            requestMap["providerId"] = Constants.PROVIDER_ID
            requestForBalanceRepay(requestMap)
        }
    }

    /**
     * 还款申请
     */
    private fun requestForBalanceRepay(requestMap: Map<String, Any>) {
        balanceRepayImple!!.balanceRepay(requestMap)
    }

    override fun getData(balanceRepayModel: BalanceRepayModel) {
        // On failure the message is shown and the screen stays open for another attempt.
        if ("0" != balanceRepayModel.code) {
            showToast(balanceRepayModel.message)
            return
        }
        OpenActManager.get().goActivityKill(this, ApplySuccActivity::class.java)
    }

    // This pairs with onRequestFinish around each presenter request to show and hide the loading
    // view.
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }

}
