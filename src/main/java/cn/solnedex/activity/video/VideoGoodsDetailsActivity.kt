/*
 * Shows a video post with its shop details and sale goods, plays the video, and shares it to
 * WeChat as a mini-program card. initView reads the videoId extra and starts two independent OkGo
 * requests: the goods-info GET fills the text views and the shopId, title, coverURL and itemList
 * fields, while the video-info PUT takes the first play URL and builds the player. Later clicks
 * read that shared state: the shop button needs shopId, the share icon uses videoId, title and
 * coverURL, and the recommendation label opens a bottom dialog over itemList. Share results arrive
 * through this activity's PlatformActionListener callbacks.
 */
package cn.solnedex.activity.video

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.solnedex.R
import cn.solnedex.activity.ShopActivity
import cn.solnedex.adapter.video.VideoGoodsInfoAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseVideoActivity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.video.VideoGoodsPageModel
import cn.solnedex.model.video.VideoInfoModel
import cn.solnedex.model.video.VideoSaleGoods
import cn.solnedex.util.Constants
import cn.solnedex.util.MiniProgramUtils
import cn.solnedex.video.cache.ProxyVideoCacheManager
import cn.solnedex.view.CircularImage
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.bumptech.glide.Glide
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.AbstractPlayer
import com.dueeeke.videoplayer.player.VideoView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import java.util.HashMap

