/*
 * Lets the user pick a recharge count either from three fixed tiles (2000, 5000, 10000) or by
 * typing one, keeps the matching price in amount, and opens PensionPaymentActivity with that
 * price. addNum and amount are shared state: the tile handler and the text watcher write them, and
 * recharge() reads them. The price is the count plus 10%, shown divided by 100. The screen
 * registers with EventBus in initView, unregisters in onDestroy, and closes itself when a
 * PENSION_RECHARGE_SUSS event arrives.
 */
package cn.solnedex.activity.doudou

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.pension.PensionPaymentActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AiDouDouRechargeActivity : BaseActivity(), View.OnClickListener {
    /**
     * These are the selected count and its price. The defaults match getAmountByNum(2000) = 2200,
     * so the first display reads 22.0.
     */
    private var addNum = 2000
    private var amount = 2200

    /**
     * 给EditText添加监听事件
     */
    private fun addListener() {
        findViewById<EditText>(R.id.add_et_num).addTextChangedListener(object : TextWatcher {
            private var temp: CharSequence? = null
            private var selectionStart = 0
            private var selectionEnd = 0
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                temp = s
            }

            // Empty text is skipped, so clearing the field leaves addNum and amount unchanged.
            // Counts under 2000, and text that is no whole number, show 0.0; recharge() rejects
            // them anyway.
            override fun afterTextChanged(s: Editable) {
                if ("" != s.toString()) {
                    addNum = s.toString().toIntOrNull() ?: 0
                    if (addNum >= 2000) {
                        amount = getAmountByNum(addNum)
                        findViewById<TextView>(R.id.add_tv_amount).text = CommUtil.getCurrencyFormt((amount * 0.01).toString())
                    } else {
                        amount=0
                        findViewById<TextView>(R.id.add_tv_amount).text = (amount * 0.01).toString()
                    }
                    // A typed count replaces any tile choice, so all three tiles go back to the
                    // grey style.
                    clearStateBtn()
                    // Reads the current cursor start and sets it again, keeping the cursor where
                    // the user left it.
                    selectionStart = findViewById<EditText>(R.id.add_et_num).getSelectionStart()
                    selectionEnd = findViewById<EditText>(R.id.add_et_num).getSelectionEnd()
                    val selection = selectionStart
                    findViewById<EditText>(R.id.add_et_num).setSelection(selection)
                }
            }
        })
    }

    /**
     * Resets the tiles and empties the field. The watcher skips empty text, so this does not touch
     * addNum or amount.
     */
    private fun clearState() {
        clearStateBtn()
        findViewById<EditText>(R.id.add_et_num).setText("")
    }

    private fun clearStateBtn() {
        clearStateBtn(findViewById<TextView>(R.id.add_tv_count_2000), findViewById<TextView>(R.id.add_tv_amount_2000), findViewById<LinearLayout>(R.id.add_ll_count_2000))
        clearStateBtn(findViewById<TextView>(R.id.add_tv_count_5000), findViewById<TextView>(R.id.add_tv_amount_5000), findViewById<LinearLayout>(R.id.add_ll_count_5000))
        clearStateBtn(findViewById<TextView>(R.id.add_tv_count_10000), findViewById<TextView>(R.id.add_tv_amount_10000), findViewById<LinearLayout>(R.id.add_ll_count_10000))
    }

    private fun recharge() {
        // Only counts from 2000 to 10000 inclusive reach the payment screen.
        if (addNum < 2000) {
            showToast("充值个数不能少于2000")
            return
        }

        if (addNum > 10000) {
            showToast("最高充值个数为10000")
            return
        }

        val intent = Intent(this, PensionPaymentActivity::class.java)
        // money is amount / 100 as a decimal string, e.g. 5000 -> 5500 -> "55.0".
        intent.putExtra("money", (amount / 100.0).toString())
        intent.putExtra("payType", 0)
        startActivity(intent)
    }

    /**
     * Stores the tile's count and paints that tile white on the primary background. Callers reset
     * the other tiles first.
     */
    private fun setItem(addNum: Int, tv1: TextView, tv2: TextView, linearLayout: LinearLayout) {
        this.addNum = addNum
        tv1.setTextColor(resources.getColor(R.color.white))
        tv2.setTextColor(resources.getColor(R.color.white))
        linearLayout.background = resources.getDrawable(R.drawable.bg_solid_rec_primary)
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "充值"
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.add_ll_count_2000).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.add_ll_count_5000).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.add_ll_count_10000).setOnClickListener(this)
        findViewById<Button>(R.id.add_btn_recharge).setOnClickListener(this)
        // Shows the default price, 2200 * 0.01 = 22.0, before any choice is made.
        findViewById<TextView>(R.id.add_tv_amount).text = (amount * 0.01).toString()
        addListener()
    }

    /**
     * Returns the count plus 10%, truncated toward zero by toInt, and 0 returns 0. Example: 2345
     * -> 2345 + 234.5 = 2579.5 -> 2579.
     */
    private fun getAmountByNum(add_num: Int): Int {
        var add_num = add_num
        if (add_num != 0) {
            val f = add_num.toDouble()
            add_num = (f + 0.1 * f).toInt()
        }
        return add_num
    }

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_recharge
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.add_btn_recharge -> recharge()
            R.id.title_top_iv_back -> finish()
            // The tile ids map to indexes 0, 1 and 2, which setItem(Int) turns back into the
            // counts 2000, 5000 and 10000.
            R.id.add_ll_count_2000 -> setItem(0)
            R.id.add_ll_count_5000 -> setItem(1)
            R.id.add_ll_count_10000 -> setItem(2)
            else -> {}
        }
    }

    /**
     * Grey text and a grey border give one tile its unselected look.
     */
    private fun clearStateBtn(tv1: TextView, tv2: TextView, linearLayout: LinearLayout) {
        tv1.setTextColor(resources.getColor(R.color.text_gray_9))
        tv2.setTextColor(resources.getColor(R.color.text_gray_9))
        linearLayout.background = resources.getDrawable(R.drawable.bg_border_rectangle_gray)
    }

    /**
     * Order matters here. clearState first greys all tiles and empties the field, then the chosen
     * tile sets addNum, and then the price is recomputed from it. Example: index 1 gives addNum
     * 5000 and amount 5500, shown as 55.0.
     */
    private fun setItem(item: Int) {
        clearState()
        when (item) {
            0 -> setItem(2000, findViewById<TextView>(R.id.add_tv_count_2000), findViewById<TextView>(R.id.add_tv_amount_2000), findViewById<LinearLayout>(R.id.add_ll_count_2000))
            1 -> setItem(5000, findViewById<TextView>(R.id.add_tv_count_5000), findViewById<TextView>(R.id.add_tv_amount_5000), findViewById<LinearLayout>(R.id.add_ll_count_5000))
            2 -> setItem(10000, findViewById<TextView>(R.id.add_tv_count_10000), findViewById<TextView>(R.id.add_tv_amount_10000), findViewById<LinearLayout>(R.id.add_ll_count_10000))
        }
        amount = getAmountByNum(addNum)
        findViewById<TextView>(R.id.add_tv_amount).text = (amount * 0.01).toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so the bus drops this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Any other message on this event type is ignored.
        if (ActivityType.PENSION_RECHARGE_SUSS.name == messageEvent.message) {
            finish()
        }
    }
}
