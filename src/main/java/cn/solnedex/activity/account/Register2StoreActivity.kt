/*
 * Validates the second registration step (real name, a password typed twice, and a referrer phone)
 * and submits it along with the phone and SMS code from the launching intent. After a successful
 * registration, it chains up to two more requests: it asks whether a register incentive exists
 * and, if so, claims it. Each request goes through its presenter, which reports back through one
 * of the three getData overloads. customerId from the registration reply is shared by both
 * incentive requests. Every path ends in a non-cancelable dialog whose button posts a MessageEvent
 * on EventBus and finishes the activity.
 */
package cn.solnedex.activity.account

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.text.Selection
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import cn.solnedex.R
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.account.CustomerRegisterModel
import cn.solnedex.model.enumE.IncentiveType
import cn.solnedex.model.incentive.GetIncentiveByProviderModel
import cn.solnedex.model.incentive.HasIncentiveByProviderModel
import cn.solnedex.presenter.account.register.CustomerRegisterImple
import cn.solnedex.presenter.account.register.CustomerRegisterListener
import cn.solnedex.presenter.incentive.getIncentiveByProvider.GetIncentiveByProviderImple
import cn.solnedex.presenter.incentive.getIncentiveByProvider.GetIncentiveByProviderListener
import cn.solnedex.presenter.incentive.hasIncentiveByProvider.HasIncentiveByProviderImple
import cn.solnedex.presenter.incentive.hasIncentiveByProvider.HasIncentiveByProviderListener
import cn.solnedex.util.Constants
import cn.solnedex.util.MD5Hash

import java.util.HashMap
import java.util.TreeMap
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_register2.*
import org.greenrobot.eventbus.EventBus

/**
 * The three getData callbacks are overloads told apart only by their model type, one per presenter
 * listener interface.
 */
class Register2StoreActivity : BaseActivity(), View.OnClickListener, CustomerRegisterListener, HasIncentiveByProviderListener ,GetIncentiveByProviderListener {

    /**
     * The presenters are built in initView and later dereferenced with !!, so initView must run
     * before any submit or callback.
     */
    private var customerRegisterImple: CustomerRegisterImple? = null
    private var hasIncentiveByProviderImple: HasIncentiveByProviderImple? = null
    private var getIncentiveByProviderImple: GetIncentiveByProviderImple? = null

    override fun getResourceId(): Int {
        return R.layout.activity_register2
    }


