/*
 * Shows and edits the signed-in customer's profile: avatar, nickname, sex, signature and the
 * share-member row. On start it reads customerId from spUtils and sends two GET requests. Their
 * callbacks fill the fields avatarUrl, username, sex and sign, and update the views. The dialogs
 * and the picture picker change only those fields and the visible text. Nothing is saved until the
 * title bar's right button calls save, which sends the non-null fields through customerUpdateImple
 * and closes the screen when the reply code is "0". A picked avatar is uploaded separately, and
 * the returned URL waits in avatarUrl for that save.
 */
package cn.solnedex.activity.account

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solnedex.R
import cn.solnedex.activity.address.AddressActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.user.CustomerInfoEntity
import cn.solnedex.entity.user.ResetShareRecordEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.account.CustomerUpdateModel
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.account.update.CustomerUpdateImple
import cn.solnedex.presenter.account.update.CustomerUpdateListener
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.util.CommUtil
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.pictuureselector.GlideEngine
import cn.solnedex.util.pictuureselector.ImageFileCompressEngine
import cn.solnedex.util.pictuureselector.ImageFileCropEngine
import cn.solnedex.view.CircularImage
import com.bumptech.glide.Glide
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
import java.util.ArrayList
import java.util.HashMap
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus

//个人信息
class PersonalInfoActivity : BaseActivity(), View.OnClickListener, CustomerUpdateListener, ImageUploadListener {

    /**
     * Created in initView and used by requestForUpdate; its reply comes back through
     * getData(CustomerUpdateModel).
     */
    private var customerUpdateImple: CustomerUpdateImple? = null
    /**
     * Created in initView and used by requestForImageUpload; its reply comes back through
     * getData(ImageUploadModel).
     */
    private var imageUploadImple: ImageUploadImple? = null
    override fun getResourceId() = R.layout.activity_personal_info

