/*
 * Runs the screen where a user registers card codes, links them to NFC tags and changes the
 * settlement bank card of a linked code. The activity loads the code list, the bank card list and
 * two area trees: one from a bundled JSON file, one from the server. It then walks the user
 * through chained dialogs and pickers; each step stores its choice in a field that the next
 * network request reads. Linking a code runs: code confirm dialog, NFC area picker, tag query that
 * stores nfcTag, a tag tap caught by foreground dispatch in onNewIntent, a write through
 * TagpayImpl, a read-only lock, and a request that sends the tag id. The custom dialogs all reuse
 * one Dialog instance, so opening one replaces the content of whichever was showing.
 */
package cn.solnedex.activity.nfc

import android.app.Activity
import android.app.Dialog
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Color
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.NfcBankCardListAdapter
import cn.solnedex.adapter.NfcQrListAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.city.AreaCodeNfcModel
import cn.solnedex.model.nfc.NfcBankCardListEntity
import cn.solnedex.model.nfc.NfcIndustryType
import cn.solnedex.model.nfc.NfcQrListEntity
import cn.solnedex.model.nfc.NfcTagSelectModel
import cn.solnedex.model.nfc.NfcTagSelectVo
import cn.solnedex.util.ByteArrayTohexHepler
import cn.solnedex.util.DBUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.QFThreadUtil

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.unionpay.tag.tagpay.ITagpayCallback
import com.unionpay.tag.tagpay.TagpayImpl

import kotlinx.android.synthetic.main.activity_nfc.*

import java.io.StringReader
import java.util.ArrayList

/**
 * Holds the screen's state in fields that are shared across asynchronous callbacks. qrCode is set
 * by list taps and read later by the tag and card requests. qrCodeInput is set by the typed-code
 * dialog and read by the bind request. nfcTag is non-null only while a tag write is pending.
 */
class NfcActivity : BaseActivity() {
    /**
     * initView hands this same list object to the QR list adapter. Each change to it is followed
     * by notifyDataSetChanged so the RecyclerView matches.
     */
    private var itemList = mutableListOf<NfcQrListEntity.NfcQrListEntityItem>()
    private lateinit var nfcQrListAdapter: NfcQrListAdapter

    /**
     * requestForBankCardList only appends to this list, so every caller clears it first to avoid
     * duplicate cards.
     */
    private var bankCardList = mutableListOf<NfcBankCardListEntity.NfcBankCardListEntityItem>()
    private lateinit var nfcBankCardListAdapter: NfcBankCardListAdapter

    /**
     * A single dialog reused by every custom popup on this screen. Each show method replaces its
     * content view and window attributes before calling show.
     */
    private lateinit var dialog1: Dialog

    /**
     * Set from the tapped list item. It is appended to the tag query, tag effect and card change
     * URLs, so it must be set before any of those requests run.
     */
    private var qrCode: String? = null
    private var qrCodeInput: String? = null
    /**
     * Filled from the tag query response and cleared after a successful write. onNewIntent ignores
     * tag taps while it is empty, so only one write happens per query.
     */
    private var nfcTag: String? = null

    /**
     * Titles in the same order as NfcIndustryType.values(). showIndustryDialog relies on that
     * order to map a picked index back to an enum constant.
     */
    private val industryTypeList = mutableListOf<String>()
    private var industryType: String? = null

    /**
     * Area tree built from the bundled JSON by getAdr. The four lists are parallel:
     * provinceList[i], cityList[i][j], countyList[i][j][k] and zipCodesList[i][j][k] all describe
     * the same place. This tree serves the code registration picker.
     */
    private var provinceList: MutableList<String>? = null
    private var cityList: MutableList<MutableList<String>>? = null
    private var countyList: MutableList<MutableList<MutableList<String>>>? = null
    private var zipCodesList: MutableList<MutableList<MutableList<String>>>? = null
    private var province: String? = null
    private var city: String? = null
    private var county: String? = null
    /**
     * Code of the county picked for registration, sent as regionCode by requestForBindCard.
     */
    private var regionCode: String? = null

