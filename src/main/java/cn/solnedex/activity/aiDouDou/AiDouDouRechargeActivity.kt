/*
 * Lets the user pick a top-up count, either from three preset tiles (2000, 5000, 10000) or by
 * typing it, and shows its price: the count plus one tenth, kept in hundredths in amount. Preset
 * clicks go through setItem and typed input goes through the TextWatcher in addListener. Both
 * update addNum and amount and repaint the tiles, so the last action wins. recharge checks the
 * 2000 to 10000 range and passes the price to PensionPaymentStoreActivity. The screen is
 * registered on EventBus from initView until onDestroy and closes itself when the recharge-success
 * message arrives.
 */
package cn.solnedex.activity.aiDouDou

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.pension.PensionPaymentStoreActivity
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.util.CommUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 爱豆豆充值界面
 */
class AiDouDouRechargeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Filled with the theme's colorPrimary in initView and read by the four-argument setItem to
     * tint the selected tile.
     */
    val typedValue: TypedValue = TypedValue()


    //初始值
    private var addNum = 2000 //充值个数
    /**
     * Kept equal to getAmountByNum(addNum) on every path except typed counts below 2000, where it
     * becomes 0; the starting 2200 matches the starting count of 2000.
     */
    private var amount = 2200 //充值金额，为充值个数加一成，显示时乘以0.01

    override fun getResourceId(): Int {
        return R.layout.activity_ai_dou_dou_recharge
    }



    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).run { text = "充值" }

        //注册eventbus
        EventBus.getDefault().register(this)
        //监听
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.add_ll_count_2000).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.add_ll_count_5000).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.add_ll_count_10000).setOnClickListener(this)
        findViewById<Button>(R.id.add_btn_recharge).setOnClickListener(this)

        findViewById<TextView>(R.id.add_tv_amount).run {
            // Shows the plain Double string, e.g. 2200 * 0.01 gives "22.0", while the typed-count
            // path formats through CommUtil instead.
            text = (amount.toDouble() * 0.01).toString()
        }


        //获取colorPrimary的值
        theme.resolveAttribute(R.attr.colorPrimary, typedValue, true)
        addListener()

    }


    //增加监听的功能
    private fun addListener() {
        // Every non-empty edit recomputes the price from the typed count and un-highlights all
        // three preset tiles, so a typed value replaces a preset choice.
        findViewById<EditText>(R.id.add_et_num).run {
            this.addTextChangedListener(object : TextWatcher {
                private var temp: CharSequence? = null
                private var selectionStart: Int = 0
                private var selectionEnd: Int = 0


                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    temp = s
                }

                override fun afterTextChanged(s: Editable) {
                    // Empty text leaves addNum, amount and the tiles as they were, including the
                    // setText("") that clearState makes on a preset click.
                    if (s.toString() != "") {
                        // Text that is not a valid Int, such as a value beyond Int range, counts
                        // as 0.
                        addNum = s.toString().toIntOrNull() ?: 0
                        // Counts from 2000 up get a price, e.g. 2345 gives 2579 hundredths; counts
                        // above 10000 are priced here but refused later by recharge.
                        if (addNum >= 2000) {
                            amount = getAmountByNum(addNum)
                            this@AiDouDouRechargeActivity.findViewById<TextView>(R.id.add_tv_amount).run {
                                text = CommUtil.getCurrencyFormt((amount.toDouble() * 0.01).toString())
                            }
                        } else {
                            // Below the 2000 minimum the price shows as 0, while addNum keeps the
                            // small count so recharge refuses it.
                            amount = 0
                            this@AiDouDouRechargeActivity.findViewById<TextView>(R.id.add_tv_amount).run {
                                text = (amount.toDouble() * 0.01).toString()
                            }
                        }
                        // Typing removes the highlight from all preset tiles since the count no
                        // longer comes from one of them.
                        clearStateBtn()

                        //保持光标位置
                        selectionStart = findViewById<EditText>(R.id.add_et_num).selectionStart
                        selectionEnd = findViewById<EditText>(R.id.add_et_num).selectionEnd
                        val inputLength: Int = selectionStart
                        // The cursor is placed at the current selection start, which drops any
                        // selected range.
                        findViewById<EditText>(R.id.add_et_num).setSelection(inputLength)
                    }

                }
            })
        }
    }


    //处理点击事件
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back ->  //返回键
                finish() //直接返回

            R.id.add_ll_count_2000 -> {//充值2000粒
                // Presets map to indices 0, 1 and 2 for 2000, 5000 and 10000 in setItem(Int).
                setItem(0)

            }
            R.id.add_ll_count_5000 -> {//充值5000粒
                setItem(1)
            }
            R.id.add_ll_count_10000 -> {//充值10000粒
                setItem(2)
            }
            R.id.add_btn_recharge -> {//充值写入的个数
                recharge()
            }
        }
    }


    //充值
    private fun recharge() {
        // Typed and preset counts both pass this check; the accepted range is 2000 to 10000
        // inclusive.
        if (addNum < 2000) {
            showToast("充值个数不能少于2000")
            return
        } else if (addNum > 10000) {
            showToast("最高充值个数为10000")
            return
        }
        //充值
        val intent = Intent(this, PensionPaymentStoreActivity::class.java)
        // amount is in hundredths, so 2200 becomes the string "22.0".
        intent.putExtra("money", (amount / 100.0).toString())
        intent.putExtra("payType", 0) //0是爱豆豆充值
        startActivity(intent)
    }

    /**
     * Resets all tiles and empties the count field; the emptied text does not change the price
     * because afterTextChanged skips empty input.
     */
    private fun clearState() {
        clearStateBtn()
        //将editText的文字清空
        findViewById<EditText>(R.id.add_et_num).run {
            setText("")
        }
    }

    /**
     * Restores the grey look of all three preset tiles without touching addNum or amount.
     */
    private fun clearStateBtn() {
        clearStateBtn(
            findViewById(R.id.add_tv_count_2000),
            findViewById(R.id.add_tv_amount_2000),
            findViewById(R.id.add_ll_count_2000)
        )
        clearStateBtn(
            findViewById(R.id.add_tv_count_5000),
            findViewById(R.id.add_tv_amount_5000),
            findViewById(R.id.add_ll_count_5000)
        )
        clearStateBtn(
            findViewById(R.id.add_tv_count_10000),
            findViewById(R.id.add_tv_amount_10000),
            findViewById(R.id.add_ll_count_10000)
        )
    }

    private fun setItem(item: Int) {
        // Clearing first leaves the chosen tile as the only highlighted one and empties any typed
        // count before the preset count is stored.
        clearState()
        when (item) {
            0 -> {
                setItem(
                    2000,
                    findViewById(R.id.add_tv_count_2000),
                    findViewById(R.id.add_tv_amount_2000),
                    findViewById(R.id.add_ll_count_2000)
                )
            }
            1 -> {
                setItem(
                    5000,
                    findViewById(R.id.add_tv_count_5000),
                    findViewById(R.id.add_tv_amount_5000),
                    findViewById(R.id.add_ll_count_5000)
                )
            }
            2 -> {
                setItem(
                    10000,
                    findViewById(R.id.add_tv_count_10000),
                    findViewById(R.id.add_tv_amount_10000),
                    findViewById(R.id.add_ll_count_10000)
                )
            }
        }
        // amount is recomputed from the preset count just stored, e.g. 10000 gives 11000, shown as
        // 110.0.
        amount = getAmountByNum(addNum)
        findViewById<TextView>(R.id.add_tv_amount).run {
            text = (amount.toDouble() * 0.01).toString()
        }
    }


    /**
     * Gives a tile its unselected look: grey texts and a grey-tinted border. The background change
     * is applied only on API 21 and later, where backgroundTintList exists.
     */
    private fun clearStateBtn(tv1: TextView, tv2: TextView, linearLayout: LinearLayout) {
        tv1.run {
            setTextColor(resources.getColor(R.color.text_gray_9))
        }
        tv2.run {
            setTextColor(resources.getColor((R.color.text_gray_9)))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearLayout.run {
                this.background = resources.getDrawable(R.drawable.bg_border_rectangle_gray)
                this.backgroundTintList =
                    ColorStateList.valueOf(resources.getColor(R.color.text_gray_d))
            }
        }
    }

    /**
     * Stores the preset count in addNum and gives its tile white texts over a background tinted
     * with the colorPrimary held in typedValue.
     */
    private fun setItem(addNum1: Int, tv1: TextView, tv2: TextView, linearLayout: LinearLayout) {
        addNum = addNum1
        tv1.run {
            setTextColor(resources.getColor(R.color.white))
        }
        tv2.run {
            setTextColor(resources.getColor((R.color.white)))
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearLayout.run {
                this.background = resources.getDrawable(R.drawable.doudou_s)
                this.backgroundTintList =
                    ColorStateList.valueOf(typedValue.data)
            }
        }
    }

    //根据数量得到金额,个数加上0.1倍(粒)
    private fun getAmountByNum(add_num: Int): Int {
        // Adds one tenth and truncates toward zero, e.g. 2345 + 234.5 = 2579.5 becomes 2579; 0
        // returns 0.
        return if (add_num != 0) {
            (add_num + (add_num.toDouble() * 0.1)).toInt()
        } else {
            add_num
        }
    }


    //注销eventbus
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView so the bus no longer delivers to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    //接收消息，充值成功后关闭此界面
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        // Only the recharge-success message closes the screen; any other MessageEvent is ignored.
        if (messageEvent.message == R.string.aidoudou_recharge_suss) {
            finish()
        }
    }


}
