/*
 * Runs the real-name identity check screen, either from a photographed ID card or from typed
 * details. The camera button asks for permissions, takes and compresses a photo, and uploads it
 * through ImageUploadImple, which reports back to this activity as its listener. The uploaded
 * image URL is then sent to an OCR service, which fills in the name and ID number fields.
 * Submitting checks both fields and posts an AuthApplyVo as JSON. A successful post saves the
 * details in shared preferences, then either ends the screen or, when isSenior is set, offers two
 * further check screens. An EventBus event registered in initView can also close the screen.
 */
package cn.solnedex.activity.auth

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.ApiJsonThirdCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthApplyVo
import cn.solnedex.model.account.auth.AuthGetIdCardFrontModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.pictuureselector.ImageFileCompressEngine

import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import kotlinx.android.synthetic.main.activity_auth1.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class Auth1Activity : BaseActivity(), ImageUploadListener {

    /**
     * Card-side value sent as idCardSide to the OCR request in getCardInfo.
     */
    private val FRONT = "front"
    /**
     * Holds the latest compressed photo until getData deletes it after a successful upload; when
     * several results arrive, only the last one is kept here.
     */
    private var mFile: File? = null
    private var imageUploadImple: ImageUploadImple? = null
    /**
     * Comes from the launching intent and defaults to false. It sets the button label and decides
     * what happens after a successful submit.
     */
    var isSenior = false
    override fun getResourceId(): Int {
        return R.layout.activity_auth1
    }

    override fun initView() {
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this)
        title_top_tv_name.text = "实名认证"
        isSenior = intent.getBooleanExtra("isSenior", false)
        // The activity acts as both the context and the listener, so upload results come back
        // through getData, onRequestStart, onRequestFinish and showError below.
        imageUploadImple = ImageUploadImple(this, this)

        title_top_iv_back.setOnClickListener {
            finish()
        }
        auth1_btn_next.setOnClickListener {
            submitByYST()
        }
        auth1_iv_camera.setOnClickListener { requestCameraPermissions() }
        // The phone button only appears when the stored phoneAuth flag equals "1".
        setPhoneAuth()
        if (isSenior) {
            auth1_btn_next.text = "下一步"
        } else {
            auth1_btn_next.text = "提交";
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Matches against the enum constant's name string; any other message is ignored.
        if (messageEvent.message == ActivityType.AUTH_APPLY_SUCC.name) {
            finish()
        }
    }

    /**
     * 调用照相提交身份
     */
    private fun camera() {
        //单独拍照
        PictureSelector.create(this)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(ImageFileCompressEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    // Uploads each returned photo separately, reading compressPath, which the
                    // compress engine set above fills in.
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        for (media in result) {
                            mFile = File(media!!.compressPath)
                            uploadImg(File(media!!.compressPath))
                        }
                    }

                    // Cancelling the camera changes nothing; no upload starts.
                    override fun onCancel() {
                    }
                })
    }

    /**
     * 获得身份证信息
     * @param side 身份证正反面标识
     * @param cardUrl 身份证的URL
     */
    private fun getCardInfo(side: String, cardUrl: String) {
        var map = HashMap<String, String>()
        map["idCardSide"] = side
        map["image"] = cardUrl
        // Side and image URL go as form parameters. The loading view is shown on start and
        // dismissed on finish, whatever the outcome.
        OkGo.post<AuthGetIdCardFrontModel>("https://ocridcard.market.alicloudapi.com" + "/idimages").tag(this)
                .params("idCardSide", side)
                .params("image", cardUrl)
                .execute(object : ApiJsonThirdCallBack<AuthGetIdCardFrontModel>() {
                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onSuccess(response: Response<AuthGetIdCardFrontModel>) {
                        var success = response.body()
                        try {
                            // Code "1" means the card was read; any other code shows the server's
                            // message. Any exception thrown while reading the body, such as a
                            // missing result, shows the retake prompt instead.
                            if ("1" != success.code) {
                                showToast(success.msg)
                            } else {
                                // Only fills the fields; the user can still edit them before
                                // pressing submit.
                                findViewById<EditText>(R.id.auth1_et_name).setText(success.result.name)
                                findViewById<EditText>(R.id.auth1_et_idcard).setText(success.result.code)
                            }
                        } catch (e: Exception) {
                            showToast("获取信息失败，请重新拍摄")
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        val rxPermission = RxPermissions(this)
        // The callback gets a single boolean, true only when all three permissions are granted;
        // otherwise a dialog points the user to the system settings.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { b ->
                    if (b) {
                        camera()
                    } else {
                        CommUtil.showPermissionsTipsDialog(this@Auth1Activity, "在设置-应用-" + this@Auth1Activity.resources.getString(R.string.app_name) + "-权限中开启相机与读写手机存储权限，以正常使用相关功能")
                    }
                }
    }

    private fun requestForAuthApplyByYST(requestParamsVo: AuthApplyVo) {
        // Gson serializes the whole value object, which is posted as the JSON body.
        val json = Gson().toJson(requestParamsVo)
        OkGo.post<BaseResponse<Any>>(MainApi.User.real_auth_h).tag(this).upJson(json).execute(object : JsonCallBack<BaseResponse<Any>>() {
            // Left empty; the handling happens in onResult.
            override fun onSuccess(response: Response<BaseResponse<Any>>) {
            }

            override fun onResult(t: BaseResponse<Any>) {
                try {
                    // Saves the submitted name and ID locally and marks the real-name state as
                    // "S".
                    BasePrivacyActivity.spUtils.putString("realName", requestParamsVo.realName)
                    BasePrivacyActivity.spUtils.putString("idCard", requestParamsVo.idCard)
                    BasePrivacyActivity.spUtils.putString("realState", "S")
                    // When isSenior is set, the choice dialog replaces the success alert. Only the
                    // alert's button closes this screen.
                    if (isSenior) {
                        showAuthTipsDialog()
                    } else {
                        AlertDialog.Builder(this@Auth1Activity)
                                .setTitle("提示")
                                .setMessage("实名认证成功!")
                                .setPositiveButton("确认") { dialog, which ->
                                    finish()
                                }.create().show()
                    }
                } catch (e: Exception) {
                    // Failures here are only printed; onFinish still dismisses the loading view.
                    e.printStackTrace()
                }
            }

            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }
        })
    }

    private fun requestForImageUpload(map: Map<String, String>, mFilesMap: Map<String, File>) {
        imageUploadImple!!.uploadImage(map, mFilesMap)
    }

    private fun setPhoneAuth() {
        // Kotlin's String?.equals returns false for null, so a missing flag keeps the button
        // hidden.
        if (BasePrivacyActivity.spUtils.getString("phoneAuth").equals("1")) {
            auth1_btn_phone.visibility = View.VISIBLE
            auth1_btn_phone.setOnClickListener {
                // The phone path sends idCard "1", sameInfo "Y" and type "P1", without setting
                // realName.
                val realAuthBean = AuthApplyVo(idCard = "1")
                realAuthBean.sameInfo = "Y"
                realAuthBean.type = "P1"
                requestForAuthApplyByYST(realAuthBean)
            }
        }

    }

    /**
     * Sizes the dialog to the screen width minus 100 px, so a 1080 px screen gives a 980 px
     * dialog. Its height wraps the content.
     */
    fun showAuthTipsDialog() {
        //1通过WindowManager获取
        val windowManager = windowManager
        val display = windowManager.defaultDisplay
        val screenWidth = display.width
        val screenHeight = display.height

        var view = LayoutInflater.from(this).inflate(R.layout.dialog_auth_tips, null);
        val dialog = Dialog(this, R.style.ActionSheetDialogStyle)
        dialog.setContentView(view)

        var window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        // 设置对话框大小
        val lp = window.attributes


        lp.width = screenWidth - 100
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        window.attributes = lp
        dialog.show()

        val dialog_auth_tips_iv_cancel = view.findViewById<ImageView>(R.id.dialog_auth_tips_iv_cancel)
        val dialog_auth_tips_btn1 = view.findViewById<Button>(R.id.dialog_auth_tips_btn1)
        val dialog_auth_tips_btn2 = view.findViewById<Button>(R.id.dialog_auth_tips_btn2)

        dialog_auth_tips_iv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog_auth_tips_btn1.setOnClickListener {
            // Both buttons dismiss the dialog first, then open their screen through
            // OpenActManager.
            dialog.dismiss()
            //支付宝认证
            OpenActManager.get()
                    .goActivityKill(
                            this@Auth1Activity,
                            AuthAlipayActivity::class.java
                    )
        }
        dialog_auth_tips_btn2.setOnClickListener {
            dialog.dismiss()
            //人脸识别
            OpenActManager.get()
                    .goActivityKill(
                            this@Auth1Activity,
                            AuthHActivity::class.java
                    )
        }


    }


    private fun submitByYST() {
        val realName = auth1_et_name.text.toString().trim()
        val idNo = auth1_et_idcard.text.toString().trim()
        // The name is trimmed first, so input of only spaces becomes "" and is rejected.
        if (realName == "") {
            showToast("姓名不能为空")
            return
        }
        // The ID passes whenever CommUtil.getAge returns anything other than -1.
        if (CommUtil.getAge(idNo) == -1) {
            showToast("请填写正确身份证号")
            return
        }
        // Uses the same type "P1" as the phone path, but here the name and ID come from the
        // fields.
        val realAuthBean = AuthApplyVo(realName = realName, idCard = idNo, type = "P1")
        requestForAuthApplyByYST(realAuthBean)

    }

    private fun uploadImg(file: File) {
        // The TreeMap keeps the text parameters sorted by key, so catalog comes before picType.
        // The photo goes under the key "picFile".
        val map = TreeMap<String, String>()
        val mFilesMap = HashMap<String, File>()
        mFilesMap["picFile"] = file
        map["picType"] = "NORMAL"
        map["catalog"] = "store"
        requestForImageUpload(map, mFilesMap)
    }

    override fun getData(data: ImageUploadModel) {
        // The upload service reports success as "0", unlike the OCR service's "1". On failure the
        // local photo is kept.
        if ("0" != data.code) {
            showToast(data.msg)
        } else {
            // The returned URL is passed to OCR. The local file is deleted right away, without
            // waiting for the OCR response.
            getCardInfo(FRONT, data.data)
            if (mFile != null && mFile!!.exists()) {
                mFile!!.delete()
                mFile = null
            }
        }
    }

    /**
     * Shows the loading view for the upload; onRequestFinish hides it again.
     */
    override fun onRequestStart() {
        loadingView.show()
    }

    override fun onRequestFinish() {
        loadingView.dismiss()
    }


    /**
     * Shows upload errors to the user as a toast.
     */
    override fun showError(error: String) {
        showToast(error)
    }

}
