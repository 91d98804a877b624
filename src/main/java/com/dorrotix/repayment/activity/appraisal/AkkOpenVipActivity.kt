/*
 * Lets the user buy the card passed in through the intent by paying with one of their bound bank
 * cards, verified by an SMS code. initView reads the intent extras, creates one presenter per
 * server call and loads the user's cards and the pay gateway. The user picks a card from a bottom
 * sheet, and confirm then creates an order. The server's answer code decides what comes next: a
 * bind-card dialog for a PAY or DEPOSIT card, or the SMS pay-code dialog with its own digit
 * keypad. Those dialogs share payCardId, orderNum, sendCodeType, bankCardType, gateway and
 * tempNum.
 */
package com.dorrotix.repayment.activity.appraisal

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.RepaymentBankCardSelectAdapter as BankCardSelectAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.dialog.AkkCustomDialog
import com.dorrotix.repayment.model.enumE.PayType
import com.dorrotix.repayment.model.quick.BankCardListUserModel
import com.dorrotix.repayment.model.quick.BindCardHlbModel
import com.dorrotix.repayment.model.quick.BindCardHlbSmsModel
import com.dorrotix.repayment.model.quick.PayConfirmModel
import com.dorrotix.repayment.model.quick.PaySmsCodeModel
import com.dorrotix.repayment.model.vip.ChannelsVipModel
import com.dorrotix.repayment.model.vip.VipOrderCreateModel
import com.dorrotix.repayment.presenter.quick.bind_card_hlb.BindCardHlbImple
import com.dorrotix.repayment.presenter.quick.bind_card_hlb.BindCardHlbListener
import com.dorrotix.repayment.presenter.quick.bind_card_hlb_sms.BindCardHlbSmsImple
import com.dorrotix.repayment.presenter.quick.bind_card_hlb_sms.BindCardHlbSmsListener
import com.dorrotix.repayment.presenter.quick.confirm.PayConfirmImple
import com.dorrotix.repayment.presenter.quick.confirm.PayConfirmListener
import com.dorrotix.repayment.presenter.quick.list.BankCardListUserImple
import com.dorrotix.repayment.presenter.quick.list.BankCardListUserListener
import com.dorrotix.repayment.presenter.quick.sms_code.PaySmsCodeImple
import com.dorrotix.repayment.presenter.quick.sms_code.PaySmsCodeListener
import com.dorrotix.repayment.presenter.vip.channel.ChannelsVipImple
import com.dorrotix.repayment.presenter.vip.channel.ChannelsVipListener
import com.dorrotix.repayment.presenter.vip.orderCreate.VipOrderCreateImple
import com.dorrotix.repayment.presenter.vip.orderCreate.VipOrderCreateListener

/**
 * Each presenter is built with this activity as its listener. Presenters call back through
 * onRequestStart, onRequestFinish and showError, and the Kotlin overload resolution on the model
 * type picks which getData handles a response.
 */
class AkkOpenVipActivity : BaseActivity(), View.OnClickListener, VipOrderCreateListener, BankCardListUserListener, BindCardHlbSmsListener, BindCardHlbListener, ChannelsVipListener, PaySmsCodeListener, PayConfirmListener {
    private var etCode: EditText? = null
    private var etPayCode: EditText? = null
    private var btnGetCode: Button? = null
    /**
     * Read from the intent extra "id", or -1 if it is absent. It is sent unchanged as vipCardId
     * when the order is created.
     */
    private var vipCardId: Int = 0 //会员充值的id
    /**
     * Holds either "PAY" or "DEPOSIT", set only by the order-create response. getCode and submit
     * dereference it with !!, so they must only run after one of those branches.
     */
    private var bankCardType: String? = null
    /**
     * A 60-second countdown on the bind dialog's code button. It is started only after a
     * successful bind-SMS response and is cancelled in onDestroy.
     */
    private var time: TimeCount? = null
    /**
     * Digits typed on the pay-code keypad, at most 6. Every change is copied into etPayCode
     * through setPayCode.
     */
    private var tempNum = ""
    /**
     * Stays null until the channels request answers with code "0".
     */
    private var gateway: String? = null

