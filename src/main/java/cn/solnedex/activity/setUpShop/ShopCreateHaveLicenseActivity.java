/*
 * Collects an application for a physical store that holds a business license. The form gathers
 * personal and shop details, a province, city and district from a three-level picker fed by an XML
 * asset, opening hours from a wheel popup, a shop type from a dialog, and six photos uploaded one
 * at a time. Each photo tap sets the shared flag field, and the later upload callback reads it to
 * decide which URL field and image view get the result. Submit first geocodes the typed address,
 * and only the geocode success callback calls submit(), which validates the fields in order and
 * sends one TreeMap of parameters through ShopCreateImple. Shop types are requested once in
 * initView, and the ShopTypeListener callback appends them to the list the type dialog displays.
 */
package cn.solnedex.activity.setUpShop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import cn.solnedex.http.BaseCallBack;
import cn.solnedex.http.OkHttpManager;
import cn.solnedex.model.city.XmlParserHandler;
import cn.solnedex.model.city.model.PrivinceModel;
import cn.solnedex.model.enumE.ShopIdentity;
import cn.solnedex.model.newApi.manager.ImageUploadModel;
import cn.solnedex.model.setUpShop.ShopAddressModel;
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

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

/**
 * 有营业执照
 */

public class ShopCreateHaveLicenseActivity extends BaseActivity implements View.OnClickListener, ImageUploadListener, ShopCreateListener, ShopTypeListener {

    public String addressId;
    public TextView titleInclude;
    public ImageView ivBack;
    /**
     * tv_start_time and tv_end_time are bound only when the time popup is inflated, and the wheel
     * scroll listeners write into them, so they are null until showTimeSelectPowWindow has run.
     */
    public TextView tvAgreement, tv_start_time, tv_end_time;
    public CheckBox shopCreateCheckboxAgree;
    public TextView schlTvArea;
    public TextView schlTvIndoor3;
    public TextView schlTvIndoor2;
    public TextView schlTvIndoor1;
    public TextView schlTvLicense;
    public TextView schlTvProvince;
    public TextView schlTvCity;
    public TextView schlTvBackCard;
    public TextView schlTvFaceCard;
    public TextView schlTvNumCount;
    public TextView schlTvStartHours;
    public TextView schlTvEndHours;
    public TextView tvRateOnline;
    public TextView tvRateOffline;
    public TextView tvRatePlatform;
    public TextView schlTvShopType;
    public TextView schlShopName;
    public EditText schlEtDescribe;
    public EditText schlEtAddress;
    public EditText schlServiceTel;
    public EditText schlContactTel;
    public EditText schlIdCard;
    public EditText schlUsername;
    public ImageView schlIvBackCard;
    public ImageView schlIvFaceCard;
    public ImageView schlIvLicense;
    public ImageView schlIvIndoor1;
    public ImageView schlIvIndoor2;
    public ImageView schlIvIndoor3;
    public Button btnSubmit;

    /**
     * Each presenter gets this activity as both context and listener, so its results come back
     * through the matching getData overload and the shared onRequestStart, onRequestFinish and
     * showError callbacks.
     */
    public ImageUploadImple imageUploadImple;
    public ShopCreateImple shopCreateImple;
    public ShopTypeImple shopTypeImple;

    /**
     * 身份证正反面及营业执照url
     */
    public String cardFaceUrl, cardBackUrl, licenseUrl;
    /**
     * province, city and county are filled only by the address picker's select callback; submit
     * sends them as-is and requestForLocation joins them into the geocode query.
     */
    public String province;
    public String city;
    public String county;
    public String zip_code;
    public String state = "0";
    /**
     * 支持线上支付 费率
     */
    public Double rateOnline = 0.0038;
    /**
     * 支持线下支付 费率
     */
    public Double rateOffline = 0.0038;
    /**
     * 平台分润 费率
     */
    public Double ratePlatform = 0.10;
    public String openingHours;//营业时间
    /**
     * Holds the most recently opened shop-type dialog so that its cancel button and item clicks
     * can dismiss it; every call to showShopTypeDialog replaces it.
     */
    public Dialog dialog1;
    /**
     * Recreated each time the hours popup opens; the OK handler dismisses it only when the chosen
     * times pass validation.
     */
    public PopupWindow popupWindow;//弹窗
    // 定义Wheelview
    public WheelView wlStartHour;
    public WheelView wlStartMinute;
    public WheelView wlEndHour;
    public WheelView wlEndMinute;
    //定义当前时间
    public int curHour;
    /**
     * curMinute and curHour are written by both the start and the end wheels, so they always hold
     * the last value changed on either pair, and initWheelView uses them to position all four
     * wheels on the next open.
     */
    public int curMinute;

