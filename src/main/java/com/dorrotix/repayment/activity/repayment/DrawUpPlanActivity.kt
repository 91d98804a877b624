/*
 * Builds a repayment plan request from an amount, a start and end date and, when the bundle's
 * isLand flag is "Y", an area and a merchant type, then asks the server to create the plan. Card
 * details come in through the "bundle" intent extra. Four presenters, each built with this
 * activity as its listener, report back through the overloaded getData methods, while
 * onRequestStart and onRequestFinish show and hide the loading view. Area data runs from
 * getData(CityCodeInfoModel) through getAdr into parallel lists that the address picker reads at
 * matching positions. A successful create opens a reserve dialog whose confirm button adds the
 * plan results to the same bundle and starts ConfirmRepaymentActivity.
 */
package com.dorrotix.repayment.activity.repayment

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dorrotix.calender.view.DatePopupWindow
import com.dorrotix.repayment.R
import com.dorrotix.repayment.base.BaseActivity
import com.dorrotix.repayment.dialog.CustomDialog2
import com.dorrotix.repayment.model.MessageEvent
import com.dorrotix.repayment.model.enumE.ActivityType
import com.dorrotix.repayment.model.enumE.RepaymentMerchantType
import com.dorrotix.repayment.model.repayment.AreaCodeModel
import com.dorrotix.repayment.model.repayment.BindAreaModel
import com.dorrotix.repayment.model.repayment.CityCodeInfoModel
import com.dorrotix.repayment.model.repayment.PlanCreateModel
import com.dorrotix.repayment.model.repayment.TipsModel
import com.dorrotix.repayment.presenter.repayment.areaCode.AreaCodeImple
import com.dorrotix.repayment.presenter.repayment.areaCode.AreaCodeListener
import com.dorrotix.repayment.presenter.repayment.bindArea.BindAreaImple
import com.dorrotix.repayment.presenter.repayment.bindArea.BindAreaListener
import com.dorrotix.repayment.presenter.repayment.planCreate.PlanCreateImple
import com.dorrotix.repayment.presenter.repayment.planCreate.PlanCreateListener
import com.dorrotix.repayment.presenter.repayment.tips.TipsImple
import com.dorrotix.repayment.presenter.repayment.tips.TipsListener
import com.dorrotix.repayment.util.BankUtil
import com.dorrotix.repayment.util.CommUtil
import com.dorrotix.repayment.util.Constants
import com.dorrotix.repayment.util.DBUtil
import com.dorrotix.repayment.util.DateUtil
import com.dorrotix.repayment.view.widget.CalendarItem
import com.dorrotix.repayment.view.widget.CalendarView
import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.StringReader
import java.util.Date
import kotlinx.android.synthetic.main.activity_draw_up_plan.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements every presenter listener so that the presenters created in initView, all given this
 * as their listener, can deliver loading state, errors and results here.
 */
