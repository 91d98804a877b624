/*
 * Shows a grid of share images fetched from the server and lets the user share a link through
 * OnekeyShare. The intent's "title" picks the mode: QR-code sharing requests type "1" and opens
 * FxEwmViewActivity on tap, and registration-page sharing requests type "2" and opens
 * FxZcViewActivity. SharePicImple sends the request with this activity as its listener, and
 * getData fills dataList and imageUrlList in step for the adapter. On an error or an exception
 * while copying the results, showShareBtn hides the grid and shows the share button. The
 * right-hand title action opens ShareRecordActivity.
 */
package cn.solnedex.activity.share

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.FxEwmViewActivity
import cn.solnedex.activity.FxZcViewActivity
import cn.solnedex.adapter.ShareRecyclerAdapter
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.model.newApi.other.SharePicModel
import cn.solnedex.presenter.implpresenter.other.SharePicImple
import cn.solnedex.presenter.implview.other.SharePicListener
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.util.OpenActManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.onekeyshare.OnekeyShare

class ShareActivity : BaseActivity(), View.OnClickListener, SharePicListener {

    /**
     * One map per image, with keys shareName and fileUrl; this is the list passed to the adapter.
     */
    private var dataList: MutableList<HashMap<String, String>>? = null
    private var recyclerAdapter: ShareRecyclerAdapter? = null
    /**
     * Image URLs in the same order as dataList, so one grid position indexes both lists.
     */
    private var imageUrlList: ArrayList<String>? = null

    private var title: String? = null
    /**
     * Holds this activity for use as the context in the adapter, the item listener and
     * OnekeyShare.show; it is set first in initView, before any of them use it.
     */
    private var shareActivity: ShareActivity? = null
    private var mobile: String? = null

    /**
     * 图片加载
     */
    private var sharePicImple: SharePicImple? = null

