/*
 * Runs the real-name verification screen, where three intent flags decide which sections show and
 * what happens once verification succeeds. On open, a tips dialog appears whose close button stays
 * locked until an 8-second CountDownTimer finishes. Submitting validates the visible fields, then
 * posts an AuthApplyVo as JSON: the account request (type P1) goes first when needed, and its
 * success chains into the phone request (type P0) if that section is on. The last successful step
 * stores its results in spUtils, then shows either a success dialog or a senior-tips dialog. An
 * EventBus subscription registered in initView and removed in onDestroy closes the screen on an
 * AUTH_APPLY_SUCC event.
 */
package cn.solnedex.activity.auth

import android.app.AlertDialog
import android.app.Dialog
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthApplyVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class AuthNewActivity : BaseActivity() {
    /**
     * Created in initView before showTipsDialog starts it, and cancelled in onDestroy, so it must
     * be assigned before the tips dialog is shown.
     */
    private lateinit var time: TimeCount
    private var isReal:Boolean=false  //账户实名
    private var isPhoneReal:Boolean=false //手机号实名
    /**
     * Also switches the submit button label, and after success opens showAuthTipsDialog instead of
     * showSucc.
     */
    private var isSenior:Boolean=false  //账户实名默认为普通认证，高级认证的话，在设置账户信息和手机号信息后去高级认证
    /**
     * Kept as fields, not locals, because the requestAuth callback reads them later to build the
     * chained phone request after the account request succeeds.
     */
    private var name2:String?=null
    private var idCard2:String?=null//手机号信息

    override fun initView() {
        // 8000 ms total with a 1000 ms interval, so onTick fires about once a second and onFinish
        // about eight seconds after start.
        time = TimeCount(8 * 1000L, 1000L)//构造CountDownTimer对象
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text="实名认证"
        isReal=intent.getBooleanExtra("isReal",false)
        isPhoneReal=intent.getBooleanExtra("isPhoneReal",false)
        isSenior=intent.getBooleanExtra("isSenior",false)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.auth1_btn_next).setOnClickListener { submit() }
        // The label shows the phone number saved in preferences, formatted by
        // CommUtil.addBarToMobile.
        findViewById<TextView>(R.id.auth1_tv_phone).text= CommUtil.addBarToMobile(spUtils.getString("phone"))
        // Section visibility and prefilled values are set before the tips dialog covers the
        // screen.
        setAccountAuth()
        setPhoneAuth()
          if (isSenior){
              findViewById<Button>(R.id.auth1_btn_next).text="下一步"
          }else{
              findViewById<Button>(R.id.auth1_btn_next).text="提交认证"
          }
        showTipsDialog() //显示提示弹窗
    }

    //显示提示弹窗
    private fun showTipsDialog() {
        // The dialog is the screen width minus 200 px, so a 480 px wide screen gives a 280 px
        // dialog, centred with no offset.
        val screenWidth = windowManager.defaultDisplay.width // 屏幕宽（像素，如：480px）
        val screenHeight = windowManager.defaultDisplay.height // 屏幕高（像素，如：800p）
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_auth_tips1, null)
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog?.setContentView(view)
        // Back and outside taps cannot close the dialog, so only its button can, and the countdown
        // keeps that button unclickable until it finishes.
        dialog?.setCancelable(false)
        val dialogWindow: Window = dialog?.getWindow()!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes() // 获取对话框当前的参值
        lp.width = screenWidth-200 // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT// 高度
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.setAttributes(lp)
        dialog?.show()
        // Stored in a field so TimeCount, which runs outside this method, can update the same
        // button.
        btn1=view.findViewById(R.id.dialog_auth_tips_btn)
        btn1!!.setOnClickListener {
            dialog?.dismiss()
        }
        // Started only after btn1 is assigned, so the first onTick already finds the button.
        time.start()
    }

    private var btn1:Button?=null;

    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        //millisInFuture表示以毫秒为单位 倒计时的总数
        //例如 millisInFuture=1000 表示1秒
        //countDownInterval 表示 间隔 多少毫秒 调用一次 onTick
        //例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
        override fun onFinish() {//计时完毕时触发
            // When the countdown ends, the button gets its closable label and is made clickable
            // again.
            if (btn1!=null){
                if (btn1!=null)btn1?.text="可关闭"
            }
            if (btn1!=null) btn1?.isClickable=true

        }

        /**
         * Each tick keeps the button disabled and shows whole seconds left; integer division turns
         * 7600 ms into "7S后可关闭".
         */
        override fun onTick(millisUntilFinished: Long) {//计时过程显示
            if (btn1!=null){
                if (btn1!=null) btn1?.isClickable=false
                if (btn1!=null) btn1?.text="${(millisUntilFinished/1000).toString()}S后可关闭"
            }
        }
    }

    /**
     * 显示重新登录弹框
     */
    private fun showLoginDialog(message: String) {
        // Called when a response carries code "06005"; the dialog cannot be cancelled, and
        // confirming opens Login1Activity.
        val builder = AlertDialog.Builder(this)
        val alertDialog: AlertDialog = builder.setTitle("提示")
            .setCancelable(false)
            .setMessage(message).setPositiveButton("确认") { _, _ ->
                OpenActManager.get().goActivity(this@AuthNewActivity,
                    Login1Activity::class.java)
            }.create()
        alertDialog.show()
    }

    /**
     * Reads both sections' fields, but checks each section only when its flag is set; an ID number
     * counts as invalid when CommUtil.getAge returns -1.
     */
    private fun submit() {
        var name=findViewById<EditText>(R.id.auth1_et_name).text.toString().trim()
        var idCard=findViewById<EditText>(R.id.auth1_et_idcard).text.toString().trim()
        // Written to the fields rather than locals so requestAuth's callback can reuse them for
        // the chained phone request.
        name2=findViewById<EditText>(R.id.auth1_et_name2).text.toString().trim()
        idCard2=findViewById<EditText>(R.id.auth1_et_idcard2).text.toString().trim()

        if (isReal){
            if (name == "") {
                showToast("姓名不能为空")
                return
            }else if (CommUtil.getAge(idCard) == -1) {
                showToast("请填写正确身份证号")
                return
            }
        }

        if (isPhoneReal){
            if (name2 == "") {
                showToast("姓名不能为空")
                return
            }else if (CommUtil.getAge(idCard2) == -1) {
                showToast("请填写正确身份证号")
                return
            }
        }

        // The account request is sent only when the account section is on and CommUtil.isAuth()
        // reports no stored verification; otherwise the phone-section values are sent with type
        // P0.
        if (isReal && !CommUtil.isAuth()){
            var authApplyVo = AuthApplyVo()
            authApplyVo.realName=name
            authApplyVo.idCard=idCard
            authApplyVo.type="P1"
            requestAuth(authApplyVo)
        }else{
            var authApplyVo = AuthApplyVo()
            authApplyVo.realName=name2
            authApplyVo.idCard=idCard2
            authApplyVo.type="P0"
            requestAuthPhone(authApplyVo)
        }
    }

    /**
     * With the account section on and a verification already stored, the section shows the saved
     * name and ID read-only, plus a switch that copies them into the phone fields.
     */
    private fun setAccountAuth(){
            // With the account flag off, the whole account section is hidden and nothing is filled
            // in.
            if (!isReal){
                findViewById<LinearLayout>(R.id.auth_ll_account).visibility=View.GONE
                return
            }
        if(CommUtil.isAuth()){  //实名认证信息不为空，封装value在ui
            findViewById<Switch>(R.id.auth_switch_sync).visibility=View.VISIBLE

            // Only turning the switch on copies values; turning it off leaves whatever the phone
            // fields hold.
            findViewById<Switch>(R.id.auth_switch_sync).setOnCheckedChangeListener {
                    buttonView, isChecked ->
                if (isChecked){
                    findViewById<EditText>(R.id.auth1_et_name2).setText(spUtils.getString("realName"))
                    findViewById<EditText>(R.id.auth1_et_idcard2).setText(spUtils.getString("idCard"))
                }
            }

            findViewById<EditText>(R.id.auth1_et_name).isEnabled=false
            findViewById<EditText>(R.id.auth1_et_idcard).isEnabled=false
            findViewById<EditText>(R.id.auth1_et_name).setText(spUtils.getString("realName"))
            findViewById<EditText>(R.id.auth1_et_idcard).setText(spUtils.getString("idCard"))
         }
    }

    /**
     * The phone section is only ever made visible here; when the flag is off, its layout-defined
     * visibility stays as it is.
     */
    private fun setPhoneAuth(){
        if (isPhoneReal){
            findViewById<LinearLayout>(R.id.auth_ll_phone). visibility=View. VISIBLE
        }

    }

    /**
     * Shown after a successful submit when isSenior is set. Unlike the first tips dialog, it is
     * 100 px narrower than the screen and can be cancelled.
     */
    private fun showAuthTipsDialog(){
        val screenWidth = windowManager.defaultDisplay.width // 屏幕宽（像素，如：480px）
        val screenHeight = windowManager.defaultDisplay.height // 屏幕高（像素，如：800p）
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_auth_tips, null)
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog?.setContentView(view)
        val dialogWindow: Window = dialog?.getWindow()!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp: WindowManager.LayoutParams = dialogWindow.getAttributes() // 获取对话框当前的参值
        lp.width = screenWidth-100// 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT// 高度
        lp.x = 0 // 新位置X坐标
        lp.y = 0 // 新位置Y坐标
        dialogWindow.setAttributes(lp)
        dialog?.show()
        val ivCancel = view.findViewById<ImageView>(R.id.dialog_auth_tips_iv_cancel)
        val btn1 = view.findViewById<Button>(R.id.dialog_auth_tips_btn1)
        val btn2 = view.findViewById<Button>(R.id.dialog_auth_tips_btn2)

        ivCancel.setOnClickListener { dialog?.dismiss() }
        // Each button closes the dialog and moves to one of two follow-up verification activities
        // through goActivityKill.
        btn1.setOnClickListener {
            dialog?.dismiss()
            OpenActManager.get()
                .goActivityKill(this@AuthNewActivity, AuthAlipayActivity::class.java)
        }
        btn2.setOnClickListener {
            dialog?.dismiss()
            OpenActManager.get()
                .goActivityKill(this@AuthNewActivity, AuthHActivity::class.java)
        }
    }

    /**
     * Confirming the success dialog closes this screen.
     */
    private fun showSucc(){
        val builder = AlertDialog.Builder(this)
        val alertDialog: AlertDialog = builder.setTitle("提示")
            .setMessage("认证成功!").setPositiveButton("确认") { _, _ ->
                finish()
            }.create()
        alertDialog.show()
    }

    /**
     * Posts the account data as JSON to real_auth_h, tagged with this activity. The loading view
     * is shown in onStart and dismissed in onFinish.
     */
    private fun requestAuth(authApplyVo: AuthApplyVo){
        var json=Gson().toJson(authApplyVo)
        OkGo.post<BaseResponse<Any>>(MainApi.User.real_auth_h).tag(this@AuthNewActivity).
            upJson(json).
            execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                    // Response code "06005" sends the user to the re-login dialog.
                    if ("06005" == response.body().code) {
                        showLoginDialog(response.body().msg)
                    }
                }
                override fun onFinish() {
                    loadingView.dismiss()
                }
                override fun onStart() {
                    loadingView.show()
                }
                // On a parsed result, the submitted name and ID are saved with realState "S", so
                // later checks can treat the account as verified.
                override fun onResult(bean: BaseResponse<Any>) {
                    try {
                          spUtils.putString("realName",authApplyVo.realName)
                          spUtils.putString("idCard",authApplyVo.idCard)
                          spUtils.putString("realState","S")

                        // When the phone section is also on, the phone request runs next, and
                        // returning here leaves the final dialog to that request's callback, so it
                        // appears only once.
                        if (isPhoneReal){
                            var authApplyVo = AuthApplyVo()
                            authApplyVo.realName=name2
                            authApplyVo.idCard=idCard2
                            authApplyVo.type="P0"
                            requestAuthPhone(authApplyVo)
                            return
                        }
                        if(isSenior){
                            showAuthTipsDialog()
                        } else{
                            showSucc()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Uses the same endpoint as requestAuth; the two calls differ only in the body's type and
     * fields, and in what is saved on success.
     */
    private fun requestAuthPhone(authApplyVo: AuthApplyVo){
        var json=Gson().toJson(authApplyVo)
        OkGo.post<BaseResponse<Any>>(MainApi.User.real_auth_h).tag(this@AuthNewActivity).
            upJson(json).
            execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {
                    if ("06005" == response.body().code) {
                        showLoginDialog(response.body().msg)
                    }
                }
                override fun onFinish() {
                    loadingView.dismiss()
                }
                override fun onStart() {
                    loadingView.show()
                }
                override fun onResult(bean: BaseResponse<Any>) {
                    try {
                        // Marks phone verification as done in preferences before the final dialog
                        // is chosen.
                        spUtils.putString("phoneAuth","1")
                        if(isSenior){
                            showAuthTipsDialog()
                        } else{
                            showSucc()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }


    /**
     * EventBus事件监听
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // The event matches when its message equals the enum constant's name; any other message is
        // ignored.
        if (messageEvent.getMessage() == ActivityType.AUTH_APPLY_SUCC.name){ //认证成功
              finish()
        }
    }

    override fun onDestroy() {
        // Cancelling the timer stops onTick and onFinish from touching btn1 after the screen is
        // destroyed.
        time.cancel()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

     /**
      * Supplies the layout that BaseActivity inflates for this screen.
      */
     override fun getResourceId(): Int
        {
            return R.layout.activity_auth_new
        }
}