class DrawUpPlanActivity : BaseActivity(),
    View.OnClickListener,
    TipsListener,
    AreaCodeListener,
    BindAreaListener,
    PlanCreateListener {

    //城市
    private var provinceInfoList: List<AreaCodeModel>? = null
    /**
     * Filled by getAdr and read in parallel: provinceList[i] names a province, cityList[i][j]
     * names one of its cities, and zip_codesList[i][j] is that city's code.
     * getData(CityCodeInfoModel) sets provinceList back to null when parsing fails, so the next
     * address tap requests the data again.
     */
    private var provinceList: MutableList<String>? = null
    private var cityList: MutableList<MutableList<String>>? = null
    private var zip_codesList: MutableList<MutableList<String>>? = null
    //消费类型
    private var categoryList: MutableList<MutableMap<String, Any>>? = null
    /**
     * Display labels in the same order as categoryList, so one picker index selects both the label
     * shown and the key sent.
     */
    private var categoryContentList: MutableList<String>? = null

    private var popupWindow: DatePopupWindow? = null
    /**
     * Only "Y" shows the address and type rows, requests area data, and adds merchantType to the
     * plan request.
     */
    private var isLand = "N"
    private var bankName = ""
    private var cardLastFour = ""
    /**
     * Code of the selected city. requestForBindArea sends it, both for the first city after
     * parsing and after each address pick.
     */
    private var zip_code: String? = null
    private var province: String? = null
    private var city: String? = null
    private var merchantType: String? = null
    private var channelType: String? = null
    private var areaCodeImple: AreaCodeImple? = null
    private var bindAreaImple: BindAreaImple? = null
    private var memberId: String? = null
    /**
     * Set to true only when a bind response has code "0".
     */
    private var isBindArea = false

    private var planCreateImple: PlanCreateImple? = null
    private var tipsImple: TipsImple? = null

    /**
     * The first eight characters of DateUtil.getTimeByDate's result for the picked day. The
     * display reads characters 4–6 as the month and 6 onward as the day. They are set back to ""
     * when a pick fails validation.
     */
    private var starDate: String? = null
    private var endDate: String? = null
    /**
     * Formatted through DateUtil.addBarAndColonToDateString and sent as the two plan dates. They
     * are assigned before validation, so they can be non-null even when the date was rejected.
     */
    private var startTime: String? = null
    private var endTime: String? = null
    /**
     * Reused for each submit. next() clears it before adding the two times, so repeated taps never
     * send more than two dates.
     */
    private var dateList: MutableList<String>? = null

    /**
     * Tell showTimePicker and showPopupWindow which end of the range a pick belongs to.
     */
    private val startTimeId = 1
    private val endTimeId = 2

    private var bundle: Bundle? = null

    private var dialog1: Dialog? = null

    /**
     * -1 means no valid range yet. A rejected date sets it back to -1, and next() refuses any
     * value below 1.
     */
    private var days = -1
    private var cardId = -1

    override fun getResourceId(): Int {
        return R.layout.activity_draw_up_plan
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        // The same Bundle object is kept and later extended in showTipsDialog, so
        // ConfirmRepaymentActivity gets the card fields and the plan results together.
        bundle = intent.getBundleExtra("bundle")

        isLand = bundle!!.getString("isLand")
        channelType = bundle!!.getString("channelType")
        bankName = bundle!!.getString("bankName")
        cardLastFour = bundle!!.getString("cardLastFour")
        // -1 if the caller did not supply a card id.
        cardId = bundle!!.getInt("cardId",-1)
        memberId = spUtils.getString("memberId")

        title_top_tv_name.text = "制定计划"

        draw_up_plan_tv_bank_name.text = bankName
        draw_up_plan_tv_card_no.text = "****   ****   ****   $cardLastFour"
        draw_up_plan_iv_logo.setImageResource(BankUtil.getBankLogoByNameRepayment(this, bankName))

        title_top_iv_back.setOnClickListener(this)
        draw_up_plan_tv_start_time.setOnClickListener(this)
        draw_up_plan_tv_start_time_tips.setOnClickListener(this)
        draw_up_plan_tv_end_time.setOnClickListener(this)
        draw_up_plan_tv_end_time_tips.setOnClickListener(this)
        draw_up_plan_tv_address.setOnClickListener(this)
        draw_up_plan_tv_type.setOnClickListener(this)
        draw_up_plan_btn_next.setOnClickListener(this)

        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        tipsImple = TipsImple(this, this)
        areaCodeImple = AreaCodeImple(this, this)
        bindAreaImple = BindAreaImple(this, this)
        planCreateImple = PlanCreateImple(this, this)

        // Area data is fetched only for "Y". Other flags never fill the province lists unless the
        // address row is tapped.
        if (isLand == "Y") {
            draw_up_plan_ll_address.visibility = View.VISIBLE
            draw_up_plan_ll_type.visibility = View.VISIBLE
            requestForAreaCode()
        }

        categoryList = ArrayList()
        categoryContentList = ArrayList()
        // Each enum constant becomes a map whose "key" is its name and whose "value" is its type
        // label. The index order matches categoryContentList.
        RepaymentMerchantType.values().forEach {
            val item = HashMap<String, Any>()
            item["key"] = it.name
            item["value"] = it.type
            categoryList!!.add(item)
            categoryContentList!!.add(it.type)
        }
        // The first type is preselected, so merchantType is already set if the user never opens
        // the picker.
        merchantType = categoryList!![0]["key"].toString()
        draw_up_plan_tv_type.text = categoryContentList!![0]

        dateList = ArrayList()

        // Tips are requested on every open, whatever isLand is, and keyed by provider and channel.
        requestForTips()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.draw_up_plan_tv_start_time, R.id.draw_up_plan_tv_start_time_tips -> showTimePicker(
                startTimeId
            )
            R.id.draw_up_plan_tv_end_time, R.id.draw_up_plan_tv_end_time_tips -> showTimePicker(
                endTimeId
            )
            // Reuses the parsed lists when present. Otherwise, for example after a failed parse,
            // the tap only starts a new area request, and the picker opens on a later tap.
            R.id.draw_up_plan_tv_address -> if (provinceList != null && cityList != null) {
                showAdrPickerView(provinceList!!, cityList!!)
            } else {
                requestForAreaCode()
            }
            R.id.draw_up_plan_tv_type -> showMerchantTypeDialog()
            R.id.draw_up_plan_btn_next -> next()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Closes this screen when another screen posts REPAYMENT_APPLY_SUCC. It is registered in
     * initView and unregistered in onDestroy.
     */
    @Subscribe
    fun onEvent(messageEvent: MessageEvent) {
        if (messageEvent.message == ActivityType.REPAYMENT_APPLY_SUCC.name) {
            finish()
        }
    }

    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * A code other than "0" shows the server message and leaves the lists as they were. On success
     * the data is parsed, the picker lists are built and the first city is bound.
     */
    override fun getData(cityCodeInfoModel: CityCodeInfoModel) {
        if ("0" != cityCodeInfoModel.code) {
            showToast(cityCodeInfoModel.message)
            return
        }
        try {
            // The literal two-character sequences backslash-r and backslash-n are removed before
            // single backslashes. Otherwise stripping the backslashes first would leave stray "r"
            // and "n" letters in the JSON. All spaces are also removed before the lenient parse.
            val json = cityCodeInfoModel.data
                .replace("\\r", "")
                .replace("\\n", "")
                .replace("\\", "")
                .replace(" ", "")
            val reader = JsonReader(StringReader(json))
            reader.isLenient = true
            // If the result is not a list, as? yields null and the !! on the next line throws, and
            // the catch handles it.
            provinceInfoList = Gson().fromJson<Any>(reader, object : TypeToken<List<AreaCodeModel>>() {}.type) as? MutableList<AreaCodeModel>
            getAdr(provinceInfoList!!)
            // The first city of the first province is preselected and bound at once. An empty list
            // throws here and is handled by the catch.
            province = provinceList!![0]
            city = cityList!![0][0]
            draw_up_plan_tv_address.text = "$province$city"
            zip_code = zip_codesList!![0][0]
            // Binds the preselected area at once, so an area is bound even if the user never opens
            // the picker.
            requestForBindArea()
        } catch (e: Exception) {
            e.printStackTrace()
            // A null provinceList makes the next address tap call requestForAreaCode instead of
            // opening the picker.
            provinceList = null
            showToast("地区数据获取失败")
        }
    }

    /**
     * Only a "0" code marks the area as bound. Any other code shows the message and leaves
     * isBindArea unchanged.
     */
    override fun getData(bindAreaModel: BindAreaModel) {
        if ("0" != bindAreaModel.code) {
            showToast(bindAreaModel.message)
            return
        }
        isBindArea = true
    }

    /**
     * Only a "0" code leads on to the reserve dialog. Any other code ends with a toast.
     */
    override fun getData(planCreateModel: PlanCreateModel) {
        if ("0" != planCreateModel.code) {
            showToast(planCreateModel.message)
            return
        }
        showTipsDialog(planCreateModel)
    }

    /**
     * A failed tips request is ignored silently. Each "#" in the text becomes a line break.
     */
    override fun getData(tipsModel: TipsModel) {
        if ("0" != tipsModel.code) {
            return
        }
        val tips = tipsModel.data.replace("#", "\n")
        draw_up_plan_tv_tips.text = tips
    }

    /**
     * Checks in order: an amount is entered, both times have been picked, and days is at least 1.
     * Only then does it build the request map.
     */
    private fun next() {
        val amount = draw_up_plan_et_amount.text.toString().trim()
        if (amount == "") {
            showToast("请输入预约金额")
            return
        }
        if (startTime != null && endTime != null) {
            // A rejected date keeps its time but resets days to -1, so this check is what stops a
            // range with a rejected end.
            if (days < 1) {
                showToast("请选择有效的计划日期")
                return
            }
            dateList!!.clear()
            dateList!!.add(startTime!!)
            dateList!!.add(endTime!!)

            val requestMap = HashMap<String, Any>()
            // The amount is typed in yuan and sent in cents, rounded: "12.5" becomes 1250.
            val money = amount.toDoubleOrNull() ?: run { showToast("请输入预约金额"); return }
            // Math.round on a Double yields a Long, which is narrowed to Int for the request.
            requestMap["amount"] = Math.round(money * 100).toInt()
            requestMap["cardId"] = cardId
            requestMap["dates"] = dateList!!
            // Throws if the bundle lacked channelType or the preferences lacked memberId.
            requestMap["channelType"] = channelType!!
            requestMap["memberId"] = memberId!!
            requestMap["providerId"] = Constants.PROVIDER_ID
            // Merchant type is sent only for isLand "Y".
            if (isLand == "Y" && merchantType != null)  {
                requestMap["merchantType"] = merchantType!!
            }
            requestForPlanCreate(requestMap)
        } else {
            showToast("请选择计划日期")
        }
    }

    private fun requestForAreaCode() {
        // The "HLB_LAND" argument is passed to the presenter as it stands.
        areaCodeImple!!.areaCode("HLB_LAND")
    }

    private fun requestForBindArea() {
        bindAreaImple!!.bindArea(zip_code, memberId)
    }

    private fun requestForPlanCreate(requestMap: Map<String, Any>) {
        planCreateImple!!.planCreate(requestMap)
    }

    private fun requestForTips() {
        tipsImple!!.tips(Constants.PROVIDER_ID, channelType)
    }

    /**
     * Server amounts are in cents and are converted by multiplying by 0.01, so 100 becomes the
     * string "1.0". subList is serialized with fastjson so it can travel as a single string extra.
     */
    private fun showTipsDialog(planCreateModel: PlanCreateModel) {
        val taskNo = planCreateModel.data.taskNo
        val amount = (planCreateModel.data.amount * 0.01).toString()
        val cost = (planCreateModel.data.cost * 0.01).toString()
        val reserved = (planCreateModel.data.reserved * 0.01).toString()
        val subString = JSON.toJSONString(planCreateModel.data.subList)
        CustomDialog2.Builder(this)
            .setTitle("建议卡内预留" + CommUtil.getCurrencyFormt(reserved) + "元")
            .setMessage("若余额不够，请通过延长“结束日期”降低卡内预留资金。")
            .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            .setPositiveButton("确认",
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    val intent = Intent(this@DrawUpPlanActivity, ConfirmRepaymentActivity::class.java)
                    // Writes into the bundle received at start, so pressing confirm again
                    // overwrites these keys instead of adding more.
                    bundle!!.putString("subString", subString)
                    bundle!!.putString("amount", amount)
                    bundle!!.putString("cost", cost)
                    bundle!!.putString("reserved", reserved)
                    bundle!!.putString("taskNo", taskNo)
                    bundle!!.putString("starDate", starDate)
                    bundle!!.putString("endDate", endDate)
                    bundle!!.putString("startTime", startTime)
                    bundle!!.putString("endTime", endTime)
                    bundle!!.putString("days", days.toString())
                    intent.putExtra("bundle", bundle)
                    startActivity(intent)
                })
            .create().show()
    }

    /**
     * Picks a province and city. The picker is not cyclic and starts at the first entries. The
     * chosen indexes also select the zip code from zip_codesList, and each confirm binds the area
     * again.
     */
    private fun showAdrPickerView(provinces: List<String>, cities: List<List<String>>) {
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, _, _ ->
            province = provinces[options1]
            city = cities[options1][option2]
            draw_up_plan_tv_address.text = province + city
            zip_code = zip_codesList!![options1][option2]
            requestForBindArea()
        })
            .setSubmitText("确定").setCancelText("")
            .setTitleText("请选择区域")
            .setSubCalSize(18).setTitleSize(20)
            .setTitleColor(Color.BLACK).setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK)
            .setTitleBgColor(Color.WHITE).setBgColor(Color.WHITE).setContentTextSize(18)
            .setLabels("", "", "")
            .isCenterLabel(false)
            .setCyclic(false, false, false)
            .setSelectOptions(0, 0, 0)
            .build<String>()
        // Two levels: the cities list at index i gives the choices shown for province i.
        pvOptions.setPicker(provinces, cities)
        pvOptions.show()
    }

    private fun showMerchantTypeDialog() {
        // The selected index picks both the enum name sent as merchantType and the label shown.
        val pvMerchantType = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            merchantType = categoryList!![options1]["key"].toString()
            draw_up_plan_tv_type.text = categoryContentList!![options1]
        })
            .setSubmitText("确定").setCancelText("取消")
            .setTitleText("请选择消费类型")
            .build<String>()
        pvMerchantType.setPicker(categoryContentList)
        pvMerchantType.show()
    }

    /**
     * Only year, month and day are shown. A date for which longOfTwoDate(today, date) + 1 is below
     * 1 is rejected: that end is cleared and days is reset. days is computed only after both ends
     * pass these checks.
     */
    private fun showTimePicker(timeId: Int) {
        val pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                val cureentDate = DateUtil.getDate()
                if (timeId == startTimeId) {
                    startTime = DateUtil.addBarAndColonToDateString(DateUtil.getTimeByDate(date))
                    starDate = DateUtil.getTimeByDate(date)!!.substring(0,8)
                    if ((DateUtil.longOfTwoDate(cureentDate,starDate) + 1).toInt() < 1) {
                        showToast("请选择有效日期")
                        starDate = ""
                        days = -1
                        return
                    }
                    draw_up_plan_tv_start_time.text = starDate!!.substring(4,6) + "月" + starDate!!.substring(6) + "日"
                } else {
                    endTime = DateUtil.addBarAndColonToDateString(DateUtil.getTimeByDate(date))
                    endDate = DateUtil.getTimeByDate(date)!!.substring(0,8)
                    if ((DateUtil.longOfTwoDate(cureentDate,endDate) + 1).toInt() < 1) {
                        showToast("请选择有效日期")
                        endDate = ""
                        days = -1
                        return
                    }
                    draw_up_plan_tv_end_time.text = endDate!!.substring(4,6) + "月" + endDate!!.substring(6) + "日"
                }
                // days is worked out only once both dates are non-empty, so the first pick alone
                // never updates the day count.
                if (CommUtil.isEmpty(starDate) || CommUtil.isEmpty(endDate)) {
                    return
                }
                // The range counts both ends: a longOfTwoDate result of 0 gives 1 day, and a
                // negative result leaves days below 1, so next() rejects it.
                days = (DateUtil.longOfTwoDate(starDate, endDate) + 1).toInt()
                if (days < 1) {
                    return
                }
                draw_up_plan_tv_days.text =  "" + days + "天"
            }
        })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        pvTime.show()
    }

    /**
     * A popup date path that takes a string of date and time separated by a space. It keeps the
     * part before the space and removes the dashes to form the same eight-character date. An
     * invalid pick clears only that date and leaves days as it was.
     */
    private fun showPopupWindow(v: View, timeId: Int) {
        popupWindow = DatePopupWindow(this, DateUtil.getDateAndTime())
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.showAsDropDown(v)

        // Uses the same validation and day count as showTimePicker.
        popupWindow!!.setOnItemClick {
            val cureentDate = DateUtil.getDate()
            if (timeId == startTimeId) {
                startTime = it
                starDate = it.split(" ")[0].replace("-","")
                if ((DateUtil.longOfTwoDate(cureentDate, starDate) + 1).toInt() < 1) {
                    showToast("请选择有效日期")
                    starDate = ""
                    return@setOnItemClick
                }
                draw_up_plan_tv_start_time.text = starDate!!.substring(4,6) + "月" + starDate!!.substring(6) + "日"
            } else {
                endTime = it
                endDate = it.split(" ")[0].replace("-","")
                if ((DateUtil.longOfTwoDate(cureentDate, endDate) + 1).toInt() < 1) {
                    showToast("请选择有效日期")
                    endDate = ""
                    return@setOnItemClick
                }
                draw_up_plan_tv_end_time.text = endDate!!.substring(4,6) + "月" + endDate!!.substring(6) + "日"
            }
            if (CommUtil.isEmpty(starDate) || CommUtil.isEmpty(endDate)) {
                return@setOnItemClick
            }
            days = (DateUtil.longOfTwoDate(starDate, endDate) + 1).toInt()
            if (days < 1) {
                return@setOnItemClick
            }
            draw_up_plan_tv_days.text =  "" + days + "天"
        }
    }

    /**
     * Shows a calendar in the dialog1 created in initView, centered at full width and wrapped
     * height. Both buttons only dismiss it, and a calendar item click does nothing.
     */
    private fun showDateDialog() {
        val d = windowManager.defaultDisplay
        val dialogWindowWidth = d.width
        val dialogWindowHeight = d.height
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_calender_select, null)
        val dialog1_calender = view.findViewById<View>(R.id.dialog_date_select_calender) as CalendarView
        val dialog1_btn_cancel = view.findViewById<View>(R.id.dialog_date_select_btn_cancel) as Button
        val dialog1_btn_confirm = view.findViewById<View>(R.id.dialog_date_select_btn_confirm) as Button
        dialog1_btn_cancel.setOnClickListener { dialog1!!.dismiss() }
        dialog1_btn_confirm.setOnClickListener { dialog1!!.dismiss() }
        dialog1_calender.setOnItemClickListener(object : CalendarView.OnItemClickListener {
            override fun onItemClickListener(view: CalendarView?, calendarItem: CalendarItem?) {

            }
        })

        dialog1!!.setContentView(view)
        val dialogWindow = dialog1!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    /**
     * 生成省份、城市和区域代码的选择列表
     */
    private fun getAdr(provinceInfo: List<AreaCodeModel>) {
        // The lists are created afresh on each call, so a second area response replaces the
        // previous choices instead of adding to them. For each province the city names and codes
        // are taken from subs in the same order, which keeps the parallel indexes aligned.
        provinceList = ArrayList()
        cityList = ArrayList()
        zip_codesList = ArrayList()
        for (i in provinceInfo.indices) {
            provinceList!!.add(provinceInfo[i].name)
            val cityList2 = ArrayList<String>()
            val zip_codes = ArrayList<String>()
            val zip_code = ArrayList<String>()
            for (i1 in 0 until provinceInfo[i].subs.size) {
                cityList2.add(provinceInfo[i].subs[i1].name)
                zip_codes.add(provinceInfo[i].subs[i1].name)
                zip_code.add(provinceInfo[i].subs[i1].code)
            }
            cityList!!.add(cityList2)
            zip_codesList!!.add(zip_code)
        }
    }

    /**
     * 读取area.json中的地址数据
     */
    private fun getCityData() {
        // Only fills provinceInfoList. getAdr must run afterward before the picker lists exist. If
        // the cast fails the field becomes null, and if the JSON read or the parse throws, the
        // field keeps its old value and the error is only printed.
        try {
            val json = DBUtil.getJson("area.json", this)
            val type = object : TypeToken<List<AreaCodeModel>>() {

            }.type
            provinceInfoList = Gson().fromJson<Any>(json, type) as? MutableList<AreaCodeModel>
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
