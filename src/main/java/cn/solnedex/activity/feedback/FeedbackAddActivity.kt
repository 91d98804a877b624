/*
 * Runs a feedback form where the user picks a question type loaded from the server and a feedback
 * type from three local options, writes up to 300 characters, and attaches images. Each image goes
 * through a permission request, a single-image gallery pick with compression, and an upload
 * through ImageUploadImple. The upload result comes back in getData, which either appends the
 * returned path to imgList or replaces an existing entry. Submit checks the fields, joins the
 * uploaded paths with commas, and posts a FeedbackAddVo as JSON, closing the screen on success.
 * Index 0 of imgList always holds an empty placeholder.
 */
package cn.solnedex.activity.feedback

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import cn.solnedex.R
import cn.solnedex.adapter.FeedbackImgAddAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.feedback.FeedbackAddVo
import cn.solnedex.entity.feedback.FeedbackQTypePageEntity
import cn.solnedex.entity.feedback.FeedbackTypeEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.ToastUtils
import cn.solnedex.util.pictuureselector.GlideEngine
import cn.solnedex.util.pictuureselector.ImageFileCompressEngine

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_feedback_add.*

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

/**
 * Implements ImageUploadListener so that ImageUploadImple can report upload results to getData and
 * failures to showError.
 */
class FeedbackAddActivity : BaseActivity(), ImageUploadListener {

    private val PIC_CODE = 1
    /**
     * Stays null until the user picks a question type, and submit refuses to send while it is
     * null.
     */
    var synopsisId: Long? = null //问题类型ID
    /**
     * Defaults to PROPOSAL, so submit accepts the form even if the user never opens the feedback
     * type picker.
     */
    var type = "PROPOSAL"  //反馈类型
    var typeName = ""
    private lateinit var imageUploadImple: ImageUploadImple
    /**
     * Holds the last compressed file so getData can delete it after the upload result arrives.
     */
    private var mFile: File? = null
    var pictureUrl: String? = null
    /**
     * isUpdate and mPosition are set by the image click handler before the upload starts; getData
     * later reads them to choose between replacing and appending.
     */
    var isUpdate = false
    var mPosition = 0
    private lateinit var imageAdapter: FeedbackImgAddAdapter
    private val typeList = mutableListOf<FeedbackTypeEntity>()
    private val qTypeList = mutableListOf<FeedbackQTypePageEntity>()
    /**
     * Index 0 is an empty placeholder added in initImg; uploaded paths follow it.
     */
    var imgList = mutableListOf<String>()

    override fun getResourceId(): Int = R.layout.activity_feedback_add

    override fun initView() {
        title_top_tv_name.text = "意见反馈"
        title_top_iv_back.setOnClickListener {
            finish()
        }
        title_top_tv_right.apply {
            visibility = View.VISIBLE
            text = "反馈记录"
            setOnClickListener {
                OpenActManager.get().goActivity(this@FeedbackAddActivity, FeedbackListActivity::class.java)
            }
        }
        feedback_add_rl_qtype.setOnClickListener {
            onQTypeClick()
        }
        feedback_add_rl_type.setOnClickListener {
            onTypeClick()
        }
        feedback_add_btn_submit.setOnClickListener {
            submit()
        }
        // Created before initImg, so the uploader exists before any image click can start an
        // upload.
        imageUploadImple = ImageUploadImple(this, this)
        initImg()
        initType()
        addListener()
        requestFeedbackQType()
    }

