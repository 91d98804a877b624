/*
 * Drives a customer's cloud account screen: it shows profile balances and the cloud balance, lists
 * bound bank cards, and runs two money flows. A withdrawal goes amount dialog, then a deposit
 * request, then a verification-code dialog, then a confirm request. A transfer goes amount dialog,
 * then a fee lookup, then a confirmation dialog, then a transfer request. Each request goes
 * through a presenter that reports back to one of the overloaded getData callbacks. All input
 * dialogs share a single Dialog instance. EventBus registration is tied to initView and onDestroy
 * so card additions made elsewhere reload the card list.
 */
package cn.solnedex.activity.cloud

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.CloudBankCardSelectAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.account.FindTaxModel
import cn.solnedex.model.account.cloud.CloudAccountBalanceModel
import cn.solnedex.model.account.cloud.CloudBankCardListModel
import cn.solnedex.model.account.cloud.CloudBankCardUnbindModel
import cn.solnedex.model.account.cloud.CloudConfirmDepositModel
import cn.solnedex.model.account.cloud.CloudDepositModel
import cn.solnedex.model.account.cloud.TransferToCloudModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.IdentityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.presenter.account.findTax.FindTaxImple
import cn.solnedex.presenter.account.findTax.FindTaxListener
import cn.solnedex.presenter.cloud.balance.CloudAccountBalanceImple
import cn.solnedex.presenter.cloud.balance.CloudAccountBalanceListener
import cn.solnedex.presenter.cloud.bankCardList.CloudBankCardListImple
import cn.solnedex.presenter.cloud.bankCardList.CloudBankCardListListener
import cn.solnedex.presenter.cloud.bankCardUnbind.CloudBankCardUnbindImple
import cn.solnedex.presenter.cloud.bankCardUnbind.CloudBankCardUnbindListener
import cn.solnedex.presenter.cloud.deposit.YstDepositImple
import cn.solnedex.presenter.cloud.deposit.YstDepositListener
import cn.solnedex.presenter.cloud.transferToCloud.TransferToCloudImple
import cn.solnedex.presenter.cloud.transferToCloud.TransferToCloudListener
import cn.solnedex.presenter.cloud.ystConfirmDepositModel.YstConfirmDepositImple
import cn.solnedex.presenter.cloud.ystConfirmDepositModel.YstConfirmDepositListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.util.BankUtil
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager

import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the view for every presenter it creates, so one showError, onRequestStart and
 * onRequestFinish serve all requests, and each response type has its own getData overload.
 */
