/*
 * Lets a member change the login password. submit checks the three text boxes, hashes all three
 * with MD5Hash and sends them with the saved memberId through UpdateLoginPwdImple. The result
 * returns through the UpdateLoginPwdListener methods. On code "0" a dialog confirms the change,
 * and its button opens LoginActivity. The @BindView fields are filled by ButterKnife.bind in
 * onCreate, so init must run after that.
 */
package cn.solnedex.activity.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solnedex.R;
import cn.solnedex.activity.BaseActivity;
import cn.solnedex.dialog.CustomDialog;
import cn.solnedex.model.account.member.UpdateLoginPwdModel;
import cn.solnedex.presenter.member.updateLoginPwd.UpdateLoginPwdImple;
import cn.solnedex.presenter.member.updateLoginPwd.UpdateLoginPwdListener;
import cn.solnedex.util.MD5Hash;

import java.util.Map;
import java.util.TreeMap;

public class ModifyLoginPwdActivity extends BaseActivity implements UpdateLoginPwdListener {
    /**
     * Set to this in init. It serves as the Context for the success dialog and for the intent
     * built inside its listener.
     */
    public ModifyLoginPwdActivity modifyLoginPwdActivity;
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.modify_login_pwd_btn_submit)
    public Button modifyLoginPwdBtnSubmit;

    /**
     * 新密码
     */
    public EditText editNewPwd;
    /**
     * 确认新密码
     */
    public EditText editAgainPwd;
    public UpdateLoginPwdImple updateLoginPwdImple;
    /**
     * 原密码
     */
    public EditText editNowPwd;

    private void init() {

        title.setText("更改登录密码");
        updateLoginPwdImple = new UpdateLoginPwdImple(this, this);
        editNowPwd = (EditText) findViewById(R.id.modify_login_pwd_now_pwd);
        editNewPwd = (EditText) findViewById(R.id.modify_login_pwd_new_pwd);
        editAgainPwd = (EditText) findViewById(R.id.modify_login_pwd_again_pwd);
        modifyLoginPwdActivity = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allActivity.add(this);
        setContentView(R.layout.activity_modify_login_pwd);
        // bind must come after setContentView, since it searches the layout that call installs.
        ButterKnife.bind(this);
        init();
    }

    @OnClick({R.id.back, R.id.modify_login_pwd_btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.modify_login_pwd_btn_submit:
                submit();
                break;
        }
    }

    /**
     * 更改登录密码
     */
    private void submit() {
        // Lengths are measured after trim. The checks stop at the first failure: old password
        // empty or under 6, new password empty or under 6, then a repeat that must match. Example:
        // "abc123" with repeat "abc124" passes both length checks and fails only at the match.
        String nowPwd = editNowPwd.getText().toString().trim();
        String newPwd = editNewPwd.getText().toString().trim();
        String newAgainPwd = editAgainPwd.getText().toString().trim();
        if (nowPwd.equals("")) {
            Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (nowPwd.length() < 6) {
            Toast.makeText(this, "原密码密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPwd.equals("")) {
            Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (newPwd.length() < 6) {
            Toast.makeText(this, "新密码长度不能小于6位", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!newPwd.equals(newAgainPwd)) {
            Toast.makeText(this, "密码二次输入不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        MD5Hash hash = new MD5Hash();
        // TreeMap keeps the keys sorted. The repeat is hashed on its own even though it already
        // equals the new password at this point.
        Map<String, Object> params = new TreeMap<>();
        params.put("memberId", spUtils.getString("memberId"));
        params.put("oldPassword", hash.getMD5ofStr(nowPwd));
        params.put("newPassword", hash.getMD5ofStr(newPwd));
        params.put("repeatPassword",hash.getMD5ofStr(newAgainPwd));
        requestForUpdateLoginPwd(params);
    }

    /**
     * 更改登录密码
     */
    private void requestForUpdateLoginPwd(final Map<String, Object> params) {
        updateLoginPwdImple.updateLoginPwd(params);
    }

    /**
     * Both callbacks are empty, so no loading indicator is shown for this request.
     */
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void getData(UpdateLoginPwdModel info) {
        // Any code other than "0" shows the server message and leaves the form filled in.
        if (!"0".equals(info.getCode())) {
            showToast(info.getMessage());
            return;
        } else {
            try {
                CustomDialog.Builder builder = new CustomDialog.Builder(modifyLoginPwdActivity);
                // With setCancelable(false), the dialog closes only through its positive button.
                builder.setCancelable(false);
                builder.setTitle("成功");
                builder.setMessage("登录密码更改成功！");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the login screen; this activity is not finished here.
                        Intent intent = new Intent(modifyLoginPwdActivity, LoginActivity.class);
                        modifyLoginPwdActivity.startActivity(intent);
                    }
                });
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
