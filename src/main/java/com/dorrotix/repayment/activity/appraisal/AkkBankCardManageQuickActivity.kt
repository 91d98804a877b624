/*
 * Lists the user's bound quick-pay bank cards and lets them unbind one by swiping a row. initView
 * registers with EventBus, binds the adapter to itemList, wires both presenters and the swipe
 * menu, then requests the list. A delete tap stores the card id and row position and opens a
 * confirm dialog. On confirm, a delete request goes out, and the delete callback removes the
 * stored row. A BANK_CARD_ADD_SUCC event clears and reloads the list. The EventBus register in
 * initView is paired with the unregister in onDestroy.
 */
package com.dorrotix.repayment.activity.appraisal

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.BankCardListUserAkkAdapter
import com.dorrotix.repayment.adapter.RecyclerViewSpacesItemDecoration
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.dialog.AkkCustomDialog
import com.dorrotix.repayment.model.BankCardQuick.BankCardDelUserModel
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.quick.BankCardListUserModel
import com.dorrotix.repayment.presenter.quick.del.BankCardDelUserImple
import com.dorrotix.repayment.presenter.quick.del.BankCardDelUserListener
import com.dorrotix.repayment.presenter.quick.list.BankCardListUserImple
import com.dorrotix.repayment.presenter.quick.list.BankCardListUserListener
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import kotlinx.android.synthetic.main.activity_bank_card_manage_quick_akk.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.ArrayList
import java.util.HashMap

/**
 * 银行卡管理
 * 快捷支付
 **/
class AkkBankCardManageQuickActivity : BaseActivity(), View.OnClickListener, BankCardListUserListener,BankCardDelUserListener {
    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String) {
    }

    private lateinit var bankCardListImple: BankCardListUserImple
    private lateinit var bankCardDeleteImple: BankCardDelUserImple
    private lateinit var bankCardListAdapter: BankCardListUserAkkAdapter
    /**
     * One map per card, with keys bankName, cardLastFour, settleCard, typed and id. The adapter
     * holds this same list, so any change must be followed by a notify call to refresh the view.
     */
    private lateinit var itemList: MutableList<MutableMap<String, Any?>>

    private var type: String = ""
    /**
     * Set together with cardId on each delete tap and read later by the delete callback. The row
     * must still be at this index when the reply arrives.
     */
    private var position: Int = 0//选择删除条目的位置
    private var cardId: Int = 0//选中的卡的id

    override fun getResourceId(): Int {
        return R.layout.activity_bank_card_manage_quick_akk
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        title_top_tv_name!!.text = "银行卡管理"
        title_top_tv_right!!.visibility = View.VISIBLE
        title_top_tv_right!!.text = "添加"
        title_top_iv_back.setOnClickListener(this)
        title_top_tv_right.setOnClickListener(this)
        // getStringExtra returns null when the extra is absent, so the fallback keeps type
        // non-null.
        type = intent.getStringExtra("type") ?: ""

        itemList = ArrayList()
        var sp = HashMap<String,Int>()
        sp["top_decoration"] = 50
        // The adapter gets itemList itself, not a copy, which is why getData and onEvent can
        // mutate it and then notify.
        bankCardListAdapter = BankCardListUserAkkAdapter(this,itemList)
        bankCardListImple = BankCardListUserImple(this,this)
        bankCardDeleteImple = BankCardDelUserImple(this,this)
        bank_card_manage_quick_rv!!.addItemDecoration(RecyclerViewSpacesItemDecoration(sp))
        bank_card_manage_quick_rv!!.layoutManager = LinearLayoutManager(this)
        // A height of MATCH_PARENT makes the red delete item fill the row's full height.
        bank_card_manage_quick_rv!!.setSwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val deleteItem = SwipeMenuItem(this)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setWidth(210)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(14)
                    .setBackgroundColor(Color.RED)
            rightMenu.addMenuItem(deleteItem)
        }
        bank_card_manage_quick_rv!!.setSwipeMenuItemClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            // id was stored as Any? in getData, so it is cast back to Int here for the delete
            // request.
            cardId = itemList[adapterPosition]["id"] as Int
            position = adapterPosition
            showDialog()
        }
        bank_card_manage_quick_rv!!.adapter = bankCardListAdapter

        // The list is fetched once at setup; later reloads come only from onEvent.
        requestForList()
    }

    //初始化请求list
    private fun requestForList(){
        bankCardListImple.bankCardList()
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.title_top_iv_back->{
                finish()
            }R.id.title_top_tv_right->{//添加
                startActivity(Intent(this, AkkBankCardAddQuickActivity::class.java))
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MessageEvent){
        val message = messageEvent.message
        if(message == ActivityType.BANK_CARD_ADD_SUCC.name){//银行卡添加成功
            // getData appends rather than replaces, so the list is cleared first. Without this,
            // existing cards would appear twice after an add.
            itemList.clear()
            bankCardListAdapter.notifyDataSetChanged()
            requestForList()
        }
    }

    private fun showDialog(){
        // The "确认" text sits on the negative button and triggers the delete with the stored
        // cardId. The "取消" positive button only dismisses.
        AkkCustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否解除此绑定卡？")
                .setNegativeButton("确认",
                        DialogInterface.OnClickListener { di, which ->
                            di!!.dismiss()
                            requestForDeleteCard(cardId)
                        })
                .setPositiveButton("取消",
                        DialogInterface.OnClickListener { di, which -> di!!.dismiss() })
                .create().show()

    }
    private fun requestForDeleteCard(cardId:Int){
        bankCardDeleteImple.bankCardDel(cardId)
    }

    /**
     * A code other than "0" shows the server message and leaves the list untouched. Otherwise one
     * map per card is appended, counting by data.size while reading entries from data.list.
     */
    override fun getData(bankCardListModel: BankCardListUserModel) {
        if("0" != bankCardListModel.code){
            showToast(bankCardListModel.message)
            return
        }
        for(i in 0 until bankCardListModel.data.size){
            var item = HashMap<String,Any?>()
            item["bankName"] = bankCardListModel.data.list[i].bankName
            item["cardLastFour"] = bankCardListModel.data.list[i].cardLastFour
            item["settleCard"] = bankCardListModel.data.list[i].settleCard
            item["typed"] = bankCardListModel.data.list[i].typed
            item["id"] = bankCardListModel.data.list[i].id
            itemList.add(item)
        }
        bankCardListAdapter.notifyDataSetChanged()
    }

    /**
     * The row at the stored position is removed only when code is "0" and data is true.
     * notifyItemRemoved refreshes just that row instead of the whole list.
     */
    override fun getData(bankCardDeleteModel: BankCardDelUserModel) {
        if("0" != bankCardDeleteModel.code){
            showToast(bankCardDeleteModel.message)
            return
        }
        if(bankCardDeleteModel.data){
            itemList.removeAt(position)
            bankCardListAdapter.notifyItemRemoved(position)
        }
    }
}
