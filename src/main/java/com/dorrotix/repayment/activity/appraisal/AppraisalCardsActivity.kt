/*
 * Shows the purchasable count cards. Setup fetches the VIP card list once. The callback keeps only
 * entries of type 2, converts their money fields, and appends them to the list backing the
 * adapter.
 */
package com.dorrotix.repayment.activity.appraisal

import android.support.v7.widget.LinearLayoutManager
import com.dorrotix.repayment.R
import com.dorrotix.repayment.adapter.VipCardsAdapter
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.model.vip.VipCardsModel
import com.dorrotix.repayment.presenter.vip.cards.VipCardsImple
import com.dorrotix.repayment.presenter.vip.cards.VipCardsListener
import kotlinx.android.synthetic.main.activity_appraisal_cards.*
import java.util.ArrayList
import java.util.HashMap

/**
 * 会员卡
 **/
class AppraisalCardsActivity : BaseActivity(), VipCardsListener {
    private lateinit var vipCardsAdapter: VipCardsAdapter
    /**
     * The same list instance the adapter displays, so rows added here become visible after
     * notifyDataSetChanged.
     */
    private lateinit var itemList: ArrayList<MutableMap<String, Any?>>
    private lateinit var vipCardsImple: VipCardsImple
    override fun getResourceId(): Int {
        return R.layout.activity_appraisal_cards
    }

    override fun initView() {
        title_top_tv_name.text = "次卡"
        title_top_iv_back.setOnClickListener { finish() }
        vipCardsImple = VipCardsImple(this, this)
        itemList = ArrayList()
        vipCardsAdapter = VipCardsAdapter(this, itemList)
        appraisal_cards_rv.layoutManager = LinearLayoutManager(this)
        appraisal_cards_rv.adapter = vipCardsAdapter
        requestForVipCards()
    }

    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String) {
    }


    private fun requestForVipCards() {
        vipCardsImple.vipCards()
    }

    override fun getData(vipCardsModel: VipCardsModel) {
        if ("0" != vipCardsModel.code) {
            showToast(vipCardsModel.message)
            return
        }
        // Entries whose type is not 2 are skipped, so a response with no type-2 cards leaves the
        // list empty.
        vipCardsModel.data.forEach {
            if(2 != it.type) return@forEach
            var item = HashMap<String, Any?>()
            // Amounts are scaled by 0.01 into Doubles, so vipMoney 500 is stored as 5.0;
            // vipDiscount is scaled the same way.
            item["vipMoney"] = it.vipMoney * 0.01
            item["vipDiscount"] = it.vipDiscount * 0.01
            item["id"] = it.id
            item["vipCardName"] = it.vipCardName
            item["vipCardType"] = it.vipCardType
            item["vipValidity"] = it.vipValidity
            item["cardStatus"] = it.cardStatus
            itemList.add(item)
        }
        // A single full refresh follows the loop. Rows are appended without clearing, which is
        // consistent with the one request made in initView.
        vipCardsAdapter.notifyDataSetChanged()
    }
}
