/*
 * Lets the user enter a new delivery address or edit an existing one: recipient name, phone, a
 * province/city/area chosen from a three-level picker, a detail line and a default flag. initView
 * reads the launching Intent's isEdite extra to pick the mode, and in edit mode it pre-fills the
 * fields and the address id. Tapping the region field parses a bundled XML asset into parallel
 * nested lists that feed the picker, and the picker's selection writes the province, city and
 * county fields. submit validates the input, builds the parameter map and hands it to the add or
 * the update presenter. The matching getData callback posts an EventBus event and closes the
 * screen when the server returns code "0" and data true.
 */
package cn.solnedex.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnedex.R;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.model.MessageEvent;
import cn.solnedex.model.city.XmlParserHandler;
import cn.solnedex.model.city.model.PrivinceModel;
import cn.solnedex.model.manager.address.AddressAddModel;
import cn.solnedex.model.manager.address.AddressUpdateModel;
import cn.solnedex.presenter.implpresenter.manager.address.AddressAddImple;
import cn.solnedex.presenter.implpresenter.manager.address.AddressUpdateImple;
import cn.solnedex.presenter.implview.manager.address.AddressAddListener;
import cn.solnedex.presenter.implview.manager.address.AddressUpdateListener;
import cn.solnedex.util.CommUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.xml.sax.SAXException;

public class AddressAddStoreActivity extends BaseActivity implements View.OnClickListener, AddressAddListener, AddressUpdateListener {
    public TextView title;
    public ImageView back;
    //省，市，地区
    public String state = "0";
    /**
     * Filled either from the edit-mode extras or from the picker selection, shown joined in
     * consigneeAdr, and sent as province, city and area.
     */
    public String province, city, county;
    public TextView consigneeAdr;
    public EditText consigneeName, consigneePhone, consigneeAdrs;
    public CheckBox checkBox;
    public Button submit;

    /**
     * All four lists are indexed in step: provinceList[i], cityList[i][j], countyList[i][j][k] and
     * zip_codesList[i][j][k] describe the same province, city and district.
     */
    public List<String> provinceList;
    public List<List<String>> cityList;//二级联动适配器列表
    public List<List<List<String>>> countyList;//三级联动适配器列表
    public List<List<List<String>>> zip_codesList;
    /**
     * Set by the picker from zip_codesList at the selected indices; it stays null in edit mode
     * until the picker is used.
     */
    public String zip_code;

    /**
     * isEdite selects the update path or the add path in submit; isDefault is used only to preset
     * the checkbox in edit mode.
     */
    public boolean isEdite, isDefault;
    public String addressId;
    public AddressAddImple addressAddImple;
    public AddressUpdateImple addressUpdateImple;

    @Override
    public int getResourceId() {
        return R.layout.activity_address_add;
    }

