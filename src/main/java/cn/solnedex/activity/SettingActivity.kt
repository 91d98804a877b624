/*
 * Drives a settings screen: initView wires each row, link and button to click handling, mostly
 * through onClick's switch on view id, while the permission and third-party SDK rows use their own
 * lambdas. Most rows either open another activity or load a page in WebViewActivity, passing the
 * address and title as "url" and "title" extras. The agreement, privacy and about pages take those
 * values from spUtils. The version row fetches version info through OkGo and, when CommUtil
 * reports a newer version, offers an update that either downloads the APK after storage permission
 * is granted or hands the address to the system. Quitting asks for confirmation, calls the logout
 * endpoint, and on success or error alike clears stored credentials and returns to the login
 * screen.
 */
package cn.solnedex.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.solnedex.R
import cn.solnedex.activity.account.AccountActivity
import cn.solnedex.activity.account.Login1Activity
import cn.solnedex.activity.address.AddressActivity
import cn.solnedex.activity.feedback.FeedbackAddActivity
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.dialog.CustomDialog
import cn.solnedex.entity.other.VersionInfoEntity
import cn.solnedex.http.ApiJsonCallBack
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.FileUtils
import cn.solnedex.util.OpenActManager
import cn.solnedex.util.RomUtil
import cn.solnedex.view.CustomView

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tbruyelle.rxpermissions2.RxPermissions

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun getResourceId(): Int {
        return R.layout.activity_setting
    }

    override fun initView() {
        val tv_name = findViewById<View>(R.id.title_top_tv_name) as TextView
        tv_name.text = "设置"

        // These listeners all share onClick, which dispatches on v.id; a view registered here
        // without a matching branch in that when falls into the empty else and does nothing.
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<CustomView>(R.id.customView1).setOnClickListener(this)
        findViewById<CustomView>(R.id.customView2).setOnClickListener(this)
        findViewById<CustomView>(R.id.customView3).setOnClickListener(this)
        findViewById<CustomView>(R.id.customView4).setOnClickListener(this)
        findViewById<CustomView>(R.id.customView5).setOnClickListener(this)
        findViewById<CustomView>(R.id.customView6).setOnClickListener(this)

        findViewById<TextView>(R.id.setting_tv_agreement).setOnClickListener(this)

        // These two rows use lambdas instead of onClick, so they have no branch in its when.
        findViewById<CustomView>(R.id.customView_permission).setOnClickListener {
            permission()
        }
        findViewById<CustomView>(R.id.customView_three_sdk).setOnClickListener {
            threeSdk()
        }

        findViewById<TextView>(R.id.setting_tv_privacy).setOnClickListener(this)
        findViewById<Button>(R.id.setting_btn_quit).setOnClickListener(this)
        // Assigning paint.flags replaces the whole flag set, so only underline and anti-aliasing
        // stay on for these two text views.
        findViewById<TextView>(R.id.setting_tv_agreement).paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        findViewById<TextView>(R.id.setting_tv_privacy).paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // The installed versionName is prefixed with v on the version row, e.g. a versionName of
        // 2.3.1 displays as v2.3.1.
        val versionName = packageManager.getPackageInfo(application.packageName, 0).versionName
        findViewById<CustomView>(R.id.customView5).setDesc("v$versionName")

        // OEM builds hide the store row, the about row and textView4; the store row is also hidden
        // on EMUI, so it shows only when neither condition holds.
        if (Constants.IS_OEM) {
            findViewById<CustomView>(R.id.customView4).visibility = View.GONE
            findViewById<CustomView>(R.id.customView6).visibility = View.GONE
            findViewById<TextView>(R.id.textView4).visibility = View.GONE

        }
        if (RomUtil.isEmui()) {
            findViewById<CustomView>(R.id.customView4).visibility = View.GONE
        }
    }


    // appPkg 应用的包名, marketPkg 应用商店的包名
    fun launchAppDetail(appPkg: String, marketPkg: String?) {
        try {
            if (TextUtils.isEmpty(appPkg)) return
            val uri = Uri.parse("market://details?id=$appPkg")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            showToast("应用宝版本过低或未安装应用宝，请下载安装最新版应用宝！")
            e.printStackTrace()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.customView1 -> OpenActManager.get().goActivity(this@SettingActivity, AccountActivity::class.java)
            R.id.customView2 -> OpenActManager.get().goActivity(this@SettingActivity, AddressActivity::class.java)
            R.id.customView3 -> OpenActManager.get().goActivity(this@SettingActivity, FeedbackAddActivity::class.java)
            // Opens this app's own package in the store, pinned to one fixed store package, so it
            // fails into the toast when that store is absent.
            R.id.customView4 -> launchAppDetail("cn.solnedex", "com.tencent.android.qqdownloader")
            R.id.customView5 -> requestAppInfo()
            R.id.customView6 -> aboutus()
            R.id.setting_btn_quit -> quit()
            R.id.setting_tv_agreement -> agreement()
            R.id.setting_tv_privacy -> privacy()
            else -> {
            }
        }
    }

    private fun privacy() {
        // If the stored URL is null or empty (TextUtils.isEmpty covers both), the click does
        // nothing; the title is passed as stored, even if empty.
        val title = spUtils.getString("STORE_PRIVACY")
        val url = spUtils.getString("STORE_PRIVACY_URL")
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    private fun aboutus() {
        // Same pattern as privacy, using the AboutUs keys.
        val title = spUtils.getString("AboutUs")
        val url = spUtils.getString("AboutUs_URL")
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    private fun agreement() {
        // Same pattern as privacy, using the USER keys.
        val title = spUtils.getString("USER")
        val url = spUtils.getString("USER_URL")
        if (!TextUtils.isEmpty(url)) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            startActivity(intent)
        }
    }

    private fun permission() {
        // Unlike the pages read from spUtils, the permission and SDK-list pages use fixed
        // addresses, so they open even when nothing has been stored.
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "https://settings.example/customerPact/permission.html")
        intent.putExtra("title", "权限说明")
        startActivity(intent)
    }

    private fun threeSdk() {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", "https://settings.example/customerPact/thirdSdk.html")
        intent.putExtra("title", "第三方Sdk列表")
        startActivity(intent)
    }

    private fun requestAppInfo() {
        // The request is tagged with this activity and sends Constants.APP_ID; the loading view is
        // shown in onStart and dismissed in onFinish, and the update decision is made in onResult
        // while onSuccess is left empty.
        OkGo.get<BaseResponse<VersionInfoEntity>>(MainApi.Other.app_info)
                .tag(this).params("appId", Constants.APP_ID)
                .execute(object : JsonCallBack<BaseResponse<VersionInfoEntity>>() {
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onSuccess(response: Response<BaseResponse<VersionInfoEntity>>) {}
                    override fun onResult(response: BaseResponse<VersionInfoEntity>) {
                        // Compares the installed versionName with data.androidVersion through
                        // CommUtil.isUpdateApp; any exception while reading package info or
                        // building the dialog is only printed, so the user then sees neither the
                        // dialog nor the toast.
                        try {
                            val localVersionName = packageManager.getPackageInfo(application.getPackageName(), 0).versionName
                            if (CommUtil.isUpdateApp(localVersionName, response.data.androidVersion)) {
                                val builder = CustomDialog.Builder(this@SettingActivity)
                                builder.setTitle("版本更新")
                                builder.setMessage("存在最新的版本，是否更新！")
                                builder.setPositiveButton("更新") { dialogInterface, i ->
                                    val downloadUrl = response.data.androidUrl
                                    // An address ending in .apk is downloaded inside the app once
                                    // storage permission is granted; anything else, e.g. a store
                                    // page, goes to whatever app handles ACTION_VIEW for it.
                                    if (downloadUrl.endsWith(".apk")) { //原生下载
                                        requestPermissions(downloadUrl)
                                    } else { //交给系统打开链接
                                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
                                        startActivity(intent)
                                    }
                                }
                                builder.setNegativeButton("取消") { dialogInterface, i -> dialogInterface.dismiss() }
                                builder.create().show()
                            } else {
                                showToast("你已经是最新版本了")
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    private fun requestLogout() {
        // Sends DELETE to the logout endpoint; onError and onSuccess both call clearData, so the
        // local session is dropped even when the server call fails.
        OkGo.delete<BaseResponse<Boolean>>(MainApi.User.auth_logout).tag(this).execute(object : ApiJsonCallBack<BaseResponse<Boolean>>(){
            override fun onStart() {
                loadingView.show()
            }

            override fun onFinish() {
                loadingView.dismiss()
            }

            override fun onError(response: Response<BaseResponse<Boolean>>) {
                clearData()
            }

            override fun onSuccess(response: Response<BaseResponse<Boolean>>) {
                clearData()
            }
        })
    }

    private fun quit() {
        // The button roles are swapped relative to their slots: the positive button only cancels,
        // and requestLogout runs only from the negative button labelled for quitting.
        CustomDialog.Builder(this)
                .setTitle("确认退出")
                .setMessage("退出当前账号？")
                .setPositiveButton("取消"
                ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .setNegativeButton("退出"
                ) { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    requestLogout()
                }
                .create()
                .show()
    }

    /**
     * Overwrites the stored password, real-name, ID and token entries with empty strings rather
     * than removing them, then starts the login screen and finishes this activity so back does not
     * return to it.
     */
    private fun clearData(){
        spUtils.putString("loginPwdEncrypt", "")
        spUtils.putString("loginPwd", "")
        spUtils.putString("realState", "")
        spUtils.putString("realName", "")
        spUtils.putString("idCard", "")
        spUtils.putString("loginToken", "")
        spUtils.putString("refreshToken", "")
        startActivity(Intent(this, Login1Activity::class.java))
        finish()
    }


    /**
     * Requests read and write external storage together; RxPermissions emits true only when every
     * requested permission is granted, and then FileUtils.downloadFile fetches the address,
     * otherwise a dialog tells the user where in system settings to enable storage access.
     */
    @SuppressLint("CheckResult")
    fun requestPermissions(downloadUrl: String) {
        RxPermissions(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { aBoolean ->
                    if (aBoolean!!) {
                        FileUtils.downloadFile(this@SettingActivity, downloadUrl, false)
                    } else {
                        CommUtil.showPermissionsTipsDialog(this@SettingActivity, "在设置-应用-" + resources.getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用相关功能")
                    }
                }
    }
}