    /**
     * Both coordinates stay null until a geocode response with a location arrives, and submit
     * sends whatever they hold at that moment.
     */
    public String dimensionY;//纬度
    public String longitudeX;//经度

    /**
     * 解析省市区的XML数据
     */
    public List<String> provinceList;
    /**
     * The nested lists are parallel: cityList[p] holds the cities of provinceList[p], and
     * countyList[p][c] holds the districts of cityList[p][c].
     */
    public List<List<String>> cityList;
    public List<List<List<String>>> countyList;
    /**
     * zip_codesList uses the same [province][city][district] indices as countyList, so one picker
     * selection reads a district name and its zip code from the same position.
     */
    public List<List<List<String>>> zip_codesList;

    /**
     * Request code passed to the image selector and checked in onActivityResult, so only that
     * selector's results trigger uploads.
     */
    public int PIC_CODE = 1;
    public ArrayList<Map<String, Object>> itemForRateList = new ArrayList();
    public ArrayList<Map<String, Object>> itemForBankNameList = new ArrayList();
    /**
     * Filled by getData(ShopTypeModel) under the key "shopType", which is the same key the type
     * dialog's SimpleAdapter reads.
     */
    public ArrayList<Map<String, Object>> itemForShopTypeList = new ArrayList();
    public ArrayList<Map<String, Object>> itemForOpeningHoursList = new ArrayList();


    /**
     * Keeps the description counter showing the remaining characters out of 60 and trims typing
     * that goes beyond 60 characters.
     */
    private void addListenter() {
        schlEtDescribe.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;//监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is computed from the current text before any trim, so with 45
                // characters it shows "15/60".
                int number = 60 - s.length();
                schlTvNumCount.setText(number + "/60");
                selectionStart = schlEtDescribe.getSelectionStart();
                selectionEnd = schlEtDescribe.getSelectionEnd();
                // When the text passes 60 characters, the character just before the cursor is
                // deleted, and the text and cursor position are written back into the field.
                if (temp.length() > 60) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    schlEtDescribe.setText(s);
                    schlEtDescribe.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * 从assets文件夹中获取省市县联动信息
     *
     * @throws ParserConfigurationException
     * @throws SAXException
     * @throws IOException
     */
    private void getAddressData() throws ParserConfigurationException, SAXException, IOException {
        /**
         * 使用SAX解析xml文件
         */
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // A new parser is built and the asset is parsed again on every tap of the province, city
        // or district fields; getAdrMsg then rebuilds the lists from the result.
        SAXParser parser = factory.newSAXParser();
        XmlParserHandler handler = new XmlParserHandler();
        // XmlParserHandler collects PrivinceModel objects while SAX streams through the asset, and
        // getPrivinceModels returns them once parse has finished.
        parser.parse(getAssets().open("province_data.xml"), handler);
        getAdrMsg(handler.getPrivinceModels());
    }

    /**
     * 解析
     *
     * @param list
     */
    private void getAdrMsg(List<PrivinceModel> list) {
        // Assigning new lists on each call replaces the previous parse result, so repeated taps do
        // not append duplicate entries.
        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        countyList = new ArrayList<>();
        zip_codesList = new ArrayList<>();
        // Flattens the province, city and district model tree into the parallel string lists that
        // the options picker expects, building one inner list per level at each index.
        for (int i = 0; i < list.size(); i++) {
            provinceList.add(list.get(i).getName());
            //用于存放所有城市
            List<String> cityStringList = new ArrayList<>();
            //用于存放所有县
            List<List<String>> districtStringList = new ArrayList<>();
            List<List<String>> zip_codeStringList = new ArrayList<>();
            for (int j = 0; j < list.get(i).getCityModels().size(); j++) {
                cityStringList.add(list.get(i).getCityModels().get(j).getName());
                //用于所有存放县的
                List<String> districtList = new ArrayList<>();
                List<String> zip_codeList = new ArrayList<>();
                for (int k = 0; k < list.get(i).getCityModels().get(j).getDistrictModels().size(); k++) {
                    districtList.add(list.get(i).getCityModels().get(j).getDistrictModels().get(k).getName());
                    // The name and zip code of each district are appended in the same iteration,
                    // which keeps both lists the same length and index-aligned.
                    zip_codeList.add(list.get(i).getCityModels().get(j).getDistrictModels().get(k).getZipcode());
                }
                districtStringList.add(districtList);
                zip_codeStringList.add(zip_codeList);
            }
            cityList.add(cityStringList);
            countyList.add(districtStringList);
            zip_codesList.add(zip_codeStringList);
        }
    }


    /**
     * Shows a three-column picker over the given lists; the select callback gets one index per
     * column and reads the name from each level plus the zip code from the zip_codesList field.
     */
    private void showAdrPickerView(final List<String> provinceList, final List<List<String>> cityList, final List<List<List<String>>> countyStringList) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                province = provinceList.get(options1);
                city = cityList.get(options1).get(option2);
                county = countyStringList.get(options1).get(option2).get(options3);
                schlTvProvince.setText(province);
                schlTvCity.setText(city);
                schlTvArea.setText(county);
                zip_code = zip_codesList.get(options1).get(option2).get(options3);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
                .setBgColor(Color.WHITE)//滚轮背景颜色 Night mode
                .setContentTextSize(18)//滚轮文字大小
                .setLabels("", "", "")//设置选择的三级单位
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(1, 1, 1)  //设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss default true
                .isDialog(true)
                .build();
        // setPicker links the columns so that the second and third follow the first, which needs
        // the three lists to share their outer indices as getAdrMsg builds them.
        pvOptions.setPicker(provinceList, cityList, countyStringList);//三级选择器
        pvOptions.show();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_shop_create_have_license;
    }

