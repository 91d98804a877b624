/*
 * Runs the form for opening a shop without a business licence: it collects the owner's name, ID
 * number, phones, shop name, a type picked from a server list, opening hours picked in a wheel
 * popup, a description, and both sides of the ID card, then posts everything as a registration
 * request. initView reads the shop identity and order number from the Intent, sets the rates from
 * that identity, builds the three presenters and starts the shop-type request. Presenter answers
 * come back through the three getData overloads, which fill the type list, keep the uploaded image
 * URLs, or move on after a successful registration. Choosing an ID photo sets flag first, and the
 * upload callback reads flag to pick which card slot the returned URL fills.
 */
package cn.solnedex.activity.setUpShop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.activity.WebViewActivity;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.model.enumE.ShopIdentity;
import cn.solnedex.model.newApi.manager.ImageUploadModel;
import cn.solnedex.model.setUpShop.ShopCreateModel;
import cn.solnedex.model.setUpShop.ShopTypeModel;
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple;
import cn.solnedex.presenter.implview.manager.ImageUploadListener;
import cn.solnedex.presenter.setUpShop.shopCreate.ShopCreateImple;
import cn.solnedex.presenter.setUpShop.shopCreate.ShopCreateListener;
import cn.solnedex.presenter.setUpShop.shopType.ShopTypeImple;
import cn.solnedex.presenter.setUpShop.shopType.ShopTypeListener;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.OpenActManager;
import cn.solnedex.util.ToastUtils;
import cn.solnedex.view.wheelview.OnWheelChangedListener;
import cn.solnedex.view.wheelview.OnWheelScrollListener;
import cn.solnedex.view.wheelview.WheelView;
import cn.solnedex.view.wheelview.adapter.NumericWheelAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.jetbrains.annotations.NotNull;

/**
 * 开业申请个人店铺
 */
public class ShopCreateNoLicenseActivity extends BaseActivity implements View.OnClickListener, ImageUploadListener, ShopCreateListener, ShopTypeListener {

    public TextView titleInclude;
    public ImageView ivBack;
    public TextView scnlTvBackCard;
    public TextView scnlTvFaceCard;
    public ImageView scnlFaceCard;
    public ImageView scnlBackCard;
    public TextView scnlTvNumCount;
    public TextView scnlTvStartHours;  //营业开始时间
    public TextView scnlTvEndHours;    //营业结束时间
    public TextView tvRateOnline;      //线上费率
    public TextView tvRateOffline;     //线下费率
    public TextView tvRatePlatform;    //平台费率
    public TextView scnlTvShopType;
    public TextView tvAgreement;
    public CheckBox shopCreateCheckboxAgree;
    public Button btnSubmit;

    public TextView scnlShopName;   //店铺名称
    public EditText scnlUsername;
    public EditText scnlIdCard;
    public EditText scnlContactTel;
    public EditText scnlServiceTel;
    public EditText scnlEtDescribe;   //店铺描述

    /**
     * Presenters for image upload, shop creation and the shop-type query; initView creates each
     * with this activity as context and listener, so results arrive at the matching getData
     * overload and loading hooks.
     */
    public ImageUploadImple imageUploadImple;
    public ShopCreateImple shopCreatImple;
    public ShopTypeImple shopTypeImple;

    /**
     * Request code used both to launch the image selector and to recognise its result in
     * onActivityResult.
     */
    public int PIC_CODE = 1;
    /**
     * Which ID-card side the next uploaded image fills: 0 for the front, 1 for the back; setFlag
     * writes it just before the picker opens.
     */
    public int flag;
    /**
     * Server URLs of the uploaded card images; submit refuses to send while either is empty.
     */
    public String cardFaceUrl;
    public String cardBackUrl;
    /**
     * Recreated on every open of the shop-type dialog or hours popup; item clicks and the confirm
     * button dismiss them through these fields.
     */
    public Dialog dialog1;
    public PopupWindow popupWindow;
    // 当前小时
    public int curHour;  //时
    // 当前分钟
    public int curMinute;
    public TextView tv_start_time;
    public TextView tv_end_time;
    public WheelView wlStartHour;   //营业开始时间(时)
    public WheelView wlStartMinute;
    public WheelView wlEndHour;     //营业结束时间(时)
    public WheelView wlEndMinute;


