/*
 * Lets the signed-in customer view and edit avatar, nickname, sex and signature, then send them to
 * the server in one update. initView reads customerId from spUtils, builds three presenters with
 * this activity as their listener, and starts an info query. The reply fills the fields and labels
 * through getData(CustomerInfoModel). The nickname, sex and signature dialogs change only the
 * fields and labels. Nothing reaches the server until Save calls save(), and an update reply whose
 * data is true closes the screen. A picked avatar is uploaded at once, and the returned URL
 * replaces avatarUrl so that the next Save sends it.
 */
package cn.solnedex.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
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
import cn.solnedex.base.BaseActivity
import cn.solnedex.model.MessageEvent
import cn.solnedex.model.account.CustomerUpdateModel
import cn.solnedex.model.info.CustomerInfoModel
import cn.solnedex.model.newApi.manager.ImageUploadModel
import cn.solnedex.presenter.account.update.CustomerUpdateImple
import cn.solnedex.presenter.account.update.CustomerUpdateListener
import cn.solnedex.presenter.implpresenter.info.CustomerInfoImple
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple
import cn.solnedex.presenter.implview.info.CustomerInfoListener
import cn.solnedex.presenter.implview.manager.ImageUploadListener
import cn.solnedex.util.OpenActManager
import cn.solnedex.view.CircularImage

import com.bumptech.glide.Glide

import java.io.File
import java.util.TreeMap

import me.nereo.multi_image_selector.MultiImageSelector

import org.greenrobot.eventbus.EventBus

/**
 * 个人中心=》个人信息=》门店
 */