    override fun initView() {
        shareActivity = this@ShareActivity
        sharePicImple = SharePicImple(this, this)
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener(this)
        findViewById<Button>(R.id.btn_share).setOnClickListener(this)
        findViewById<TextView>(R.id.title_top_tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right).text = "分享记录"


        // Only the exact value "二维码分享" selects QR-code mode; a missing extra or any other value
        // falls through to registration-page mode.
        title = intent.getStringExtra("title")
        // Passed unchanged to the adapter; the image request type is chosen from title instead.
        val shareType = intent.getStringExtra("type")


        mobile = BasePrivacyActivity.spUtils.getString("phone")
        dataList = ArrayList()
        imageUrlList = ArrayList()

        // Three-column grid; the same manager is given to the adapter and set on rv_image.
        val layoutManager = GridLayoutManager(shareActivity, 3)
        recyclerAdapter = ShareRecyclerAdapter(
            shareActivity,
            dataList,
            layoutManager,
            shareType,
        )

        recyclerAdapter!!.setOnItemClickListener(object : ShareRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                val bundle = Bundle()
                // The viewer is picked by the same title test that picks the request type below.
                val intent: Intent?
                intent = if ("二维码分享" == title) {
                    Intent(shareActivity, FxEwmViewActivity::class.java)
                } else {
                    Intent(shareActivity, FxZcViewActivity::class.java)
                }
                // The tapped position and the full URL list let the viewer open on the tapped
                // image; for example, position 2 points to imageUrlList[2].
                bundle.putInt("position", position)
                bundle.putStringArrayList("imagesUrlList", imageUrlList)
                intent.putExtras(bundle)
                shareActivity!!.startActivity(intent)
                shareActivity!!.overridePendingTransition(
                    R.anim.in_alpha_dt,
                    R.anim.out_alpha_dt
                )
            }
        })

        findViewById<RecyclerView>(R.id.rv_image).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_image).adapter = recyclerAdapter
        // Title text and shareType go together: "1" with the QR-code title, and otherwise "2" with
        // the fixed "注册页分享" title.
        if (title != null && "二维码分享" == title) {
            findViewById<TextView>(R.id.title_top_tv_name).text = title
            requestForSharePic("1")
        } else {
            findViewById<TextView>(R.id.title_top_tv_name).text = "注册页分享"
            requestForSharePic("2")
        }

    }

    /**
     * This activity is SharePicImple's SharePicListener, so the result arrives through getData,
     * showError, onRequestStart and onRequestFinish below.
     */
    private fun requestForSharePic(shareType: String) {
        val params: MutableMap<String, Any> = HashMap()
        params["providerId"] = Constants.PROVIDER_ID
        params["appId"] = Constants.APP_ID
        params["shareType"] = shareType
        sharePicImple!!.sharePic(params)

    }

    override fun getResourceId(): Int {
        return R.layout.activity_share
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_top_iv_back -> finish()
            R.id.title_top_tv_right -> OpenActManager.get()
                .goActivity(this, ShareRecordActivity::class.java)
            R.id.btn_share -> showShare()
            else -> {
            }
        }
    }

    private fun showShare() {
        // The link carries the provider id and the phone read from preferences, for example
        // base_url + "small-store/share-page?providerId=<id>&mobile=<phone>".
        val url: String = Constants.base_url + "small-store/share-page?" + "providerId=" + Constants.PROVIDER_ID + "&mobile=" + mobile
        val appName: String = this.getString(R.string.app_name)
        val content1 = "$appName－创新型大数据创业金融服务平台，欢迎体验下载！"
        val content2 = "$appName—— 一站式金融服务入口。免费注册使用，分享即可赚钱。"
        val mContent = "$appName—— 一站式金融服务入口。免费注册使用，分享即可赚钱。$url"
        val oks = OnekeyShare()
        //关闭sso授权
        oks.disableSSOWhenAuthorize()
        //标题
        oks.setTitle(content1)
        //标题的超链接
        oks.setTitleUrl(url)
        // text是分享文本
        oks.setText(content2)

        // The logo path is the external storage root, then ConvertUtil.picPath, then /logo.png.
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        oks.setImagePath(externalStorageDirectory.path + ConvertUtil.picPath + "/logo.png")

        //分享链接
        oks.setUrl(url)
        //评论
        oks.setComment(content2)
        //网站名称
        oks.setSite(appName)
        //网站地址
        oks.setSiteUrl(url)
        //分享回调接口
        oks.setShareContentCustomizeCallback { platform: Platform, paramsToShare: Platform.ShareParams ->
            if ("ShortMessage" == platform.name) {
                //短信分享不带图片，文字附上链接
                paramsToShare.setImagePath(null)
                paramsToShare.setText(mContent)
            }
        }
        // 启动分享GUI
        oks.show(shareActivity)
    }

    /**
     * Adds each returned image to imageUrlList and dataList in the same loop, which keeps their
     * indices aligned; a code other than "0" only shows msg and adds nothing.
     */
    override fun getData(sharePicModel: SharePicModel) {
        recyclerAdapter!!.notifyDataSetChanged()
        if ("0" != sharePicModel.code) {
            showToast(sharePicModel.msg)
            return
        }
        // Any exception while copying the items switches the screen to the share-button layout
        // instead of the grid.
        try {
            if (sharePicModel.data != null && !sharePicModel.data.isEmpty()) {
                for (i in sharePicModel.data.indices) {
                    imageUrlList!!.add(sharePicModel.data[i].fileUrl)
                    val map = HashMap<String, String>()
                    map["shareName"] = sharePicModel.data[i].shareName
                    map["fileUrl"] = sharePicModel.data[i].fileUrl
                    dataList!!.add(map)
                }
            }
        } catch (e: Exception) {
            showShareBtn()
        }
    }

    override fun onRequestStart() {
        // Shows the shared loading view held by BasePrivacyActivity; onRequestFinish dismisses it.
        BasePrivacyActivity.loadingView.show()
    }

    override fun onRequestFinish() {
        BasePrivacyActivity.loadingView.dismiss()
    }

    /**
     * Besides showing the toast, a failed request hides the grid and shows the share button.
     */
    override fun showError(error: String) {
        showToast(error)
        showShareBtn()
    }

    /**
     * Fallback layout: the share button and tv_share become visible and rv_image is gone; nothing
     * in this class shows the grid again.
     */
    private fun showShareBtn() {
        findViewById<Button>(R.id.btn_share).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_share).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_image).visibility = View.GONE
    }
}
