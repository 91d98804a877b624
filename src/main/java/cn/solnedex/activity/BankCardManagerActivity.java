/*
 * Shows the member's bank cards and lets the user add a card, delete a non-default card or make a
 * debit card the default. init creates three presenters with this activity as listener and
 * requests the list for the stored memberId. A successful list response rebuilds card_items_layout
 * from scratch, with one inflated row per card. Delete and set-default both ask for confirmation
 * in a CustomDialog and report back through the CommonManagerModel callback, which reloads the
 * list on success. Adding a card opens BankCardAddActivity with request code 1000, and a RESULT_OK
 * reply also reloads the list.
 */
package cn.solnedex.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solnedex.R;
import cn.solnedex.dialog.CustomDialog;
import cn.solnedex.model.newApi.CommonManagerModel;
import cn.solnedex.model.newApi.info.BankCardListModel;
import cn.solnedex.presenter.implpresenter.info.BankCardListImple;
import cn.solnedex.presenter.implpresenter.manager.BankCardDeleteImple;
import cn.solnedex.presenter.implpresenter.manager.DepositCardSetImple;
import cn.solnedex.presenter.implview.info.BankCardListListener;
import cn.solnedex.presenter.implview.manager.BankCardDeleteListener;
import cn.solnedex.presenter.implview.manager.DepositCardSetListener;
import cn.solnedex.util.CommUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 银行卡管理
 */
