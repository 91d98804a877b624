/*
 * Collects a bank card's holder name, card number, reserved phone and bank, plus expiry and CVV2
 * when the card is a credit card, then validates them and submits them through BankCardAddImple.
 * onCreate binds the views, registers the activity in BaseActivity.allActivity and prefills the
 * holder name from the "pos" preferences. Picking a bank in the dialog sets bankCode, which submit
 * requires. Tapping the type label flips isCreditCard and shows or hides the expiry and CVV2 rows.
 * The BankCardAddListener callbacks drive the progress dialog, and getData closes the screen with
 * RESULT_OK when the response code is "0".
 */
package cn.solnedex.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solnedex.R;
import cn.solnedex.model.newApi.manager.BankCardAddModel;
import cn.solnedex.presenter.implpresenter.manager.BankCardAddImple;
import cn.solnedex.presenter.implview.manager.BankCardAddListener;
import cn.solnedex.util.CommUtil;

import com.dorrotix.repayment.util.RSA;

import java.util.Map;
import java.util.TreeMap;

/**
 * 添加银行卡
 */
public class BankCardAddActivity extends BaseActivity implements BankCardAddListener {
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tv1)
    public TextView tv1;
    @BindView(R.id.et1)
    public EditText et1;
    @BindView(R.id.et2)
    public EditText et2;
    @BindView(R.id.et3)
    public EditText et3;
    @BindView(R.id.tv3)
    public TextView tv3;
    @BindView(R.id.et_expiration)
    public EditText etExpiration;
    @BindView(R.id.et_cvv2)
    public EditText etCvv2;
    @BindView(R.id.ll_expiration)
    public LinearLayout llExpiration;
    @BindView(R.id.under_line_expiration)
    public View underLineExpiration;
    @BindView(R.id.ll_cvv2)
    public LinearLayout llCvv2;
    @BindView(R.id.under_line_cvv2)
    public View underLineCvv2;
    /**
     * Starts false, so the form begins in debit mode. Each tap on tv3 inverts it, and submit uses
     * it to decide whether expiry and CVV2 are required and which typed value is sent.
     */
    public boolean isCreditCard;//借记卡和信用卡的标识
    /**
     * Code for the bank picked in showBankDialog. It stays null until a bank is picked, which
     * submit rejects, and it is upper-cased before being sent.
     */
    public String bankCode;
    public String bankName;
    /**
     * Same object as this, assigned in onCreate and handed to the presenter and to the shared
     * activity list.
     */
    public BankCardAddActivity bindBankCardActivity;
    /**
     * Presenter created in init with this activity as both arguments; sendRequest passes the
     * request map to it.
     */
    public BankCardAddImple bindBankCardImpl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_bank_card);
        ButterKnife.bind(this);
        // Must be assigned before init runs, because init passes this field to the presenter
        // constructor, which would otherwise receive null.
        bindBankCardActivity = this;
        BaseActivity.allActivity.add(bindBankCardActivity);
        init();
    }

    private void init() {
        title.setText("绑定银行卡");
        bindBankCardImpl = new BankCardAddImple(bindBankCardActivity, BankCardAddActivity.this);
        // Reads the private "pos" preferences. A missing merName gives an empty string, which
        // leaves et1 empty, so submit will ask for a name.
        SharedPreferences pos = getSharedPreferences("pos", MODE_PRIVATE);
        String merName = pos.getString("merName", "");
        et1.setText(merName);
    }

    @OnClick({R.id.finish, R.id.tv1, R.id.tv3, R.id.bt_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.tv1:
                //银行
                showBankDialog();
                break;
            // The flag is toggled first and the screen redrawn after, so the label and the visible
            // rows always match the new value; the first tap switches from debit to credit.
            case R.id.tv3:
                //银行卡类型
                isCreditCard = !isCreditCard;
                showBankType();
                break;
            case R.id.bt_bind:
                //提交
                submit();
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        String userName = et1.getText().toString();
        String bankNo = et2.getText().toString();
        String phoneNo = et3.getText().toString();
        String bank = tv1.getText().toString();
        String expiration = etExpiration.getText().toString();
        String cvv2 = etCvv2.getText().toString();
        String type = tv3.getText().toString();

        // The checks run in this order and stop at the first failure, so one toast shows per
        // attempt. For a credit card with expiry "08", the empty checks pass and the length check
        // then rejects it because 2 < 4.
        if (bankCode == null || "".equals(bankCode)) {
            showToast("请选择银行！");
            return;
        }

        if ("".equals(userName)) {
            showToast("姓名不能为空");
            return;
        }

        if ("".equals(bankNo)) {
            showToast("银行卡号不能为空");
            return;
        }
        if (isCreditCard && "".equals(expiration)) {
            showToast("有效期不能为空");
            return;
        }
        if (isCreditCard && "".equals(cvv2)) {
            showToast("CVV2不能为空");
            return;
        }
        if (isCreditCard && expiration.length() < 4) {
            showToast("有效期格式不正确");
            return;
        }


        // CommUtil.isMp decides the phone format. A number it rejects stops the submit here, ahead
        // of the card-length and empty-phone checks below.
        if (!CommUtil.isMp(phoneNo)) {
            showToast("手机号格式不正确");
            return;
        }

        // Card numbers of eight characters or fewer are refused: "12345678" fails, while
        // "123456789" passes.
        if (bankNo.length() < 9) {
            showToast("银行卡号格式不正确");
            return;
        }
        if ("".equals(phoneNo)) {
            showToast("预留手机号不能为空");
            return;
        }
        if ("".equals(type)) {
            showToast("请选择银行卡类型");
            return;
        }
        // TreeMap keeps the request keys in sorted natural order whatever order they are put in.
        Map<String, Object> map = new TreeMap<>();
        // memberId comes from spUtils, inherited from BaseActivity, not from the form.
        map.put("memberId", spUtils.getString("memberId"));//商户号
        map.put("phone", phoneNo);//预留手机号
        map.put("cardNo", bankNo);//银行卡号
        // bank is the name shown in tv1, and bankCode is the matching code from the same dialog
        // pick.
        map.put("bankName", bank);//银行
        map.put("bankCode", bankCode.toUpperCase());//银行
        if (isCreditCard) {
            // Expiry is read as MMYY, so "0826" gives month "08" and year "26". Input shorter than
            // four characters is rejected above before it reaches substring.
            String month = expiration.substring(0, 2);
            String year = expiration.substring(2, 4);
            map.put("typed", "X");//信用卡
            // CVV2, month and year each pass through RSA.encryptedDataOnJava with the same
            // constant string before they are added. The card number and phone go into the map as
            // typed.
            map.put("cvv2", RSA.encryptedDataOnJava(cvv2, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9YfEsrqV3M5HSWnvE+kmk3cJ1psy2/nDxnJNBe00kbN+VtB0NneEOuIhD8nV6JvfgThMQ6O8UaXTL0Y0beNjdOZTSGarr3DuxR32kVfAKnmgV04CqCBSNbyNqIwKSFHB8uRLOGzQiqzuYHV3JG0dxkwGb+Sy71pcwHnM1IDLS8wIDAQAB"));//信用卡cvv2
            map.put("month", RSA.encryptedDataOnJava(month, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9YfEsrqV3M5HSWnvE+kmk3cJ1psy2/nDxnJNBe00kbN+VtB0NneEOuIhD8nV6JvfgThMQ6O8UaXTL0Y0beNjdOZTSGarr3DuxR32kVfAKnmgV04CqCBSNbyNqIwKSFHB8uRLOGzQiqzuYHV3JG0dxkwGb+Sy71pcwHnM1IDLS8wIDAQAB"));//信用卡有效月份
            map.put("year", RSA.encryptedDataOnJava(year, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC9YfEsrqV3M5HSWnvE+kmk3cJ1psy2/nDxnJNBe00kbN+VtB0NneEOuIhD8nV6JvfgThMQ6O8UaXTL0Y0beNjdOZTSGarr3DuxR32kVfAKnmgV04CqCBSNbyNqIwKSFHB8uRLOGzQiqzuYHV3JG0dxkwGb+Sy71pcwHnM1IDLS8wIDAQAB"));//信用卡有效年份
        } else {
            // Debit cards send only typed "J", with no expiry or CVV2 fields, even if those inputs
            // hold text.
            map.put("typed", "J");//借记卡
        }
        sendRequest(map);
    }

    private void sendRequest(Map<String, Object> map) {
        bindBankCardImpl.bankCardAddManager(map);
    }

    @Override
    public void getData(BankCardAddModel data) {
        // Only code "0" counts as success. RESULT_OK lets a caller that opened this screen for a
        // result reload its list, as BankCardManagerActivity does for request 1000. Any other code
        // shows the server message and keeps the form open.
        if ("0".equals(data.getCode())) {
            showToast("添加银行卡成功");
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(data.getMessage());
        }
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    @Override
    public void onRequestStart() {
        progressDialog.setMessage("加载中");
        progressDialog.show();
    }

    @Override
    public void onRequestFinish() {
        // hide leaves the same progressDialog in place for the next onRequestStart to show again.
        progressDialog.hide();
    }

    /**
     * 信用卡和借记卡
     */
    private void showBankType() {
        if (isCreditCard) {
            tv3.setText("信用卡");
            setVisibility(View.VISIBLE);
        } else {
            tv3.setText("借记卡");
            setVisibility(View.GONE);
        }
    }

    /**
     * Applies one visibility to both credit-only rows and their underlines so they appear and
     * vanish together; GONE also removes the space they take.
     */
    private void setVisibility(int visibility) {
        llExpiration.setVisibility(visibility);
        llCvv2.setVisibility(visibility);
        underLineExpiration.setVisibility(visibility);
        underLineCvv2.setVisibility(visibility);
    }

    /**
     * 选择银行
     */
    private void showBankDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.bank_name, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // bank_name and bank_code are read at the same index, so the two arrays must have
                // the same length and order for the name shown to match the code sent.
                bankName = getResources().getStringArray(R.array.bank_name)[which];// 获取选择的值
                bankCode = getResources().getStringArray(R.array.bank_code)[which];// 获取选择的值
                tv1.setText(bankName);
            }
        });
        builder.show();
    }
}