    /**
     * Second area tree used by the tag selection picker. initView first fills it from the bundled
     * data, then requestForNfcArea rebuilds it from the server response.
     */
    private var provinceNfcList: MutableList<String>? = null
    private var cityNfcList: MutableList<MutableList<String>>? = null
    private var countyNfcList: MutableList<MutableList<MutableList<String>>>? = null
    private var zipCodesNfcList: MutableList<MutableList<MutableList<String>>>? = null
    private var provinceNfc: String? = null
    private var cityNfc: String? = null
    private var countyNfc: String? = null
    private var zipCodeNfc: String? = null

    //存放解析json的model集合
    private var provinceInfoList: List<AreaCodeNfcModel>? = null
    private var provinceInfoNfcList: List<AreaCodeNfcModel>? = null

    //添加银行卡
    private var BANK_CARD_CODE = 1

    /**
     * Builds the picker labels by walking the enum once. Calling it a second time would append
     * duplicates and shift nothing, but the list would then be longer than values().
     */
    private fun addIndustryData() {
        NfcIndustryType.values().forEach {
            industryTypeList.add(it.title)
        }
    }

    /**
     * An unregistered item (status "NONE") opens the code confirm dialog, which starts the tag
     * linking flow. Any other item shows the success dialog. Changing the bank card is only
     * offered for items that are not "NONE".
     */
    private fun addListener() {
        nfcQrListAdapter.setOnItemClickListener(object : NfcQrListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                qrCode = itemList[i].qrCode
                if (itemList[i].nfcEffectStatus == "NONE") {
                    showCodeDialog(qrCode!!)
                } else {
                    showSuccDialog()
                }
            }
        })
        nfcQrListAdapter.setOnChangeBankListener(object : NfcQrListAdapter.OnChangeBankListener {
            override fun onChangeBank(view: View, i: Int) {
                qrCode = itemList[i].qrCode
                if (itemList[i].nfcEffectStatus != "NONE") {
                    showBankCardDialog()
                }
            }
        })
        // Default card tap handler. showBankCardDialog installs its own handler over this one,
        // which also dismisses the dialog before the request.
        nfcBankCardListAdapter.setOnItemClickListener(object : NfcBankCardListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                val id = bankCardList[i].id
                requestForChangeSettleCard(qrCode!!, id)
            }
        })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_nfc
    }

    /**
     * Flattens the three-level area model into four parallel nested lists for the three-column
     * picker. For example, a first province with two cities, where the first city has three
     * counties, gives cityList[0] of size 2, countyList[0][0] of size 3, and zipCodesList[0][0][k]
     * holding the code of county k. The fields are replaced with fresh lists, so a second call
     * rebuilds instead of appending.
     */
    private fun getAdr(provinceInfo: List<AreaCodeNfcModel>) {
        provinceList = ArrayList()
        cityList = ArrayList()
        countyList = ArrayList()
        zipCodesList = ArrayList()
        val provinceInfoSize = provinceInfo.size
        for (i in 0 until provinceInfoSize) {
            provinceList!!.add(provinceInfo[i].name)
            // These locals shadow the fields of the same name; the fields are reached through
            // this. below.
            val cityList = ArrayList<String>()
            val countyList = ArrayList<MutableList<String>>()
            val zipCodesList = ArrayList<MutableList<String>>()
            val citySize = provinceInfo[i].subs.size
            for (j in 0 until citySize) {
                cityList.add(provinceInfo[i].subs[j].name)
                val countyList2 = ArrayList<String>()
                val zipCodesList2 = ArrayList<String>()
                val countySize = provinceInfo[i].subs[j].subs.size
                for (k in 0 until countySize) {
                    countyList2.add(provinceInfo[i].subs[j].subs[k].name)
                    zipCodesList2.add(provinceInfo[i].subs[j].subs[k].code)
                }
                countyList.add(countyList2)
                zipCodesList.add(zipCodesList2)
            }
            this.cityList!!.add(cityList)
            this.countyList!!.add(countyList)
            this.zipCodesList!!.add(zipCodesList)
        }
    }

    /**
     * Reads the bundled area JSON through DBUtil.getJson and parses it with Gson into the model
     * list, then builds the registration tree. Any exception is only printed, and provinceInfoList
     * then keeps its previous value. initView dereferences that value right after this call.
     */
    private fun getCityData() {
        try {
            val JsonData = DBUtil.getJson("nfc_area.json", this@NfcActivity)
            val provinceTypes = object : TypeToken<List<AreaCodeNfcModel>>() {}.type
            provinceInfoList =
                Gson().fromJson<List<AreaCodeNfcModel>>(JsonData, provinceTypes) as? MutableList<AreaCodeNfcModel>
            getAdr(provinceInfoList!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same flattening as getAdr, but it writes into the NFC tree fields. This keeps the
     * registration and tag selection pickers independent of each other.
     */
    private fun getNfcAdr(provinceInfo: List<AreaCodeNfcModel>) {
        provinceNfcList = ArrayList()
        cityNfcList = ArrayList()
        countyNfcList = ArrayList()
        zipCodesNfcList = ArrayList()
        val provinceInfoSize = provinceInfo.size
        for (i in 0 until provinceInfoSize) {
            provinceNfcList!!.add(provinceInfo[i].name)
            val cityList = ArrayList<String>()
            val countyList = ArrayList<MutableList<String>>()
            val zipCodesList = ArrayList<MutableList<String>>()
            val citySize = provinceInfo[i].subs.size
            for (j in 0 until citySize) {
                cityList.add(provinceInfo[i].subs[j].name)
                val countyList2 = ArrayList<String>()
                val zipCodesList2 = ArrayList<String>()
                val countySize = provinceInfo[i].subs[j].subs.size
                for (k in 0 until countySize) {
                    countyList2.add(provinceInfo[i].subs[j].subs[k].name)
                    zipCodesList2.add(provinceInfo[i].subs[j].subs[k].code)
                }
                countyList.add(countyList2)
                zipCodesList.add(zipCodesList2)
            }
            this.cityNfcList!!.add(cityList)
            this.countyNfcList!!.add(countyList)
            this.zipCodesNfcList!!.add(zipCodesList)
        }
    }

    private fun initRefresh() {
        nfc_refresh.setOnRefreshListener {
            // Refresh and load more both clear the list and reload all of it; nothing is paged.
            // The list is cleared first so the old items go at once. The indicator stops right away,
            // not when the response arrives.
            itemList.clear()
            nfcQrListAdapter.notifyDataSetChanged()
            requestForQrList()
            nfc_refresh.finishRefresh()
        }
        nfc_refresh.setOnLoadMoreListener {
            itemList.clear()
            nfcQrListAdapter.notifyDataSetChanged()
            requestForQrList()
            nfc_refresh.finishLoadMore()
        }
    }

    /**
     * Order matters here. The adapters must exist before addListener and initRefresh touch them.
     * getCityData must run before getNfcAdr, which reuses the bundled tree so the tag picker has
     * data before requestForNfcArea answers. The three requests run last and fill the lists
     * asynchronously.
     */
    override fun initView() {
        title_top_tv_name.text = "碰一碰"
        title_top_iv_back.setOnClickListener { finish() }
        nfc_btn_scan.setOnClickListener { showCodeInputDialog() }

        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        nfcQrListAdapter = NfcQrListAdapter(this, itemList)
        nfc_rv.layoutManager = LinearLayoutManager(this)
        nfc_rv.adapter = nfcQrListAdapter

        nfcBankCardListAdapter = NfcBankCardListAdapter(this, bankCardList)

        addIndustryData()
        addListener()
        initRefresh()

        getCityData()
        getNfcAdr(provinceInfoList!!)

        requestForQrList()
        requestForNfcArea()
        requestForBankCardList()
    }

    /**
     * Only a successful return from the add-card screen (BANK_CARD_CODE) reloads the bank cards.
     * Any other result leaves the list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == BANK_CARD_CODE) {
            bankCardList.clear()
            nfcBankCardListAdapter.notifyDataSetChanged()
            requestForBankCardList()
        }
    }

    /**
     * Tag intents arrive here through foreground dispatch. They are used only while a write is
     * pending, that is, when nfcTag was set by the tag query. The tag is stored in detectedTag,
     * which writeTag and readNfcTagId then read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (TextUtils.isEmpty(nfcTag)) {
            return
        }
        detectedTag = intent!!.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        writeTag(nfcTag!!)
    }

    private var mNfcAdapter: NfcAdapter? = null
    private var mPendingIntent: PendingIntent? = null

    /**
     * Android requires foreground dispatch to be turned off before onPause returns. It is enabled
     * again in onResume.
     */
    override fun onPause() {
        super.onPause()
        mNfcAdapter?.disableForegroundDispatch(this)
    }

    override fun onResume() {
        super.onResume()
        // With null filters and tech lists, every tag discovered while this activity is in front
        // is sent to mPendingIntent. That intent reopens this activity, which then receives the
        // tag in onNewIntent.
        mNfcAdapter?.enableForegroundDispatch(this, mPendingIntent, null, null)
    }

    /**
     * The adapter and pending intent are created here because onStart always runs before onResume
     * uses them. On a device without NFC, getDefaultAdapter returns null and the enable and
     * disable calls are skipped.
     */
    override fun onStart() {
        super.onStart()
        val context = this
        mNfcAdapter = NfcAdapter.getDefaultAdapter(context)
        mPendingIntent = PendingIntent.getActivity(
            context, 0, Intent(context, NfcActivity::class.java), 0
        )
    }

    /**
     * Loads all codes in one request. Only onResult does any work; the other callbacks are empty.
     * On an empty or null result, the list is left as it was and the empty hint nfc_tv2 is shown,
     * so callers clear itemList first.
     */
    private fun requestForQrList() {
        val url = FunctionApi.NFC.code_list
        OkGo.get<BaseResponse<NfcQrListEntity>>(url)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<NfcQrListEntity>>() {

                override fun onSuccess(response: Response<BaseResponse<NfcQrListEntity>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<NfcQrListEntity>) {
                    val data = response.data
                    if (data == null || data.isEmpty()) {
                        nfc_tv2.visibility = View.VISIBLE
                        nfcQrListAdapter.notifyDataSetChanged()
                        return
                    }
                    nfc_tv2.visibility = View.GONE
                    itemList.clear()
                    itemList.addAll(data)
                    nfcQrListAdapter.notifyDataSetChanged()
                }

                override fun onFinish() {}
            })
    }

    /**
     * Sends the area picked in the NFC picker for the current qrCode. Note that the county is sent
     * under the parameter name "country". The returned nfcTag is the content to be written to the
     * tag, and its arrival opens the tap prompt.
     */
    private fun requestForTagSelect(nfcTagSelectVo: NfcTagSelectVo) {
        val url = FunctionApi.NFC.tag_query + "/" + qrCode
        OkGo.get<BaseResponse<NfcTagSelectModel>>(url)
            .tag(this)
            .params("province", nfcTagSelectVo.province)
            .params("city", nfcTagSelectVo.city)
            .params("country", nfcTagSelectVo.country)
            .execute(object : JsonCallBack<BaseResponse<NfcTagSelectModel>>() {

                override fun onSuccess(response: Response<BaseResponse<NfcTagSelectModel>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<NfcTagSelectModel>) {
                    nfcTag = response.data.nfcTag
                    //获取扫描NFC界面
                    showNfcDialog()
                }

                override fun onFinish() {}
            })
    }

    //通过码生效
    private fun requestForTagEffect(uuId: String) {
        // Sent after the tag has been written and locked. It ties the tag's hex id to the current
        // qrCode, then reloads the code list and shows the success dialog.
        val url = FunctionApi.NFC.tag_effect + "/" + qrCode
        OkGo.get<BaseResponse<Any>>(url)
            .tag(this)
            .params("nfcTagUUID", uuId)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {

                override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<Any>) {
                    // Cleared before reloading so the old items go at once.
                    itemList.clear()
                    nfcQrListAdapter.notifyDataSetChanged()
                    requestForQrList()
                    showSuccDialog()
                }

                override fun onFinish() {}
            })
    }

    //通过已绑定的信息选择新的结算卡
    private fun requestForChangeSettleCard(qrCode: String, cardId: Int) {
        val url = FunctionApi.NFC.card_change + "/" + qrCode
        OkGo.get<BaseResponse<Any>>(url)
            .tag(this)
            .params("cardId", cardId)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {

                override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<Any>) {
                    bankCardList.clear()
                    nfcBankCardListAdapter.notifyDataSetChanged()
                    requestForBankCardList()
                }

                override fun onFinish() {}
            })
    }

    /**
     * The server returns the area tree as an escaped JSON string. Before parsing, literal
     * backslash-r and backslash-n pairs, then all remaining backslashes, then all spaces are
     * removed. For example, [{\"name\":\"a\"}] becomes [{"name":"a"}]. Spaces inside names are
     * removed too. A lenient JsonReader accepts what is left, and the result replaces the NFC
     * picker tree.
     */
    private fun requestForNfcArea() {
        val url = FunctionApi.NFC.nfc_area
        OkGo.get<BaseResponse<String>>(url)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<String>>() {
                override fun onSuccess(response: Response<BaseResponse<String>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<String>) {
                    var data = response.data
                    data = data.replace("\\r", "")
                    data = data.replace("\\n", "")
                    data = data.replace("\\", "")
                    data = data.replace(" ", "")
                    val reader = JsonReader(StringReader(data))
                    reader.isLenient = true
                    val provinceTypes = object : TypeToken<List<AreaCodeNfcModel>>() {}.type
                    provinceInfoNfcList =
                        Gson().fromJson<List<AreaCodeNfcModel>>(reader, provinceTypes) as? MutableList<AreaCodeNfcModel>
                    getNfcAdr(provinceInfoNfcList!!)
                }

                override fun onFinish() {}
            })
    }

    /**
     * Asks only for cards of type "J". The result is appended to bankCardList, so callers clear
     * the list first. An empty or null result just refreshes the adapter.
     */
    private fun requestForBankCardList() {
        val url = FunctionApi.NFC.bank_card_list
        OkGo.get<BaseResponse<NfcBankCardListEntity>>(url)
            .tag(this)
            .params("type", "J")
            .execute(object : JsonCallBack<BaseResponse<NfcBankCardListEntity>>() {
                override fun onSuccess(response: Response<BaseResponse<NfcBankCardListEntity>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<NfcBankCardListEntity>) {
                    val data = response.data
                    if (data == null || data.isEmpty()) {
                        nfcBankCardListAdapter.notifyDataSetChanged()
                        return
                    }
                    bankCardList.addAll(data)
                    nfcBankCardListAdapter.notifyDataSetChanged()
                }

                override fun onFinish() {}
            })
    }

    /**
     * Registers the typed code (qrCodeInput) with the industry and region chosen in the two
     * pickers that come before it. The code list is then reloaded to show the new entry.
     */
    private fun requestForBindCard() {
        val url = FunctionApi.NFC.code_register + "/" + qrCodeInput
        OkGo.get<BaseResponse<Any>>(url)
            .tag(this)
            .params("industryType", industryType)
            .params("regionCode", regionCode)
            .execute(object : JsonCallBack<BaseResponse<Any>>() {
                override fun onSuccess(response: Response<BaseResponse<Any>>) {}

                override fun onStart() {}

                override fun onResult(response: BaseResponse<Any>) {
                    itemList.clear()
                    nfcQrListAdapter.notifyDataSetChanged()
                    requestForQrList()
                }

                override fun onFinish() {}

            })
    }

    //显示行政区域选择
    private fun showAdrNfcPickerView(
        provinceList: List<String>,
        cityList: List<List<String>>,
        countyList: List<List<List<String>>>
    ) {
        // The picked indexes address the parallel lists directly. For example, options (1, 0, 2)
        // give provinceList[1], cityList[1][0] and countyList[1][0][2]. zipCodeNfc is read from
        // the zipCodesNfcList field, not from a parameter, so it matches only while the lists
        // passed in are the NFC tree fields, as showCodeDialog passes them. Picking an area starts
        // the tag query.
        val pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                provinceNfc = provinceList[options1]
                cityNfc = cityList[options1][options2]
                countyNfc = countyList[options1][options2][options3]
                zipCodeNfc = zipCodesNfcList!![options1][options2][options3]

                val nfcTagSelectVo = NfcTagSelectVo()
                nfcTagSelectVo.qrCode = qrCode
                nfcTagSelectVo.province = provinceNfc
                nfcTagSelectVo.city = cityNfc
                nfcTagSelectVo.country = countyNfc
                requestForTagSelect(nfcTagSelectVo)
            })
            .setSubmitText("确定")//确定按钮文字
            .setCancelText("取消")//取消按钮文字
            .setTitleText("")//标题
            .setSubCalSize(18)//确定和取消文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(Color.RED)//确定按钮文字颜色
            .setCancelColor(Color.GRAY)//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
            .setBgColor(Color.WHITE)//滚轮背景颜色 规则
            .setContentTextSize(18)//滚轮文字大小
            .setLabels("", "", "") //设置选择的三级单位
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
            .setCyclic(false, false, false)//循环与否
            .setSelectOptions(0, 0, 0)//设置默认选中项
            .build<Any>()

        pvOptions.setPicker(provinceList, cityList, countyList)//三级选择器
        pvOptions.show()
    }

    //显示行政区域选择
    private fun showAdrPickerView(
        provinceList: List<String>,
        cityList: List<List<String>>,
        countyList: List<List<List<String>>>
    ) {
        // Same index lookup as the NFC picker, but over the registration tree. regionCode comes
        // from the zipCodesList field, which lines up with the lists showCodeInputDialog passes.
        // Confirming moves on to the industry picker.
        val pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, options2, options3, v ->
                province = provinceList[options1]
                city = cityList[options1][options2]
                county = countyList[options1][options2][options3]
                regionCode = zipCodesList!![options1][options2][options3]
                showIndustryDialog()
            })
            .setSubmitText("确定")//确定按钮文字
            .setCancelText("取消")//取消按钮文字
            .setTitleText("")//标题
            .setSubCalSize(18)//确定和取消文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(Color.RED)//确定按钮文字颜色
            .setCancelColor(Color.GRAY)//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
            .setBgColor(Color.WHITE)//滚轮背景颜色 规则
            .setContentTextSize(18)//滚轮文字大小
            .setLabels("", "", "") //设置选择的三级单位
            .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label
            .setCyclic(false, false, false)//循环与否
            .setSelectOptions(0, 0, 0)//设置默认选中项
            .build<Any>()

        pvOptions.setPicker(provinceList, cityList, countyList)//三级选择器
        pvOptions.show()
    }

    //显示二维码错误对话框
    private fun showCodeDialog(qrCode: String) {
        // screenWidth and screenHeight are read here but not used in this method.
        val screenWidth = windowManager.defaultDisplay.width
        val screenHeight = windowManager.defaultDisplay.height
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_nfc_show_code, null)
        //初始化控件
        val tvMessage = inflate.findViewById<TextView>(R.id.dialog_nfc_show_code_tv_message)
        val btnConfirm = inflate.findViewById<Button>(R.id.dialog_nfc_show_code_btn_confirm)
        val btnCancel = inflate.findViewById<Button>(R.id.dialog_nfc_show_code_btn_cancel)
        // Shows the code from the tapped item in color so the user can check it before linking.
        // Confirming dismisses this dialog and opens the NFC area picker.
        tvMessage.text =
            Html.fromHtml("卡编:<font color='#2C79AC'>$qrCode</font><br>错误将导致不能结算!")//设置Html

        btnConfirm.setOnClickListener {
            dialog1.dismiss()
            showAdrNfcPickerView(provinceNfcList!!, cityNfcList!!, countyNfcList!!)
        }
        btnCancel.setOnClickListener {
            dialog1.dismiss()
        }
        dialog1.setContentView(inflate)
        val dialogWindow = dialog1.window!!
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0//设置x坐标
        lp.y = 0//设置Y坐标
        dialogWindow.attributes = lp
        dialog1.show()
    }

    //显示输入二维码
    private fun showCodeInputDialog() {
        val screenWidth = windowManager.defaultDisplay.width
        val screenHeight = windowManager.defaultDisplay.height
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_nfc_input_code, null)
        //初始化控件
        val etContent = inflate.findViewById<EditText>(R.id.dialog_nfc_input_code_et_message)
        val btnConfirm = inflate.findViewById<Button>(R.id.dialog_nfc_input_code_btn_confirm)
        val btnCancel = inflate.findViewById<Button>(R.id.dialog_nfc_input_code_btn_cancel)

        // The input is trimmed before the empty check, so an input of only spaces is rejected. In
        // that case the dialog stays open with a toast. A valid code is stored and the
        // registration area picker opens.
        btnConfirm.setOnClickListener {
            val input = etContent.text.toString().trim()
            if (TextUtils.isEmpty(input)) {
                showToast("请输入卡片正面的编码")
                return@setOnClickListener
            }
            qrCodeInput = input
            dialog1.dismiss()
            showAdrPickerView(provinceList!!, cityList!!, countyList!!)
        }
        btnCancel.setOnClickListener {
            dialog1.dismiss()
        }
        dialog1.setContentView(inflate)
        val dialogWindow = dialog1.window!!
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0//设置x坐标
        lp.y = 0//设置Y坐标
        dialogWindow.attributes = lp
        dialog1.show()
    }

    //经营类别选择
    private fun showIndustryDialog() {
        //条件选择器
        val pvOptions = OptionsPickerBuilder(
            this,
            OnOptionsSelectListener { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                //有选择返回才能进行下一步绑定
                industryType = NfcIndustryType.values()[options1].name
                requestForBindCard()
            })
            .setSubmitText("确定")//确定按钮文字
            .setCancelText("")//取消按钮文字
            .setTitleText("请选择经营类别")//标题
            .setSubCalSize(18)//确定和取消文字大小
            .setTitleSize(20)//标题文字大小
            .setTitleColor(Color.BLACK)//标题文字颜色
            .setSubmitColor(Color.RED)//确定按钮文字颜色
            .setCancelColor(Color.GRAY)//取消按钮文字颜色
            .setTitleBgColor(Color.WHITE)//标题背景颜色 Night mode
            .setBgColor(Color.WHITE)//滚轮背景颜色 规则
            .setContentTextSize(18)//滚轮文字大小
            .build<Any>()

        pvOptions.setPicker(industryTypeList)//添加数据源
        pvOptions.show()
    }

    //nfc读取中对话框
    private fun showNfcDialog() {
        // Checked first so no tap prompt appears on a device without NFC or with NFC turned off.
        // nfcTag stays set either way.
        if (mNfcAdapter == null) {
            showToast("该手机不支持NFC功能")
            return
        }
        if (!mNfcAdapter!!.isEnabled) {
            showToast("请开启NFC功能")
            return
        }

        val screenWidth = windowManager.defaultDisplay.width
        val screenHeight = windowManager.defaultDisplay.height
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_nfc_show, null)
        //初始化控件
        val btnNext = inflate.findViewById<Button>(R.id.dialog_nfc_show_btn_next)
        val tvCancel = inflate.findViewById<TextView>(R.id.dialog_nfc_show_tv_cancel)

        btnNext.setOnClickListener {
            dialog1.dismiss()
        }
        tvCancel.setOnClickListener {
            dialog1.dismiss()
        }
        dialog1.setContentView(inflate)
        val dialogWindow = dialog1.window!!
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Half the screen height plus 100 pixels. For example, a 1920-pixel-tall display gives
        // 1060.
        lp.height = screenHeight / 2 + 100
        lp.x = 0//设置x坐标
        lp.y = 0//设置Y坐标
        dialogWindow.attributes = lp
        dialog1.show()
    }

    //读取标签ID并提交生效
    internal fun readNfcTagId() {
        val uuid = ByteArrayTohexHepler.bytesToHexString(detectedTag!!.id)
        dialog1.dismiss()

        requestForTagEffect(uuid)
    }

    //绑定成功后展示的对话框
    private fun showSuccDialog() {
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_nfc_succ, null)
        //初始化控件
        val btnConfirm = inflate.findViewById<Button>(R.id.dialog_nfc_succ_btn_confirm)
        btnConfirm.setOnClickListener {
            dialog1.dismiss()
        }
        dialog1.setContentView(inflate)
        val dialogWindow = dialog1.window!!
        //设置Dialog居中显示
        dialogWindow.setGravity(Gravity.CENTER)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0//设置x坐标
        lp.y = 0//设置Y坐标
        dialogWindow.attributes = lp
        dialog1.show()
    }

    //选择结算卡弹出
    private fun showBankCardDialog() {
        val screenWidth = windowManager.defaultDisplay.width
        val screenHeight = windowManager.defaultDisplay.height
        //填充对话框的布局
        val inflate = LayoutInflater.from(this).inflate(R.layout.dialog_nfc_bank_card, null)
        dialog1.setContentView(inflate)
        val dialogWindow = dialog1.window!!
        //设置Dialog从窗体左下角弹出
        dialogWindow.setGravity(Gravity.BOTTOM or Gravity.START)
        //获得窗体的属性
        val lp = dialogWindow.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = screenHeight / 2 + 100
        lp.x = 0//设置x坐标
        lp.y = 0//设置Y坐标
        dialogWindow.attributes = lp
        dialog1.show()

        val tvAdd = inflate.findViewById<TextView>(R.id.dialog_cloud_bank_card_tv_add)
        tvAdd.setOnClickListener {
            OpenActManager.get().goActivityResult(this, BankCardAddActivity::class.java, BANK_CARD_CODE)
        }

        val rvData = inflate.findViewById<RecyclerView>(R.id.dialog_cloud_bank_card_rv)
        rvData.layoutManager = LinearLayoutManager(this)
        nfcBankCardListAdapter.notifyDataSetChanged()
        rvData.adapter = nfcBankCardListAdapter

        nfcBankCardListAdapter.setOnItemClickListener(object : NfcBankCardListAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                dialog1.dismiss()
                val cardId = bankCardList[i].id
                requestForChangeSettleCard(qrCode!!, cardId)
            }
        })
    }

    //向生效的标签写入NFC数据
    private fun writeTag(content: String) {

        val impl = TagpayImpl()
        Thread(Runnable {
            impl.writeNfcData(detectedTag, content, object : ITagpayCallback {

                override fun onResult(bundle: Bundle) {
                    try {
                        val returnCode = bundle.getString("ReturnCode")
                        val msg = bundle.getString("ReturnExtraMsg")

                        QFThreadUtil.runInMainThread(Runnable {
                            if ("0000" == returnCode) {
                                // Cleared before the lock step, so even if locking fails, later
                                // tag taps are ignored until a new tag query sets nfcTag again.
                                nfcTag = null
                                try {
                                    // If the tag does not support NDEF, Ndef.get returns null. The
                                    // connect call then throws, and the outer catch shows the
                                    // failure toast instead of submitting the tag id.
                                    val nfcTech = Ndef.get(detectedTag)
                                    try {
                                        nfcTech.connect()
                                        //只读
                                        nfcTech.makeReadOnly()
                                    } finally {
                                        // Closed in finally, so the connection is released even
                                        // when makeReadOnly throws.
                                        nfcTech?.close()
                                    }

                                    readNfcTagId()
                                } catch (e: Exception) {
                                    showToast("操作失败")
                                }
                            } else {
                                showToast("操作失败")
                            }
                        })


                    } catch (e: Exception) {
                        showToast("操作失败")
                    }

                }
            }, null)
        }).start()
    }

    /**
     * The tag from the latest tap caught by onNewIntent. writeTag and readNfcTagId read it, so it
     * must be set before either runs.
     */
    internal var detectedTag: Tag? = null
}
