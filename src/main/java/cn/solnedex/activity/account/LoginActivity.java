/*
 * Signs a user in with a mobile number and a password. login() checks the input, hashes the
 * password with MD5Hash and sends a member login. Its "0" response carries a token, which is
 * stored in two Constants classes and then sent in a customer login. A successful customer login
 * saves the profile and the remember-password choice in spUtils. It also queues a JPush alias
 * through mHandler, posts a login event on EventBus and opens MainActivity. Each presenter reports
 * back through its own getData overload, and all of them share the start, finish and error
 * callbacks.
 */
package cn.solnedex.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.MainActivity;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.http.LogTools;
import cn.solnedex.model.MessageEvent;
import cn.solnedex.model.account.CustomerLoginModel;
import cn.solnedex.model.account.GetTokenCustomerModel;
import cn.solnedex.model.member.MemberLoginModel;
import cn.solnedex.model.setUpShop.OpenShopInfoModel;
import cn.solnedex.presenter.account.getTokenCustomer.GetTokenCustomerImple;
import cn.solnedex.presenter.account.getTokenCustomer.GetTokenCustomerListener;
import cn.solnedex.presenter.account.login.CustomerLoginImple;
import cn.solnedex.presenter.account.login.CustomerLoginListener;
import cn.solnedex.presenter.member.login.MemberLoginImple;
import cn.solnedex.presenter.member.login.MemberLoginListener;
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoImple;
import cn.solnedex.presenter.setUpShop.openShopInfo.OpenShopInfoListener;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.MD5Hash;
import cn.solnedex.util.OpenActManager;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        GetTokenCustomerListener,CustomerLoginListener,MemberLoginListener,OpenShopInfoListener {


    public String loginId;
    /**
     * Kept from the last login() call so that getData(CustomerLoginModel) can save both forms when
     * remember-password is ticked.
     */
    public String loginPwd;
    public String loginPwdEncrypt;
    public EditText editUserName;
    public EditText editUserPwd;
    public CheckBox checkboxRemind;
    public View btnLogin;
    public GetTokenCustomerImple getTokenCustomerImple;
    public CustomerLoginImple customerLoginImple;
    public MemberLoginImple memberLoginImple;
    public OpenShopInfoImple openShopInfoImple;
    public TextView tv_telphone;
    public ImageView mImgErrorNo;
    /**
     * The message "what" that mHandler handles. It is used both for the first alias attempt and
     * for the delayed retry.
     */
    public static final int MSG_SET_ALIAS = 1001;
    @Override
    public int getResourceId() {
        return R.layout.activity_login_store;
    }

    @Override
    public void initView() {
        // Each presenter gets this activity as both its context and its listener, so its result
        // comes back through the matching getData overload.
        getTokenCustomerImple = new GetTokenCustomerImple(this, this);
        customerLoginImple = new CustomerLoginImple(this, this);
        memberLoginImple = new MemberLoginImple(this, this);
        openShopInfoImple = new OpenShopInfoImple(this, this);

        View btnreg = findViewById(R.id.login_btn_reg);
        btnLogin = findViewById(R.id.login_btn_login);

        checkboxRemind = (CheckBox) findViewById(R.id.login_checkbox_remind);
        View findPwd = findViewById(R.id.login_find_pwd);
        tv_telphone = (TextView) findViewById(R.id.tv_telphone);
        tv_telphone.setText(spUtils.getString("tel"));
        tv_telphone.setOnClickListener(this);
        btnreg.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        findPwd.setOnClickListener(this);
        mImgErrorNo = (ImageView) findViewById(R.id.img_errorNo);
        mImgErrorNo.setOnClickListener(this);

        editUserName = (EditText) findViewById(R.id.login_edit_user_name);
        editUserPwd = (EditText) findViewById(R.id.login_edit_user_pwd);

        editUserPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The clear icon's parent is hidden while the trimmed password is empty and shown
                // otherwise, so a field of only spaces also hides it.
                if ("".equals(editUserPwd.getText().toString().trim())) {
                    ((View) mImgErrorNo.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) mImgErrorNo.getParent()).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs after the TextWatcher is attached, so a restored password also makes the clear icon
        // visible.
        isRemindPwd();
    }

    /**
     * 记住密码
     */
    private void isRemindPwd() {
        // The phone is restored only when the saved value has exactly 11 characters. The password
        // and the ticked checkbox are restored only when isRemindPwd is "Y" and loginPwd is not
        // empty.
        String mobile = spUtils.getString("mobile", "");
        String loginPwd = spUtils.getString("loginPwd", "");
         String isRemindPwd = spUtils.getString("isRemindPwd", "");
        if (mobile.length() == 11) {
            editUserName.setText(mobile);
            if ("Y".equals(isRemindPwd)) {
                if (!"".equals(loginPwd)) {
                    checkboxRemind.setChecked(true);
                    editUserPwd.setText(loginPwd);
                }
            }
        }
    }

    private void login() {

        //手机号
        loginId = editUserName.getText().toString().trim();
        //登录密码
        loginPwd = editUserPwd.getText().toString().trim();
        // The checks run in order: empty phone, then length 11 and CommUtil.isMp, then empty
        // password. The bad-phone branch has no return, but the else keeps the request from being
        // sent.
        if ("".equals(loginId)) {
            showToast("手机号不能为空");
            return;
        }
        if (loginId.length() != 11 || !CommUtil.isMp(loginId)) {
            showToast("手机号错误！");
        } else {
            if ("".equals(loginPwd)) {
                showToast("请输入登录密码！");
                return;
            }

            // Only the hash is sent. The plain loginPwd stays in the field for the
            // remember-password step.
            loginPwdEncrypt = new MD5Hash().getMD5ofStr(loginPwd);
            // A TreeMap sends the keys sorted by name.
            Map<String, Object> params = new TreeMap<>();
            params.put("providerId", Constants.PROVIDER_ID);
            params.put("loginName", loginId);
            params.put("password", loginPwdEncrypt);

            requestForMemberLogin(params);
        }

    }


    private void requestForGetTokenCustomer(Map<String, Object> params) {
        getTokenCustomerImple.getTokenCustomer(params);
    }

    @Override
    public void getData(GetTokenCustomerModel info) {
        // Result of getTokenCustomerImple. On code "0" it does the same as the member-login
        // callback: the data string becomes the token, and the customer login starts.
        if (!"0".equals(info.getCode())) {
            showToast(info.getMessage());
            return;
        } else {
            // The token is written to both Constants classes, so code that reads either one sees
            // the same value.
            Constants.token=info.getData();
            com.dorrotix.repayment.util.Constants.token=info.getData();
            Map<String, Object> params = new HashMap();
            params.put("source", "APP");
            params.put("token", info.getData());
            requestForLogin(params);
        }
    }


    @Override
    public void onClick(View view) {
        // Any exception from the branches below is caught and printed, so a failed screen start
        // does not close the login page.
        try {
            if (view.getId() == R.id.login_btn_reg) {
                startActivity(new Intent(this, Register1StoreActivity.class));
            } else if (view.getId() == R.id.login_btn_login) {
                login();
            } else if (view.getId() == R.id.login_find_pwd) {
                OpenActManager.get().goActivity(this, FindLoginPwd1Activity.class);
            }else if(view.getId()==R.id.img_errorNo){
                // Clears the password. The TextWatcher then hides the clear icon.
                editUserPwd.setText("");
            }else if(view.getId()==R.id.tv_telphone){
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestForLogin(final Map<String, Object> params) {
        customerLoginImple.customerLogin(params);
    }

    @Override
    public void onRequestFinish() {
        // All four presenters share these callbacks. In a chained login, loadingView is shown and
        // hidden once per request.
        loadingView.dismiss();
    }

    @Override
    public void onRequestStart() {
        loadingView.show();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen and leaves this task in the background. Every key returns
        // false, and super.onKeyDown is never called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取InputMethodManager，隐藏软键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A touch that no child view consumes hides the keyboard, using the phone field's window
        // token.
        manager.hideSoftInputFromWindow(editUserName.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    @Override
    public void getData(CustomerLoginModel info) {
        if (!"0".equals(info.getCode())) {
            showToast(info.getMessage());
            return;
        } else {
            spUtils.putString("customerId",info.getData().getCustomerId());
            spUtils.putString("memberId",info.getData().getCustomerId());
            spUtils.putString("mobile",info.getData().getMobile());
            spUtils.putString("username",info.getData().getUsername());
            spUtils.putString("realName",info.getData().getRealName());
            // When the box is not ticked, the saved password fields are overwritten with empty
            // strings, so the next start restores only the phone.
            if (checkboxRemind.isChecked()) {
                spUtils.putString("isRemindPwd", "Y");
                spUtils.putString("loginPwd", loginPwd);
                spUtils.putString("loginPwdEncrypt", loginPwdEncrypt);
            } else {
                spUtils.putString("isRemindPwd", "N");
                spUtils.putString("loginPwd", "");
                spUtils.putString("loginPwdEncrypt", "");
            }
            // An empty customerId shows a toast and skips only the alias. The event is still
            // posted and MainActivity still opens.
            setAlias(info.getData().getCustomerId());
            EventBus.getDefault().post(new MessageEvent(R.string.login_suss));
            startActivity(new Intent(this, MainActivity.class));
        }
    }
    private void requestForMemberLogin(final Map<String, Object> params) {
        memberLoginImple.memberLogin(params);
    }

    @Override
    public void getData(MemberLoginModel info) {
        if (!"0".equals(info.getCode())) {
            showToast(info.getMessage());
        } else {
            try {
                Constants.token=info.getData();
                com.dorrotix.repayment.util.Constants.token=info.getData();
                Map<String, Object> params = new HashMap();
                params.put("source", "APP");
                params.put("token", info.getData());
                requestForLogin(params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void requestForOpenShopInfo() {
        // Sends providerId and the saved customerId. The answer arrives in
        // getData(OpenShopInfoModel).
        Map<String, Object> params = new HashMap();
        params.put("providerId", Constants.PROVIDER_ID);
        params.put("customerId", spUtils.getString("customerId"));
        openShopInfoImple.openShopInfo(params);
    }
    public final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            // Code 0 is logged as success. For 6002 (the timeout named in its log text), the same
            // alias is queued again after 1000*60 = 60000 ms. Any other code is only logged.
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    LogTools.i("push", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    LogTools.i("push", logs);
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000*60);
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    LogTools.e("push", logs);
            }

        }
    };
    /**
     * Goes through mHandler instead of calling JPush directly, so the first attempt and the
     * timeout retry take the same path.
     */
    private void setAlias(String alias) { // 以用户ID为别名
        if (TextUtils.isEmpty(alias)) {
            showToast("设备别名为空");
            return;
        }

        // 调用 Handler 来异步设置别名
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
    }
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * runs its callbacks on the main thread.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // msg.obj carries the alias string. Tags are passed as null, and the result goes
                // to mAliasCallback.
                case MSG_SET_ALIAS:
                    LogTools.d("push", "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;

                default:
                    LogTools.i("push", "Unhandled msg - " + msg.what);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending alias messages once the activity is destroyed, including a queued
        // 60-second retry.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getData(OpenShopInfoModel info) {
        // Only a failure is acted on: any code other than "0" shows the server message.
        if (!"0".equals(info.getCode())) {
            showToast(info.getMessage());
        }
    }
}