    @Override
    public void initView() {
        titleInclude = (TextView) findViewById(2131232859);
        titleInclude.setText("实体店");
        // The order number comes from the launching intent and is sent unchanged as
        // openShopOrderNo in submit; it is null when the extra is absent.
        openShopOrderNo =     getIntent().getStringExtra("openShopOrderNo");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        schlTvArea = (TextView) findViewById(R.id.schl_tv_area);
        schlTvIndoor3 = (TextView) findViewById(R.id.schl_tv_indoor3);
        schlTvIndoor2 = (TextView) findViewById(R.id.schl_tv_indoor2);
        schlTvIndoor1 = (TextView) findViewById(R.id.schl_tv_indoor1);
        schlTvLicense = (TextView) findViewById(R.id.schl_tv_license);
        schlTvProvince = (TextView) findViewById(R.id.schl_tv_province);
        schlTvCity = (TextView) findViewById(R.id.schl_tv_city);
        schlTvBackCard = (TextView) findViewById(R.id.schl_tv_back_card);
        schlTvFaceCard = (TextView) findViewById(R.id.schl_tv_face_card);
        schlTvNumCount = (TextView) findViewById(R.id.schl_tv_num_count);
        schlTvStartHours = (TextView) findViewById(R.id.schl_tv_start_hours);
        schlTvEndHours = (TextView) findViewById(R.id.schl_tv_end_hours);
        tvRateOnline = (TextView) findViewById(R.id.schl_tv_rate_online);
        tvRateOffline = (TextView) findViewById(R.id.schl_tv_rate_offline);
        tvRatePlatform = (TextView) findViewById(R.id.schl_tv_rate_platform);
        schlTvShopType = (TextView) findViewById(R.id.schl_tv_shop_type);
        schlShopName = (TextView) findViewById(R.id.schl_shop_name);
        schlEtDescribe = (EditText) findViewById(R.id.schl_et_describe);
        schlEtAddress = (EditText) findViewById(R.id.schl_et_address);
        schlServiceTel = (EditText) findViewById(R.id.schl_service_tel);
        schlContactTel = (EditText) findViewById(R.id.schl_contact_tel);
        schlIdCard = (EditText) findViewById(R.id.schl_id_card);
        schlUsername = (EditText) findViewById(R.id.schl_username);
        schlIvBackCard = (ImageView) findViewById(R.id.schl_iv_back_card);
        schlIvFaceCard = (ImageView) findViewById(R.id.schl_iv_face_card);
        schlIvLicense = (ImageView) findViewById(R.id.schl_iv_license);
        schlIvIndoor1 = (ImageView) findViewById(R.id.schl_iv_indoor1);
        schlIvIndoor2 = (ImageView) findViewById(R.id.schl_iv_indoor2);
        schlIvIndoor3 = (ImageView) findViewById(R.id.schl_iv_indoor3);
        tvAgreement = (TextView) findViewById(R.id.shop_create_agreement);
        shopCreateCheckboxAgree = (CheckBox) findViewById(R.id.shop_create_checkbox_agree);
        btnSubmit = (Button) findViewById(R.id.schl_btn_submit);
        // Every tappable view registers this activity as its listener, so all taps go through the
        // switch in onClick by view id.
        ivBack.setOnClickListener(this);
        schlTvShopType.setOnClickListener(this);
        schlTvCity.setOnClickListener(this);
        schlTvProvince.setOnClickListener(this);
        schlTvArea.setOnClickListener(this);
        schlTvStartHours.setOnClickListener(this);
        schlTvEndHours.setOnClickListener(this);
        schlIvBackCard.setOnClickListener(this);
        schlIvFaceCard.setOnClickListener(this);
        schlIvLicense.setOnClickListener(this);
        schlIvIndoor1.setOnClickListener(this);
        schlIvIndoor2.setOnClickListener(this);
        schlIvIndoor3.setOnClickListener(this);
        tvAgreement.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        imageUploadImple = new ImageUploadImple(this, this);
        shopCreateImple = new ShopCreateImple(this, this);
        shopTypeImple = new ShopTypeImple(this, this);
        //费率的假数据
        for (int i = 0; i < getResources().getStringArray(R.array.shop_rate).length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("rate1", Double.valueOf(getResources().getStringArray(R.array.shop_rate)[i]));
            item.put("rate", (Double.valueOf(getResources().getStringArray(R.array.shop_rate)[i]) * 100) + "%");
            itemForRateList.add(item);
        }
        //开户银行的假数据
        for (int i = 0; i < getResources().getStringArray(R.array.bank_name).length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("bankName", getResources().getStringArray(R.array.bank_name)[i]);
            itemForBankNameList.add(item);
        }
        //营业时间的假数据
        for (int i = 0; i < getResources().getStringArray(R.array.hours).length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("hours", getResources().getStringArray(R.array.hours)[i]);
            itemForOpeningHoursList.add(item);
        }
        // The description watcher is attached and the shop-type request is sent at the end, after
        // the views and presenters it relies on exist.
        addListenter();
        requestForShopType();
    }