class CloudActivity : BaseActivity(), View.OnClickListener, FindTaxListener,
    TransferToCloudListener, CustomerInfoListener, CloudAccountBalanceListener,
    CloudBankCardListListener, CloudBankCardUnbindListener, YstDepositListener,
    YstConfirmDepositListener {

    override fun getResourceId(): Int =
        R.layout.activity_cloud

    /**
     * Read from shared preferences in initView; every request builder dereferences it with !!, so
     * a missing stored value throws NullPointerException on the first request.
     */
    private var customerId: String? = null
    /**
     * One map per bound card with keys id, bankName, bankCardNo, cardType and bankLogo. The
     * adapter is built over this list. getData appends to it, so callers clear it before
     * reloading.
     */
    private var itemList: MutableList<Map<String, Any>> = ArrayList()

    private lateinit var cloudBankcardSelectAdapter: CloudBankCardSelectAdapter

    /**
     * Reused for the amount, verification and card-picker dialogs; setContentView swaps its
     * content, so a dismiss closes whichever of them is showing.
     */
    private lateinit var dialog1: Dialog
    /**
     * Number of the card chosen through setData and sent as cardNo by deposit().
     */
    private lateinit var cardNo: String
    // Entered amount in cents
    private var amount: Int = -1
    /**
     * Withdrawable cloud balance in yuan, set from the balance response and compared against
     * amount in deposit().
     */
    private var depositAmount: Double = 0.toDouble()
    /**
     * Selects the transferType sent by the tax dialog; initView sets it to true.
     */
    private var paymentAssets: Boolean = false

    private lateinit var customerInfoImple: CustomerInfoImple
    private lateinit var transferToCloudImple: TransferToCloudImple
    private lateinit var findTaxImple: FindTaxImple
    private lateinit var cloudBankCardListImple: CloudBankCardListImple
    private lateinit var cloudBankCardUnbindImple: CloudBankCardUnbindImple
    private lateinit var cloudAccountBalanceImple: CloudAccountBalanceImple
    private lateinit var ystDepositImple: YstDepositImple
    private lateinit var ystConfirmDepositImple: YstConfirmDepositImple

    /**
     * Presenters and the adapter are created before the three requests at the end, because those
     * requests and their callbacks use them.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        cardNo = ""
        amount = -1
        paymentAssets = true

        findViewById<TextView>(R.id.title_top_tv_name).text = "云账户"

        customerId = BasePrivacyActivity.spUtils.getString("customerId")

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.cloud_btn_deposit).setOnClickListener(this)
        findViewById<TextView>(R.id.cloud_btn_cloud_record).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cloud_rl_bank_add).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.cloud_rl_bank).setOnClickListener(this)
        findViewById<Button>(R.id.cloud_btn_submit).setOnClickListener(this)

        customerInfoImple = CustomerInfoImple(this, this)
        cloudBankCardListImple = CloudBankCardListImple(this, this)
        cloudBankCardUnbindImple =
            CloudBankCardUnbindImple(this, this)
        cloudAccountBalanceImple = CloudAccountBalanceImple(this, this)
        ystConfirmDepositImple = YstConfirmDepositImple(this, this)
        findTaxImple = FindTaxImple(this, this)
        transferToCloudImple = TransferToCloudImple(this, this)
        ystDepositImple = YstDepositImple(this, this)

        cloudBankcardSelectAdapter = CloudBankCardSelectAdapter(this, itemList)
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        requestForInfo()
        requestForBalance()
        requestForBankCardList()
    }

    /**
     * cloud_btn_deposit starts the transfer path (flag false), and cloud_btn_submit starts the
     * withdrawal path (flag true).
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.title_top_iv_back -> finish()
            R.id.cloud_btn_deposit -> {
                showTransferDialog(false)
            }
            R.id.cloud_btn_cloud_record -> OpenActManager.get().goActivity(
                this,
                CloudRecordActivity::class.java
            )
            R.id.cloud_btn_submit -> showTransferDialog(true)
            R.id.cloud_rl_bank -> showBankCardDialog()
            R.id.cloud_rl_bank_add -> OpenActManager.get().goActivity(
                this,
                BankCardAddActivity::class.java
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus does not keep a reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the posting thread, EventBus's default mode. Only the card-added message is handled;
     * any other message is ignored.
     */
    @Subscribe
    public fun onEvent(event: MyEventBusEvent) {
        if (event.message == ActivityType.CLOUD_BANK_CARD_ADD_SUCC.name) {
            // The list response appends to itemList, so it is cleared first to avoid duplicate
            // cards.
            itemList.clear()
            requestForBankCardList()
        }
    }

    private fun requestForInfo() {
        customerInfoImple.customerInfo(customerId)
    }

    private fun requestForTransfer(requestMap: Map<String, Any>) {
        transferToCloudImple.transferToCloud(requestMap)
    }

    /**
     * Asks for the cloud balance; the response sets depositAmount and the cloud balance and frozen
     * labels.
     */
    private fun requestForBalance() {
        val requestMap: MutableMap<String, Any> = mutableMapOf()
        requestMap["identity"] = IdentityType.CUSTOMER.name
        requestMap["relateId"] = customerId!!
        cloudAccountBalanceImple.cloudAccountBalance(requestMap)
    }

    private fun requestForBankCardList() {
        val requestMap: MutableMap<String, Any> = mutableMapOf()
        requestMap["identity"] = IdentityType.CUSTOMER.name
        requestMap["relateId"] = customerId!!
        cloudBankCardListImple.cloudBankCardList(requestMap)
    }

    /**
     * id comes from the card map; a null id throws at the !! before any request is sent.
     */
    private fun requestForBankCardUnbind(id: Int?) {
        val requestMap: MutableMap<String, Any> = mutableMapOf()
        requestMap["identity"] = IdentityType.CUSTOMER.name
        requestMap["relateId"] = customerId!!
        requestMap["id"] = id!!
        cloudBankCardUnbindImple.cloudBankCardUnbind(requestMap)
    }

    private fun requestForFindTax(requestMap: Map<String, Any>) {
        findTaxImple.findTax(requestMap)
    }

    private fun requestForYstDeposit(requestMap: Map<String, Any>) {
        ystDepositImple.ystDeposit(requestMap)
    }

    private fun requestForYstConfirmDeposit(requestMap: Map<String, Any>) {
        ystConfirmDepositImple.ystConfirmDeposit(requestMap)
    }

    // Withdraws the entered amount to the selected bank card
    private fun deposit() {
        // Both sides are in cents. With depositAmount 40.0 the limit is 4000, so entering 40.01
        // (amount 4001) is rejected.
        if (amount > Math.round(depositAmount * 100).toInt()) {
            showToast("提现金额不能大于可提现资金")
            return
        }
        val requestMap: MutableMap<String, Any> = mutableMapOf()
        requestMap["withdrawType"] = 1
        requestMap["source"] = 1
        requestMap["identity"] = IdentityType.CUSTOMER.name
        requestMap["relateMan"] = customerId!!
        requestMap["cardNo"] = cardNo
        requestMap["orderAmount"] = amount
        requestForYstDeposit(requestMap)
    }

    /**
     * flag true routes the confirmed amount to deposit(), and false routes it to the fee lookup;
     * in both cases the amount is stored in cents in the amount field first.
     */
    private fun showTransferDialog(flag: Boolean) {
        val display = windowManager.defaultDisplay
        val width = display.width
        val height = display.height
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_transfer_to_cloud, null)
        val etAmount = view.findViewById<EditText>(R.id.dialog_transfer_to_cloud_et_amount)
        val btnCancel = view.findViewById<Button>(R.id.dialog_transfer_to_cloud_btn_cancel)
        val btnConfirm = view.findViewById<Button>(R.id.dialog_transfer_to_cloud_btn_confirm)
        btnCancel.setOnClickListener {
            dialog1.dismiss()
        }
        btnConfirm.setOnClickListener {
            val amountStr = etAmount.text.toString().trim()
            // Blank input and text that does not parse as a number both show the same prompt and
            // leave the dialog open.
            if (amountStr == "") {
                showToast("请输入金额")
                return@setOnClickListener
            }
            val amountValue = amountStr.toDoubleOrNull()
            if (amountValue == null) {
                showToast("请输入金额")
                return@setOnClickListener
            }
            // Rounding, not truncation, keeps cents exact: "0.29" gives 28.999999999999996 after
            // multiplying, which rounds to 29.
            amount = Math.round(amountValue * 100).toInt()
            if (flag) {
                deposit()
            } else {
                val map: MutableMap<String, Any> = mutableMapOf()
                map["identity"] = IdentityType.CUSTOMER.name
                map["relateMan"] = customerId!!
                map["orderAmount"] = amount
                // The dialog stays open here; getData for the fee result dismisses it before
                // showing the confirmation.
                requestForFindTax(map)
            }
        }
        // Replaces whatever view the shared dialog held before, so reopening starts with an empty
        // amount field.
        dialog1.setContentView(view)
        val window = dialog1.window
        window!!.setGravity(Gravity.CENTER)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Full width and half the display height, centered.
        params.height = height / 2
        params.x = 0
        params.y = 0
        window.attributes = params
        dialog1.show()
    }

    /**
     * Shown after a successful deposit request; merOrderNum ties the entered code to that order.
     */
    private fun showVerificationDialog(merOrderNum: String) {
        val display = windowManager.defaultDisplay
        val width = display.width
        val height = display.height
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_cloud_code, null)
        val ivCancel = view.findViewById<ImageView>(R.id.dialog_cloud_code_iv_cancel)
        val etCode = view.findViewById<EditText>(R.id.dialog_cloud_code_et_code)
        val btnSubmit = view.findViewById<Button>(R.id.dialog_cloud_code_btn_submit)
        ivCancel.setOnClickListener {
            dialog1.dismiss()
        }
        btnSubmit.setOnClickListener {
            val code = etCode.text.toString().trim()
            // Only the length is checked; the server validates the code itself.
            if (code.length != 6) {
                showToast("请输入6位验证码")
                return@setOnClickListener
            }
            val map: MutableMap<String, Any> = mutableMapOf()
            map["relateId"] = customerId!!
            // The device IP address is sent as consumerIp with the confirm request.
            val ipAddress = CommUtil.getIpAddress(this@CloudActivity)
            map["consumerIp"] = ipAddress
            map["orderNo"] = merOrderNum
            map["identity"] = IdentityType.CUSTOMER.name
            map["code"] = code
            requestForYstConfirmDeposit(map)
        }
        dialog1.setContentView(view)
        val window = dialog1.window
        window!!.setGravity(Gravity.CENTER)
        val params = window.attributes
        // Sized 200 pixels smaller than the display in each direction, centered.
        params.width = width - 200
        params.height = height - 200
        params.x = 0
        params.y = 0
        window.attributes = params
        dialog1.show()
    }

    /**
     * Bottom sheet that lists itemList. Swiping a row shows a delete button that unbinds the card,
     * and tapping a row selects it.
     */
    private fun showBankCardDialog() {
        val display1 = windowManager.defaultDisplay
        val width1 = display1.width
        val height1 = display1.height
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_cloud_bank_card, null)
        dialog1.setContentView(view)
        val window = dialog1.window
        window!!.setGravity(Gravity.BOTTOM or Gravity.START)
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Half the display height minus 100 pixels, anchored bottom-start.
        params.height = height1 / 2 - 100
        params.x = 0
        params.y = 0
        window.attributes = params
        dialog1.show()

        view.findViewById<TextView>(R.id.dialog_cloud_bank_card_tv_add).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                OpenActManager.get().goActivity(
                    this@CloudActivity,
                    BankCardAddActivity::class.java
                )
            }
        })

        val smoothRv = view.findViewById<SwipeMenuRecyclerView>(R.id.dialog_cloud_bank_card_rv)
        smoothRv.layoutManager = LinearLayoutManager(this)

        // The card list response adds rows without notifying, so the adapter is refreshed each
        // time the sheet opens.
        cloudBankcardSelectAdapter.notifyDataSetChanged()

        // Each row gets a single right-side delete item, 210 pixels wide, that fills the row
        // height.
        val mSwipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val width = 210

            val deleteItem = SwipeMenuItem(mContext)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                .setWidth(width)
                .setImage(R.drawable.delete_white)
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.RED)

            rightMenu.addMenuItem(deleteItem)
        }

        smoothRv.setSwipeMenuCreator(mSwipeMenuCreator)

        val itemMenuClickListener = object : SwipeMenuItemClickListener {
            override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
                menuBridge.closeMenu()
                // adapterPosition indexes itemList directly. The stored id is cast back to Int?
                // for the unbind request.
                val id = itemList[adapterPosition]["id"] as Int?
                requestForBankCardUnbind(id)
            }
        }

        smoothRv.setSwipeMenuItemClickListener(itemMenuClickListener)

        smoothRv.adapter = cloudBankcardSelectAdapter

        cloudBankcardSelectAdapter.setOnItemClickListener(object :
            CloudBankCardSelectAdapter.OnItemClickListener {
            // Closes the sheet and shows the tapped card as the selected one, which also sets
            // cardNo for later withdrawals.
            override fun onItemClick(view: View, position: Int) {
                dialog1.dismiss()
                setData(position)
            }
        })
    }

    /**
     * Reads the card map at position and updates the card label, logo and cardNo. cardType "1"
     * adds a savings-card suffix and "2" a credit-card suffix; any other value leaves only the
     * bracketed last four characters.
     */
    private fun setData(position: Int) {
        val bankName = itemList[position]["bankName"] as String
        cardNo = itemList[position]["bankCardNo"] as String
        val cardType = itemList[position]["cardType"] as String
        // Takes the last four characters of the card number for the label.
        val tag = cardNo.substring(cardNo.length - 4)
        var str = ""
        if (cardType == "1") {
            str = "$bankName 储蓄卡"
        } else if (cardType == "2") {
            str = "$bankName 信用卡"
        }
        val tvBank = findViewById<TextView>(R.id.cloud_tv_bank)
        tvBank.text = str + "（" + tag + "）"
        val ivLogo = findViewById<ImageView>(R.id.cloud_iv_logo)
        ivLogo.setImageResource(itemList[position]["bankLogo"] as Int)
    }

    /**
     * Amounts in the fee response are in cents: amount 9950 becomes 99.5 before formatting.
     * withdrawTaxRatio is a fraction, so 0.01 displays as 1.0%. Confirming sends the transfer for
     * the amount the user entered.
     */
    private fun showTaxDialog(findTaxModel: FindTaxModel) {
        CustomDialog.Builder(this)
            .setTitle("提示")
            .setMessage(
                "实际到账" + CommUtil.getCurrencyFormt(
                    (findTaxModel.data.amount * 0.01).toString()
                )
                        + "元，平台服务费费率" + findTaxModel.data.withdrawTaxRatio * 100 + "%，是否要转出？"
            )
            .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    val map: MutableMap<String, Any> = mutableMapOf()
                    map["identity"] = IdentityType.CUSTOMER.name
                    map["relateMan"] = customerId!!
                    map["orderAmount"] = amount
                    // PAYMENT is used while paymentAssets is true, and NORMAL otherwise.
                    if (paymentAssets) {
                        map["transferType"] = "PAYMENT"
                    } else {
                        map["transferType"] = "NORMAL"
                    }
                    requestForTransfer(map)
                }
            })
            .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, i: Int) {
                    dialog.dismiss()
                }
            })
            .create()
            .show()
    }

    /**
     * Shared by every presenter, so any failed request ends in a toast.
     */
    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * The shared loading view brackets each request made by any presenter.
     */
    override fun onRequestStart() {
        BasePrivacyActivity.loadingView.show()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    /**
     * A code other than "0" is a business failure whose msg is shown. On success the asset value
     * is converted from cents and cached in preferences as strings next to the points.
     */
    override fun getData(customerInfoModel: CustomerInfoModel) {
        if ("0" != customerInfoModel.code) {
            showToast(customerInfoModel.msg)
            return
        }
        try {
            // This local shadows the Boolean field of the same name and holds the yuan value, such
            // as 1234 cents giving 12.34.
            val paymentAssets = customerInfoModel.data.paymentAssets * 0.01
            val paymentPoint = customerInfoModel.data.paymentPoint
            BasePrivacyActivity.spUtils.putString("balance", paymentAssets.toString())
            BasePrivacyActivity.spUtils.putString("point", paymentPoint.toString())
            findViewById<TextView>(R.id.cloud_tv_balance).text =
                CommUtil.getCurrencyFormt(paymentAssets.toString())
            findViewById<TextView>(R.id.cloud_tv_point).text = paymentPoint.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A non-empty list hides the add-card row, shows the selected-card row and appends one map per
     * card. An empty or null list does the reverse.
     */
    override fun getData(cloudBankCardListModel: CloudBankCardListModel) {
        if ("0" != cloudBankCardListModel.code) {
            showToast(cloudBankCardListModel.msg)
            return
        }
        val list = cloudBankCardListModel.data
        if (list != null && !list.isEmpty()) {
            findViewById<RelativeLayout>(R.id.cloud_rl_bank_add).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cloud_rl_bank).visibility = View.VISIBLE
            for (i in list.indices) {
                val map: MutableMap<String, Any> = mutableMapOf()
                map["id"] = list[i].id
                map["bankName"] = list[i].bankName
                map["bankCardNo"] = list[i].bankCardNo
                map["cardType"] = list[i].cardType
                map["bankLogo"] = BankUtil.getBankLogoByName(this, list[i].bankName)
                itemList.add(map)
            }
            // The first card becomes the selection after every reload, including after an unbind.
            setData(0)
        } else {
            findViewById<RelativeLayout>(R.id.cloud_rl_bank_add).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.cloud_rl_bank).visibility = View.GONE
            // Refreshes the adapter so a sheet opened earlier shows no rows.
            cloudBankcardSelectAdapter.notifyDataSetChanged()
        }
    }

    /**
     * On success the card sheet closes and the list is reloaded from scratch, which also reselects
     * the first remaining card.
     */
    override fun getData(cloudBankCardUnbindModel: CloudBankCardUnbindModel) {
        if ("0" != cloudBankCardUnbindModel.code) {
            showToast(cloudBankCardUnbindModel.msg)
            return
        }
        itemList.clear()
        dialog1.dismiss()
        requestForBankCardList()
    }

    /**
     * Closes the amount dialog and asks the user to confirm the net amount and fee rate before
     * transferring.
     */
    override fun getData(findTaxModel: FindTaxModel) {
        if ("0" != findTaxModel.code) {
            showToast(findTaxModel.msg)
            return
        }
        dialog1.dismiss()
        showTaxDialog(findTaxModel)
    }

    /**
     * After a successful transfer, other subscribers are told to refresh customer data. This
     * activity reloads its own profile and cloud balance, and the amount dialog is dismissed.
     */
    override fun getData(transferToCloudModel: TransferToCloudModel) {
        if ("0" != transferToCloudModel.code) {
            showToast(transferToCloudModel.msg)
            return
        }
        showToast("转出成功")
        // onEvent in this class ignores this message type, so only other subscribers react to it.
        EventBus.getDefault().post(MyEventBusEvent(ActivityType.CUSTOMER_INFO_UPDATE.name))
        dialog1.dismiss()
        requestForInfo()
        requestForBalance()
    }

    /**
     * The withdrawable amount is the total minus the frozen part, converted from cents. For
     * example, allAmount 5000 and freezeAmount 1000 give depositAmount 40.0.
     */
    override fun getData(cloudAccountBalanceModel: CloudAccountBalanceModel) {
        if ("0" != cloudAccountBalanceModel.code) {
            showToast(cloudAccountBalanceModel.msg)
            return
        }
        depositAmount =
            (cloudAccountBalanceModel.data.allAmount - cloudAccountBalanceModel.data.freezeAmount) * 0.01
        findViewById<TextView>(R.id.cloud_tv_cloud_balance).text =
            CommUtil.getCurrencyFormt(depositAmount.toString())
        findViewById<TextView>(R.id.cloud_tv_cloud_frozen).text =
            CommUtil.getCurrencyFormt((cloudAccountBalanceModel.data.freezeAmount * 0.01).toString())
    }

    /**
     * The deposit request only creates an order. The withdrawal completes after the code entered
     * for merOrderNum is confirmed.
     */
    override fun getData(ystDepositModel: CloudDepositModel) {
        if ("0" != ystDepositModel.code) {
            showToast(ystDepositModel.msg)
            return
        }
        showVerificationDialog(ystDepositModel.data.merOrderNum)
    }

    /**
     * On success the verification dialog closes and the balance is reloaded so the withdrawable
     * limit reflects the withdrawal.
     */
    override fun getData(ystConfirmDepositModel: CloudConfirmDepositModel) {
        if ("0" != ystConfirmDepositModel.code) {
            showToast(ystConfirmDepositModel.msg)
            return
        }
        dialog1.dismiss()
        requestForBalance()
    }
}