    /**
     * The presenters receive this activity as their listener, so their results arrive back in the
     * getData overloads below.
     */
    override fun initView() {
        title_top_tv_name.text = "账号注册"

        customerRegisterImple =
            CustomerRegisterImple(this, this)
        //是否发放注册红包   true:调用领取红包
        hasIncentiveByProviderImple =
            HasIncentiveByProviderImple(this, this)
        getIncentiveByProviderImple = GetIncentiveByProviderImple(this,this)
        title_top_iv_back.setOnClickListener(this)
        // 视图上提交信息点击事件
        reg2_btn_confirm.setOnClickListener(this)
        // 设置密码是否可视点击事件
        login_showpwd.setOnClickListener(this)
        trading_showpwd.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back ->
                // 返回
                finish()
            R.id.login_showpwd -> {

                // 设置登录密码是否可视
                if (loginPwdVisible == 0) {
                    login_showpwd.setImageResource(R.drawable.xianshi)
                    loginPwdVisible = 1

                    reg2_edit_login_pwd.transformationMethod = HideReturnsTransformationMethod
                            .getInstance()

                } else {
                    login_showpwd.setImageResource(R.drawable.yincang)
                    loginPwdVisible = 0

                    reg2_edit_login_pwd
                            .transformationMethod = PasswordTransformationMethod.getInstance()
                }
                // Changing the transformation method rebinds the text, so the cursor is placed
                // after the last character again; with "abc123" it goes to index 6.
                val etext = reg2_edit_login_pwd.text
                Selection.setSelection(etext, etext.length)
            }

            R.id.trading_showpwd -> {

                // 设置交易密码是否可视
                if (transPwdVisible == 0) {
                    trading_showpwd.setImageResource(R.drawable.xianshi)
                    transPwdVisible = 1

                    reg2_edit_trans_pwd.transformationMethod = HideReturnsTransformationMethod
                        .getInstance()

                } else {
                    trading_showpwd.setImageResource(R.drawable.yincang)
                    transPwdVisible = 0

                    reg2_edit_trans_pwd .transformationMethod = PasswordTransformationMethod.getInstance()
                }
                val etext2 = reg2_edit_trans_pwd.text
                Selection.setSelection(etext2, etext2.length)
            }

            R.id.reg2_btn_confirm ->
                // 提交按钮 对数据进行校验。
                register()
            else -> {
            }
        }
    }

    /**
     * 提交一些信息,此时的手机号已通过 activity1传递过来
     */
    @SuppressLint("DefaultLocale")
    private fun register() {
        // 从控件获取注册信息
        val realName = reg2_edit_real_name.text.toString().trim { it <= ' ' }
        // //验证姓名是否符合规范，必须全为中文
        if (realName == "") {
            showToast("请输入真实姓名")
            return
        } else if (!Pattern.matches("[\\u4e00-\\u9FA5\\uF900-\\uFA2D]+", realName)) {
            showToast("真实姓名必须全为中文")
            return
        } else if (realName.length > 20) {
            showToast("真实姓名最多20位")
            return
        }

        // 校验登录密码
        val loginPwd = reg2_edit_login_pwd.text.toString().trim { it <= ' ' }

        if (loginPwd == "") {
            showToast("登录密码不能为空")
            return
        } else if (loginPwd.length < 6) {
            showToast("登录密码的长度不能少于6位")
            return
        }

        // 交易密码 校验是否相同
        val transPwd = reg2_edit_trans_pwd.text.toString().trim { it <= ' ' }

        // The second field must equal the first after both are trimmed, so "abc123 " and "abc123"
        // count as the same.
        if (loginPwd != transPwd) {
            showToast("两次输入密码不一致")
            return
        }

        // The value is upper-cased before the empty check, and only emptiness is validated.
        val referrerMobile = ed_yaoqingma.text.toString().trim { it <= ' ' }.toUpperCase()
        if (referrerMobile == "") {
            showToast("请输入推荐手机号")
            return
        }

        val intent = intent
        // Both extras are put into the request as received, with no check in this class.
        val mobile = intent.getStringExtra("mobile")
        val verifyCode = intent.getStringExtra("smsCode")


        // TreeMap keeps the keys sorted, so appId comes before authCode and phone before
        // providerId when the map is iterated.
        val requestMap = TreeMap<String, Any>()
        // 注册信息 内容
        requestMap["phone"] = mobile
        requestMap["authCode"] = verifyCode
        requestMap["providerId"] = Constants.PROVIDER_ID
        requestMap["appId"] = Constants.APP_ID
        // Each password is MD5-hashed through MD5Hash before it enters the map, so neither is
        // placed there as typed.
        val temp = MD5Hash().getMD5ofStr(loginPwd)
        requestMap["password"] = temp
        val madd = MD5Hash().getMD5ofStr(transPwd)
        requestMap["pwdRepeat"] = madd
        requestMap["username"] = realName
        requestMap["source"] = "APP"
        requestMap["shareMemberPhone"] = referrerMobile
        requestForRegister(requestMap)
    }

    /**
     * Both flags start at 0, matching the masked state the toggle assumes on the first tap.
     */
    private var loginPwdVisible = 0
    private var transPwdVisible = 0

    /**
     * Set only when registration returns code "0". Both incentive requests read it with !!.
     */
    private var customerId: String? = null

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * The presenters call onRequestStart and onRequestFinish around a request, showing and then
     * dismissing the loading view.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    private fun requestForRegister(requestMap: Map<String, Any>) {
        customerRegisterImple!!.customerRegister(requestMap)
    }

    /**
     * Code "0" means success and starts the incentive check. Any other code only shows the server
     * message and keeps the user on this screen to edit and resubmit.
     */
    override fun getData(customerRegisterModel: CustomerRegisterModel) {

        if ("0" == customerRegisterModel.code) {
            customerId = customerRegisterModel.data.customerId
            val hasIncentiveByProviderMap = HashMap<String, Any>()
            hasIncentiveByProviderMap["customerId"] = customerId!!
            hasIncentiveByProviderMap["providerId"] = Constants.PROVIDER_ID
            hasIncentiveByProviderMap["shareTypeEnum"] = IncentiveType.REGISTER.name
            //是否发放注册红包
            requestForHasIncentiveByProvider(hasIncentiveByProviderMap)
        } else {
            showToast(customerRegisterModel.message)
        }
    }

    private fun requestForHasIncentiveByProvider(requestMap: Map<String, Any>) {
        hasIncentiveByProviderImple!!.hasIncentiveByProvider(requestMap)
    }

    /**
     * A non-"0" code still shows the success dialog, because the account already exists. With code
     * "0", data true triggers the claim and false goes straight to the dialog.
     */
    override fun getData(hasIncentiveByProviderModel: HasIncentiveByProviderModel) {
        if("0" != hasIncentiveByProviderModel.code){
            showRegSuccDialog()
        }else{
            if(hasIncentiveByProviderModel.data){
              //有注册奖励可以领取
                val getIncentiveByProviderMap = HashMap<String, Any>()
                getIncentiveByProviderMap["customerId"] = customerId!!
                getIncentiveByProviderMap["providerId"] = Constants.PROVIDER_ID
                getIncentiveByProviderMap["shareTypeEnum"] = IncentiveType.REGISTER.name
                requestForGetIncentiveByProvider(getIncentiveByProviderMap)
            }else{
                //无注册奖励可以领取
                showRegSuccDialog()
            }
        }
    }

    /**
     * If the claim fails, the user still gets the plain success dialog. If it succeeds, the reward
     * dialog replaces it.
     */
    override fun getData(getIncentiveByProviderModel: GetIncentiveByProviderModel) {
            if("0" != getIncentiveByProviderModel.code){
                showRegSuccDialog()
            }else{
                // Being non-cancelable, the dialog closes only through its button, which posts the
                // same event as showRegSuccDialog before finishing.
                CustomDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle("提示")
                    .setMessage("恭喜获得注册奖励，请在【我的】查看！")
                    .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            EventBus.getDefault().post(
                                MessageEvent(R.string.register_suss))
                            finish()


                        }

                    })
                    .create().show()

            }
    }

    private fun requestForGetIncentiveByProvider(requestMap: Map<String, Any>) {
                getIncentiveByProviderImple!!.getIncentiveByProvider(requestMap)
    }

    /**
     * Reached from three paths: an incentive-check error, no incentive available, or a failed
     * claim. Each one ends with the event post and finish.
     */
    private fun showRegSuccDialog() {
        CustomDialog.Builder(this)
            .setCancelable(false)
            .setTitle("提示")
            .setMessage("注册成功,系统跳转至登录界面!")
            .setPositiveButton("确认", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    EventBus.getDefault().post(
                        MessageEvent(R.string.register_suss))
                    finish()


                }

            })
            .create().show()

    }
}
