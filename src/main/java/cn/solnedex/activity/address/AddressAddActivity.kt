/*
 * Runs the screen for creating or editing a shipping address. initView fills the form from intent
 * extras when "isEdite" is true, and routes clicks through onClick. Tapping the region field
 * parses a bundled province XML into four index-aligned lists and opens a three-level picker that
 * sets province, city, county and zip_code. submit validates the form, builds an AddressAddVo and
 * sends it as JSON with POST for a new address or PUT for an edit, while delete sends a DELETE
 * after a confirm dialog. Each of these requests posts ADDRESS_INFO_MODIFY_SUCC on EventBus in
 * onResult and finishes the activity.
 */
package cn.solnedex.activity.address

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog2
import cn.solnedex.entity.user.address.AddressAddVo
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.AddressModel
import cn.solnedex.model.city.XmlParserHandler
import cn.solnedex.model.city.model.PrivinceModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.CommUtil
import cn.solnedex.util.HttpUtils

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import javax.xml.parsers.SAXParserFactory

import kotlinx.android.synthetic.main.activity_address_add.*

import org.greenrobot.eventbus.EventBus

/***
 * 新增/编辑 地址活动
 */
class AddressAddActivity : BaseActivity(), View.OnClickListener {
    //所有的省
    private var provinceList: MutableList<String> = ArrayList()

    // 所有的市
    private var cityList: MutableList<List<String>> = ArrayList()

    // 所有的区
    private var countyList: MutableList<List<List<String>>> = ArrayList()

    //邮编
    private var zip_codesList: MutableList<List<List<String>>> = ArrayList()

    //会员编号
    private var customerId: String? = null

    //县区
    private var county: String? = null

    //城市
    private var city: String? = null

    //省市
    private var province: String? = null

    //街道地址
    private var consigneeAdrs: String? = null

    //收货人姓名
    private var contactName: String? = null

    //邮编
    private var zip_code: String? = null

    //手机号码
    private var phone: String? = null

    // 地址id
    private var addressId: String? = null
    //默认地址
    private var isDefault: Boolean = false
    /**
     * Read from the "isEdite" extra in initView; submit uses it to choose requestAddressUpdate
     * over requestAddressAdd.
     */
    private var isEdite: Boolean = false

    //默认地址状态
    private var state = "0"//0:非默认地址，1:默认地址

    /**
     * Parses the asset on the calling thread each time the region field is tapped, and rebuilds
     * the lists through getAdrMsg; errors from open or parse propagate to the catch in onClick.
     */
    private fun getAddressData() {
        /*
         * 配置SAX解析详细信息
         */
        val spf = SAXParserFactory.newInstance()
        // 创建SAX解析详细信息的实例
        val sp = spf.newSAXParser()
        val handler = XmlParserHandler()
        /*
         * 所有地址数据都保存在XmlParserHandler的privinceModels<PrivinceModel>，直接去取即可
         */
        val inputStream = assets.open("province_data.xml")
        // The handler collects provinces while parsing, so privinceModels is only read after parse
        // returns.
        sp.parse(inputStream, handler)
        val plist = handler.privinceModels
        getAdrMsg(plist)

    }

    /**
     * Flattens the model tree into nested lists that share indices: provinceList[i],
     * cityList[i][j], countyList[i][j][k] and zip_codesList[i][j][k]. For example, if province 0
     * has 2 cities and the first city has 3 districts, then cityList[0] holds 2 names, and
     * countyList[0][0] and zip_codesList[0][0] hold 3 entries each.
     */
    private fun getAdrMsg(plist: List<PrivinceModel>) {
        // 每次重新解析前清空已有数据，避免重复
        provinceList.clear()
        cityList.clear()
        countyList.clear()
        zip_codesList.clear()
        val provinceSize = plist.size
        for (provinceIndex in 0 until provinceSize) {
            var addressModel = plist[provinceIndex]//省
            provinceList.add(addressModel.name)

            //3级
            val threeStageCityList = ArrayList<String>()//市
            val threeStageAreaList = ArrayList<List<String>>()//区
            val zip_stagencodesList = ArrayList<List<String>>()//邮编
            val cityLength = plist[provinceIndex].cityModels.size
            for (cityIndex in 0 until cityLength) {
                val cityModel = plist[provinceIndex].cityModels[cityIndex]
                threeStageCityList.add(cityModel.name)

                val areaList = ArrayList<String>()//区
                val codesList = ArrayList<String>()//邮编
                val districtSize = cityModel.districtModels.size
                for (districtIndex in 0 until districtSize) {
                    val districtModel = cityModel.districtModels[districtIndex]
                    areaList.add(districtModel.name)
                    // Name and zip code are appended in the same step, so a district's zip sits at
                    // the same [i][j][k] as its name; the picker callback depends on this
                    // alignment.
                    codesList.add(districtModel.zipcode)
                }
                threeStageAreaList.add(areaList)
                zip_stagencodesList.add(codesList)
            }
            //添加每组省市区县数据
            cityList.add(threeStageCityList)
            countyList.add(threeStageAreaList)
            //邮编
            zip_codesList.add(zip_stagencodesList)
        }
    }