class VideoGoodsDetailsActivity : BaseVideoActivity<VideoView<AbstractPlayer>>(),
        PlatformActionListener {

    /**
     * Set by the goods-info response; shop() does nothing until it is non-empty.
     */
    private var shopId: String? = null

    /**
     * Sale goods from the goods-info response, shown by the dialog adapter; it is empty if the
     * dialog opens before that response.
     */
    private var itemList = mutableListOf<VideoSaleGoods>()

    private var videoId: String? = null

    /**
     * Filled from the goods-info response and used for the player title bar and the share card.
     */
    private var title: String? = null

    /**
     * Cover from the goods-info icon field, used by the share card; the player's cover comes from
     * the video-info response instead.
     */
    private var coverURL: String? = null

    /**
     * Created once in initView and reused by each showGoodsDialog call, which sets new content
     * each time.
     */
    private var dialog1: Dialog? = null

    /**
     * Builds the player only when a play URL exists: a controller with prepare, complete, error,
     * title, control-bar and gesture components, the cover loaded into the prepare view's thumb,
     * and the URL routed through the cache proxy.
     */
    private fun initVideoView(playUrl: String?, coverURL: String?) {

        if (TextUtils.isEmpty(playUrl)) {
            return
        }
        // mVideoView is bound here, so the player exists only after the video-info response
        // supplies a URL.
        mVideoView = findViewById(R.id.video_goods_details_player)

        val controller = StandardVideoController(this)
        controller.setEnableOrientation(true)

        val prepareView = PrepareView(this) //准备播放界面
        val thumb = prepareView.findViewById(R.id.thumb) as ImageView //封面图
        Glide.with(this)
                .load(coverURL)
                .into(thumb)
        controller.addControlComponent(prepareView)
        controller.addControlComponent(CompleteView(this)) //自动完成播放界面
        controller.addControlComponent(ErrorView(this)) //错误界面
        val titleView = TitleView(this) //标题栏
        controller.addControlComponent(titleView)
        controller.addControlComponent(VodControlView(this)) //点播控制条
        controller.addControlComponent(GestureView(this)) //滑动控制视图
        controller.setCanChangePosition(true)
        // Reads the title field as it stands when this runs.
        titleView.setTitle(title)
        mVideoView.setVideoController(controller)
        val vCacheManager = ProxyVideoCacheManager.getProxy(this)

        // The player receives the proxy's URL, not playUrl itself.
        val proxyUrl = vCacheManager.getProxyUrl(playUrl)
        mVideoView.setUrl(proxyUrl) //设置视频地址

        prepareView.setClickStart()

    }

    /**
     * GETs the goods page with videoId as a path segment; only onResult acts, copying fields into
     * this activity and the detail views.
     */
    private fun requestForVideoGoodsInfo(videoId: String) {

        OkGo.get<BaseResponse<VideoGoodsPageModel>>(MainApi.Other.video_goods_info + "/" + videoId)
                .tag(this)
                .execute(object : JsonCallBack<BaseResponse<VideoGoodsPageModel>>() {
                    override fun onStart() {

                    }

                    override fun onSuccess(response: Response<BaseResponse<VideoGoodsPageModel>>?) {

                    }

                    override fun onResult(data: BaseResponse<VideoGoodsPageModel>) {

                        // Inside run, this is the page model, so this@VideoGoodsDetailsActivity is
                        // needed to reach the activity's fields of the same names.
                        data.data.run {
                            this@VideoGoodsDetailsActivity.shopId = this.shopId
                            this@VideoGoodsDetailsActivity.coverURL = this.icon
                            this@VideoGoodsDetailsActivity.title = this.title
                            findViewById<TextView>(R.id.video_goods_details_tv_shop_name).text = this.shopName
                            findViewById<TextView>(R.id.video_goods_details_tv_type_name).text = this.liveTypeName
                                    ?: ""
                            findViewById<TextView>(R.id.video_goods_details_tv_title).text = this.title
                            findViewById<TextView>(R.id.video_goods_details_tv_city).text = this.cityAddress
                            findViewById<TextView>(R.id.video_goods_details_tv_view).text = this.watchNum.toString()
                            findViewById<TextView>(R.id.video_goods_details_tv_content).text = this.videoText

                            // With no sale goods the recommendation label is hidden, so the dialog
                            // cannot be opened; otherwise the goods are appended to itemList.
                            if (this.videoSaleGoodsList.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.video_goods_details_tv_recom).visibility = View.GONE
                            } else {
                                itemList.addAll(this.videoSaleGoodsList)

                            }
                        }

                    }

                })

    }

    /**
     * PUTs to the video-info endpoint with the provider id in the path and videoId as a parameter,
     * then builds the player from the first play entry.
     */
    private fun requestForVideoInfo(videoId: String) {

        OkGo.put<BaseResponse<VideoInfoModel>>(MainApi.Other.video_info + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .params("videoId", videoId)
                .execute(object : JsonCallBack<BaseResponse<VideoInfoModel>>() {
                    override fun onStart() {

                    }

                    override fun onSuccess(response: Response<BaseResponse<VideoInfoModel>>?) {

                    }

                    override fun onResult(data: BaseResponse<VideoInfoModel>) {

                        // A null or empty play list leaves the player unbuilt.
                        if (data.data.playInfoList.isNullOrEmpty()) {
                            return
                        }
                        val playUrl = data.data.playInfoList[0].playURL
                        // This local value from videoBase, not the coverURL field, is what the
                        // player shows.
                        val coverURL = data.data.videoBase.coverURL
                        initVideoView(playUrl, coverURL)
                    }

                })
    }

    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>) {


    }

    /**
     * Prints the error and shows a failure toast; runOnUiThread puts the toast on the main thread
     * whichever thread the callback arrives on.
     */
    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {

        throwable.printStackTrace()
        val s = throwable.toString()
        runOnUiThread(object : Runnable {
            override fun run() {

                showToast("分享失败")
            }

        })

    }

    override fun onCancel(platform: Platform?, action: Int) {

        runOnUiThread { showToast("取消分享") }

    }

    /**
     * Shares to WeChat as a mini-program card whose path carries the video id, e.g. videoId "42"
     * gives WX_PATH_VIDEO + "?videoId=42"; image and url both use coverURL, title and text use the
     * title field.
     */
    private fun shareWechat() {

        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        val sp = Platform.ShareParams().apply {
            shareType = 11 // WeChat mini program
            wxUserName = MiniProgramUtils.ORIGINAL_ID
            wxMiniProgramType = 0
            val mini_path = MiniProgramUtils.WX_PATH_VIDEO + "?videoId=" + videoId
            Log.i("mini_path", mini_path)
            wxPath = mini_path
            imageUrl = coverURL
            // Qualified with the activity because inside apply a bare title names the ShareParams
            // property.
            title = this@VideoGoodsDetailsActivity.title
            text = this@VideoGoodsDetailsActivity.title
            url = coverURL
        }
        // Registered before share so onComplete, onError or onCancel reach this activity.
        wechat.setPlatformActionListener(this)
        wechat.share(sp)

    }

    /**
     * Opens ShopActivity with the shopId extra, or does nothing until the goods-info response has
     * supplied a shop id.
     */
    private fun shop() {

        if (TextUtils.isEmpty(shopId)) {
            return
        }
        val intent = Intent(this, ShopActivity::class.java).apply {
            putExtra("shopId", shopId)
        }
        startActivity(intent)

    }

    /**
     * Wires the header and action clicks, prepares the reusable dialog, loads the shop logo from
     * the "logo" extra, then starts both requests.
     */
    override fun initView() {

        findViewById<TextView>(R.id.title_top_tv_name).text = "正文详情"

        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener(View.OnClickListener {

            finish()

        })

        findViewById<Button>(R.id.video_goods_details_btn_shop_enter).setOnClickListener(View.OnClickListener {

            shop()

        })

        findViewById<ImageView>(R.id.video_goods_details_iv_share).setOnClickListener(View.OnClickListener {

            shareWechat()

        })

        findViewById<TextView>(R.id.video_goods_details_tv_recom).setOnClickListener(View.OnClickListener {

            showGoodsDialog()

        })

        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        videoId = intent.getStringExtra("videoId")
        val logo = intent.getStringExtra("logo")

        Glide.with(this)
                .load(logo)
                .into(findViewById<CircularImage>(R.id.video_goods_details_iv_shop_logo))

        // The launching intent must carry a "videoId" extra; without it !! throws before either
        // request is sent.
        requestForVideoGoodsInfo(videoId!!)
        requestForVideoInfo(videoId!!)


    }

    /**
     * Shows itemList in a bottom sheet: a freshly inflated layout replaces the dialog content, the
     * window is sized to full width and three quarters of the screen height, and a new adapter
     * over itemList is attached.
     */
    private fun showGoodsDialog() {

        val screenWidth = windowManager.defaultDisplay.width
        val screenHeight = windowManager.defaultDisplay.height

        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.dialog_video_goods, null)

        dialog1!!.setContentView(dialogView) //自定义布局应该在这里添加，要在dialog.show()的前面

        val dialogWindow1 = dialog1!!.getWindow()!!
        dialogWindow1.setGravity(Gravity.BOTTOM) //设置对话框的位置
        val layoutParams = dialogWindow1.getAttributes()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT//设置对话框的宽度为和屏幕一样宽
        // Integer arithmetic: a 1920-pixel-high display gives 1920 * 3 / 4 = 1440 pixels.
        layoutParams.height = screenHeight * 3 / 4 //设置对话框的高度
        layoutParams.x = 0//设置对话框的左右x方向偏移
        layoutParams.y = 0//设置对话框的上下y方向偏移
        dialogWindow1.setAttributes(layoutParams)

        dialog1!!.show()

        val ivCancel = dialogView.findViewById<ImageView>(R.id.dialog_video_goods_iv_cancel)
        val rvGoods = dialogView.findViewById<RecyclerView>(R.id.dialog_video_goods_rv)


        val adapter = VideoGoodsInfoAdapter(this, itemList)
        val linearLayoutManager = LinearLayoutManager(this)

        rvGoods.layoutManager = linearLayoutManager
        rvGoods.adapter = adapter

        ivCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismissing keeps dialog1 for the next open.
                dialog1!!.dismiss()

            }
        })
    }

    override fun getResourceId(): Int {

        return R.layout.activity_video_goods_details

    }
}
