/*
 * Shows one travel activity, fetched by the activityId passed in the intent, and leads the user on
 * to the deposit payment screen. initView reads the intent extras, creates the dialogs and the
 * presenter, hides the next button when isSignUp is "Y", and then requests the details. getData
 * stores bail and rule and sets detailsLoaded. Until that flag is set, the next button only
 * repeats the request. Once it is set, the button opens a dialog asking for a referrer's phone
 * when isSharePhone is "Y"; otherwise it goes straight to payment. Either way, activityId,
 * sharePhone and bail are passed on.
 */
package cn.solnedex.activity.travel

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.activity.ActivityDetailsModel
import cn.solnedex.presenter.activity.details.ActivityDetailsImple
import cn.solnedex.presenter.activity.details.ActivityDetailsListener

import com.bumptech.glide.Glide

/**
 * 旅行活动
 */
class ActivityDetailsActivity : BaseActivity(), View.OnClickListener, ActivityDetailsListener {

    private var activityId: String? = null
    private var isSignUp: String? = null
    /**
     * Stays null unless the phone dialog accepts a number. In that case it is null when payment
     * opens.
     */
    private var sharePhone: String? = null
    private var isSharePhone: String? = null
    private var tips = ""

    private var time: TimeCount? = null
    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null
    private var dialogCode: Dialog? = null
    private var activityDetailsImple: ActivityDetailsImple? = null
    /**
     * Holds 0.00 until a successful response. next() cannot reach payment before then, so payment
     * always receives the loaded value.
     */
    private var bail = 0.00
    /**
     * showRule can run before the details arrive; in that case it passes this initial value.
     */
    private var rule = ""
    /**
     * Set only by a response with code "0". next() checks it first.
     */
    private var detailsLoaded = false
    override fun getResourceId(): Int {
        return R.layout.activity_details
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "旅游活动"
        findViewById<TextView>(R.id.title_top_tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right).text = "规则"
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener {
            showRule()
        }
        // getStringExtra gives null for a missing extra. A null never equals "Y", so neither the
        // sign-up banner nor the phone dialog is triggered.
        activityId = intent.getStringExtra("activityId")
        isSignUp = intent.getStringExtra("isSignUp")
        isSharePhone = intent.getStringExtra("isSharePhone")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.activity_details_tv_rule).setOnClickListener(this)
        findViewById<Button>(R.id.activity_details_btn_next).setOnClickListener(this)
        dialog1 = Dialog(this@ActivityDetailsActivity, R.style.ActionSheetDialogStyle)
        dialog2 = Dialog(this@ActivityDetailsActivity, R.style.ActionSheetDialogStyle)
        dialogCode = Dialog(this@ActivityDetailsActivity, R.style.ActionSheetDialogStyle)
        activityDetailsImple = ActivityDetailsImple(this@ActivityDetailsActivity, this)

        // The timer counts 2000 ms in 1000 ms ticks; only its onFinish has an effect.
        time = TimeCount(2000, 1000)

        if ("Y" == isSignUp) {
            showDialog("报名成功")
        }