    /**
     * customerId must be read from spUtils before requestForInfo and requestResetRecord run,
     * because both append it to their request URL.
     */
    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "个人信息"
        customerId = spUtils.getString("customerId")
        findViewById<TextView>(R.id.pi_tv_reg_time).text = spUtils.getString("createDate")
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_top_tv_right).apply {
            this.visibility = View.VISIBLE
            this.text = "保存"
            this.setTextColor(resources.getColor(R.color.yellow))
            this.setOnClickListener(this@PersonalInfoActivity)
        }
        findViewById<RelativeLayout>(R.id.pi_rl1).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pi_rl2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pi_rl3).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pi_rl4).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pi_rl5).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.pi_rl_address).setOnClickListener(this)
        // The share-member row has its own lambda instead of going through onClick, and its
        // enabled state is decided later by requestResetRecord.
        findViewById<RelativeLayout>(R.id.pi_rl_share_member).setOnClickListener { shareMember() }
        customerUpdateImple = CustomerUpdateImple(this, this)
        imageUploadImple = ImageUploadImple(this, this)
        requestForInfo()
        requestResetRecord()
    }

    /**
     * Any result other than RESULT_OK is ignored. An OK result from any request code reloads the
     * profile and the reset record, which replaces unsaved local edits.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        requestForInfo()
        requestResetRecord()
    }

    override fun showError(error: String) {
        showToast(error)
    }

    /**
     * One listener serves the title bar, the profile rows and the buttons inside the sex and sign
     * dialogs, because showSexDialog and showSignDialog register this activity on those buttons.
     * The username dialog uses lambdas, so its button ids do not appear here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                finish()
            }
            R.id.title_top_tv_right -> {
                save()
            }
            R.id.pi_rl1 -> {
                requestCameraPermissions()
            }
            R.id.pi_rl2 -> {
                showUsernameDialog()
            }
            R.id.pi_rl3 -> {
                showSexDialog()
            }
            R.id.item_personal_sex_iv_m -> {
                updateSex("M")
            }
            R.id.item_personal_sex_iv_w -> {
                updateSex("W")
            }
            R.id.pi_rl5 -> {
                showSignDialog()
            }
            // signDialog is already set when this runs, because these buttons exist only inside
            // the dialog that showSignDialog creates.
            R.id.item_personal_sign_btn_cancel -> {
                signDialog!!.dismiss()
            }
            R.id.item_personal_sign_btn_confirm -> {
                updateSign()
            }
            R.id.pi_rl_address -> {
                // 收货地址
                OpenActManager.get().goActivity(this@PersonalInfoActivity,AddressActivity::class.java)
            }
        }
    }

    // 请求相机与存储权限
    @SuppressLint("CheckResult")
    private fun requestCameraPermissions() {
        // RxPermissions emits one boolean, which is true only when all three permissions are
        // granted. Any denial shows a tips dialog that points the user to the system settings.
        RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(Consumer {
                    if (it) {
                        selectPicture()
                    } else {
                        CommUtil.showPermissionsTipsDialog(this@PersonalInfoActivity, "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启相机与读写手机存储权限，以正常使用相关功能")
                    }
                })
    }

    //调用系统相册
    private fun selectPicture() {
        // Opens single-image selection with cropping and compression. The callback reads
        // compressPath, so the compressed output is the file that gets uploaded.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())//图片
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)//单选
                .setCropEngine(ImageFileCropEngine())
                .setCompressEngine(ImageFileCompressEngine())//压缩
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: ArrayList<LocalMedia>) {
                        // In single mode the list normally holds one item. Each item would
                        // overwrite mFile and start its own upload.
                        for (localMedia in result) {
                            mFile = File(localMedia.compressPath)
                            uploadImg(File(localMedia.compressPath))
                        }
                    }

                    override fun onCancel() {

                    }
                })
    }

    // 上传头像
    private fun uploadImg(cardFile: File) {
        // picType and catalog are fixed values, and the image goes under the key picFile. The
        // TreeMap keeps the text parameters ordered by key.
        val param: MutableMap<String, String> = TreeMap()
        val file: MutableMap<String, File> = HashMap()
        file["picFile"] = cardFile
        param["picType"] = "NORMAL"
        param["catalog"] = "store"
        requestForImageUpload(param, file)
    }

    /**
     * isResetShareMember is set by requestResetRecord. When it is true the tap opens the
     * share-member info screen, and when it is false it opens the reset screen. The row only
     * reacts when requestResetRecord has enabled it.
     */
    private fun shareMember() {
        if (isResetShareMember) {
            OpenActManager.get().goActivity(this,ShareMemberInfoActivity::class.java)
        } else {
            OpenActManager.get().goActivity(this,ResetShareMemberActivity::class.java)
        }
    }

    // 请求上传图片
    private fun requestForImageUpload(param: Map<String, String>, file: Map<String, File>) {
        imageUploadImple!!.uploadImage(param, file)
    }

    /**
     * Each call inflates a new dialog and replaces sexDialog. The M and W icons route through
     * onClick to updateSex.
     */
    private fun showSexDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_dialog_personal_sex, null)
        val m = view.findViewById<ImageView>(R.id.item_personal_sex_iv_m)
        val w = view.findViewById<ImageView>(R.id.item_personal_sex_iv_w)
        m.setOnClickListener(this)
        w.setOnClickListener(this)
        sexDialog = Dialog(this, R.style.ActionDialogAnimationStyleCenter)
        sexDialog!!.setContentView(view)
        val localWindow = sexDialog!!.window

        localWindow!!.setGravity(Gravity.CENTER)
        val params = localWindow.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.x = 0
        params.y = 0
        localWindow.attributes = params

        sexDialog!!.show()
    }

    /**
     * Only changes local state: the field and the label. Any value other than "M" or "W" is shown
     * as "未设置". The new value reaches the server only through save.
     */
    private fun updateSex(sex: String) {
        this.sex = sex
        val tv = findViewById<TextView>(R.id.pi_tv_sex)
        var content = "未设置"
        when {
            ("M" == sex) -> {
                content = "男"
            }
            ("W" == sex) -> {
                content = "女"
            }
        }
        tv.text = content

        sexDialog!!.dismiss()
    }

    /**
     * Built like the sex dialog, but full width. Its buttons go through onClick to updateSign or
     * to dismiss.
     */
    private fun showSignDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_dialog_personal_sign, null)
        etSign = view.findViewById(R.id.item_personal_sign_et)
        val confirm = view.findViewById<Button>(R.id.item_personal_sign_btn_confirm)
        val cancel = view.findViewById<Button>(R.id.item_personal_sign_btn_cancel)
        confirm.setOnClickListener(this)
        cancel.setOnClickListener(this)
        signDialog = Dialog(this, R.style.ActionDialogAnimationStyleCenter)
        signDialog!!.setContentView(view)
        val localWindow = signDialog!!.window

        localWindow!!.setGravity(Gravity.CENTER)
        val params = localWindow.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.x = 0
        params.y = 0
        localWindow.attributes = params

        signDialog!!.show()
    }

    private fun updateSign() {
        // The trim predicate removes spaces and control characters at both ends, so input made
        // only of whitespace counts as empty.
        sign = etSign!!.text.toString().trim { it <= ' ' }
        // Blank input shows a toast and keeps the dialog open. The label is not changed.
        if (("" == sign)) {
            showToast("签名不能为空")
            return
        }

        findViewById<TextView>(R.id.pi_tv_personal_sign).text = sign

        signDialog!!.dismiss()
    }

    /**
     * Same window setup as the sign dialog, but the buttons use lambdas instead of onClick.
     */
    private fun showUsernameDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.item_dialog_personal_username, null)
        etUsername = view.findViewById(R.id.item_personal_username_et)
        val confirm = view.findViewById<Button>(R.id.item_personal_username_btn_confirm)
        val cancel = view.findViewById<Button>(R.id.item_personal_username_btn_cancel)
        confirm.setOnClickListener { updateUsername() }
        cancel.setOnClickListener { usernameDialog!!.dismiss() }
        usernameDialog = Dialog(this, R.style.ActionDialogAnimationStyleCenter)
        usernameDialog!!.setContentView(view)
        val localWindow = usernameDialog!!.window

        localWindow!!.setGravity(Gravity.CENTER)
        val params = localWindow.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.x = 0
        params.y = 0
        localWindow.attributes = params

        usernameDialog!!.show()
    }

    private fun updateUsername() {
        // Trimmed the same way as the signature. Blank input keeps the dialog open and leaves the
        // label unchanged.
        username = etUsername!!.text.toString().trim { it <= ' ' }
        if (("" == username)) {
            showToast("昵称不能为空")
            return
        }

        findViewById<TextView>(R.id.pi_tv_name2).text = username
        usernameDialog!!.dismiss()
    }

    private fun requestForInfo() {
        // GET customer_info/{customerId}, tagged with this activity. The data is handled in
        // JsonCallBack.onResult, and onStart and onSuccess are left empty.
        OkGo.get<BaseResponse<CustomerInfoEntity>>(MainApi.User.customer_info + "/" + customerId).tag(this)
                .execute(object : JsonCallBack<BaseResponse<CustomerInfoEntity>>() {
                    override fun onStart() {}

                    override fun onResult(response: BaseResponse<CustomerInfoEntity>) {
                        val entity = response.data
                        // Every step runs inside one try block, so an exception, for example from
                        // a null data object, is only printed and leaves the views partly updated.
                        try {
                            // The share contact is cached and CUSTOMER_INFO_UPDATE is posted on
                            // the default EventBus before the views change, so subscribers can
                            // read the new cached values.
                            spUtils.putString("sharePhone", entity.sharePhone)
                            spUtils.putString("shareRealName", entity.shareRealName)
                            EventBus.getDefault().post(MyEventBusEvent(ActivityType.CUSTOMER_INFO_UPDATE.name))
                            avatarUrl = entity.avatar
                            username = entity.username
                            sex = entity.sex
                            // A null styleSign becomes "", so after a successful load save always
                            // includes styleSign.
                            sign = entity.styleSign ?: ""

                            // The mine_head drawable is shown while loading and also when
                            // avatarUrl is null or fails to load.
                            Glide.with(this@PersonalInfoActivity).load(avatarUrl).placeholder(R.drawable.mine_head).error(R.drawable.mine_head).into(findViewById<CircularImage>(R.id.pi_cv_head))

                            spUtils.putString("username", username)
                            findViewById<TextView>(R.id.pi_tv_name2).text = username
                            val tv = findViewById<TextView>(R.id.pi_tv_sex)
                            var content = "未设置"
                            when {
                                (("M" == sex)) -> {
                                    content = "男"
                                }
                                (("W" == sex)) -> {
                                    content = "女"
                                }
                            }
                            tv.text = content
                            findViewById<TextView>(R.id.pi_tv_personal_sign).text = sign
                            // A null sharePhone is passed as "" to addBarToMobile, and the real
                            // name goes through getShareName. The two results are joined by a
                            // space.
                            findViewById<TextView>(R.id.pi_tv_share_phone).text = CommUtil.addBarToMobile(entity.sharePhone ?: "") + " " + CommUtil.getShareName(entity.shareRealName)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<CustomerInfoEntity>>) {}
                })
    }

    private fun requestResetRecord() {
        // GET reset_share_member_record/{customerId}. Its result decides whether the share-member
        // row can be tapped and where it leads.
        OkGo.get<BaseResponse<ResetShareRecordEntity>>(MainApi.User.reset_share_member_record + "/" + customerId).tag(this)
                .execute(object : JsonCallBack<BaseResponse<ResetShareRecordEntity>>() {
                    override fun onStart() {}

                    override fun onResult(response: BaseResponse<ResetShareRecordEntity>) {
                        val data = response.data
                        findViewById<RelativeLayout>(R.id.pi_rl_share_member).apply {
                            // The row starts disabled with the flag false, and the branches below
                            // re-enable it.
                            this.isEnabled = false
                        }
                        isResetShareMember = false
                        // The also block runs only when data is null; its return leaves onResult.
                        // With no shopId the row is enabled with the green "(可修改一次)" label, so a
                        // tap opens the reset screen. With a shopId the row stays disabled and its
                        // arrow icon is hidden.
                        data ?: also {
                            findViewById<RelativeLayout>(R.id.pi_rl_share_member).apply {
                                if (TextUtils.isEmpty(spUtils.getString("shopId"))) {
                                    this.isEnabled = true
                                    this@PersonalInfoActivity.findViewById<TextView>(R.id.pi_tv_share_desc).apply {
                                        this.text = "(可修改一次)"
                                        this.setTextColor(Color.parseColor("#288A16"))
                                    }
                                } else {
                                    this@PersonalInfoActivity.findViewById<ImageView>(R.id.pi_iv_share_member).visibility = View.INVISIBLE
                                }
                            }
                            return
                        }

                        // A record exists, so the row is enabled, the flag is set and the grey
                        // "已变更" label is shown. A tap then opens the share-member info screen.
                        findViewById<RelativeLayout>(R.id.pi_rl_share_member).apply {
                            this.isEnabled = true
                        }
                        isResetShareMember = true
                        findViewById<TextView>(R.id.pi_tv_share_desc).apply {
                            this.text = "已变更"
                            this.setTextColor(Color.parseColor("#999999"))
                        }
                    }

                    override fun onSuccess(response: Response<BaseResponse<ResetShareRecordEntity>>) {}
                })
    }

    // 请求修改资料
    private fun requestForUpdate(param: Map<String, Any>) {
        // The presenter reports back through getData(CustomerUpdateModel).
        customerUpdateImple!!.customerUpdate(param)
    }

    private fun save() {
        // Example: after a load where sex is "" and avatarUrl is null, the map holds only
        // customerId, username and styleSign.
        val param = HashMap<String, String>()
        // Avatar, username and signature are left out of the request when null. Sex is left out
        // of the request when it is null or empty.
        param["customerId"] = customerId!!
        avatarUrl?.let { param["avatar"] = it }
        username?.let { param["username"] = it }
        sign?.let { param["styleSign"] = it }
        if (!TextUtils.isEmpty(sex)) {
            param["sex"] = sex!!
        }
        requestForUpdate(param)

    }

    // 提交修改资料回调
    override fun getData(customerUpdateModel: CustomerUpdateModel) {
        // Any code other than "0" shows the server message and keeps the screen open with the
        // local edits. Success closes the activity.
        if ("0" != customerUpdateModel.code) {
            showToast(customerUpdateModel.msg)
            return
        }
        finish()
    }

    // 上传图片回调
    override fun getData(imageUploadModel: ImageUploadModel) {
        // On failure the message is shown and the avatar is not changed.
        if ("0" != imageUploadModel.code) {
            showToast(imageUploadModel.msg)
            return
        }
        // The uploaded URL replaces avatarUrl and is shown at once, but it becomes part of the
        // profile only after save.
        avatarUrl = imageUploadModel.data
        Glide.with(this).load(avatarUrl).placeholder(R.drawable.mine_head).error(R.drawable.mine_head).into(findViewById<CircularImage>(R.id.pi_cv_head))
        // The compressed file is deleted after a successful upload. mFile is cleared only when the
        // file still existed.
        if (mFile != null) {
            if (mFile!!.exists()) {
                mFile!!.delete()
                mFile = null
            }
        }
    }

    override fun onRequestFinish() {}

    override fun onRequestStart() {}

    /**
     * These four fields hold the pending profile values. requestForInfo loads them, the dialogs
     * and the avatar upload change them, and save reads them.
     */
    private var avatarUrl : String ?= null
    private var username : String ? = null
    private var sex : String ? = null
    private var sign : String ? = null
    /**
     * Set only by requestResetRecord and read by shareMember to choose the screen to open.
     */
    private var isResetShareMember = false

    /**
     * Each dialog field is replaced every time its show method runs. The button handlers dismiss
     * whichever instance is current.
     */
    private var usernameDialog: Dialog? = null
    private var sexDialog: Dialog? = null
    private var signDialog: Dialog? = null
    private var etUsername: EditText? = null
    private var etSign: EditText? = null
    /**
     * Read from spUtils in initView. It is used in both request URLs and is required by save.
     */
    private var customerId: String? = null
    /**
     * Holds the compressed file last picked for the avatar, so it can be deleted after a
     * successful upload.
     */
    private var mFile: File? = null

}