    private var vipOrderCreateImple: VipOrderCreateImple? = null
    private var bindCardHlbImple: BindCardHlbImple? = null
    private var bindCardHlbSmsImple: BindCardHlbSmsImple? = null
    private var bankCardListUserImple: BankCardListUserImple? = null
    private var channelsVipImple: ChannelsVipImple? = null
    private var paySmsCodeImple: PaySmsCodeImple? = null
    private var payConfirmImple: PayConfirmImple? = null

    private var cardDialog: Dialog? = null//绑卡窗口
    private var dialog2: Dialog? = null//下方弹出支付选择卡片的窗体

    /**
     * Each row has the keys id, bankLogo, bankName, cardLastFour and position. The adapter is
     * given this same list, so rows added here are what the bottom sheet shows.
     */
    private var payCardList: MutableList<MutableMap<String, Any>>? = null
    private var payCardSelectAdapter: BankCardSelectAdapter? = null
    /**
     * Index of the last row tapped in the card sheet. Rows loaded from the server copy its value
     * at load time, which is 0 before any tap.
     */
    private var payPosition = 0
    private var payCodeDialog: Dialog? = null
    /**
     * -1 means no card has been chosen; confirm refuses to create an order until a row is tapped.
     */
    private var payCardId = -1
    /**
     * Either "BIND" or "PAY". It decides whether the bind dialog's buttons request bind SMS and
     * binding, or pay SMS and payment.
     */
    private var sendCodeType: String? = null
    /**
     * Set only when order creation returns code "0" with type "interface". getPayCode and
     * submitPay dereference it with !!.
     */
    private var orderNum: String? = null// 订单号
    override fun getResourceId(): Int = R.layout.activity_open_vip_akk

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val titleTopTvName = findViewById(R.id.title_top_tv_name) as TextView
        titleTopTvName.text = "次卡"
        (findViewById(R.id.title_top_iv_back) as ImageView).setOnClickListener(this)
        (findViewById(R.id.open_vip_tv_pay_card) as TextView).setOnClickListener(this)
        (findViewById(R.id.open_vip_btn_confirm) as Button).setOnClickListener(this)
        vipOrderCreateImple = VipOrderCreateImple(this, this)
        bindCardHlbImple = BindCardHlbImple(this, this)
        bindCardHlbSmsImple = BindCardHlbSmsImple(this, this)
        bankCardListUserImple = BankCardListUserImple(this, this)
        channelsVipImple = ChannelsVipImple(this, this)
        paySmsCodeImple = PaySmsCodeImple(this, this)
        payConfirmImple = PayConfirmImple(this, this)
        // If the extras are missing, the card id becomes -1, the amount 0.0 and the name null.
        vipCardId = intent.getIntExtra("id", -1)
        val vipCardName = intent.getStringExtra("vipCardName")//次卡名称
        val amount = intent.getDoubleExtra("amount", 0.0)//次卡金额
        val openVipTvDesc = findViewById(R.id.open_vip_tv_desc) as TextView
        openVipTvDesc.text = vipCardName
        val openVipTvAmount = findViewById(R.id.open_vip_tv_amount) as TextView
        // %s formats the Double with Kotlin's default toString, so 99.0 shows as "￥99.0" and 12.5
        // as "￥12.5".
        openVipTvAmount.text = String.format("￥%s", amount)
        // The three dialogs are created once and reused. Each show method gives them a freshly
        // inflated content view.
        cardDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog2 = Dialog(this, R.style.ActionSheetDialogStyle)
        payCodeDialog = Dialog(this, R.style.ActionSheetDialogStyle)
        payCardList = ArrayList()
        // The adapter keeps a reference to payCardList, so cards that arrive later appear without
        // giving the adapter a new list.
        payCardSelectAdapter = BankCardSelectAdapter(this, payCardList)
        // 60000 ms in total with a 1000 ms interval, so onTick runs about once per second for a
        // minute.
        time = TimeCount(60000, 1000) //倒计时
        // Both requests start together, and their results can arrive in either order through the
        // matching getData overloads.
        requestForBankCardListUser()
        requestForChannelVip()
    }

    /**
     * Handles clicks from the activity's own views and also from the pay-code dialog, because
     * showPayCodeDialog registers this activity as the listener for its keypad, confirm and cancel
     * views.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.open_vip_tv_pay_card -> showPayCardDialog()
            R.id.open_vip_btn_confirm -> {
                confirm()
            }
            R.id.dialog_pay_code_btn_confirm -> submitPay()
            R.id.dialog_pay_code_ll_cancel -> {
                // Clears the typed digits before dismissing, so no old code is left in the field.
                clear()
                payCodeDialog!!.dismiss()
            }
            R.id.button_one -> addNum("1")
            R.id.button_two -> addNum("2")
            R.id.button_three -> addNum("3")
            R.id.button_four -> addNum("4")
            R.id.button_five -> addNum("5")
            R.id.button_six -> addNum("6")
            R.id.button_seven -> addNum("7")
            R.id.button_eight -> addNum("8")
            R.id.button_nine -> addNum("9")
            R.id.button_zero -> addNum("0")
            R.id.main_delect -> singleDelete()

        }
    }

    /*** 清除*/
    private fun clear() {
        tempNum = ""
        setPayCode("")
    }

    /**
     * Every presenter shares the same loadingView. At start-up two requests overlap, so the first
     * one to finish hides it.
     */
    override fun onRequestFinish() {
        loadingView!!.dismiss()
    }

    override fun onRequestStart() {
        loadingView!!.show()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * 确认
     */
    private fun confirm() {
        // -1 is the starting value and is replaced only by tapping a row in the card sheet.
        if (payCardId == -1) {
            showToast("请选择支付卡")
            return
        }
        requestForCreateOrder()
    }

    /**
     * 新增次卡订单
     *
     * @param vipOrderCreateModel
     */

    override fun getData(vipOrderCreateModel: VipOrderCreateModel) {
        // The order-create response code selects the branch. The two NOT-BIND codes offer binding
        // a pay or settlement card, "0" moves on to payment, and any other code shows the server
        // message.
        when {
            "PAY-CARD-NOT-BIND" == vipOrderCreateModel.code -> AkkCustomDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您尚未绑定支付卡，是否要进行绑卡？")
                    .setNegativeButton("确认"
                    ) { dialog, _ ->
                        bankCardType = "PAY"
                        // Tells showDialog's buttons to request a bind SMS (getCode) and bind the
                        // card (submit), using bankCardType set just above.
                        sendCodeType = "BIND"
                        showDialog()
                        dialog.dismiss()
                    }
                    .setPositiveButton("取消"
                    ) { dialog, _ -> dialog.dismiss() }.create().show()
            "DEPOSIT-CARD-NOT-BIND" == vipOrderCreateModel.code -> AkkCustomDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您尚未绑定结算卡，是否要进行绑卡？")
                    .setNegativeButton("确认"
                    ) { dialog, _ ->
                        bankCardType = "DEPOSIT"
                        sendCodeType = "BIND"
                        showDialog()
                        dialog.dismiss()
                    }
                    .setPositiveButton("取消"
                    ) { dialog, _ -> dialog.dismiss() }.create().show()
            "0" == vipOrderCreateModel.code -> {
                // Only type "interface" continues. A "0" answer with any other type leaves the
                // screen unchanged.
                if ("interface" == vipOrderCreateModel.data.type) {
                    sendCodeType = "PAY"
                    orderNum = vipOrderCreateModel.data.orderNum
                    val map = HashMap<String, Any>()
                    // The pay-SMS request uses the chosen card and the new order number. The
                    // pay-code dialog opens right away without waiting for the SMS response, whose
                    // failure shows up only as a toast.
                    map.put("cardId", payCardId)
                    map.put("orderNo", orderNum!!)
                    requestForPaySmsCode(map)

                    showPayCodeDialog()
                }
            }
            else -> showToast(vipOrderCreateModel.message)
        }
    }

    /**
     * 绑卡结果
     */

    override fun getData(bindCardHlbModel: BindCardHlbModel) {

        // Both buttons only close the message. The order is not re-sent, so the user has to press
        // confirm again.
        if ("0" == bindCardHlbModel.code) {
            AkkCustomDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("绑卡成功")
                    .setNegativeButton("确认"
                    ) { dialog, _ -> dialog.dismiss() }
                    .setPositiveButton("取消"
                    ) { dialog, _ -> dialog.dismiss() }.create().show()
        } else {
            showToast(bindCardHlbModel.message)
        }
    }

    /**
     * 绑卡验证码
     *
     * @param bindCardHlbSmsModel
     */

    override fun getData(bindCardHlbSmsModel: BindCardHlbSmsModel) {

        if ("0" == bindCardHlbSmsModel.code) {
            // The countdown starts only after the server accepts the bind-SMS request. After a
            // failure the code button stays clickable.
            time!!.start()
        } else {
            showToast(bindCardHlbSmsModel.message)
        }
    }

    /**
     * 获取获取支付方式
     *
     * @param channelsVipModel
     */

    override fun getData(channelsVipModel: ChannelsVipModel) {

        if ("0" == channelsVipModel.code) {
            // gateway is set only on a "0" response. Until then getCode() and submit() ask for it
            // again instead of binding.
            gateway = channelsVipModel.data!!.gateway
        }
    }

    /**
     * 支付验证码
     *
     * @param paySmsCodeModel
     */

    override fun getData(paySmsCodeModel: PaySmsCodeModel) {

        // On success nothing happens here, because showPayCodeDialog has already opened the
        // pay-code dialog.
        if ("0" != paySmsCodeModel.code) {
            showToast(paySmsCodeModel.message)
        }
    }

    /**
     * 支付确认
     *
     * @param payConfirmModel
     */

    override fun getData(payConfirmModel: PayConfirmModel) {

        // On success the pay-code dialog is dismissed, PaySuccActivity is started and this
        // activity finishes, so the user cannot go back to this screen.
        if ("0" == payConfirmModel.code) {
            payCodeDialog!!.dismiss()
            val intent = Intent(this, PaySuccActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            showToast(payConfirmModel.message)
        }
    }

    /**
     * 查询支付卡列表
     *
     * @param bankCardListUserModel
     */

    override fun getData(bankCardListUserModel: BankCardListUserModel) {

        // Turns each returned card into a map row for the adapter. bankLogo is always 0, and the
        // total == 0 case adds nothing, which leaves the sheet empty.
        if ("0" == bankCardListUserModel.code) {
            if (bankCardListUserModel.data.total == 0) {//没有绑定卡
            } else {
                for (i in 0 until bankCardListUserModel.data!!.list!!.size) {
                    val map = HashMap<String, Any>()
                    map["id"] = bankCardListUserModel.data!!.list!![i].id
                    map["bankLogo"] = 0
                    map["bankName"] = bankCardListUserModel.data!!.list!![i].bankName
                    map["cardLastFour"] = bankCardListUserModel.data!!.list!![i].cardLastFour
                    map["position"] = payPosition
                    payCardList!!.add(map)
                }
            }
        } else {
            showToast(bankCardListUserModel.message)
        }
    }

    /**
     * 新增次卡订单
     */
    private fun requestForCreateOrder() {
        // The payload is the card being bought plus the chosen pay card. By this point confirm has
        // made sure payCardId is not -1.
        val map = HashMap<String, Any>()
        map.put("vipCardId", vipCardId)
        map.put("payCardId", payCardId)
        vipOrderCreateImple!!.vipOrderCreate(map)
    }

    /**
     * 绑卡
     *
     * @param requestMap
     */
    private fun requestForBindCard(requestMap: Map<String, Any>) {
        bindCardHlbImple!!.bindCardHlb(requestMap)
    }

    /**
     * 绑卡发送验证码
     *
     * @param requestMap
     */
    private fun requestForBindCardSms(requestMap: Map<String, Any>) {
        bindCardHlbSmsImple!!.bindCardHlbSms(requestMap)
    }

    /**
     * 获取当前绑定的卡信息
     */
    private fun requestForBankCardListUser() {
        bankCardListUserImple!!.bankCardList()
    }

    /**
     * 获取支付方式
     */
    private fun requestForChannelVip() {
        channelsVipImple!!.channelsVip()
    }

    /**
     * 支付验证码
     *
     * @param requestMap
     */
    private fun requestForPaySmsCode(requestMap: Map<String, Any>) {
        paySmsCodeImple!!.paySmsCode(requestMap)
    }

    /**
     * 支付
     *
     * @param requestMap
     */
    private fun requestForPayConfirm(requestMap: Map<String, Any>) {
        payConfirmImple!!.payConfirm(requestMap)
    }

    /**
     * Inner class so that it can reach btnGetCode, which showDialog assigns. It is only started
     * after a bind-SMS request, and that request is only sent from the bind dialog's code button.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {//总时长，计时间隔
        override fun onTick(millisUntilFinished: Long) {
            btnGetCode!!.isClickable = false
            // Shows whole seconds left: 45300 ms left gives 45300 / 1000 = 45, so the button reads
            // "45秒".
            btnGetCode!!.text = (millisUntilFinished / 1000).toString() + "秒"
        }

        override fun onFinish() {
            btnGetCode!!.text = "获取验证码"
            btnGetCode!!.isClickable = true
        }
    }

    override fun onDestroy() {
        // Stops the timer so that no tick updates the code button after the activity is destroyed.
        time?.cancel()
        super.onDestroy()
    }

    @SuppressLint("InflateParams")
    private fun showDialog() {
        //窗口的宽度
        val windowDisplay = windowManager.defaultDisplay
        val width = windowDisplay.width
        val height = windowManager.defaultDisplay.height
        // A new view is inflated on every call, so etCode and btnGetCode always point at the
        // latest bind dialog.
        val diaLogView = LayoutInflater.from(this).inflate(R.layout.dialog_channels_bind_card, null)
        cardDialog!!.setContentView(diaLogView)//将自定义的布局文件设置给dialog
        //获取Dialog所在的窗体
        val dialogWindow = cardDialog!!.window
        //设置Dialog居中显示
        dialogWindow!!.setGravity(Gravity.CENTER)
        //获得窗体的属性
        val lp = dialogWindow.attributes

        // Full width, content height, centred, with no offset.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp //将属性设置给窗体
        cardDialog!!.show()//显示对话框

        etCode = diaLogView.findViewById(R.id.dialog_channels_bind_card_et_code) as EditText
        btnGetCode = diaLogView.findViewById(R.id.dialog_channels_bind_card_btn_get_code) as Button
        val tvCancel = diaLogView.findViewById(R.id.dialog_channels_bind_card_tv_cancel) as TextView
        val tvConfirm = diaLogView.findViewById(R.id.dialog_channels_bind_card_tv_confirm) as TextView
        // The confirm text changes only in PAY mode. The getData branches that open this dialog
        // set "BIND".
        if (sendCodeType == "PAY") {
            tvConfirm.text = "确认支付"
        }
        // In BIND mode it asks for a bind SMS through getCode. In PAY mode it asks for a pay SMS
        // for the current orderNum.
        btnGetCode!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (sendCodeType == "BIND") {
                    getCode()
                } else {
                    getPayCode()
                }
            }
        })
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                cardDialog!!.dismiss()
            }
        })
        tvConfirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the binding (BIND) or the payment (PAY), then closes the dialog.
                if (sendCodeType == "BIND") {
                    submit()
                } else {
                    submitPay()
                }
                cardDialog!!.dismiss()
            }
        })
    }

    /**
     * 下面显示支付卡列表
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showPayCardDialog() {
        //窗口的宽度
        val windowDisplay = windowManager.defaultDisplay
        val width = windowDisplay.width
        val height = windowManager.defaultDisplay.height
        val diaLogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_card, null)
        dialog2!!.setContentView(diaLogView)//将自定义的布局文件设置给dialog
        //获取Dialog所在的窗体
        val dialogWindow = dialog2!!.window
        //设置Dialog从窗体底部弹出
        dialogWindow!!.setGravity(Gravity.BOTTOM or Gravity.LEFT)
        //获得窗体的属性
        val lp = dialogWindow.attributes

        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        // Half the display height plus 100 px. On a 1920 px tall display that is 960 + 100 = 1060.
        lp.height = height / 2 + 100//设置窗口高度为屏幕高度的一半再加100
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp //将属性设置给窗体
        dialog2!!.show()//显示对话框

        val tvCancel = diaLogView.findViewById(R.id.tv_cancel) as TextView
        val dialogPayCardRv = diaLogView.findViewById(R.id.dialog_pay_card_rv) as RecyclerView
        tvCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog2!!.dismiss()
            }
        })
        dialogPayCardRv.layoutManager = LinearLayoutManager(this)
        dialogPayCardRv.adapter = payCardSelectAdapter
        // The listener is set again on every show. A tap stores the row's index and id, writes the
        // label on the main screen and closes the sheet.
        payCardSelectAdapter!!.setOnItemClickListener(object : BankCardSelectAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int, map: Map<String, Any>) {
                payPosition = i
                // The id is cast back to Int. It was stored from the server's card id when the
                // list was built.
                payCardId = payCardList!![i]["id"] as Int
                val openVipTvPayCard = findViewById(R.id.open_vip_tv_pay_card) as TextView
                // Shows the bank name followed by the last four digits in full-width brackets, for
                // example "银行A（1234）".
                openVipTvPayCard.text = String.format("%s（%s）", payCardList!![i]["bankName"], payCardList!![i]["cardLastFour"])
                dialog2!!.dismiss()
            }
        })
    }

    /**
     * 显示输入支付验证码窗口
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showPayCodeDialog() {
        //窗口的宽度
        val windowDisplay = windowManager.defaultDisplay
        val width = windowDisplay.width
        val height = windowManager.defaultDisplay.height
        val diaLogView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_code, null)

        // etPayCode is replaced on every show, so setPayCode and submitPay always read the dialog
        // that is currently open.
        etPayCode = diaLogView.findViewById(R.id.dialog_pay_code_et_code) as EditText
        // Reset here as well as in clear, so a new dialog never starts with digits left over from
        // an earlier one.
        tempNum = ""
        val dialogPayCodeBtnConfirm = diaLogView.findViewById(R.id.dialog_pay_code_btn_confirm) as Button
        val dialogPayCodeLlCancel = diaLogView.findViewById(R.id.dialog_pay_code_ll_cancel) as LinearLayout
        val mainDelect = diaLogView.findViewById(R.id.main_delect) as RelativeLayout
        val buttonOne = diaLogView.findViewById(R.id.button_one) as Button
        val buttonTwo = diaLogView.findViewById(R.id.button_two) as Button
        val buttonThree = diaLogView.findViewById(R.id.button_three) as Button
        val buttonFour = diaLogView.findViewById(R.id.button_four) as Button
        val buttonFive = diaLogView.findViewById(R.id.button_five) as Button
        val buttonSix = diaLogView.findViewById(R.id.button_six) as Button
        val buttonSeven = diaLogView.findViewById(R.id.button_seven) as Button
        val buttonEight = diaLogView.findViewById(R.id.button_eight) as Button
        val buttonNine = diaLogView.findViewById(R.id.button_nine) as Button
        val buttonZero = diaLogView.findViewById(R.id.button_zero) as Button

        // Every keypad view routes to the activity's onClick, where its id is matched.
        dialogPayCodeBtnConfirm.setOnClickListener(this)
        dialogPayCodeLlCancel.setOnClickListener(this)
        mainDelect.setOnClickListener(this)
        buttonOne.setOnClickListener(this)
        buttonTwo.setOnClickListener(this)
        buttonThree.setOnClickListener(this)
        buttonFour.setOnClickListener(this)
        buttonFive.setOnClickListener(this)
        buttonSix.setOnClickListener(this)
        buttonSeven.setOnClickListener(this)
        buttonEight.setOnClickListener(this)
        buttonNine.setOnClickListener(this)
        buttonZero.setOnClickListener(this)

        payCodeDialog!!.setContentView(diaLogView)//将自定义的布局文件设置给dialog
        //获取Dialog所在的窗体
        val dialogWindow = payCodeDialog!!.window
        //设置Dialog从窗体底部弹出
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0 //新位置X坐标
        lp.y = 0 //新位置Y坐标
        dialogWindow.attributes = lp //将属性设置给窗体
        payCodeDialog!!.show()//显示对话框
    }

    /**
     * 获取绑卡验证码
     */
    private fun getCode() {
        // Without a gateway the bind SMS is not sent. The channels request is fired again so that
        // a later tap can succeed.
        if (gateway == null) {
            showToast("请稍后重试")
            requestForChannelVip()
            return
        }
        val map = HashMap<String, Any>()
        // The binding uses the pay card chosen on the main screen, whatever bankCardType is,
        // together with the fetched gateway and the PayType.SPEED_VIP type.
        map.put("bindType", bankCardType!!)//绑卡类型(PAY-支付卡,DEPOSIT-结算卡)
        map.put("cardId", payCardId)
        map.put("gateway", gateway!!)
        map.put("type", PayType.SPEED_VIP)
        requestForBindCardSms(map)
    }

    /**
     * Re-sends the pay SMS for the order already created. It does not check gateway.
     */
    private fun getPayCode() {
        val map = HashMap<String, Any>()
        map.put("cardId", payCardId)
        map.put("orderNo", orderNum!!)
        requestForPaySmsCode(map)
    }

    /**
     * 提交验证码并绑卡
     */
    private fun submit() {
        if (gateway == null) {
            showToast("请稍后重试")
            requestForChannelVip()
            return
        }
        // validate
        val code = etCode!!.text.toString().trim { it <= ' ' }

        // An empty or whitespace-only code stops here with a toast, and no request is made.
        if ("" == code) {
            showToast("请输入验证码")
            return
        }

        val map = HashMap<String, Any>()
        map.put("bindType", bankCardType!!)//绑卡类型(PAY-支付卡,DEPOSIT-结算卡)
        map.put("cardId", payCardId)
        map.put("gateway", gateway!!)
        map.put("type", PayType.SPEED_VIP)
        map.put("smsCode", code)
        requestForBindCard(map)
    }

    /**
     * 支付
     */
    private fun submitPay() {
        // validate
        val code = etPayCode!!.text.toString().trim { it <= ' ' }
        if ("" == code) {
            showToast("请输入验证码")
            return
        }

        // Payment confirmation uses the same card and order number as the SMS request, plus the
        // typed code.
        val map = HashMap<String, Any>()
        map.put("cardId", payCardId)
        map.put("orderNo", orderNum!!)
        map.put("smsCode", code)
        requestForPayConfirm(map)
    }
    private fun addNum(str: String) {
        // Limits the code to 6 digits: with "123456" typed, pressing 7 changes nothing.
        if (tempNum.length < 6) {
            tempNum += str
            setPayCode(tempNum)
        }
    }

    /**
     * 删除单个字符
     */
    private fun singleDelete() {
        try {
            // On an empty tempNum, substring(0, -1) throws. The catch prints the stack trace, and
            // tempNum and the field stay empty.
            tempNum = tempNum.substring(0, tempNum.length - 1)
            setPayCode(tempNum)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun setPayCode(str: String) {
        // Also rewrites the field from clear, so etPayCode must already have been assigned by
        // showPayCodeDialog.
        etPayCode!!.setText(str)
    }
}