        requestForDetails()
    }


    private fun requestForDetails() {
        activityDetailsImple!!.activityDetails(activityId)
    }

    private fun showRule() {
        val intent = Intent(this@ActivityDetailsActivity, TravelRuleActivity::class.java)
        intent.putExtra("rule", rule)
        startActivity(intent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.activity_details_btn_next -> {
                next()
            }
            R.id.activity_details_tv_rule -> {
                showRule()
            }
        }
    }

    private fun next() {
        // Until details load, a tap re-sends the request instead of continuing, so payment never
        // opens without bail.
        if (!detailsLoaded) {
            requestForDetails()
            return
        }
        if ("Y" == isSharePhone) {
            showPhoneDialog()
        } else {
            showPayTips()
        }
    }

    private fun showDialog(tips: String) {
        // Hides the next button and turns off its clicks, so a user already signed up cannot start
        // payment from here.
        findViewById<Button>(R.id.activity_details_btn_next).visibility = View.GONE
        findViewById<Button>(R.id.activity_details_btn_next).isClickable = false
        // The parameter tips hides the field of the same name, so the field tips is left
        // unchanged.
        findViewById<TextView>(R.id.activity_details_tv_state).text = tips
        findViewById<TextView>(R.id.activity_details_tv_state).visibility = View.VISIBLE
    }

    /**
     * 显示付款信息
     */
    private fun showPayTips() {
        val intent = Intent(this@ActivityDetailsActivity, CashDepositPaymentActivity::class.java)
        intent.putExtra("activityId", activityId)
        intent.putExtra("sharePhone", sharePhone)
        intent.putExtra("bail", bail)
        startActivity(intent)
    }

    private fun showPhoneDialog() {
        // The sizes are in pixels. The dialog ends up 200 px smaller in each direction; for
        // example, a 1080×1920 display gives an 880×1720 dialog.
        val width = windowManager.defaultDisplay.width
        val height = windowManager.defaultDisplay.height
        val inflate: View =
            LayoutInflater.from(this@ActivityDetailsActivity)
                .inflate(R.layout.dialog_activity_phone, null)
        val ivCancel = inflate.findViewById<ImageView>(R.id.dialog_activity_phone_iv_cancel)
        val etPhone = inflate.findViewById<EditText>(R.id.dialog_activity_phone_et_code)
        val btnSubmit = inflate.findViewById<Button>(R.id.dialog_activity_phone_btn_submit)

        // dialogCode is one reused instance. Each call inflates a fresh view and sets it as the
        // content, so these listeners belong to the current view.
        ivCancel.setOnClickListener { dialogCode!!.dismiss() }
        btnSubmit.setOnClickListener {
            val phone = etPhone.text.toString().trim()
            // Only exactly 11 characters after trimming are accepted. Otherwise a toast is shown
            // and the dialog stays open.
            if (phone.length != 11) {
                showToast("请输入推荐人手机号")
                return@setOnClickListener
            }
            // The number is saved before payment opens, so showPayTips passes it on in the intent.
            sharePhone = phone
            dialogCode!!.dismiss()
            showPayTips()
        }

        dialogCode!!.setContentView(inflate)
        dialogCode!!.window!!.apply {
            setGravity(Gravity.CENTER)
            val attributes = attributes
            attributes.width = width - 200
            attributes.height = height - 200
            attributes.x = 0
            attributes.y = 0
            this.attributes = attributes
        }
        dialogCode!!.show()
    }

    /**
     * Its onFinish clears and hides the state text and makes the next button clickable again,
     * undoing the click block set by showDialog. onTick does nothing.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            tips = ""
            findViewById<TextView>(R.id.activity_details_tv_state).text =
                "$tips"
            findViewById<TextView>(R.id.activity_details_tv_state).visibility = View.GONE
            findViewById<Button>(R.id.activity_details_btn_next).isClickable = true
        }

        override fun onTick(millisUntilFinished: Long) {
        }
    }

    override fun onRequestStart() {

    }

    override fun onRequestFinish() {

    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun getData(activityDetailsModel: ActivityDetailsModel) {
        // A failed code shows the message and leaves detailsLoaded false, so the next tap on the
        // button asks again.
        if ("0" != activityDetailsModel.code) {
            showToast(activityDetailsModel.msg)
            return
        }
        // The server value is scaled by 0.01; for example, 5000 becomes 50.0.
        bail = activityDetailsModel.data.bail * 0.01
        // A null rule is stored as an empty string, so the rule screen never receives null.
        rule = activityDetailsModel.data.rule ?: ""
        detailsLoaded = true
        Glide.with(this).load(activityDetailsModel.data.img)
            .into(findViewById<ImageView>(R.id.activity_details_iv_bg))
    }
}