public class BankCardManagerActivity extends BaseActivity implements BankCardListListener, BankCardDeleteListener, DepositCardSetListener {
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.img_add_card)
    public ImageView imgAddCard;

    /**
     * Presenters for listing, deleting and setting the default card. They are created in init, and
     * the row click handlers reach the delete and default presenters through the static getters
     * below.
     */
    public BankCardListImple bankCardListImple;
    public BankCardDeleteImple bankCardDeleteImple;
    public DepositCardSetImple depositCardSetImple;
    /**
     * Container looked up in init. addCard empties it before adding rows, so each reload replaces
     * the rows instead of appending to them.
     */
    public LinearLayout card_items_layout;
    /**
     * Latest card list from a successful response. addCard reads it, so it must be set before
     * addCard runs.
     */
    public List<BankCardListModel.Data.BankCard> listInfos;
    /**
     * Holds this activity once init runs; the dialog builders get it through
     * getBankCardManagerActivity.
     */
    public BankCardManagerActivity bankCardManagerActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_manager);
        ButterKnife.bind(this);
        BaseActivity.allActivity.add(this);
        init();
    }

    private void init() {
        title.setText("银行卡管理");

        bankCardManagerActivity = this;
        bankCardListImple = new BankCardListImple(this, BankCardManagerActivity.this);
        bankCardDeleteImple = new BankCardDeleteImple(this, BankCardManagerActivity.this);
        depositCardSetImple = new DepositCardSetImple(this, BankCardManagerActivity.this);

        card_items_layout = (LinearLayout) findViewById(R.id.card_items_layout);
        sendRequestForList();
    }

    /*银行卡列表请求*/
    private void sendRequestForList() {
        bankCardListImple.bankCardList(spUtils.getString("memberId"));
    }

    /**
     * Builds one layout_addcard_item row per card in list order. Each row gets its card number,
     * default label and card type from CommUtil, a background chosen by exact bank name, and
     * delete and set-default handlers.
     */
    private void addCard() {
        card_items_layout.removeAllViews();
        for (int i = 0; i < listInfos.size(); i++) {
            View view = View.inflate(this, R.layout.layout_addcard_item, null);
            final BankCardListModel.Data.BankCard bankCard = listInfos.get(i);

            ImageView tv_card_delete = (ImageView) view.findViewById(R.id.tv_card_delete);
            TextView tv_cardNo = (TextView) view.findViewById(R.id.tv_cardNo);
            Button tv_reimbursement = (Button) view.findViewById(R.id.tv_reimbursement);
            TextView tv_jiejika = (TextView) view.findViewById(R.id.tv_jiejika);
            // Cards typed "X" get no set-default button, so only cards of another type can become
            // the default from this screen.
            Button tv_card_default = (Button) view.findViewById(R.id.tv_card_default);
            //信用卡隐藏默认设置按钮
            if (bankCard.getTyped().equals("X"))
                tv_card_default.setVisibility(View.GONE);

            RelativeLayout card_name_layout = (RelativeLayout) view.findViewById(R.id.card_name_layout);
            tv_cardNo.setText(CommUtil.addBarToBankCard(bankCard.getCardNo()));
            tv_card_default.setText(CommUtil.f_default(bankCard.getSettleCard()));
            tv_jiejika.setText(CommUtil.k_jieAndxin(bankCard.getTyped()));
            // The background depends on an exact match of the bank name; a name not listed here
            // keeps the background the row layout gives it.
            if (bankCard.getBankName().equals("北京银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_beijing);
            } else if (bankCard.getBankName().equals("招商银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_zhaoshang);
            } else if (bankCard.getBankName().equals("工商银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_gongshang);
            } else if (bankCard.getBankName().equals("建设银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_jianshe);
            } else if (bankCard.getBankName().equals("交通银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_jiaotong);
            } else if (bankCard.getBankName().equals("中信银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_zhongxing);
            } else if (bankCard.getBankName().equals("农业银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_nongye);
            } else if (bankCard.getBankName().equals("中国光大银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_guangda);
            } else if (bankCard.getBankName().equals("中国银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_zhongguo);
            } else if (bankCard.getBankName().equals("平安银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_pingan);
            } else if (bankCard.getBankName().equals("民生银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_minsheng);
            } else if (bankCard.getBankName().equals("兴业银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_xingye);
            } else if (bankCard.getBankName().equals("邮政储蓄")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_chuxu);
            } else if (bankCard.getBankName().equals("齐鲁银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_qilu);
            } else if (bankCard.getBankName().equals("华夏银行")) {
                card_name_layout.setBackgroundResource(R.drawable.bg_huaxia);
            }
            //默认卡无法删除
            if ("Y".equals(bankCard.getSettleCard()))
                ((View) tv_card_delete.getParent()).setVisibility(View.GONE);
            // A card whose settleCard is "Y" is the default: the parent of its delete icon is
            // hidden, and its set-default button gets no click handler. The number is copied into
            // a final local so that each handler made in this loop sends its own card's number.
            final String cardNo = bankCard.getCardNo();
            //删除
            tv_card_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The builder is given this activity through the static getter, which returns
                    // the instance stored in init.
                    CustomDialog.Builder builder = new CustomDialog.Builder(BankCardManagerActivity.getBankCardManagerActivity(BankCardManagerActivity.this));
                    builder.setTitle("提示");
                    builder.setMessage("您确定删除该银行卡吗？");
                    // Only a non-default card gets the confirm buttons. "否" is the positive button
                    // and only dismisses, while "是" is the negative button and sends the delete.
                    if (!"Y".equals(bankCard.getSettleCard())) {
                        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // memberId falls back to an empty string if none is stored; the
                                // outcome arrives through getData(CommonManagerModel).
                                BankCardManagerActivity.getBankCardDeleteImple(BankCardManagerActivity.this).bankCardDeleteManager(spUtils.getString("memberId", ""), cardNo);
                                dialog.dismiss();
                            }
                        });
                    }
                    builder.create().show();

                }
            });
            //默认设置
            if (!"Y".equals(bankCard.getSettleCard())) {
                tv_card_default.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(BankCardManagerActivity.getBankCardManagerActivity(BankCardManagerActivity.this));
                        builder.setTitle("提示");
                        builder.setMessage("您确定将该卡设为默认吗？");
                        builder.setPositiveButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The set-default request carries only memberId and this row's
                                // card number.
                                Map<String, Object> map = new TreeMap<>();
                                map.put("memberId", spUtils.getString("memberId", ""));
                                map.put("cardNo", cardNo);
                                getDepositCardSetImple(BankCardManagerActivity.this).depositCardSetManager(map);
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                });
            }
            card_items_layout.addView(view);
        }
    }

    @Override
    public void getData(BankCardListModel data) {
        // On code "0", the list from the response replaces listInfos and the rows are rebuilt. Any
        // other code only shows the message and leaves the current rows in place.
        if ("0".equals(data.getCode())) {
            listInfos = new ArrayList<>();
            listInfos = data.getData().getList();
            addCard();
        } else {
            showToast(data.getMessage());
        }

    }

    @Override
    public void getData(CommonManagerModel data) {
        // Shared by delete and set-default. A "0" code with data true reloads the list so the rows
        // show the change, while data false shows a failure toast without reloading.
        if ("0".equals(data.getCode())) {
            if (data.getData()) {
                sendRequestForList();
                showToast("成功");
            } else {
                showToast("失败");
            }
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
        progressDialog.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 matches the request code used to open BankCardAddActivity. Only a RESULT_OK return,
        // sent after a successful add, reloads; backing out leaves the list as it is.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            sendRequestForList();
        }
    }

    /**
     * These static accessors read fields of the instance passed in and return null if that
     * instance's init has not run.
     */
    public static BankCardManagerActivity getBankCardManagerActivity(BankCardManagerActivity bankCardManagerActivity) {
        return bankCardManagerActivity.bankCardManagerActivity;
    }

    public static BankCardDeleteImple getBankCardDeleteImple(BankCardManagerActivity bankCardManagerActivity) {
        return bankCardManagerActivity.bankCardDeleteImple;
    }

    public static DepositCardSetImple getDepositCardSetImple(BankCardManagerActivity bankCardManagerActivity) {
        return bankCardManagerActivity.depositCardSetImple;
    }

    @OnClick({R.id.finish, R.id.img_add_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            // Opened for a result so that onActivityResult can refresh the list after a card is
            // added.
            case R.id.img_add_card:
                //绑定银行卡
                startActivityForResult(new Intent(this, BankCardAddActivity.class), 1000);

                break;
        }
    }
}
