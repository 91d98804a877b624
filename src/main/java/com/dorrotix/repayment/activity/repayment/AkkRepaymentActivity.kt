/*
 * Shows a user's saved credit cards for one of two channels and lets the user step through them,
 * set a card's bill day or repayment day, unbind a card, and open the add-card, plan and related
 * screens. Requests go through three presenter objects, each built with this activity as its
 * listener. Results come back through the three overloaded getData callbacks. The card-list
 * callback appends to itemList, which is the same list instance the card adapter displays, and
 * fills the header views. The selected card is held in cardId, bankName, cardLastFour and
 * currentPosition, with cardId -1 meaning no card. EventBus is registered in initView and
 * unregistered in onDestroy, and a card-added event triggers a fresh list load.
 */
package com.dorrotix.repayment.activity.repayment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.CreditCardAdapter
import com.dorrotix.repayment.adapter.DateSelectAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.dialog.AkkCustomDialog
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.enumE.ChannelType
import com.dorrotix.repayment.model.repayment.CardDeleteModel
import com.dorrotix.repayment.model.repayment.CardInfoUpdateModel
import com.dorrotix.repayment.model.repayment.CardListModel
import com.dorrotix.repayment.presenter.repayment.cardDelete.CardDeleteImple
import com.dorrotix.repayment.presenter.repayment.cardDelete.CardDeleteListener
import com.dorrotix.repayment.presenter.repayment.cardInfoUpdate.CardInfoUpdateImple
import com.dorrotix.repayment.presenter.repayment.cardInfoUpdate.CardInfoUpdateListener
import com.dorrotix.repayment.presenter.repayment.cardList.CardListImple
import com.dorrotix.repayment.presenter.repayment.cardList.CardListListener
import com.dorrotix.repayment.util.BankUtil

import kotlinx.android.synthetic.main.activity_repayment.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements the three presenter listener interfaces, so loading, error and result callbacks for
 * list, update and delete requests all arrive here and share the loading view and toast.
 */
