/*
 * Collects a photo for the supplementary-documents step and submits it to start Alipay face
 * verification. Tapping the picture asks for camera and storage permissions, takes a photo through
 * PictureSelector with compression, and uploads the compressed file through ImageUploadImple,
 * which reports back through getData, showError and the request hooks. A successful upload stores
 * the returned URL in holdFaceUrl and shows it as a preview. submit sends that URL with the idCard
 * and realName kept in spUtils, and the reply's bizNo and url open AuthAlipay2Activity. The screen
 * listens on EventBus and closes when AUTH_APPLY_SUCC is posted.
 */
package cn.solnedex.activity.auth

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthApplyAlipayModel
import cn.solnedex.model.account.auth.AuthApplyVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.pictuureselector.ImageFileCompressEngine

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements ImageUploadListener so the upload presenter can report loading state, errors and
 * results back to this screen.
 */
class AuthAlipayActivity : BaseActivity(),ImageUploadListener {
    private var imageUploadImple: ImageUploadImple? = null
    private val PIC_CODE = 1
    /**
     * Holds the latest compressed photo so that getData can delete it from disk once an upload
     * succeeds.
     */
    private var mFile: File? = null
    /**
     * Stays empty until an upload returns code "0"; submit refuses to go on while it is empty, and
     * each later successful upload replaces it.
     */
    private var holdFaceUrl : String? = null
    override fun initView() {
        // Registered here and unregistered in onDestroy; onEvent needs this registration to
        // receive the close signal posted by AuthAlipay2Activity or AuthFailedActivity.
        EventBus.getDefault().register(this)
        val tvTitle = findViewById<TextView>(R.id.title_top_tv_name)
        tvTitle.text = "补充资料"
        ( findViewById(R.id.title_top_iv_back) as ImageView).setOnClickListener {
           finish()
        }

        findViewById<ImageView>(R.id.auth_alipay_iv_pic).setOnClickListener {
            requestCameraPermissions()
        }

        findViewById<Button>(R.id.auth_alipay_btn_submit).setOnClickListener {
            submit()
        }
        // Created last in initView; requestForImageUpload dereferences it with !!, so initView
        // must have run before any photo is uploaded.
        imageUploadImple = ImageUploadImple(this, this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_auth_alipay
    }

    private fun camera() {
        PictureSelector.create(this@AuthAlipayActivity)
            .openCamera(SelectMimeType.ofImage())
            .setCompressEngine(ImageFileCompressEngine()) // 设置图片压缩引擎
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Every returned item is uploaded, but mFile keeps only the last item's file,
                    // so only that one is deleted after a successful upload.
                    for (media in result) {
                        mFile = File(media.compressPath)
                        uploadImg(File(media.compressPath))
                    }
                }

                override fun onCancel() {

                }
            })
    }

    override fun showError(error: String) {
        showToast(error)
    }

    override fun onRequestStart() {
        loadingView?.show()
    }

    override fun onRequestFinish() {
        loadingView?.dismiss()
    }

    private fun requestForImageUpload(requestMap: Map<String, String>, attachMap: Map<String, File>) {
        imageUploadImple!!.uploadImage(requestMap, attachMap)
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        val permissions = RxPermissions(this);
        permissions.request(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(object : Consumer<Boolean> {
            override fun accept(aBoolean: Boolean?) {
                // A null or false result counts as refused and shows a dialog that points the user
                // to the app's permission settings.
                if (aBoolean == true) {
                    // 所有用到相机的方法
                    camera()
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        this@AuthAlipayActivity, "在设置-应用-"
                                + this@AuthAlipayActivity.getResources()
                            .getString(R.string.app_name) + "-权限中开启相机与读写手机存储权限，以正常使用相关功能"
                    )
                }
            }
        })
    }

    override fun getData(imageUploadModel: ImageUploadModel) {
        // Any code other than "0" is shown as a toast, and holdFaceUrl and the preview stay as
        // they were.
        if ("0" != imageUploadModel.code) {
            showToast(imageUploadModel.msg)
        } else {
            findViewById<ImageView>(R.id.auth_alipay_iv_mark).visibility = View.VISIBLE
            holdFaceUrl = imageUploadModel.data
            Glide.with(this).load(holdFaceUrl).into(findViewById<ImageView>(R.id.auth_alipay_iv_pic))

            // 删除本地缓存文件
            if (null != mFile) {
                // The file is deleted only if it still exists, and mFile is cleared only in that
                // case.
                if (mFile!!.exists()) {
                    mFile?.delete()
                    mFile = null
                }
            }
        }
    }

    private fun uploadImg(cardFile: File) {
        // Sends the photo under the field picFile with picType NORMAL and catalog store; the
        // TreeMap keeps the text fields sorted by key.
        val request = TreeMap<String, String>()
        val attach = HashMap<String, File>()
        attach["picFile"] = cardFile
        request["picType"] = "NORMAL"
        request["catalog"] = "store"
        requestForImageUpload(request, attach)
    }


    private fun requestApply(authApplyVo:AuthApplyVo){
        val json = Gson().toJson(authApplyVo)
        // The body is the Gson JSON of the AuthApplyVo, posted to the same real_auth_h endpoint
        // that AuthElement4Activity uses.
        OkGo.post<BaseResponse<AuthApplyAlipayModel>>(MainApi.User.real_auth_h).tag(this).upJson(json).execute(object : JsonCallBack<BaseResponse<AuthApplyAlipayModel>>(){
            override fun onStart() {
                loadingView?.show()
            }

            override fun onFinish() {
                loadingView?.dismiss()
            }

            // Left empty; the reply is handled in onResult below.
            override fun onSuccess(response: Response<BaseResponse<AuthApplyAlipayModel>>) {

            }

            // If data is null, the !! throws. The exception is caught and printed, a message is
            // shown, and no page is opened.
            override fun onResult(t: BaseResponse<AuthApplyAlipayModel>) {
                try {
                    val intent = Intent(this@AuthAlipayActivity,AuthAlipay2Activity::class.java)
                    intent.putExtra("bizNo",t.data!!.bizNo)
                    intent.putExtra("certifyUrl",t.data!!.url)
                    startActivity(intent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    showToast("提交失败，请稍后重试")
                }
            }

        })
    }

    private fun submit(){
        // A photo must have uploaded successfully before anything is sent.
        if(TextUtils.isEmpty(holdFaceUrl)){
            showToast("请拍摄照片")
            return
        }
         val vo = AuthApplyVo()
        // idCard and realName come from spUtils, where AuthElement4Activity stores them after its
        // own request reaches onResult.
        vo.idCard = spUtils?.getString("idCard")
        vo.realName = spUtils?.getString("realName")
        vo.holdIdCardFace = holdFaceUrl
        vo.bankCardBack = holdFaceUrl
        // Type M sets this request apart from the P3 request that AuthElement4Activity sends to
        // the same endpoint.
        vo.type = "M"
        requestApply(vo)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Only the AUTH_APPLY_SUCC message closes this screen; every other MyEventBusEvent message
        // is ignored.
        if (messageEvent.message == ActivityType.AUTH_APPLY_SUCC.name) {
            finish()
        }
    }
}