    /**
     * 获取反馈问题类型
     */
    private fun requestFeedbackQType() {
        // The provider id is appended as a path segment, so the question types are scoped to this
        // provider.
        val url = MainApi.Other.feedback_qtype_page + "/" + Constants.PROVIDER_ID
        OkGo.get<BaseResponse<List<FeedbackQTypePageEntity>>>(url)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<List<FeedbackQTypePageEntity>>>() {
                override fun onSuccess(response: Response<BaseResponse<List<FeedbackQTypePageEntity>>>) {}
                override fun onResult(response: BaseResponse<List<FeedbackQTypePageEntity>>) {
                    val data = response.data
                    // A null or empty result leaves qTypeList empty, and onQTypeClick then ignores
                    // taps.
                    if (data == null || data.isEmpty()) {
                        return
                    }
                    // Appends rather than replaces; this is safe only because the request is made
                    // once, from initView.
                    qTypeList.addAll(response.data)
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }
            })
    }


    private fun onTypeClick() {
        // Picker labels are built in typeList order, so the index the picker returns maps straight
        // back to typeList in setType.
        val typeValueList = mutableListOf<String>()
        for (typeEntity in typeList) {
            // component2 is the second value passed to the entity constructor in initType, e.g.
            // "建议".
            typeValueList.add(typeEntity.component2())
        }
        showTypeDialog(false, typeValueList)
    }

    private fun onQTypeClick() {
        // The question types load asynchronously; until they arrive, tapping the row does nothing.
        if (qTypeList.isEmpty()) {
            return
        }
        val qTypeValueList = mutableListOf<String>()
        for (qTypeEntity in qTypeList) {
            // Built in qTypeList order so that setQType can index qTypeList with the picked
            // position.
            qTypeValueList.add(qTypeEntity.component1())
        }
        showTypeDialog(true, qTypeValueList)
    }


    private fun showTypeDialog(isQType: Boolean, typeValList: List<String>) {
        val typeName = if (isQType) "问题类型" else "反馈类型"
        val builder = OptionsPickerBuilder(
            this
        ) { options1: Int, option2: Int, options3: Int, v: View? ->
            setData(isQType, options1)
        }
            .setSubmitText("确定")
            .setCancelText("取消")
            .setTitleText(typeName)
            .setSubCalSize(15)
            .setTitleSize(20)
            .setTitleColor(Color.BLACK)
            .setSubmitColor(resources.getColor(R.color.colorPrimary))
            .setCancelColor(Color.BLACK)
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setContentTextSize(18)
            .setLabels("", "", "")
            .isCenterLabel(false)
            .setCyclic(false, false, false)
            .setSelectOptions(1, 1, 1)
            .setOutSideCancelable(false)
            .build<String>()
        builder.setPicker(typeValList)
        builder.show()
    }

    /**
     * Routes the picked index to the list that filled the picker, based on which row opened it.
     */
    fun setData(isQType: Boolean, options1: Int) {
        if (isQType) {
            setQType(options1)
        } else {
            setType(options1)
        }
    }

    private fun setType(options1: Int) {
        // For example, index 1 stores "COMPLAINT" as the value sent and shows "投诉" as the label.
        type = typeList[options1].value
        feedback_add_tv_type.text = typeList[options1].title
    }

    private fun setQType(options1: Int) {
        synopsisId = qTypeList[options1].id
        feedback_add_tv_qtype.text = qTypeList[options1].context
    }


    /**
     * 初始化反馈类型数据
     */
    private fun initType() {
        // The insertion order here defines the picker indices used by setType.
        typeList.add(FeedbackTypeEntity("PROPOSAL", "建议"))
        typeList.add(FeedbackTypeEntity("COMPLAINT", "投诉"))
        typeList.add(FeedbackTypeEntity("PRAISE", "赞扬"))
    }

    private fun addListener() {
        feedback_add_et_reason.addTextChangedListener(object : TextWatcher {
            // Set in onTextChanged, which fires before afterTextChanged, so it is initialised by
            // the time afterTextChanged reads it.
            private lateinit var temp: CharSequence
            private var selectionStart = 0
            private var selectionEnd = 0
            override fun afterTextChanged(s: Editable) {
                // The counter shows the current length, even while it is briefly over 300 before
                // the trim below.
                feedback_add_tv_reason_count.text = "已输入" + s.length + "/" + 300
                selectionStart = feedback_add_et_reason.selectionStart
                selectionEnd = feedback_add_et_reason.selectionEnd
                if (temp.length > 300) {
                    // Removes the character just before the cursor. For example, typing a 301st
                    // character at the end with the cursor at 301 deletes range 300..301.
                    s.delete(selectionStart - 1, selectionEnd)
                    val tempSelection = selectionStart
                    // setText fires this watcher again, but the text is now 300 characters long,
                    // so no further deletion happens; the saved cursor position is then restored.
                    feedback_add_et_reason.setText(s)
                    feedback_add_et_reason.setSelection(tempSelection)
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                temp = s
            }
        })
    }


    /**
     * 初始化图片
     */
    private fun initImg() {
        // The empty entry gives the grid a position 0; tapping it adds an image, while other
        // positions replace an existing one.
        imgList.add("")
        imageAdapter = FeedbackImgAddAdapter(this, imgList)
        val decorationParamsMap = HashMap<String, Int>()
        decorationParamsMap["top_decoration"] = 30
        feedback_add_rv_img.addItemDecoration(RecyclerViewSpacesItemDecoration(decorationParamsMap))
        feedback_add_rv_img.layoutManager = GridLayoutManager(this, 3)
        feedback_add_rv_img.adapter = imageAdapter
        imageAdapter.setOnItemClickListener(object : FeedbackImgAddAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                mPosition = position
                // Position 0 is the add slot, so only positions 1 and higher set isUpdate and
                // overwrite imgList[mPosition] in getData.
                isUpdate = position != 0
                uploadImage()
            }
        })
    }


    private fun submit() {
        if (synopsisId == null) {
            ToastUtils.showShort("请选择问题类型")
            return
        }
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showShort("请选择反馈类型")
            return
        }
        val reason = feedback_add_et_reason.text.toString().trim()
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showShort("请填写反馈信息")
            return
        }

        val feedbackAddVo = FeedbackAddVo()

        // A size above 1 means at least one uploaded path exists besides the placeholder.
        if (!imgList.isEmpty() && imgList.size > 1) {
            val stringBuilder: StringBuilder = StringBuilder()
            for (url in imgList) {
                if (TextUtils.isEmpty(url)) {
                    continue
                }
                stringBuilder.append(url).append(",")
            }
            // For example, the list ["", "a", "b"] builds "a,b,", and this substring drops the
            // trailing comma to give "a,b".
            pictureUrl =
                stringBuilder.substring(0, stringBuilder.length - 1)
            feedbackAddVo.pictureUrl = pictureUrl
        }

        feedbackAddVo.providerId = Constants.PROVIDER_ID
        // The customer id and phone are read from stored preferences, not entered on this form.
        feedbackAddVo.taskMemberId = spUtils.getString("customerId")
        feedbackAddVo.appName = application.getString(R.string.app_name)
        feedbackAddVo.phone = spUtils.getString("phone")
        feedbackAddVo.systemType = "SHOPPING_MALL"
        //未解决状态
        feedbackAddVo.state = "UNSOLVED"
        feedbackAddVo.type = type
        feedbackAddVo.reason = reason
        feedbackAddVo.synopsisId = synopsisId
        requestFeedbackAdd(feedbackAddVo)
    }

    /**
     * 添加意见反馈
     * @param feedbackAddVo
     */
    private fun requestFeedbackAdd(feedbackAddVo: FeedbackAddVo) {
        // Gson serialises the whole VO as the raw JSON body of the POST.
        val json = Gson().toJson(feedbackAddVo)
        OkGo.post<BaseResponse<Boolean>>(MainApi.Other.feedback_add)
            .tag(this)
            .upJson(json)
            .execute(object : JsonCallBack<BaseResponse<Boolean>>() {
                override fun onSuccess(response: Response<BaseResponse<Boolean>>) {}
                // Any response that reaches onResult shows the success toast and closes the
                // screen.
                override fun onResult(response: BaseResponse<Boolean>) {
                    ToastUtils.showShort("反馈成功")
                    finish()
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }

                override fun onStart() {
                    loadingView.show()
                }
            })
    }


    /**
     * 从相册选择图片
     */
    fun uploadImage() {
        // This condition reduces to isUpdate || imgList.size < 9. Because of the placeholder,
        // adding stops at 8 uploaded images: a list with the placeholder and 8 images has size 9,
        // which blocks further appends. Replacing an image is always allowed.
        if ((isUpdate) || (!isUpdate && imgList.size < 9)) {
            requestCameraPermissions()
        }
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        val rxPermissions = RxPermissions(this)
        // Emits a single Boolean that is true only if all three permissions are granted; otherwise
        // the user is shown how to enable them in settings.
        rxPermissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
            .subscribe({ aBoolean: Boolean? ->
                if (aBoolean!!) {
                    //申请成功
                    selectPicture()
                } else {
                    val buffer = StringBuilder()
                    buffer.append("在设置-应用-")
                    buffer.append(this.resources.getString(R.string.app_name))
                    buffer.append("-权限中开启相机与读写手机存储权限，以正常使用相关功能")
                    CommUtil.showPermissionsTipsDialog(this, buffer.toString())
                }
            })
    }

    private fun selectPicture() {
        PictureSelector.create(this)
            .openGallery(
                SelectMimeType.ofImage()
            )
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Selection mode is SINGLE, so normally one item arrives; compressPath is the
                    // output of ImageFileCompressEngine.
                    for (localMedia in result) {
                        // Remembered for deletion in getData. If several items arrived, only the
                        // last one would be kept here.
                        mFile = File(localMedia.compressPath)
                        uploadImg(File(localMedia.compressPath))
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * 图片上传
     */
    private fun uploadImg(cardFile: File) {
        val requestMap: MutableMap<String, String> =
            TreeMap()
        val attachMap: MutableMap<String, File> =
            HashMap()
        // The file is sent under the part name picFile, and picType and catalog go along as text
        // parameters.
        attachMap["picFile"] = cardFile
        requestMap["picType"] = "NORMAL"
        requestMap["catalog"] = "store"
        requestForImageUpload(requestMap, attachMap)
    }


    override fun getData(imageUploadModel: ImageUploadModel) {
        val path: String
        // A code other than "0" is a failure: its msg is shown, imgList is left unchanged and the
        // temporary file is kept.
        if ("0" != imageUploadModel.code) {
            showToast(imageUploadModel.msg)
            return
        }
        path = imageUploadModel.data
        if (isUpdate) {
            // Replaces the image at the tapped position; appending adds the path after the
            // placeholder and any existing images.
            imgList[mPosition] = path
            imageAdapter.notifyDataSetChanged()
        } else {
            imgList.add(path)
            imageAdapter.notifyDataSetChanged()
        }
        if (mFile != null) { //上传完成后删除本地临时文件
            // The field is cleared only when the file existed and was deleted.
            if (mFile!!.exists()) {
                mFile!!.delete()
                mFile = null
            }
        }
    }

    private fun requestForImageUpload(
        requestMap: MutableMap<String, String>,
        attachMap: MutableMap<String, File>
    ) {
        // Returns at once; the result comes back later through getData or showError.
        imageUploadImple.uploadImage(requestMap, attachMap)
    }

    /**
     * Left empty, so uploads show no loading indicator, unlike the feedback requests.
     */
    override fun onRequestStart() {
    }

    override fun onRequestFinish() {
    }

    override fun showError(error: String) {
        showToast(error)
    }
}