    @Override
    public void initView() {
        // This activity is passed for both constructor arguments and implements both listener
        // interfaces, whose two getData overloads below handle the replies.
        addressAddImple = new AddressAddImple(this, this);
        addressUpdateImple = new AddressUpdateImple(this, this);
        title = (TextView) findViewById(R.id.header_title);
        back = (ImageView) findViewById(R.id.header_iamge_back);
        title.setText("新增收货地址");
        consigneeAdr = (TextView) findViewById(R.id.consigneeAdr);
        consigneeName = (EditText) findViewById(R.id.consignee_name);
        consigneePhone = (EditText) findViewById(R.id.consignee_phone);
        consigneeAdrs = (EditText) findViewById(R.id.consignee_address);
        checkBox = (CheckBox) findViewById(R.id.address_add_checkbox);
        submit = (Button) findViewById(R.id.address_add_btn);

        back.setOnClickListener(this);
        consigneeAdr.setOnClickListener(this);
        submit.setOnClickListener(this);

        // A numeric keypad plus an 11-character limit; the actual phone format check is
        // CommUtil.isMp in submit.
        consigneePhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        consigneePhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        // setChecked at edit time also fires this listener when it changes the box, so state
        // follows the pre-filled default without extra code.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    state = "1";
                } else {
                    state = "0";
                }
            }
        });
        //确认编辑地址,还是新增地址
        Intent intent = getIntent();
        // A missing extra means add mode, which keeps the "新增收货地址" title and empty fields.
        isEdite = intent.getBooleanExtra("isEdite", false);
        if (isEdite) {
            title.setText("编辑收货地址");
            addressId = intent.getStringExtra("addressId");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            county = intent.getStringExtra("area");
            consigneeName.setText(intent.getStringExtra("name"));
            consigneePhone.setText(intent.getStringExtra("mobile"));
            // In edit mode the region comes from the extras, so submit can send province, city and
            // area without the picker ever being opened.
            consigneeAdr.setText(province + city + county);
            consigneeAdrs.setText(intent.getStringExtra("address"));
            // The "state" extra of "1" marks the address as the default.
            isDefault = intent.getStringExtra("state").equals("1") ? true : false;
            checkBox.setChecked(isDefault);
        }
    }

    //获取省市县地址数据
    private void getAddressData() throws ParserConfigurationException, SAXException, IOException {
        // SAX-parses province_data.xml from assets; the handler builds the PrivinceModel tree.
        // Parser and IO exceptions propagate to onClick, which logs them and does not show the
        // picker.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        XmlParserHandler handler = new XmlParserHandler();
        parser.parse(this.getAssets().open("province_data.xml"), handler);
        getAdrMsg(handler.getPrivinceModels());
    }

    /**
     * Flattens the province tree into the four parallel lists. New lists are created on each call,
     * so repeated taps rebuild them instead of appending. Example: if the first province has two
     * cities, cityList.get(0) has size 2 and countyList.get(0).get(1) holds the districts of its
     * second city.
     */
    private void getAdrMsg(List<PrivinceModel> privinceModels) {
        provinceList = new ArrayList<String>();
        cityList = new ArrayList<>();
        countyList = new ArrayList<>();
        zip_codesList = new ArrayList<>();

        for (int i = 0; i < privinceModels.size(); i++) {
            provinceList.add(privinceModels.get(i).getName());

            // Accumulators for one province, added to the outer lists after its cities are walked.
            List<String> childCity = new ArrayList<>();
            List<List<String>> childCounty = new ArrayList<>();
            List<List<String>> cityZipCodes = new ArrayList<>();
            for (int j = 0; j < privinceModels.get(i).getCityModels().size(); j++) {
                childCity.add(privinceModels.get(i).getCityModels().get(j).getName());
                //========区
                List<String> districtNames = new ArrayList<>();
                // Zip codes are collected in the same order as districtNames so a picker index
                // finds both.
                List<String> zip = new ArrayList<>();
                for (int k = 0; k < privinceModels.get(i).getCityModels().get(j).getDistrictModels().size(); k++) {
                    districtNames.add(privinceModels.get(i).getCityModels().get(j).getDistrictModels().get(k).getName());
                    zip.add(privinceModels.get(i).getCityModels().get(j).getDistrictModels().get(k).getZipcode());
                }
                childCounty.add(districtNames);
                cityZipCodes.add(zip);
            }
            cityList.add(childCity);
            countyList.add(childCounty);
            zip_codesList.add(cityZipCodes);
        }
    }

    private void requestForAddressAdd(Map<String, Object> map) {
        addressAddImple.addressAdd(map);
    }

    private void requestForAddressUpdate(Map<String, Object> map) {
        addressUpdateImple.addressUpdate(map);
    }

    //展示地址选择器
    private void showAdrPickerView(final List<String> provinces, final List<List<String>> cities, final List<List<List<String>>> counties) {
        // The callback receives the three wheel indices and uses them for both the names and
        // zip_codesList. This relies on getAdrMsg having built every list in step.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                province = provinces.get(option1);
                city = cities.get(option1).get(option2);
                county = counties.get(option1).get(option2).get(option3);
                consigneeAdr.setText(province + city + county);
                zip_code = zip_codesList.get(option1).get(option2).get(option3);
            }
        })
                .setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")
                .setTitleText("城市选择")//标题
                .setSubCalSize(18)
                .setTitleSize(20)//标题文字大小
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setContentTextSize(18)
                .setLabels("", "", "")
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(1, 1, 1)//设置默认选中项
                .setOutSideCancelable(false)//点击外部dismiss
                .isDialog(true)//是否显示为对话框样式
                .build();
        // Passing the three nested lists links the wheels so the city and county options follow
        // the selected province and city.
        pvOptions.setPicker(provinces, cities, counties);
        pvOptions.show();
    }

    /*返回相应的结果,isEdite为true与false就走不同的方法*/
    private void submit() {
        // Read and trimmed once; the same value is checked for emptiness and format and then sent
        // as cellphone.
        String  phone = consigneePhone.getText().toString().trim();
        // 收货人
        if (consigneeName.getText() == null
                || consigneeName.getText().toString().trim().equals("")
                || consigneeName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请填写收货人", Toast.LENGTH_SHORT).show();
            return;
//             收货地址
        } else if (consigneeAdr.getText() == null
                || consigneeAdr.getText().toString().trim().equals("")
                || consigneeAdr.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请选择收货地址", Toast.LENGTH_SHORT).show();
            return;
//             收货地址详细信息
        } else if (consigneeAdrs.getText() == null
                || consigneeAdrs.getText().toString().trim().equals("")
                || consigneeAdrs.getText().toString().trim().length() == 0) {
            Toast.makeText(this, "请填写收货地址详细信息", Toast.LENGTH_SHORT).show();
            return;
        }else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommUtil.isMp(phone)) {
            Toast.makeText(this, "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // A TreeMap, so the parameter keys iterate in alphabetical order.
        Map<String, Object> map = new TreeMap<>();
        map.put("address", consigneeAdrs.getText().toString().trim());
        map.put("contact", consigneeName.getText().toString().trim());
        map.put("cellphone", phone);
        map.put("province", province);
        map.put("city", city);
        map.put("area", county);
        map.put("state", state);
        try { //提交
            // An edit sends addressId; an add sends customerId, read from the spUtils instance
            // inherited from BaseActivity.
            if (isEdite) {
                map.put("addressId", addressId); //(编辑)地址id
                requestForAddressUpdate(map);
            } else {
                map.put("customerId", spUtils.getString("customerId")); //用户ID
                requestForAddressAdd(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id, and ids not listed here are ignored.
        if (v.getId() == R.id.consigneeAdr) { //显示选择地址的弹框
            try {
                // The asset is re-parsed on every tap before the picker is shown.
                getAddressData();
                showAdrPickerView(provinceList, cityList, countyList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.header_iamge_back) {
            finish();
        } else if (v.getId() == R.id.address_add_btn) {
            submit();
        }
    }

    /*添加地址的监听返回数据
     *
     * */
    @Override
    public void getData(@NotNull AddressAddModel data) {
        // A code other than "0" shows the server message and keeps the screen open. Code "0" with
        // data false does nothing.
        if (!"0".equals(data.getCode())) {
            showToast(data.getMessage());
            return;
        }
        try {
            boolean t = data.getData(); //true成功,false失败
            if (t) {
                showToast("地址添加成功");
                // Posts a MessageEvent carrying the address_update string resource id, then closes
                // this screen.
                EventBus.getDefault().post(new MessageEvent(R.string.address_update));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showError, onRequestStart and onRequestFinish are empty, so presenter errors and request
     * progress have no visible effect here.
     */
    @Override
    public void showError(String errMsg) {
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    /*修改地址*/
    @Override
    public void getData(@NotNull AddressUpdateModel data) {
        // Same flow as the add callback with its own success text, but without the try/catch
        // around reading data.
        if (!"0".equals(data.getCode())) {
            showToast(data.getMessage());
            return;
        }
        boolean result = data.getData();
        if (result) {
            showToast("地址更改成功");
            EventBus.getDefault().post(new MessageEvent(R.string.address_update));
            finish();
        }
    }
}