    /**
     *  地址 - 新增
     **/
    private fun requestAddressAdd(vo: AddressAddVo) {
        // The body carries whatever submit copied into the vo; addressId is null for a new
        // address.
        val jsonApiDataBean = Gson().toJson(vo)
        // tag(this) tags the request with this activity, so requests can be handled by tag through
        // OkGo.
        OkGo.post<BaseResponse<Any>>(MainApi.User.address_add).tag(this).upJson(jsonApiDataBean).execute(object :
            JsonCallBack<BaseResponse<Any>>() {
            override fun onResult(response: BaseResponse<Any>) {
                showToast("地址添加成功")
                EventBus.getDefault()
                    .post(MyEventBusEvent(ActivityType.ADDRESS_INFO_MODIFY_SUCC.name))
                // The returned model is built from the activity's fields, not from the response,
                // so for a new address its addressId is null.
                val addressModel = AddressModel()
                addressModel.addressId = addressId
                addressModel.contact = contactName
                addressModel.cellphone = phone
                addressModel.province = province
                addressModel.city = city
                addressModel.area = county
                addressModel.address = consigneeAdrs
                addressModel.state = state
                // The result travels back to the caller on the activity's own launch intent; only
                // the add path sets a result.
                intent.putExtra("addressModel", addressModel)
                setResult(Activity.RESULT_OK, intent)

                finish()
            }

            override fun onStart() {
                // The loading view is shown here and dismissed in onFinish, spanning the whole
                // request.
                loadingView.show()
            }


            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }
        })
    }

    /**
     *  地址 - 修改
     **/
    private fun requestAddressUpdate(vo: AddressAddVo) {
        val jsonApiDataBean = Gson().toJson(vo)
        OkGo.put<BaseResponse<Any>>(MainApi.User.address_update).tag(this).upJson(jsonApiDataBean).execute(object :
            JsonCallBack<BaseResponse<Any>>() {
            // Unlike add, the update path sets no activity result; listeners learn of the change
            // only from the EventBus event.
            override fun onResult(response: BaseResponse<Any>) {
                showToast("地址更改成功")
                EventBus.getDefault()
                    .post(MyEventBusEvent(ActivityType.ADDRESS_INFO_MODIFY_SUCC.name))
                finish()
            }

            override fun onStart() {
                loadingView.show()
            }


            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }
        })
    }


    /**
     * requestDelAddress 删除地址
     *
     * 请求方式: delete
     *
     */
    private fun requestDelAddress(addressId:String) {
        // The single id is wrapped in a list and turned into a string by HttpUtils.listToString,
        // then appended to the delete URL as a path segment.
        val array = ArrayList<Any>()
        array.add(addressId)
        val idListStr: String = HttpUtils.listToString(array)
        OkGo.delete<BaseResponse<Any>>(MainApi.User.address_del+"/$idListStr").tag(this).execute(object : JsonCallBack<BaseResponse<Any>>() {
            override fun onResult(response: BaseResponse<Any>) {
                EventBus.getDefault().post(MyEventBusEvent(ActivityType.ADDRESS_INFO_MODIFY_SUCC.name))
                finish()
            }
            // No loading view is shown for delete, unlike add and update.
            override fun onStart() {
            }


            override fun onSuccess(response: Response<BaseResponse<Any>>) {

            }
        })
    }

    /**
     * 选择省市区
     */
    private fun showAdrPickerView(optionsItems1: List<String>, optionsItems2: List<List<String>>, optionsItems3: List<List<List<String>>>) {
        // The three picker indices select along the same nested lists that were passed in. For
        // example, options1=2, option2=0 and optiionws3=4 give optionsItems1[2],
        // optionsItems2[2][0] and optionsItems3[2][0][4].
        val pvAdrOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, optiionws3, v ->

            province = optionsItems1[options1]
            city = optionsItems2[options1][option2]
            county = optionsItems3[options1][option2][optiionws3]
            address_tv_city.text = province + city + county

            //邮编
            zip_code = zip_codesList[options1][option2][optiionws3]
        })
            .setSubmitText("确定")//确定按钮文字
            .setCancelText("取消")//取消按钮文字
            .setTitleText("城市选择")//标题
            .setSubCalSize(18)//确定和取消文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(Color.BLACK)//确定按钮文字颜色
            .setCancelColor(Color.BLACK)//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE)//标题背景颜色
            .setBgColor(Color.WHITE)//滚轮背景颜色
            .setContentTextSize(18)//滚轮文字大小
            .setLabels("", "", "")//设置选择的三级单位
            .isCenterLabel(false)
            .setCyclic(false, false, false)//循环与否
            .setSelectOptions(1, 1, 1)  //设置默认选中项
            .setOutSideCancelable(false)//点击外部dismiss
            .isDialog(true)//是否显示为对话框样式
            .build<String>()

        // Passing all three lists links the wheels, so the city and district wheels follow the
        // selected province and city.
        pvAdrOptions.setPicker(optionsItems1, optionsItems2, optionsItems3)
        pvAdrOptions.show()
    }

    //删除地址弹框
    private fun showDelDialog(){
        CustomDialog2.Builder(this)
            .setMessage("是否删除该地址")
            .setPositiveButton("删除") { dialog, which ->
                dialog.dismiss()
                // The delete row is made visible only in edit mode, where addressId is read from
                // the intent, so the non-null assertion relies on that extra being present.
                requestDelAddress(addressId!!)
            }
            .setNegativeButton("取消") { dialog, which ->
                dialog.dismiss()
            }
            .create().show()
    }


    /***
     * 提交
     */
    private fun submit() {
        //联系电话
        phone = consignee_phone.text.toString().trim()
        // 省市区
        val region = address_tv_city.text.toString().trim()
        // 详细地址
        consigneeAdrs = consignee_address.text.toString().trim()
        //收货人
        contactName = consignee_name.text.toString().trim()

        // Checks run in the order name, region, address, phone; the first failure shows a toast
        // and stops without sending anything.
        if (TextUtils.isEmpty(contactName)) {
            showToast("请输入收货人姓名")
            return
        }
        // Region is checked through the label text, not through the province, city and county
        // fields.
        if (TextUtils.isEmpty(region)) {
            showToast("请选择所在地区")
            return
        }
        if (TextUtils.isEmpty(consigneeAdrs)) {
            showToast("请输入详细地址")
            return
        }
        // CommUtil.isMp decides whether the phone number is accepted.
        if (!CommUtil.isMp(phone)) {
            showToast("手机号码格式错误")
            return
        }
        val addressVo = AddressAddVo()
        addressVo.address = consigneeAdrs
        addressVo.contact = contactName
        addressVo.cellphone = phone
        addressVo.province = province
        addressVo.city = city
        addressVo.area = county
        addressVo.state = state
        // customerId is read again from spUtils here instead of using the field set in initView.
        addressVo.customerId = spUtils.getString("customerId")

        addressVo.addressId = addressId
        // This catch only covers exceptions thrown while serializing and enqueuing; failures in
        // the callbacks are not caught here.
        try {
            if (isEdite)
                requestAddressUpdate(addressVo)
            else
                requestAddressAdd(addressVo)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * The title and click listeners are set for both modes; the edit branch then overrides the
     * title and prefills the form.
     */
    override fun initView() {
        title_top_tv_name.text = "新建收货地址"
        title_top_iv_back.setOnClickListener(this)
        address_tv_city.setOnClickListener(this)
        address_tv_del.setOnClickListener(this)
        address_add_btn.setOnClickListener(this)
        customerId = spUtils.getString("customerId")
        isEdite = intent.getBooleanExtra("isEdite", false)

        // 切换是否默认地址
        address_switch_default.setOnCheckedChangeListener { buttonView, isChecked -> if (isChecked) state = "1" else state = "0" }
        if (isEdite) {
            title_top_tv_name.text = "编辑收货地址"
            addressId = intent.getStringExtra("addressId")
            province = intent.getStringExtra("province")
            city = intent.getStringExtra("city")
            county = intent.getStringExtra("area")

            consignee_name.setText(intent.getStringExtra("name"))
            consignee_phone.setText(intent.getStringExtra("phone"))
            // The label is built by the same concatenation, without separators, as in the picker
            // callback, so the region check in submit passes for an edited address.
            address_tv_city.text = province + city + county
            consignee_address.setText(intent.getStringExtra("address"))

            // Any value other than the string "1", including a missing extra, counts as not
            // default.
            isDefault = intent.getStringExtra("state") == "1"

            // Only in edit mode is the delete row shown, which keeps address_tv_del from being
            // reached while addressId is null.
            address_rl_del.visibility = View.VISIBLE

            address_switch_default.isChecked = isDefault
        }


    }

    /**
     * BaseActivity uses this layout id, and the synthetic view references in the other methods
     * resolve against it.
     */
    override fun getResourceId(): Int {
        return R.layout.activity_address_add
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back ->
                finish()

            // The asset is re-parsed on every tap; if parsing fails, the stack trace is printed
            // and no picker is shown.
            R.id.address_tv_city ->
                try {
                    getAddressData()
                    showAdrPickerView(provinceList, cityList, countyList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            R.id.address_add_btn ->
                submit()

            R.id.address_tv_del ->
                //删除收货地址
                showDelDialog()
        }
    }
}