    /**
     * indoor1Url is required by submit, while indoor2Url and indoor3Url are sent only when they
     * are set.
     */
    public String indoor1Url, indoor2Url, indoor3Url;//门店图片

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection does not match RESULT_OK, so flag and the stored URLs stay as they
        // were.
        if (requestCode == PIC_CODE && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            List<String> path = data.getStringArrayListExtra("select_result");
            if (path != null && !path.isEmpty()) {
                for (int i = 0; i < path.size(); i++) {
                    // Each selected path is uploaded separately, and every upload result is routed
                    // by the single current flag; the selector is started with count(1), so one
                    // path is expected.
                    uploadImg(new File(path.get(i)));
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.schl_tv_shop_type:
                //弹出选择店铺类别的弹窗
                //选择门店类别
                showShopTypeDialog();
                break;
            case R.id.schl_tv_city:
            case R.id.schl_tv_area:
            case R.id.schl_tv_province:
                //点击所在城市
                try {
                    getAddressData();
                    showAdrPickerView(provinceList, cityList, countyList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.schl_tv_start_hours:
            case R.id.schl_tv_end_hours:
                //弹出营业时间选择的弹窗
                showTimeSelectPowWindow();
                break;
            case R.id.schl_iv_back_card:
                //身份证反面的拍照,拍照成功之后,字体隐藏
                schlTvBackCard.setVisibility(View.GONE);
                // The flag numbers used here (0 for the ID front, 1 for the ID back, 2 for the
                // license, 3 to 5 for the indoor photos) must match the cases in
                // getData(ImageUploadModel).
                setFlag(1);
                break;
            case R.id.schl_iv_face_card:
                //身份证正面的照片,拍照成功之后,字体隐藏
                schlTvFaceCard.setVisibility(View.GONE);
                setFlag(0);
                break;
            case R.id.schl_iv_license:
                schlTvLicense.setVisibility(View.GONE);
                setFlag(2);
                break;
            case R.id.schl_iv_indoor1:
                schlTvIndoor1.setVisibility(View.GONE);
                setFlag(3);
                break;
            case R.id.schl_iv_indoor2:
                schlTvIndoor2.setVisibility(View.GONE);
                setFlag(4);
                break;
            case R.id.schl_iv_indoor3:
                schlTvIndoor3.setVisibility(View.GONE);
                setFlag(5);
                break;
            case R.id.shop_create_agreement:
                //跳转协议页面
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", "file:///android_asset/shop_create_agree.html");
                intent.putExtra("title", "开店协议");
                startActivity(intent);
                break;
            case R.id.schl_btn_submit:
                //提交的请求
                requestForLocation();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Set by setFlag just before the image selector opens and read in the upload callback to
     * choose the target field; a newer tap overwrites it.
     */
    public int flag;

    /**
     * 上传照片
     *
     * @param flag
     */
    private void setFlag(int flag) {
        this.flag = flag;
        // Opens the image selector for one picture; the result comes back through onActivityResult
        // with PIC_CODE.
        MultiImageSelector.create()
                .count(1)
                .start(ShopCreateHaveLicenseActivity.this, PIC_CODE);
    }

    /**
     * 营业时间滚轮的滚动监听
     */
    public OnWheelScrollListener startTimeScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Reads both start wheels no matter which one stopped and pads each part to two
            // digits, so hour 9 and minute 5 show "09:05".
            int h = wlStartHour.getCurrentItem();
            int m = wlStartMinute.getCurrentItem();
            String hStart = (h < 10) ? ("0" + h) : (h + "");
            String mStart = (m < 10) ? ("0" + m) : (m + "");
            tv_start_time.setText(hStart + ":" + mStart);
        }
    };
    public OnWheelScrollListener endTimeScrollListener = new OnWheelScrollListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            // This listener does the same for the end pair and writes to tv_end_time.
            int h = wlEndHour.getCurrentItem();
            int m = wlEndMinute.getCurrentItem();
            String hStart = (h < 10) ? ("0" + h) : (h + "");
            String mStart = (m < 10) ? ("0" + m) : (m + "");
            tv_end_time.setText(hStart + ":" + mStart);
        }
    };

    /**
     * Binds the four wheels inside the popup view; the hour adapters cover 0 to 23 and the minute
     * adapters 0 to 59, so an item index equals the number it shows.
     */
    private void initWheelView(View view) {
        /**
         * 初始化时间
         */
        wlStartHour = (WheelView) view.findViewById(R.id.wl_start_hour);
        wlStartMinute = (WheelView) view.findViewById(R.id.wl_start_minute);

        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 0, 23);
        numericWheelAdapter1.setLabel(" ");
        wlStartHour.setViewAdapter(numericWheelAdapter1);
        // 设置文字的颜色和大小
        numericWheelAdapter1.setTextColor(R.color.black);
        numericWheelAdapter1.setTextSize(20);
        // 不循环滚动
        wlStartHour.setCyclic(false);
        // 添加监听器
        wlStartHour.addScrollingListener(startTimeScrollListener);
        //记录选中的值
        wlStartHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Records the start hour in the shared curHour, which the end-hour listener below
                // also writes.
                curHour = newValue;
            }
        });
        /**
         * 初始化分钟
         */
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 0, 59);
        numericWheelAdapter2.setLabel(" ");
        wlStartMinute.setViewAdapter(numericWheelAdapter2);
        // 设置文字的颜色和大小
        numericWheelAdapter2.setTextColor(R.color.black);
        numericWheelAdapter2.setTextSize(20);
        // 不循环滚动
        wlStartMinute.setCyclic(false);
        // 添加监听器
        wlStartMinute.addScrollingListener(startTimeScrollListener);
        //记录选中的值
        wlStartMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMinute = newValue;
            }
        });
        /**
         * 初始化结束时间
         */
        wlEndHour = (WheelView) view.findViewById(R.id.wl_end_hour);
        wlEndMinute = (WheelView) view.findViewById(R.id.wl_end_minute);
        NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 0, 23);
        numericWheelAdapter3.setLabel(" ");
        wlEndHour.setViewAdapter(numericWheelAdapter3);
        // 设置文字的颜色和大小
        numericWheelAdapter3.setTextColor(R.color.black);
        numericWheelAdapter3.setTextSize(20);
        // 不循环滚动
        wlEndHour.setCyclic(false);
        // 添加监听器
        wlEndHour.addScrollingListener(endTimeScrollListener);
        //记录选中的值
        wlEndHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curHour = newValue;
            }
        });
        /**
         * 初始化结束时间中的分钟
         */
        NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59);
        numericWheelAdapter4.setLabel(" ");
        wlEndMinute.setViewAdapter(numericWheelAdapter4);
        // 设置文字的颜色和大小
        numericWheelAdapter4.setTextColor(R.color.black);
        numericWheelAdapter4.setTextSize(20);
        // 不循环滚动
        wlEndMinute.setCyclic(false);
        // 添加监听器
        wlEndMinute.addScrollingListener(endTimeScrollListener);
        //记录选中的值
        wlEndMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                curMinute = newValue;
            }
        });

        //设置当前小时
        wlStartHour.setCurrentItem(curHour);
        //设置当前分钟数
        wlStartMinute.setCurrentItem(curMinute);
        //设置当前小时
        wlEndHour.setCurrentItem(curHour);
        //设置当前分钟数
        wlEndMinute.setCurrentItem(curMinute);
    }

    /**
     * Builds and shows the opening-hours popup; its OK button copies the chosen start and end
     * times into schlTvStartHours and schlTvEndHours.
     */
    private void showTimeSelectPowWindow() {

        // The screen is dimmed before the popup appears, and the dismiss listener set below
        // restores full brightness however the popup is closed.
        makeWindowDark();
        // 一个自定义的布局，作为显示的内容
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_term_select_time, null);
        tv_start_time = (TextView) view.findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);

        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String startTime = tv_start_time.getText().toString().trim();
                String endTime = tv_end_time.getText().toString().trim();
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    // Removing the colon turns the times into comparable numbers, so "09:30"
                    // becomes 930 and "18:00" becomes 1800.
                    Long newStart = Long.valueOf(startTime.replace(":", ""));
                    Long newEnd = Long.valueOf(endTime.replace(":", ""));
                    // The comparison is strict, so equal times and ranges that cross midnight,
                    // such as 22:00 to 02:00, are rejected with a toast.
                    if (newStart < newEnd) {
                        schlTvStartHours.setText(startTime);
                        schlTvEndHours.setText(endTime);
                        popupWindow.dismiss();
                    } else {
                        showToast("请选择正确的营业时间");
                    }
                } else {
                    showToast("请选择正确的营业时间");
                }
            }
        });

        // 产生一个PopupWindow的实例，参数分别是布局，宽，高
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置一个背景,使返回键也会取消掉弹窗
        Drawable dw = new ColorDrawable(Color.TRANSPARENT);
        // A transparent ColorDrawable gives the popup a background without any visible tint.
        popupWindow.setBackgroundDrawable(dw);
        // 设置一个panel，让popwindow点击外面的时候弹窗消失。
        popupWindow.setOutsideTouchable(true);
        // The wheels are set up after the popup exists and before it is shown, because they live
        // in the inflated popup view.
        initWheelView(view);
        // 设置一个监听器让窗体变亮
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                makeWindowLight();
            }
        });
        // 最后一步展示到界面上
        popupWindow.showAtLocation(schlTvEndHours, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 使屏幕变暗
     */
    private void makeWindowDark() {
        // Dims the whole activity window to half opacity; makeWindowLight sets it back to 1.
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.alpha = 0.5f;
        window.setAttributes(wlp);
    }

    /**
     * 使屏幕变亮
     */
    private void makeWindowLight() {
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.alpha = 1f;
        window.setAttributes(wlp);
    }


    /**
     * 选择门店类别(自定义)
     */
    private void showShopTypeDialog() {
        // 获取窗口管理者
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // Only the height is used below, and the dialog is made half the screen height plus 100
        // px, so a 1920 px screen gives 1060.
        int height = wm.getDefaultDisplay().getHeight();
        //根据layout文件生成View对象
        View share = LayoutInflater.from(this).inflate(R.layout.dialog_shop_create, null);
        // Creates a new dialog on each call with the ActionSheetDialogStyle theme and keeps it in
        // dialog1 for the dismiss calls below.
        dialog1 = new Dialog(this, R.style.ActionSheetDialogStyle);
        //Dialog要么通过Dialog的show方法，要么先获得Dialog所需要显示在的Window
        dialog1.setContentView(share);//传进去的是一个view对象
// 获得dialog的window窗口
        Window window = dialog1.getWindow();
// 设置window的位置
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
// 得到Window的LayoutParams来设置Dialog的高宽
        WindowManager.LayoutParams lp = window.getAttributes();
// 设置dialog的宽
        lp.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
// 设置dialog的高
        lp.height = height / 2 + 100;
// 设置距离左边的距离
        lp.x = 0;
// 设置距离下边的距离
        lp.y = 0;
        // The width, height and offsets take effect only after they are written back with
        // setAttributes.
        window.setAttributes(lp);
        dialog1.show();
//获取对话框中需要设置的控件
        TextView tv_title = (TextView) share.findViewById(R.id.tv_title);
        tv_title.setText("请选择店铺类别");
        Button btn = (Button) share.findViewById(R.id.share_delect);//取消
        ListView shopRate = (ListView) share.findViewById(R.id.list_data_rate);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // The adapter maps each item's "shopType" value into shop_tv_rate; it shows whatever
        // itemForShopTypeList holds at this moment, which is empty if the type request has not
        // returned yet.
        shopRate.setAdapter(new SimpleAdapter(this, itemForShopTypeList, R.layout.list_item_shop_rate, new String[]{"shopType"}, new int[]{R.id.shop_tv_rate}));
        shopRate.setItemsCanFocus(false);
        shopRate.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        shopRate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView tmpView = (ListView) parent;
                // The adapter returns the HashMap that getData(ShopTypeModel) stored, so
                // "shopType" is always present here.
                HashMap<String, Object> item = (HashMap<String, Object>) tmpView.getItemAtPosition(position);
                schlTvShopType.setText(item.get("shopType").toString());
                dialog1.dismiss();
            }
        });
    }

    /**
     * 图片上传结果
     */
    @Override
    public void getData(ImageUploadModel info) {
        // A code other than "0" counts as a failed upload; the toast is shown and no URL field
        // changes.
        if (!"0".equals(info.getCode())) {
            showToast("图片上传失败");
            return;
        }
        // The returned data is the image URL; it is stored in the field chosen by flag and loaded
        // into the matching ImageView with Glide as a preview.
        switch (flag) {
            case 0:
                cardFaceUrl = info.getData();
                Glide.with(this).load(cardFaceUrl).into(schlIvFaceCard);
                break;
            case 1:
                cardBackUrl = info.getData();
                Glide.with(this).load(cardBackUrl).into(schlIvBackCard);
                break;
            case 2:
                licenseUrl = info.getData();
                Glide.with(this).load(licenseUrl).into(schlIvLicense);
                break;
            case 3:
                indoor1Url = info.getData();
                Glide.with(this).load(indoor1Url).into(schlIvIndoor1);
                break;
            case 4:
                indoor2Url = info.getData();
                Glide.with(this).load(indoor2Url).into(schlIvIndoor2);
                break;
            case 5:
                indoor3Url = info.getData();
                Glide.with(this).load(indoor3Url).into(schlIvIndoor3);
                break;
        }
    }

    private void uploadImg(File file) {
        // A TreeMap keeps the text form fields ordered by key; the file travels separately under
        // "picFile".
        Map<String, String> param = new TreeMap<>();
        Map<String, File> fileParam = new HashMap<>();
        fileParam.put("picFile", file);
        param.put("picType", "NORMAL");//NORMAL
        param.put("catalog", "shop");
        requestForImageUpload(param, fileParam);
    }

    public String openShopOrderNo;
    /**
     * Reads every field, checks them one by one in a fixed order with the first failure showing a
     * toast and returning, then builds the request map and sends it.
     */
    private void submit() {
        String name = schlUsername.getText().toString().trim();
        String cardNum = schlIdCard.getText().toString().trim();
        String cardPhone = schlContactTel.getText().toString().trim();
        String servicePhone = schlServiceTel.getText().toString().trim();
        String shopName = schlShopName.getText().toString().trim();
        String shopType = schlTvShopType.getText().toString().trim();
        String endTime = schlTvEndHours.getText().toString().trim();
        String beginTime = schlTvStartHours.getText().toString().trim();
        String describe = schlEtDescribe.getText().toString().trim();
        String address = schlEtAddress.getText().toString().trim();

        if ("".equals(name)) {
            showToast("姓名不能为空");
            return;
        }
        if ("".equals(cardNum)) {
            showToast("身份证号不能为空");
            return;
        }
        if ("".equals(cardPhone)) {
            showToast("联系电话不能为空");
            return;
        }
        // A contact phone that CommUtil.isMp rejects stops submission, even when it is not empty.
        if (!CommUtil.isMp(cardPhone)) {
            showToast("手机号错误");
            return;
        }
        if ("".equals(servicePhone)) {
            showToast("客服电话不能为空");
            return;
        }
        if ("".equals(shopName)) {
            showToast("店铺名称不能为空");
            return;
        }
        if ("".equals(address)) {
            showToast("详细地址不能为空");
            return;
        }
        // "选择类别" is compared as the unselected text of the type field, so a shop type must have
        // been picked from the dialog.
        if ("选择类别".equals(shopType)) {
            showToast("请选择店铺类别");
            return;
        }
        if ("".equals(describe)) {
            showToast("请填写店铺描述");
            return;
        }
        // Photo URLs are set only by successful upload callbacks, so the ID front, ID back,
        // license and first indoor photo must each have been uploaded.
        if (TextUtils.isEmpty(cardFaceUrl)) {
            showToast("请拍摄身份证正面");
            return;
        }
        if (TextUtils.isEmpty(cardBackUrl)) {
            showToast("请拍摄身份证反面");
            return;
        }
        if (TextUtils.isEmpty(licenseUrl)) {
            showToast("请拍摄营业执照");
            return;
        }
        if (TextUtils.isEmpty(indoor1Url)) {
            showToast("请拍摄店铺室内图片");
            return;
        }
        if (!shopCreateCheckboxAgree.isChecked()) {
            showToast("请同意开店协议");
            return;
        }
        // The parameters go in a TreeMap, so they are ordered by key.
        Map<String, Object> param = new TreeMap<>();
        param.put("providerId", Constants.PROVIDER_ID);
        // The coordinates come from the geocode response and can still be null if no location was
        // returned.
        param.put("longitudeX", longitudeX);
        param.put("dimensionY", dimensionY);
        param.put("customerId", spUtils.getString("customerId"));//用户id
        param.put("shopIdentity", ShopIdentity.ENTITY.name());//商铺身份
        param.put("openShopOrderNo", openShopOrderNo);//支付订单号
        param.put("name", name);//姓名
        param.put("idCard", cardNum);//身份证号
        param.put("cellphone", cardPhone);//联系电话
        param.put("servicePhone1", servicePhone);//客服电话
        param.put("shopName", shopName);//店铺名称
        // province, city and county hold the last picker selection, or null if the picker was
        // never confirmed.
        param.put("province", province);//省
        param.put("city", city);//市
        param.put("area", county);//区
        param.put("shopAddress", address);//详细地址
        param.put("startServiceTime", beginTime);//营业开始时间
        param.put("endServiceTime", endTime);//营业结束时间
        param.put("poundageRatioOnline", rateOnline);//线上费率
        param.put("poundageRatioOffline", rateOffline);//线下费率
        param.put("poundageRatioPlatform", ratePlatform);//平台分润
        param.put("description", describe);//店铺描述
        param.put("idCardImgPositive", cardFaceUrl);//身份证的正面
        param.put("idCardImgNegative", cardBackUrl);//身份证的反面
        param.put("license", licenseUrl);//营业执照
        param.put("shopImg1", indoor1Url);
        // The second and third indoor images are optional and are added only when their uploads
        // succeeded.
        if(!TextUtils.isEmpty(indoor2Url)){
        param.put("shopImg2", indoor2Url);
        }
        if(!TextUtils.isEmpty(indoor3Url)){
        param.put("shopImg3", indoor3Url);
        }

        // The result comes back asynchronously in getData(ShopCreateModel).
        requestForMerShopReg(param);
    }

    private void requestForMerShopReg(Map<String, Object> param) {
        shopCreateImple.shopCreate(param);
    }

    /**
     * Called once from initView; every successful response appends to itemForShopTypeList.
     */
    private void requestForShopType() {
        Map<String, Object> param = new TreeMap<>();
        param.put("providerId", Constants.PROVIDER_ID);
        shopTypeImple.shopType(param);
    }

    private void requestForImageUpload(Map<String, String> param, Map<String, File> fileParam) {
        imageUploadImple.uploadImage(param, fileParam);
    }

    /**
     * Geocodes the address made from the picked region and the typed street to get coordinates,
     * then calls submit() from the success callback.
     */
    private void requestForLocation(){
        String street = schlEtAddress.getText().toString().trim();
        String address =  province +city+county+street;
        // The street is checked here as well as in submit, so an empty street never triggers a
        // geocode request.
        if("".equals(street)){
            showToast("详细地址不能为空");
            return;
        }
        // 地址需编码后再拼入查询参数
        OkHttpManager.get(Constants.amap_rest_url + "v3/geocode/geo?key=YOUR_AMAP_KEY&address="+Uri.encode(address), new BaseCallBack<ShopAddressModel>() {
            @Override
            public void onStart() {}

            @Override
            public void onFailure(Call call, IOException e) {}

            @Override
            public void onSuccess(ShopAddressModel data) {
                // Coordinates are taken only when infocode is "10000" and at least one geocode is
                // returned; otherwise submit still runs with the previous values.
                if(data.getInfocode().equals("10000")){
                    if(!data.getGeocodes().isEmpty()){
                        String  location = data.getGeocodes().get(0).getLocation();
                        // The location has the form "longitude,latitude", so "116.48,39.99" gives
                        // longitudeX "116.48" and dimensionY "39.99".
                        longitudeX =  location.split(",")[0];
                        dimensionY =  location.split(",")[1];
                    }
                }
                submit();
            }

            @Override
            public void onError(int code) {}

            @Override
            public void onFinish() {}
        });
    }

    @Override
    public void onRequestStart() {
        // loadingView comes from BaseActivity and is shown and hidden around the presenter
        // requests.
        loadingView.show();
    }

    @Override
    public void onRequestFinish() {
        loadingView.dismiss();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(this, msg);
    }


    /**
     * 开店后
     *
     * @param info
     */
    @Override
    public void getData(ShopCreateModel info) {
        // Any code other than "0" shows the server message and keeps the user on the form.
        if (!"0".equals(info.getCode())) {
            ToastUtils.showToast(this, info.getMessage());
            return;
        }
        // The new screen opens only when the code is "0" and data is true; any other result leaves
        // the form as it is.
        if (info.getData()) {
            OpenActManager.get().goActivityKill(this, ShopApplySussActivity.class);
        }
    }

    @Override
    public void getData(@NotNull ShopTypeModel info) {
        // On a code other than "0", the type list keeps what it had, which is empty after the
        // single request in initView.
        if (!"0".equals(info.getCode())) {
            showToast(info.getMessage());
            return;
        }
        try {
            // Each type name is stored under "shopType", the key the type dialog's adapter reads;
            // an exception in the loop is only printed, and the entries added before it stay in
            // the list.
            for (int i = 0; i < info.getData().size(); i++) {
                Map<String, Object> item = new HashMap<>();
                item.put("shopType", info.getData().get(i).getTypeName());
                itemForShopTypeList.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