    /**
     * Placeholders only; initView overwrites all three from the shop identity before they can
     * reach submit.
     */
    public Double rateOnline = 0.01;
    public Double rateOffline = 0.01;
    public Double ratePlatform = 0.01;
    /**
     * Rows keyed by rate1 (the numeric rate) and rate (its percent text), built from the shop_rate
     * string array.
     */
    public ArrayList<Map<String, Object>> itemForRateList = new ArrayList<Map<String, Object>>();
    public ArrayList<Map<String, Object>> itemForBankNameList = new ArrayList<Map<String, Object>>();
    /**
     * Filled by the shop-type response; the type dialog's SimpleAdapter binds to this same list,
     * so rows only appear once that response has been handled.
     */
    public ArrayList<Map<String, Object>> itemForShopTypeList = new ArrayList<Map<String, Object>>();
    /**
     * Rows keyed by hours, one per entry of the hours string array.
     */
    public ArrayList<Map<String, Object>> itemForOpeningHoursList = new ArrayList<Map<String, Object>>();

    //开始时设置器
    public OnWheelScrollListener startScrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {

            int hour = wlStartHour.getCurrentItem();
            int minute = wlStartMinute.getCurrentItem();
            String hourText = "";
            // hour is the hour wheel index (0 to 23) and minute the minute index (0 to 59). Each
            // is padded to two digits, so 9 and 5 become "09:05", which the confirm handler
            // depends on.
            if (hour < 10) {
                hourText = "0" + hour;
            } else {
                hourText = String.valueOf(hour);
            }
            String minuteText = "";
            if (minute < 10) {
                minuteText = "0" + minute;
            } else {
                minuteText = String.valueOf(minute);
            }
            tv_start_time.setText(hourText + ":" + minuteText);
        }
    };

    //结束时间设置器
    public OnWheelScrollListener endScrollListener = new OnWheelScrollListener() {
        public void onScrollingStarted(WheelView wheel) {

        }

        public void onScrollingFinished(WheelView wheel) {
            int hour = wlEndHour.getCurrentItem();
            int minute = wlEndMinute.getCurrentItem();
            String hourText = "";
            if (hour < 10) {
                hourText = "0" + hour;
            } else {
                hourText = String.valueOf(hour);
            }
            String minuteText = "";
            if (minute < 10) {
                minuteText = "0" + minute;
            } else {
                minuteText = String.valueOf(minute);
            }
            tv_end_time.setText(hourText + ":" + minuteText);
        }
    };

    /**
     * shopIdentity and openShopOrderNo come from the launching Intent and are sent unchanged in
     * the registration request.
     */
    public String shopIdentity;
    public String openShopOrderNo;
    public String openingHours;


    @Override
    public int getResourceId() {
        return R.layout.activity_shop_create_no_license;
    }

    @Override
    public void initView() {
        // Both extras are read before the rate block below, which compares shopIdentity by calling
        // equals on it.
        shopIdentity = getIntent().getStringExtra("shopIdentity");
        openShopOrderNo = getIntent().getStringExtra("openShopOrderNo");
        titleInclude = (TextView) findViewById(R.id.include_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);

        scnlTvBackCard = (TextView) findViewById(R.id.scnl_tv_back_card);
        scnlTvFaceCard = (TextView) findViewById(R.id.scnl_tv_face_card);
        scnlTvNumCount = (TextView) findViewById(R.id.scnl_tv_num_count);
        scnlTvStartHours = (TextView) findViewById(R.id.schl_tv_start_hours);
        scnlTvEndHours = (TextView) findViewById(R.id.scnl_tv_end_hours);
        tvRateOnline = (TextView) findViewById(R.id.scnl_tv_rate_online);
        tvRateOffline = (TextView) findViewById(R.id.scnl_tv_rate_offline);
        tvRatePlatform = (TextView) findViewById(R.id.scnl_tv_rate_platform);
        scnlTvShopType = (TextView) findViewById(R.id.scnl_tv_shop_type);

        scnlShopName = (TextView) findViewById(R.id.scnl_shop_name);
        scnlEtDescribe = (EditText) findViewById(R.id.scnl_et_describe);
        scnlServiceTel = (EditText) findViewById(R.id.scnl_service_tel);
        scnlContactTel = (EditText) findViewById(R.id.scnl_contact_tel);
        scnlIdCard = (EditText) findViewById(R.id.scnl_id_card);
        scnlUsername = (EditText) findViewById(R.id.scnl_username);
        scnlBackCard = (ImageView) findViewById(R.id.scnl_iv_back_card);
        scnlFaceCard = (ImageView) findViewById(R.id.scnl_iv_face_card);

        tvAgreement = (TextView) findViewById(R.id.shop_create_agreement);
        shopCreateCheckboxAgree = (CheckBox) findViewById(R.id.shop_create_checkbox_agree);
        btnSubmit = (Button) findViewById(R.id.scnl_btn_submit);

        // All clickable views route to onClick in this class, which switches on the view id.
        ivBack.setOnClickListener(this);
        scnlTvShopType.setOnClickListener(this);
        scnlTvStartHours.setOnClickListener(this);
        scnlTvEndHours.setOnClickListener(this);
        scnlFaceCard.setOnClickListener(this);
        scnlBackCard.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        //设置店铺费率
        if (shopIdentity.equals(ShopIdentity.PERSONAL.name())) {
            titleInclude.setText("创业店");
            tvRateOnline.setText("1%");
            tvRateOffline.setText("0%");
            tvRatePlatform.setText("10%");
            rateOnline = 0.01;
            rateOffline = 0.0;
            ratePlatform = 0.1;
        } else {
            titleInclude.setText("网红店");
            tvRateOnline.setText("1%");
            tvRateOffline.setText("1%");
            tvRatePlatform.setText("10%");
            rateOnline = 0.01;
            rateOffline = 0.01;
            ratePlatform = 0.1;
        }

        // Created before requestForShopType at the end of initView, which needs shopTypeImple to
        // exist.
        imageUploadImple = new ImageUploadImple(this, this);
        shopCreatImple = new ShopCreateImple(this, this);
        shopTypeImple = new ShopTypeImple(this, this);

        Map<String, Object> itemForRate;
        // Each entry is parsed as a fraction and shown as a whole percent by multiplying by 100
        // and truncating to int, so an entry such as 0.05 yields rate1 0.05 and rate "5%".
        for (int i = 0; i < this.getResources().getStringArray(R.array.shop_rate).length; i++) {
            itemForRate = new HashMap<String, Object>();
            int rate = (int) (Double.valueOf(this.getResources().getStringArray(R.array.shop_rate)[i]) * 100);
            itemForRate.put("rate1", Double.valueOf(this.getResources().getStringArray(R.array.shop_rate)[i]));
            itemForRate.put("rate", rate + "%");
            itemForRateList.add(itemForRate);
        }


        Map<String, Object> itemForBankName;
        // One row per bank name, keyed by bankName.
        for (int i = 0; i < this.getResources().getStringArray(R.array.bank_name).length; i++) {
            itemForBankName = new HashMap<String, Object>();
            itemForBankName.put("bankName", this.getResources().getStringArray(R.array.bank_name)[i]);
            itemForBankNameList.add(itemForBankName);
        }


        Map<String, Object> itemForHours;
        // One row per hours string, copied as given.
        for (int i = 0; i < this.getResources().getStringArray(R.array.hours).length; i++) {
            itemForHours = new HashMap<String, Object>();
            itemForHours.put("hours", this.getResources().getStringArray(R.array.hours)[i]);
            itemForOpeningHoursList.add(itemForHours);
        }
        // The description counter must be attached before the user types, and the shop-type
        // request is sent last, once the presenters exist.
        addListener();
        requestForShopType();
    }

    private void addListener() {
        // Keeps the description counter in step and removes typed characters past 60.
        scnlEtDescribe.addTextChangedListener(new TextWatcher() {
            public CharSequence temp;
            public int selectionStart;
            public int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Keeps the latest full text so afterTextChanged can test its length.
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counter shows how many of 60 characters remain, for example 45 typed gives
                // "15/60".
                int number = 60 - editable.length();
                scnlTvNumCount.setText(number + "/60");
                selectionStart = scnlEtDescribe.getSelectionStart();
                selectionEnd = scnlEtDescribe.getSelectionEnd();
                // Over 60 characters it deletes the character before the caret, pushes the edited
                // text back into the field, which runs this watcher again, and then sets the caret
                // to the start index read before the deletion.
                if (temp.length() > 60) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    scnlEtDescribe.setText(editable);
                    scnlEtDescribe.setSelection(tempSelection);
                }
            }
        });
    }

    private void uploadImg(File file) {
        // Sends the file under the picFile part with picType NORMAL and catalog shop; the TreeMap
        // keeps the text parameters in key order.
        Map<String, String> params = new TreeMap<>();
        Map<String, File> files = new HashMap<>();
        files.put("picFile", file);
        params.put("picType", "NORMAL");
        params.put("catalog", "shop");
        requestForImageUpload(params, files);
    }

    @Override
    public void onClick(View view) {
        // Both opening-hours labels open the same popup, which sets start and end together.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.scnl_tv_shop_type:
                showshopTypeDialog();
                break;
            case R.id.schl_tv_start_hours:
            case R.id.scnl_tv_end_hours:
                showTimeSelectPowWindow();
                break;
            case R.id.scnl_iv_face_card:
                scnlTvFaceCard.setVisibility(View.GONE);
                // Hides the front-side hint, records side 0 and opens the single-image selector;
                // the hint for the back side is handled the same way with side 1.
                setFlag(0);
                break;
            case R.id.scnl_iv_back_card:
                scnlTvBackCard.setVisibility(View.GONE);
                setFlag(1);
                break;
            case R.id.shop_create_agreement:
                Intent intent = new Intent(ShopCreateNoLicenseActivity.this, WebViewActivity.class);
                // Opens the bundled agreement page from the app's assets in the in-app web view.
                intent.putExtra("url", "file:///android_asset/shop_create_agree.html");
                intent.putExtra("title", "开店协议");
                startActivity(intent);
                break;

            case R.id.scnl_btn_submit:
                submit();
                break;
        }

    }

    private void submit() {
        // All fields are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String userName = scnlUsername.getText().toString().trim();
        String idCard = scnlIdCard.getText().toString().trim();
        String contactTel = scnlContactTel.getText().toString().trim();
        String serviceTel = scnlServiceTel.getText().toString().trim();
        String shopName = scnlShopName.getText().toString().trim();
        String shopType = scnlTvShopType.getText().toString().trim();
        String endHours = scnlTvEndHours.getText().toString().trim();
        String startHours = scnlTvStartHours.getText().toString().trim();
        String describe = scnlEtDescribe.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure, so the user sees one toast
        // naming the first missing item.
        if ("".equals(userName)) {
            showToast("姓名不能为空");
            return;
        }
        if ("".equals(idCard)) {
            showToast("身份证号不能为空");
            return;
        }
        if ("".equals(contactTel)) {
            showToast("联系电话不能为空");
            return;
        }
        // A non-empty contact number must also pass CommUtil.isMp; the service phone is only
        // checked for being non-empty.
        if (!CommUtil.isMp(contactTel)) {
            showToast("手机号错误");
            return;
        }
        if ("".equals(serviceTel)) {
            showToast("客服电话不能为空");
            return;
        }
        if ("".equals(shopName)) {
            showToast("店铺名称不能为空");
            return;
        }
        // The type label still reading "选择类别" counts as no choice; the label only changes when a
        // row is clicked in the type dialog.
        if ("选择类别".equals(shopType)) {
            showToast("请选择店铺类别");
            return;
        }
        if ("".equals(describe)) {
            showToast("请填写店铺描述");
            return;
        }
        // The card URLs are set only by a successful upload callback, so a photo that failed to
        // upload also blocks submission here.
        if (TextUtils.isEmpty(cardFaceUrl)) {
            showToast("请拍摄身份证正面");
            return;
        }
        if (TextUtils.isEmpty(cardBackUrl)) {
            showToast("请拍摄身份证反面");
            return;
        }
        if (!shopCreateCheckboxAgree.isChecked()) {
            showToast("请同意开店协议");
            return;
        }
        // The start and end hours are sent as the labels' current text without a separate check,
        // and the rates as the fractions set in initView, for example 0.01 for 1%.
        Map<String, Object> params = new TreeMap<>();
        params.put("providerId", Constants.PROVIDER_ID);
        // customerId is read from spUtils, which comes from BaseActivity.
        params.put("customerId", spUtils.getString("customerId"));
        params.put("shopIdentity", shopIdentity);
        params.put("openShopOrderNo", openShopOrderNo);
        params.put("name", userName);
        params.put("idCard", idCard);
        params.put("cellphone", contactTel);
        params.put("servicePhone1", serviceTel);
        params.put("shopName", shopName);
        params.put("startServiceTime", startHours);
        params.put("endServiceTime", endHours);
        params.put("poundageRatioOnline", rateOnline);
        params.put("poundageRatioOffline", rateOffline);
        params.put("poundageRatioPlatform", ratePlatform);
        params.put("description", describe);
        params.put("idCardImgPositive", cardFaceUrl);
        params.put("idCardImgNegative", cardBackUrl);
        requestForMerShopReg(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each returned path is uploaded on its own; the selector is launched with count 1, and
        // flag still holds the side chosen when it was opened.
        if (requestCode == PIC_CODE) {
            if (resultCode == RESULT_OK) {
                //获取选择器返回的数据
                List<String> mSelectPath = data.getStringArrayListExtra("select_result");
                if (mSelectPath != null && !mSelectPath.isEmpty()) {
                    for (int k = 0; k < mSelectPath.size(); k++) {
                        File file = new File(mSelectPath.get(k));
                        uploadImg(file);
                    }
                }
            }
        }
    }

    @Override
    public void getData(ImageUploadModel model) {
        // Code "0" means the upload succeeded and getData holds the image URL; flag decides
        // whether it becomes the front or back card image, and Glide shows it in that side's
        // ImageView.
        if ("0".equals(model.getCode())) {
            if (flag == 0) {
                //身份证正面
                cardFaceUrl = model.getData();
                Glide.with(this).load(cardFaceUrl).into(scnlFaceCard);

            } else if (flag == 1) {
                //身份证反面
                cardBackUrl = model.getData();
                Glide.with(this).load(cardBackUrl).into(scnlBackCard);
            }
        } else {
            showToast("图片上传失败");
        }
    }


    /**
     * 图片上传
     *
     * @param params
     * @param fileParams
     */
    private void requestForImageUpload(Map<String, String> params, Map<String, File> fileParams) {
        // Result and errors arrive through getData(ImageUploadModel) and showError.
        imageUploadImple.uploadImage(params, fileParams);
    }


    /**
     * 商户注册
     *
     * @param params 请求参数
     */
    private void requestForMerShopReg(Map<String, Object> params) {
        // Result arrives through getData(ShopCreateModel).
        shopCreatImple.shopCreate(params);
    }

    /**
     * 获取店铺类型
     */
    private void requestForShopType() {
        // Only the provider id is sent; the answer fills the type list in getData(ShopTypeModel).
        Map<String, Object> params = new TreeMap<>();
        params.put("providerId", Constants.PROVIDER_ID);
        shopTypeImple.shopType(params);
    }

    private void setFlag(int i) {
        // flag has to be set before the selector starts, because the upload result that follows
        // reads it to choose the card side.
        flag = i;
        MultiImageSelector.create()
                .count(1)
                .start(this, PIC_CODE);
    }


    @Override
    public void getData(ShopCreateModel model) {
        // Leaves for ShopApplySussActivity only when the code is "0" and the data flag is true;
        // code "0" with false data leaves the form as it is, and any other code shows the server
        // message.
        if ("0".equals(model.getCode())) {
            if (model.getData()) {
                OpenActManager.get().goActivityKill(this, ShopApplySussActivity.class);
            }
        } else {
            ToastUtils.showToast(this, model.getMessage());
        }
    }

    @Override
    public void getData(@NotNull ShopTypeModel model) {
        // Appends each type name under the shopType key; an exception while reading the data is
        // printed and any rows already added stay in the list.
        if ("0".equals(model.getCode())) {
            try {
                for (int i = 0; i < model.getData().size(); i++) {
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("shopType", model.getData().get(i).getTypeName());
                    itemForShopTypeList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showToast(model.getMessage());
            return;
        }
    }


    /**
     * 选择营业开始时间pop窗口
     */
    @SuppressWarnings("deprecation")
    private void showTimeSelectPowWindow() {
        // Dims the activity window; the dismiss listener below brightens it again however the
        // popup closes.
        makeWindowDark();
        LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.pop_term_select_time, null);
        // The labels and wheels belong to the freshly inflated popup view, so these fields point
        // at new views on every open.
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
        TextView tvOk = (TextView) view.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTime = tv_start_time.getText().toString().trim();
                String endTime = tv_end_time.getText().toString().trim();
                // Either label being empty means that side's time was never formatted by its
                // scroll listener.
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    showToast("请选择正确的营业时间");
                    return;
                }
                // Removing the colon turns the padded time into a comparable number: start "09:05"
                // gives 905 and end "18:30" gives 1830, which passes; an equal or earlier end,
                // such as 1830 to 905, is rejected.
                long startLongTime = Long.valueOf(startTime.replace(":", ""));
                long endLongTime = Long.valueOf(endTime.replace(":", ""));
                if (startLongTime >= endLongTime) {
                    showToast("请选择正确的营业时间");
                    return;
                }
                // Only a valid pair reaches the form's labels, and the popup closes only in that
                // case.
                scnlTvStartHours.setText(startTime);
                scnlTvEndHours.setText(endTime);
                popupWindow.dismiss();
            }
        });
        // Full width, height from content, focusable; the transparent background lets taps outside
        // close it together with setOutsideTouchable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);       // 创建
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // Wheels are set up after the popup exists but before it is shown.
        initWheelView(view);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();

            }
        });
        // Shown at the bottom centre of the window; scnlTvEndHours only supplies the window token.
        popupWindow.showAtLocation(scnlTvEndHours, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);           // 显示窗口
    }

    /**
     * 选择初始化方法
     */
    private void initWheelView(View view) {
        //初始化
        wlStartHour = (WheelView) view.findViewById(R.id.wl_start_hour);
        wlStartMinute = (WheelView) view.findViewById(R.id.wl_start_minute);

        //时
        NumericWheelAdapter startHourAdapter = new NumericWheelAdapter(this, 0, 23);
        startHourAdapter.setLabel(" ");
        wlStartHour.setViewAdapter(startHourAdapter);
        startHourAdapter.setTextColor(R.color.black);
        startHourAdapter.setTextSize(20);
        wlStartHour.setCyclic(false);
        wlStartHour.addScrollingListener(startScrollListener);
        // Both hour wheels write curHour and both minute wheels write curMinute, so the last wheel
        // moved decides the next opening position for start and end alike.
        wlStartHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curHour = newValue;
            }
        });
        //分
        NumericWheelAdapter startMinuteAdapter = new NumericWheelAdapter(this, 0, 59);
        startMinuteAdapter.setLabel(" ");
        wlStartMinute.setViewAdapter(startMinuteAdapter);
        startMinuteAdapter.setTextColor(R.color.black);
        startMinuteAdapter.setTextSize(20);
        wlStartMinute.setCyclic(false);
        wlStartMinute.addScrollingListener(startScrollListener);
        wlStartMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMinute = newValue;
            }
        });

        wlEndHour = (WheelView) view.findViewById(R.id.wl_end_hour);
        wlEndMinute = (WheelView) view.findViewById(R.id.wl_end_minute);

        //时
        NumericWheelAdapter endHourAdapter = new NumericWheelAdapter(this, 0, 23);
        endHourAdapter.setLabel(" ");
        wlEndHour.setViewAdapter(endHourAdapter);
        endHourAdapter.setTextColor(R.color.black);
        endHourAdapter.setTextSize(20);
        wlEndHour.setCyclic(false);
        wlEndHour.addScrollingListener(endScrollListener);
        wlEndHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curHour = newValue;
            }
        });
        //分
        NumericWheelAdapter endMinuteAdapter = new NumericWheelAdapter(this, 0, 59);
        endMinuteAdapter.setLabel(" ");
        wlEndMinute.setViewAdapter(endMinuteAdapter);
        endMinuteAdapter.setTextColor(R.color.black);
        endMinuteAdapter.setTextSize(20);
        wlEndMinute.setCyclic(false);
        wlEndMinute.addScrollingListener(endScrollListener);
        wlEndMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMinute = newValue;
            }
        });

        // Start and end wheels open at the same shared curHour and curMinute position.
        wlStartHour.setCurrentItem(curHour);
        wlStartMinute.setCurrentItem(curMinute);

        wlEndHour.setCurrentItem(curHour);
        wlEndMinute.setCurrentItem(curMinute);
    }


    /**
     * 选择店铺类型Dialog
     */
    @SuppressWarnings("deprecation")
    private void showshopTypeDialog() {
        WindowManager wm = this.getWindowManager();
        // The width result is not used; only the screen height sizes the dialog.
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_shop_create, null);
        dialog1 = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog1.setContentView(view);
        Window window = dialog1.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        // The dialog takes half the screen height plus 100 pixels, for example 1060 on a
        // 1920-pixel-high display, and spans the full width at the bottom.
        wl.height = height / 2 + 100;
        wl.x = 0;
        wl.y = 0;
        window.setAttributes(wl);
        dialog1.show();

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("请选择店铺类别");
        Button btnDelect = (Button) view.findViewById(R.id.share_delect);
        ListView lvCreateShopRateItem = (ListView) view.findViewById(R.id.list_data_rate);
        btnDelect.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // Binds itemForShopTypeList directly, so an empty list, because the type response has not
        // arrived or failed, gives an empty dialog.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, itemForShopTypeList,
                R.layout.list_item_shop_rate, new String[]{"shopType"},
                new int[]{R.id.shop_tv_rate});
        lvCreateShopRateItem.setAdapter(simpleAdapter);
        lvCreateShopRateItem.setItemsCanFocus(false);
        // Multiple choice mode is set, but each item click below dismisses the dialog, so one
        // click chooses the type.
        lvCreateShopRateItem.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lvCreateShopRateItem.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {
                // Rows are the HashMaps built in getData(ShopTypeModel); the shopType value
                // becomes the label text that submit checks.
                HashMap<String, Object> item = (HashMap<String, Object>) ((ListView) adapter).getItemAtPosition(position);
                scnlTvShopType.setText(item.get("shopType").toString());
                dialog1.dismiss();
            }
        });
    }


    /**
     * 使屏幕变暗
     */
    private void makeWindowDark() {
        //使屏幕变暗
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Half opacity over the whole activity window while the hours popup is open.
        layoutParams.alpha = 0.5f;
        window.setAttributes(layoutParams);
    }

    /**
     * 使屏幕变亮
     */
    private void makeWindowLight() {
        //使屏幕变亮
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Restores full opacity; called from the popup's dismiss listener.
        layoutParams.alpha = 1f;
        window.setAttributes(layoutParams);
    }


    @Override
    public void onRequestStart() {
        // loadingView comes from BaseActivity; the presenters call onRequestStart and
        // onRequestFinish around each request.
        loadingView.show();
    }

    @Override
    public void onRequestFinish() {
        loadingView.dismiss();
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the presenter's error message as a toast; the form stays as it is.
        ToastUtils.showToast(this, errorMsg);
    }

}
