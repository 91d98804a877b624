/*
 * Collects two photos, a half-body photo taken with the camera and an ID-card image picked from
 * the gallery, and uploads each one as soon as it is chosen. It then submits the returned URLs,
 * together with the stored phone, ID and name, as an application of type "H". Tapping an image
 * first requests camera and storage permissions; `camera(flag)` then records the slot in `flag`
 * and opens the camera or the gallery. The picker result goes through `uploadImg` to
 * `ImageUploadImple`, which calls back `getData`, `onRequestStart`/`onRequestFinish` or
 * `showError` on this activity. `getData` reads `flag` to decide which URL and preview to fill,
 * and `submit` only posts once both URLs are set.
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
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.auth.AuthApplyVo
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.pictuureselector.GlideEngine
import cn.solnedex.util.pictuureselector.ImageFileCompressEngine

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File
import java.util.HashMap
import java.util.TreeMap

import org.greenrobot.eventbus.EventBus

class AuthHActivity : BaseActivity(), ImageUploadListener{
    private var imageUploadImple: ImageUploadImple? = null
    private var holdFaceUrl: String? = null
    private var idCardUrl: String? = null
    /**
     * Holds `faceId` or `backId` from the latest `camera(flag)` call; while it is still 0,
     * `getData` matches neither branch and stores no URL.
     */
    private var flag = 0
    private val faceId = 1
    private val backId = 2
    /**
     * Compressed file of the most recently picked image, kept so `getData` can delete it after a
     * successful upload.
     */
    private var mFile: File? = null

    /**
     * 半身照拍照，身份证从相册选择
     */
    private fun camera(flag:Int){
        // Stored before the picker opens because the picker and upload callbacks run later and
        // `getData` reads it to route the URL; values other than 1 or 2 open nothing.
        this.flag = flag
        if (flag == backId){
            selectPicture()
        }else if (flag == faceId){
            camera()
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_auth_h
    }

    private fun requestApply(authApplyVo: AuthApplyVo){
        val gson = Gson()
        val json = gson.toJson(authApplyVo)
        // The request is tagged with this activity, so OkGo calls can be matched to it by tag.
        OkGo.post<BaseResponse<Any?>>(MainApi.User.real_auth_h)
                .tag(this)
                .upJson(json)
                .execute(object : JsonCallBack<BaseResponse<Any?>?>(){
                    override fun onFinish() {
                        loadingView!!.dismiss()
                    }

                    override fun onStart() {
                        loadingView!!.show()
                    }

                    // The response body is not read here; reaching `onResult` alone starts the
                    // success flow: an event for other subscribers, the success screen with
                    // `isPic` true, then closing this screen so Back does not return to it.
                    override fun onResult(response: BaseResponse<Any?>?) {
                        try {
                            EventBus.getDefault().post(MyEventBusEvent(ActivityType.AUTH_APPLY_SUCC.name))
                            val intent = Intent(this@AuthHActivity, AuthSuccessActivity::class.java)
                            intent.putExtra("isPic",true)
                            this@AuthHActivity.startActivity(intent)
                            finish()
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<Any?>?>?) {

                    }
                })
    }

    override fun initView() {
        val textView = findViewById<TextView>(R.id.title_top_tv_name)
        textView.text = "补充资料"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
        findViewById<ImageView>(R.id.auth_h_iv_pic).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestCameraPermissions(faceId)
            }
        })
        findViewById<ImageView>(R.id.auth_h_iv_pic_idcard).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                requestCameraPermissions(backId)
            }
        })
        findViewById<Button>(R.id.auth_h_btn_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                submit()
            }
        })
        imageUploadImple = ImageUploadImple(this,this)
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermissions(id: Int) {
        val rxPermission = RxPermissions(this)
        // With RxPermissions `request`, `it` is true only when all three permissions are granted;
        // otherwise a dialog points the user to the app's permission settings.
        rxPermission.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(Consumer {
                if (it) {
                    camera(id)
                } else {
                    CommUtil.showPermissionsTipsDialog(
                        this, "在设置-应用-"
                                + resources.getString(R.string.app_name) + "-权限中开启相机与读写手机存储权限，以正常使用相关功能"
                    )
                }
            })
    }

    private fun requestForImageUpload(requestMap: Map<String?, String?>?, fileMap: Map<String?, File?>?) {
        imageUploadImple!!.uploadImage(requestMap, fileMap)
    }

    /**
     * 选择图片
     */
    private fun selectPicture(){
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (localMedia in result){
                        // Each picked item replaces `mFile` and starts its own upload; in SINGLE
                        // mode there is one item, taken from the path written by the compression
                        // engine.
                        mFile = File(localMedia.compressPath)
                        uploadImg(File(localMedia.compressPath))
                    }
                }

                override fun onCancel() {

                }
            })
    }

    private fun submit(){
        // `TextUtils.isEmpty` treats null and "" alike, so submitting is blocked until `getData`
        // has stored a URL for both slots.
        if (TextUtils.isEmpty(holdFaceUrl)){
            showToast("请拍摄半身照片")
            return
        }
        if (TextUtils.isEmpty(idCardUrl)){
            showToast("请拍摄身份证照片")
            return
        }
        val authApplyVo = AuthApplyVo()
        // Phone, ID number and real name are read from shared preferences rather than entered on
        // this screen.
        authApplyVo.phone = BasePrivacyActivity.spUtils!!.getString("phone")
        authApplyVo.idCard = BasePrivacyActivity.spUtils!!.getString("idCard")
        authApplyVo.realName = BasePrivacyActivity.spUtils!!.getString("realName")
        // The half-body photo URL is sent as `bankCardBack` and the ID-card URL as `idCardFace`.
        authApplyVo.bankCardBack = holdFaceUrl
        authApplyVo.idCardFace = idCardUrl
        authApplyVo.type = "H"
        requestApply(authApplyVo)
    }

    private fun uploadImg(cardFile: File?) {
        // The TreeMap keeps the form parameters in key order (`catalog` before `picType`); the
        // file goes in a separate map under the key `picFile`.
        val headerMaps: MutableMap<String?, String?> = TreeMap()
        val fileMap: MutableMap<String?, File?> = HashMap()
        fileMap["picFile"] = cardFile
        headerMaps["picType"] = "NORMAL"
        headerMaps["catalog"] = "store"
        requestForImageUpload(headerMaps, fileMap)
    }

    override fun getData(imageUploadModel: ImageUploadModel) {
        // Only code "0" counts as success; any other code shows the server message and returns,
        // leaving the URL fields and `mFile` unchanged.
        if ("0" != imageUploadModel.code){
            showToast(imageUploadModel.msg)
            return
        }
        // For example, tapping the ID-card image sets `flag` to 2, so the returned URL fills
        // `idCardUrl`, shows the second mark and loads the preview into the ID-card view.
        when(flag){
            faceId ->{
                val imageView = findViewById<ImageView>(R.id.auth_h_iv_mark)
                imageView.visibility = View.VISIBLE
                holdFaceUrl = imageUploadModel.data
                Glide.with(this).load(holdFaceUrl).into(findViewById<ImageView>(R.id.auth_h_iv_pic))
            }
            backId ->{
                val imageView = findViewById<ImageView>(R.id.auth_h_iv_mark2)
                imageView.visibility = View.VISIBLE
                idCardUrl = imageUploadModel.data
                Glide.with(this).load(idCardUrl).into(findViewById<ImageView>(R.id.auth_h_iv_pic_idcard))
            }
        }
        // The preview is loaded from the returned URL, so the local compressed copy is deleted
        // once the upload succeeds.
        if (mFile != null && mFile!!.exists()){
            mFile!!.delete()
            mFile = null
        }
    }

    /**
     * The same `loadingView` is shown by both image uploads and the submit request.
     */
    override fun onRequestStart() {
        loadingView!!.show()
    }

    override fun onRequestFinish() {
        loadingView!!.dismiss()
    }

    override fun showError(error: String) {
        showToast(error)
    }
    /**
     * Opens the camera with compression but no image engine; its result is handled the same way as
     * in `selectPicture`.
     */
    private fun camera(){
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .setCompressEngine(ImageFileCompressEngine())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (localMedia in result){
                        mFile = File(localMedia.compressPath)
                        uploadImg(File(localMedia.compressPath))
                    }
                }

                override fun onCancel() {

                }
            })
    }


}