class PersonalInfoStoreActivity : BaseActivity(), View.OnClickListener,
    CustomerInfoListener, CustomerUpdateListener, ImageUploadListener {
    /**
     * Read from spUtils in initView and passed to the info query and to every update map.
     */
    private var customerId: String? = null
    /**
     * Filled by the info load, then replaced by each successful upload, so Save sends whichever
     * URL arrived last.
     */
    private var avatarUrl: String? = null
    private var username: String? = null
    /**
     * Holds "M" or "W" after the sex dialog is used. The server may send any other value, and that
     * value is shown with the fallback label.
     */
    private var sex: String? = null
    private var sign: String? = null

    /**
     * Each show method rebuilds these dialogs and overwrites the field, so onClick's dismiss calls
     * always act on the most recently opened instance.
     */
    private var sexDialog: Dialog? = null
    private var signDialog:Dialog?=null

    /**
     * Request code for the image selector. onActivityResult only handles results that carry this
     * code.
     */
    private val PIC_CODE = 0X01
    /**
     * Created in initView. The request helpers force-unwrap them, so calling a helper before
     * initView throws NullPointerException.
     */
    private var customerInfoImple: CustomerInfoImple? = null
    private var customerUpdateImple: CustomerUpdateImple? = null
    private var imageUploadImple: ImageUploadImple? = null

    //上传图片
    private fun requestForImageUpload(
        requestMap: Map<String, String>,
        attachMap: Map<String, File>
    ) {
        // The reply comes back asynchronously through getData(ImageUploadModel).
        imageUploadImple!!.uploadImage(requestMap, attachMap)
    }

    //查询基本信息
    private fun requestForInfo() {
        // The reply arrives in getData(CustomerInfoModel), or in showError on failure.
        customerInfoImple!!.customerInfo(customerId)
    }

    //更新用户
    private fun requestForUpdate(requestMap: Map<String, Any?>) {
        // The reply arrives in getData(CustomerUpdateModel), and that callback decides whether the
        // screen closes.
        customerUpdateImple!!.customerUpdate(requestMap)
    }

    private var usernameDialog: Dialog? = null
    /**
     * The id, nickname and signature are force-unwrapped here, so Save only works after a
     * successful info query has filled them. sign can't be null after a load, because a null
     * styleSign is stored as "". A missing avatar or sex is left out of the update.
     */
    private fun save() {
        val map = HashMap<String, String>()
        map["customerId"] = customerId!!
        avatarUrl?.let { map["avatar"] = it }
        map["username"] = username!!
        map["styleSign"] = sign!!
        sex?.let { map["sex"] = it }

        // The screen stays open here, and closing waits for the update reply.
        requestForUpdate(map)
    }

    /**
     * Inflates a fresh layout and Dialog on every call. The two icons send their clicks to this
     * activity's onClick, which calls updateSex. The window is sized WRAP_CONTENT, whereas the two
     * text dialogs use MATCH_PARENT.
     */
    private fun showSexDialog() {
        val inflate =
            LayoutInflater.from(this).inflate(R.layout.item_dialog_personal_sex, null)
        val iv_m = inflate.findViewById<ImageView>(R.id.item_personal_sex_iv_m)
        val iv_w = inflate.findViewById<ImageView>(R.id.item_personal_sex_iv_w)
        iv_m.setOnClickListener(this)
        iv_w.setOnClickListener(this)
        sexDialog = Dialog(this, R.style.ActionDialogAnimationStyleCenter)
        sexDialog!!.setContentView(inflate)
        val dialogWindow = sexDialog!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        //spec 设置弹出框大小
        val lp = dialogWindow.attributes
        val width =
            WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = width
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        sexDialog!!.show()
    }

    /**
     * Reassigned on every showSignDialog call, so updateSign reads the field of the dialog that is
     * currently shown.
     */
    private var etSign:EditText?=null
    private fun showSignDialog(){
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.item_dialog_personal_sign, null)
        etSign = inflate.findViewById<EditText>(R.id.item_personal_sign_et)
        val btn_confirm = inflate.findViewById<Button>(R.id.item_personal_sign_btn_confirm)
        val btn_cancel = inflate.findViewById<Button>(R.id.item_personal_sign_btn_cancel)
        btn_confirm.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)

        signDialog =
            Dialog(this, R.style.ActionDialogAnimationStyleCenter)
        signDialog!!.setContentView(inflate)
        val dialogWindow = signDialog!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        //spec 设置弹出框大小
        val lp = dialogWindow.attributes
        val width =
            WindowManager.LayoutParams.MATCH_PARENT
        lp.width = width
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        signDialog!!.show()
    }

    /**
     * Follows the same pattern as showSignDialog. It assigns etUsername, which is declared further
     * down, and its buttons are handled by onClick.
     */
    private fun showUsernameDialog() {
        val inflate = LayoutInflater.from(this)
            .inflate(R.layout.item_dialog_personal_username, null)
        etUsername = inflate.findViewById<EditText>(R.id.item_personal_username_et)
        val btn_confirm = inflate.findViewById<Button>(R.id.item_personal_username_btn_confirm)
        val btn_cancel = inflate.findViewById<Button>(R.id.item_personal_username_btn_cancel)
        btn_confirm.setOnClickListener(this)
        btn_cancel.setOnClickListener(this)

        usernameDialog =
            Dialog(this, R.style.ActionDialogAnimationStyleCenter)
        usernameDialog!!.setContentView(inflate)
        val dialogWindow = usernameDialog!!.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        //spec 设置弹出框大小
        val lp = dialogWindow.attributes
        val width =
            WindowManager.LayoutParams.MATCH_PARENT
        lp.width = width
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        usernameDialog!!.show()
    }

    private var etUsername: EditText? = null

    override fun getResourceId(): Int {
        return R.layout.activity_personal_info
    }

    /**
     * All row and title-bar listeners point at this activity, so every tap goes through the single
     * onClick switch.
     */
    override fun initView() {
        val tv_name = findViewById<TextView>(R.id.title_top_tv_name)
        tv_name.text = "个人信息"


        customerId = spUtils!!.getString("customerId")

        val title_left = findViewById<ImageView>(R.id.title_top_iv_back)
        title_left.setOnClickListener(this)

        val btn_save = findViewById<TextView>(R.id.title_top_tv_right)
        btn_save.visibility = View.VISIBLE
        btn_save.text = "保存"
        findViewById<TextView>(R.id.title_top_tv_right).setTextColor(resources.getColor(R.color.yellow))
        btn_save.setOnClickListener(this)

        //头像
        val head = findViewById<RelativeLayout>(R.id.pi_rl1)
        head.setOnClickListener(this)
        //昵称
        val name = findViewById<RelativeLayout>(R.id.pi_rl2)
        name.setOnClickListener(this)
        //性别
        val sex = findViewById<RelativeLayout>(R.id.pi_rl3)
        sex.setOnClickListener(this)
        //个人签名
        val sign = findViewById<RelativeLayout>(R.id.pi_rl4)
        sign.setOnClickListener(this)
        //地址管理
        val address = findViewById<RelativeLayout>(R.id.pi_rl5)
        address.setOnClickListener(this)
        //常驻地址
        val addressUsual = findViewById<RelativeLayout>(R.id.pi_rl_address)
        addressUsual.setOnClickListener(this)


        //网络请求
        customerInfoImple = CustomerInfoImple(this, this)
        customerUpdateImple = CustomerUpdateImple(this, this)
        imageUploadImple = ImageUploadImple(this, this)

        // Runs last because requestForInfo dereferences customerInfoImple, which is only assigned
        // just above.
        requestForInfo()
    }

    override fun onRequestStart() {}

    override fun onRequestFinish() {}

    override fun showError(error: String) {
        showToast(error)
    }

    //查询
    override fun getData(customerInfoModel: CustomerInfoModel) {
        // A code of "0" means success. Any other code shows the server message and leaves every
        // field as it was.
        if ("0" != customerInfoModel.code) {
            showToast(customerInfoModel.message)
            return
        }

        try {
            // The event is posted before any data field is read, so subscribers are notified even
            // if reading the data then throws.
            EventBus.getDefault().post(MessageEvent(R.string.customer_info_update))

            avatarUrl = customerInfoModel.data.avatar
            username = customerInfoModel.data.username
            sex = customerInfoModel.data.sex
            sign = if (customerInfoModel.data.styleSign === null) "" else customerInfoModel.data.styleSign

            Glide.with(this).load(avatarUrl).placeholder(R.drawable.mine_head)
                .error(R.drawable.mine_head).into(findViewById<CircularImage>(R.id.pi_cv_head))
            spUtils!!.putString("username", username)
            findViewById<TextView>(R.id.pi_tv_name2).text = username
            // Only "M" and "W" get their own labels. Null or any other value shows the fallback
            // text.
            findViewById<TextView>(R.id.pi_tv_sex).text = when (sex) {
                "M" -> "男"
                "W" -> "女"
                else -> "未设置"
            }
            findViewById<TextView>(R.id.pi_tv_personal_sign).text = sign
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //更新
    override fun getData(customerUpdateModel: CustomerUpdateModel) {
        // A failed update shows the message and keeps the screen open, so the edits can be saved
        // again.
        if ("0" != customerUpdateModel.code) {
            showToast(customerUpdateModel.message)
            return
        }

        // data is compared with true, so a false or null result leaves the screen open and shows
        // nothing.
        if (customerUpdateModel.data == true) {
            this.finish()
        }
    }

    //上传头像
    override fun getData(imageUploadModel: ImageUploadModel) {
        if ("0" != imageUploadModel.code) {
            showToast(imageUploadModel.message)
            return
        }
        // The upload reply's data is taken as the new avatar URL. It is only displayed and stored
        // here, and it reaches the server with the next Save.
        avatarUrl = imageUploadModel.data
        Glide.with(this).load(avatarUrl).placeholder(R.drawable.mine_head)
            .error(R.drawable.mine_head).into(findViewById<CircularImage>(R.id.pi_cv_head))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> {
                this@PersonalInfoStoreActivity.finish()
            }
            R.id.title_top_tv_right -> save()
            //头像
            R.id.pi_rl1 -> MultiImageSelector.create().count(1).start(this, PIC_CODE)
            //昵称
            R.id.pi_rl2 -> showUsernameDialog()
            //性别
            R.id.pi_rl3 -> showSexDialog()
            //个人签名
            R.id.pi_rl4 -> showSignDialog()
            //常驻地址
            R.id.pi_rl_address -> OpenActManager.get().goActivity(this,AddressUsualStoreActivity::class.java)

            R.id.item_personal_sex_iv_m -> updateSex("M")
            R.id.item_personal_sex_iv_w -> updateSex("W")
            R.id.item_personal_username_btn_confirm -> updateUsername()
            // Dismisses the dialog without touching username.
            R.id.item_personal_username_btn_cancel -> this@PersonalInfoStoreActivity.usernameDialog!!.dismiss()
            R.id.item_personal_sign_btn_confirm -> updateSign()
            R.id.item_personal_sign_btn_cancel -> this@PersonalInfoStoreActivity.signDialog!!.dismiss()
        }
    }

    /**
     * Changes only the field and the label. The server sees the new value only on Save.
     */
    private fun updateSex(sex: String) {
        this.sex = sex
        findViewById<TextView>(R.id.pi_tv_sex).text = when (sex) {
            "M" -> "男"
            "W" -> "女"
            else -> "未设置"
        }
        this.sexDialog!!.dismiss()
    }

    private fun updateSign() {
        // The trim predicate strips every character up to a space, including control characters.
        // Empty input shows a toast and keeps the dialog open.
        this.sign = this.etSign!!.text.toString().trim { it <= ' ' }
        if ("" == this.sign) {
            showToast("签名不能为空")
            return
        }
        findViewById<TextView>(R.id.pi_tv_personal_sign).text = this.sign
        this.signDialog!!.dismiss()
    }

    private fun updateUsername() {
        // Uses the same trimming as updateSign. An empty nickname shows a toast and the dialog
        // stays open.
        this.username = this.etUsername!!.text.toString().trim { it <= ' ' }
        if ("" == this.username) {
            showToast("昵称不能为空")
            return
        }
        findViewById<TextView>(R.id.pi_tv_name2).text = this.username
        this.usernameDialog!!.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, and cancelled selections, are ignored.
        if (requestCode == PIC_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null) return
            // The selector returns the picked paths under "select_result". A null or empty list
            // does nothing.
            val pathList = data.getStringArrayListExtra("select_result")
            if (pathList != null && !pathList.isEmpty()) {
                // Each path is uploaded separately. With several replies, the last successful one
                // decides avatarUrl.
                for (url in pathList) {
                    uploadImg(File(url))
                }
            }
        }
    }

    private fun uploadImg(cardFile: File) {
        // The text fields go into a key-ordered TreeMap, and the file is sent under the part name
        // "picFile".
        val requestMap = TreeMap<String, String>()
        val attachMap = HashMap<String, File>()
        attachMap["picFile"] = cardFile
        requestMap["picType"] = "NORMAL"
        requestMap["catalog"] = "store"
        requestForImageUpload(requestMap, attachMap)
    }

    private fun updateAvatar(avatarUrl: String) {
        val map = TreeMap<String, Any?>()
        // Sends only the id and avatar, as a partial update, unlike save(), which sends every
        // field it holds.
        map["customerId"] = customerId!!
        map["avatar"] = avatarUrl
        requestForUpdate(map)
    }
}