class AkkRepaymentActivity : BaseActivity(), View.OnClickListener, CardListListener,
    CardInfoUpdateListener, CardDeleteListener {
    /**
     * Read from spUtils in initView and sent with every list, update and delete request; the
     * date-confirm handler unwraps it with !!, so a missing value throws there.
     */
    private var memberId: String? = null
    var cardListImple: CardListImple? = null                                                                //列表接口实现类
    var cardInfoUpdateImple: CardInfoUpdateImple? = null                                                  //更新信用卡相关信息接口实现类
    var cardDeleteImple: CardDeleteImple? = null                                                        //删除信用卡接口实现类
    var creditCardAdapter: CreditCardAdapter? = null                                                        //列表适配器
    var dateSelectAdapter: DateSelectAdapter? = null                                                        //时间适配器
    /**
     * Each map holds bankId, bankName, cardNo, cardLastFour, bankLogo, billDay, repayDay and id
     * for one card. This instance is handed to CreditCardAdapter, so it is only cleared or
     * appended in place, followed by notifyDataSetChanged, and never reassigned.
     */
    var itemList: MutableList<MutableMap<String, Any?>>? = null
    /**
     * Overwritten with the enum name in initView and changeState; sent with list and update
     * requests and passed to the add-card, plan, plan-list and money screens.
     */
    var channelType = ChannelType.HLB.toString()                                                                     //定义完美线上还是城市精选
    /**
     * pre and next are the sentinel strings that changeCard(String) compares against.
     */
    var pre = "pre"
    var next = "next"
    /**
     * Holds "Y" or "N"; "Y" selects the HLB_LAND channel and "N" selects HLB, in both initView and
     * changeState.
     */
    var isLand = "N"
    var bankName = ""
    var cardLastFour = ""
    /**
     * -1 means no card is selected. toPlan and the bill-day and repayment-day clicks check for it
     * before acting.
     */
    var cardId = -1
    /**
     * Reset to 0 on every card-list result, then moved by taps and by the pre and next arrows.
     */
    var currentPosition = 0                                                                                              //当前位置
    var dialog1: Dialog? = null                                                                                            //时间选择dialog
    var dateList: MutableList<MutableMap<String, Any?>>? = null                                                        //时间列表
    /**
     * Day of month picked in the date dialog, from 1 to 31, defaulting to 1. It is kept between
     * dialog openings and copied into every dateList entry under "date".
     */
    var date = 1
    /**
     * Two-digit form of date that is sent to the server and shown with a "日" suffix, e.g. 7
     * becomes "07".
     */
    var dateS = ""                                                                                                          //拼接日期
    /**
     * Set when the dialog opens and read later by the update callback to decide which label and
     * map key to change.
     */
    var type = -1                                                                                                          //日期选择类型 0->账单日 1->还款日

    /**
     * Order matters: itemList exists before the card adapter is built, initDate fills dateList
     * before DateSelectAdapter wraps it, and listeners are attached before the first list request.
     */
    override fun initView() {
        EventBus.getDefault().register(this)                                                                                    //注册EventBus
        // Chooses both the title text and the channel that the first list request uses.
        isLand = intent.getStringExtra("isLand")
        if (isLand == "Y") {
            title_top_tv_name.text = "城市精选"
            channelType = ChannelType.HLB_LAND.name
        } else {
            title_top_tv_name.text = "完美线上"
            channelType = ChannelType.HLB.name
        }
        title_top_tv_right.visibility = View.VISIBLE
        title_top_tv_right.text = "添加"
        memberId = spUtils.getString("memberId")
        title_top_iv_back.setOnClickListener(this)
        title_top_tv_right.setOnClickListener(this)
        repayment_iv_next_card.setOnClickListener(this)
        repayment_iv_pre_card.setOnClickListener(this)
        repayment_rl_add_card.setOnClickListener(this)
        repayment_rl_bill.setOnClickListener(this)
        repayment_rl_repayment.setOnClickListener(this)
        repayment_rl_appointment.setOnClickListener(this)
        repayment_rl_play.setOnClickListener(this)
        repayment_rl_gold.setOnClickListener(this)
        repayment_btn_next.setOnClickListener(this)
        repayment_tv_plan_list.setOnClickListener(this)
        repayment_iv_delete.setOnClickListener(this)
        // One dialog instance is reused for every date selection; showDateDialog replaces its
        // content view each time.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        cardListImple = CardListImple(this, this)
        cardInfoUpdateImple = CardInfoUpdateImple(this, this)
        cardDeleteImple = CardDeleteImple(this, this)
        dateList = ArrayList()
        itemList = ArrayList()
        // Shares itemList with the adapter, so every change to the list is visible to it after
        // notifyDataSetChanged.
        creditCardAdapter = CreditCardAdapter(this, itemList!!)
        creditCardAdapter!!.setLandState(isLand)
        repayment_rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        repayment_rv.adapter = creditCardAdapter
        initDate()
        dateSelectAdapter = DateSelectAdapter(this, dateList!!)
        addListener()
        requestForCardList()
    }

    /**
     * 添加点击事件
     */
    private fun addListener() {
        // A tapped card becomes currentPosition, so the pre and next arrows continue stepping from
        // that card.
        creditCardAdapter!!.setOnItemClickListener(object : CreditCardAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, item: Map<String, Any?>) {
                currentPosition = position
                changeCard(position)
            }

        })
        // Clears and redraws before reloading because getData(CardListModel) only appends; without
        // the clear, every refresh would duplicate the cards.
        creditCardAdapter!!.setOnRefreshDataListener(object : CreditCardAdapter.OnRefreshDataListener {
            override fun onRefreshData() {
                itemList!!.clear()
                creditCardAdapter!!.notifyDataSetChanged()
                requestForCardList()
            }

        })
    }

    /**
     * 切换信用卡
     */
    private fun changeCard(state: String) {
        // Moves one step and stays within 0..size-1, doing nothing at either end. For example,
        // with 3 cards and position 2, next does nothing, and with an empty list neither arrow
        // moves.
        if (state == pre) {
            if (currentPosition > 0) {
                currentPosition -= 1
                changeCard(currentPosition)
            }
        } else if (state == next) {
            if (currentPosition < itemList!!.size - 1) {
                currentPosition += 1
                changeCard(currentPosition)
            }
        }
    }

    /**
     * 切换完美线上/城市精选
     */
    private fun changeState(state: Int) {
        // 0 selects HLB and 1 selects HLB_LAND, updating the highlight backgrounds and button
        // label. Any other value skips the switch but still reloads the list.
        when (state) {
            0 -> {
                isLand = "N"
                channelType = ChannelType.HLB.name
                repayment_rl_appointment.setBackgroundResource(R.drawable.repayment_bg_xz)
                repayment_rl_play.setBackgroundResource(R.drawable.btn_border_bg_gray)
                repayment_tv12.setBackgroundResource(R.drawable.btn_bg_solid_rectangle_primary)
                repayment_tv22.setBackgroundResource(R.drawable.bg_btn_label_gray)
                repayment_btn_next.text = "完美线上"
            }
            1 -> {
                isLand = "Y"
                channelType = ChannelType.HLB_LAND.name
                repayment_rl_appointment.setBackgroundResource(R.drawable.btn_border_bg_gray)
                repayment_rl_play.setBackgroundResource(R.drawable.repayment_bg_xz)
                repayment_tv12.setBackgroundResource(R.drawable.bg_btn_label_gray)
                repayment_tv22.setBackgroundResource(R.drawable.btn_bg_solid_rectangle_primary)
                repayment_btn_next.text = "城市精选"
            }
        }
        // The old channel's cards are dropped before requesting the new channel's list, which
        // rebuilds itemList and resets the selection.
        itemList!!.clear()
        creditCardAdapter!!.notifyDataSetChanged()
        requestForCardList()
        creditCardAdapter!!.setLandState(isLand)
    }

    /**
     * 生成日期列表
     */
    private fun initDate() {
        // Builds 31 entries with num from 1 to 31, each also carrying the currently picked day
        // under "date". The list is rebuilt on every pick so all entries carry the new value.
        for (i in 1..31) {
            var map = HashMap<String, Any?>()
            map["date"] = date
            map["num"] = i
            dateList!!.add(map)
        }
    }

    /**
     * 时间选择弹窗
     * @param dateType 0->账单日 1->还款日
     */
    private fun showDateDialog(dateType: Int) {
        // Remembered for getData(CardInfoUpdateModel), which runs after the update request
        // returns.
        type = dateType
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height

        val view = LayoutInflater.from(this).inflate(R.layout.dialog_date_select, null)
        val btncancel = view.findViewById<View>(R.id.dialog_date_select_btn_cancel) as Button
        val btnconfirm = view.findViewById<View>(R.id.dialog_date_select_btn_confirm) as Button

        btncancel.setOnClickListener {
            dialog1!!.dismiss()
        }

        // Confirm sends only the chosen field: dateType 0 sends billDay and 1 sends repayDay,
        // together with memberId, channelType and the selected card id.
        btnconfirm.setOnClickListener {
            dialog1!!.dismiss()
            // Pads single-digit days, e.g. 5 becomes "05" and 15 stays "15".
            dateS = if (date.toString().length == 1) "0" + date else date.toString()
            val map = HashMap<String, Any?>()
            map["memberId"] = memberId!!
            map["channelType"] = channelType
            map["id"] = cardId
            when (dateType) {
                0 -> map["billDay"] = dateS
                1 -> map["repayDay"] = dateS
            }
            requestForCardUpdate(map)
        }
        // Replaces any view left from a previous opening of the shared dialog.
        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes    //获取对话框当前的参数值
        // Full width and content height, centred with no offset.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
        val recyclerView = view.findViewById<View>(R.id.dialog_date_select_rv) as RecyclerView
        // Seven columns lay the 31 days out as four full rows plus three days in a fifth row.
        recyclerView.layoutManager = GridLayoutManager(this, 7)
        recyclerView.adapter = dateSelectAdapter
        dateSelectAdapter!!.setOnItemClickListener(object : DateSelectAdapter.OnItemClickListener {
            override fun onItemClick(view: View, pos: Int, item: Map<String, Any?>) {
                // Positions start at 0, so tapping position 4 picks day 5. The list is then
                // regenerated so every entry's "date" holds the new choice.
                date = pos + 1
                dateList!!.clear()
                initDate()
                dateSelectAdapter!!.notifyDataSetChanged()
            }
        })
    }

    /**
     * 提示是否删除对应的卡
     */
    private fun showDeleteCardDialog(id: Int) {
        // Only on confirmation is the delete request sent; its result arrives in
        // getData(CardDeleteModel).
        AkkCustomDialog.Builder(this)
            .setTitle("提示")
            .setMessage("是否要解绑该卡")
            .setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                requestForCardDelete(id)
            })
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
            })
            .create().show()
    }

    /**
     * 查询用户卡
     */
    private fun requestForCardList() {
        // Result arrives in getData(CardListModel), which appends to itemList, so callers clear
        // the list first.
        cardListImple!!.cardList(memberId, channelType)
    }

    /**
     * 更新信用卡相关信息
     * @param requestMap 请求数据
     */
    private fun requestForCardUpdate(requestMap: Map<String, Any?>) {
        cardInfoUpdateImple!!.cardInfoUpdate(requestMap)
    }

    /**
     * 解绑用户卡
     * @param cardId 卡id
     */
    private fun requestForCardDelete(cardId: Int?) {
        // Sends the card id with the member id; success triggers a reload in
        // getData(CardDeleteModel).
        cardDeleteImple!!.cardDelete(cardId, memberId)
    }

    /**
     * 跳转方案页面
     */
    private fun toPlan() {
        // Without a selected card there is nothing to plan for, so a toast is shown instead.
        if (cardId == -1) {
            showToast("请先添加信用卡")
            return
        }
        val intent = Intent(this, DrawUpPlanActivity::class.java)
        val bundle = Bundle()
        bundle.putString("isLand", isLand)
        bundle.putString("channelType", channelType)
        bundle.putString("bankName", bankName)
        bundle.putString("cardLastFour", cardLastFour)
        bundle.putInt("cardId", cardId)
        // The target screen receives its values inside a Bundle under the "bundle" key, not as
        // separate extras.
        intent.putExtra("bundle", bundle)
        startActivity(intent)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_repayment
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.title_top_tv_right, R.id.repayment_rl_add_card -> {
                val intent = Intent(this, CreditCardAdd1Activity::class.java)
                intent.putExtra("channelType", channelType)
                startActivity(intent)
            }
            // Date dialogs open only when a card is selected, because the update request needs its
            // id.
            R.id.repayment_rl_bill -> if (cardId != -1) showDateDialog(0)
            R.id.repayment_rl_repayment -> if (cardId != -1) showDateDialog(1)
            R.id.repayment_iv_pre_card -> changeCard(pre)
            R.id.repayment_iv_next_card -> changeCard(next)
            R.id.repayment_rl_appointment -> changeState(0)
            R.id.repayment_rl_play -> changeState(1)
            R.id.repayment_tv_plan_list -> {
                val intent = Intent(this, PlanListActivity::class.java)
                intent.putExtra("cardId", cardId)
                intent.putExtra("channelType", channelType)
                intent.putExtra("isLand", isLand)
                startActivity(intent)
            }
            R.id.repayment_iv_delete -> showDeleteCardDialog(cardId)
            R.id.repayment_rl_gold -> {
                val intent = Intent(this, AkkRepaymentMoneyActivity::class.java)
                intent.putExtra("channelType", channelType)
                startActivity(intent)
            }
            R.id.repayment_btn_next -> toPlan()
        }
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * onRequestStart and onRequestFinish bracket each presenter request with the shared loading
     * view.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    /**
     * A code of "0" means success; any other code shows the server message and leaves itemList as
     * it was. currentPosition is reset to 0 even on failure.
     */
    override fun getData(cardListModel: CardListModel) {
        currentPosition = 0
        if ("0" != cardListModel.code) {
            showToast(cardListModel.message)
            return
        }
        // With no cards, the add-card prompt is shown, the labels are cleared to placeholders and
        // cardId is set back to -1, so card actions are blocked.
        if (cardListModel.data == null || cardListModel.data.isEmpty()) {
            repayment_rl_add_card.visibility = View.VISIBLE
            repayment_tv_bill.text = "-日"
            repayment_tv_repayment.text = "-日"
            cardId = -1
            bankName = ""
            cardLastFour = ""
            repayment_tv_bank_name.text = ""
            repayment_tv_card_no.text = ""
            return
        }
        repayment_rl_add_card.visibility = View.GONE
        var length = cardListModel.data.size
        //遍历卡列表
        for (i in 0 until length) {
            var map = HashMap<String, Any?>()
            map["bankId"] = cardListModel.data[i].bankId
            val name = BankUtil.getBankNameByCodeRepayment(this, cardListModel.data[i].bankId)
            map["bankName"] = name
            map["cardNo"] = cardListModel.data[i].cardNo
            map["cardLastFour"] = cardListModel.data[i].cardLastFour
            map["bankLogo"] = BankUtil.getBankLogoWhiteByIdRepayment(this, cardListModel.data[i].bankId)
            map["billDay"] = cardListModel.data[i].billDay
            map["repayDay"] = cardListModel.data[i].repayDay
            map["id"] = cardListModel.data[i].id
            itemList!!.add(map)

            //初始化列表默认值
            val logo = BankUtil.getBankLogoWhiteByIdRepayment(this, cardListModel.data[0].bankId)
            cardId = cardListModel.data[0].id
            bankName = BankUtil.getBankNameByCodeRepayment(this, cardListModel.data[0].bankId)
            cardLastFour = cardListModel.data[0].cardLastFour
            repayment_tv_bill.text = cardListModel.data[0].billDay + "日"
            repayment_tv_repayment.text = cardListModel.data[0].repayDay + "日"
            repayment_tv_bank_name.text = bankName
            repayment_tv_card_no.text = "****  ****  ****  " + cardLastFour
            // A logo value of 0 means no logo was found, so the previous image is left in place.
            if (logo != 0) repayment_iv_logo.setImageResource(logo)
        }
        creditCardAdapter!!.notifyDataSetChanged()
    }

    /**
     * data is a success flag; when it is false nothing changes. When it is true, type picks the
     * label, e.g. type 0 with dateS "05" shows "05日" as the bill day.
     */
    override fun getData(cardInfoUpdateModel: CardInfoUpdateModel) {
        if ("0" != cardInfoUpdateModel.code) {
            showToast(cardInfoUpdateModel.message)
            return
        }
        if (!cardInfoUpdateModel.data) return
        when (type) {
            0 -> repayment_tv_bill.text = dateS + "日"
            1 -> repayment_tv_repayment.text = dateS + "日"
        }
        // Patches the cached map whose id matches cardId, so switching away from the card and back
        // shows the new day without reloading.
        itemList!!.find { it["id"] == cardId }?.put(if (type == 0) "billDay" else "repayDay", dateS)
    }

    /**
     * On success the list is reloaded from scratch, which selects the first remaining card or
     * falls back to the empty state.
     */
    override fun getData(cardDeleteModel: CardDeleteModel) {
        if ("0" != cardDeleteModel.code) {
            showToast(cardDeleteModel.message)
            return
        }
        itemList!!.clear()
        creditCardAdapter!!.notifyDataSetChanged()
        requestForCardList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the bus stops delivering events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this)                                                                                  //注销EventBus
    }

    //EventBus事件接收方法
    @Subscribe
    public fun onEvent(messageEvent: MessageEvent) {
        // Only the card-added event is handled, by reloading the list; other messages are ignored.
        when (messageEvent.message) {
            ActivityType.CREDIT_CARD_ADD_SUCC.name -> {
                itemList!!.clear()
                creditCardAdapter!!.notifyDataSetChanged()
                requestForCardList()
            }
        }
    }

    /**
     * 切换信用卡
     */
    private fun changeCard(position: Int) {
        // position must be a valid index in itemList. The casts expect the value types stored by
        // getData(CardListModel): Int for id and bankLogo, String for the name, last four digits
        // and days.
        cardId = itemList!![position]["id"] as Int
        val logo = itemList!![position]["bankLogo"] as Int
        bankName = itemList!![position]["bankName"] as String
        cardLastFour = itemList!![position]["cardLastFour"] as String
        repayment_tv_bank_name.text = bankName
        repayment_tv_card_no.text = "****  ****  ****  " + cardLastFour
        if (logo != 0) repayment_iv_logo.setImageResource(logo)
        // Shows the day stored in the map, which getData(CardInfoUpdateModel) keeps current after
        // a successful update.
        repayment_tv_bill.text = itemList!![position]["billDay"] as String + "日"
        repayment_tv_repayment.text = itemList!![position]["repayDay"] as String + "日"
    }
}
