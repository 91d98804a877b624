/*
 * Shows the current user's prize history for one activity, filtered by claim state, and lets the
 * user share that activity to WeChat friends or Moments. Every reload goes through refreshData,
 * which empties the list and fetches it again. This happens on each resume, after a filter pick in
 * the state popup, and when a prize-received EventBus event arrives. The fetched entries fill
 * itemList, which the RecyclerView adapter shares, and item clicks read it by position. The share
 * dialog and both share methods build their request from the activity name, picture and share URL
 * that initView reads from the launching intent.
 */
package cn.solnedex.activity.function.win

import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.win.MyPrizeHistoryAdapter
import cn.solnedex.adapter.win.WinMyPrizeStateAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.win.PrizeOrderInfoEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.model.DataType
import cn.solnedex.model.enumE.ActivityType
import cn.solnedex.model.enumE.MyEventBusEvent
import cn.solnedex.util.Constants
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 我的奖品历史记录
 */
class MyPrizeHistoryActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    /**
     * Shared by reference with myPrizeAdapter, so it must be changed in place with clear and
     * addAll, followed by notifyDataSetChanged; assigning a new list would leave the adapter
     * showing the old one.
     */
    private var itemList: MutableList<PrizeOrderInfoEntity> = ArrayList()
    private var myPrizeAdapter: MyPrizeHistoryAdapter? = null

    private var activityName: String? = null //活动名
    private var pictureUrl: String? = null //活动图片
    private var shareUrl: String? = null //分享地址
    private var dialog1: Dialog? = null
    private var pop_state: PopupWindow? = null
    private var dataTypeListView: ListView? = null
    private val dataTypeList = ArrayList<DataType>()
    /**
     * Holds the code of the chosen DataType and is sent as the state parameter; a null value comes
     * from the 全部 entry.
     */
    private var state: String? = null //筛选状态

    override fun getResourceId(): Int {
        return R.layout.activity_my_prize
    }

    override fun initView() {
        // Paired with the unregister in onDestroy, so onEvent only gets events while this activity
        // exists.
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.title_top_tv_name).text = "历史记录"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.my_prize_iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.my_prize_iv_right).setOnClickListener(this)
        findViewById<Button>(R.id.my_prize_btn_share).setOnClickListener(this)
        activityName = intent.getStringExtra("activityName")
        pictureUrl = intent.getStringExtra("pictureUrl")
        // A missing activityId extra falls back to -1, giving "&id=-1". Otherwise, for example,
        // activityId 12 gives "...&id=12" after the appId and the stored customerId.
        shareUrl = Constants.base_url + "small-store/all-win-activity-info-platform?appId=" + Constants.APP_ID + "&customerId=" + BasePrivacyActivity.spUtils.getString(
            "customerId"
        ) + "&id=" + intent.getIntExtra("activityId", -1)
        // Created once and reused; showShareDialog replaces its content view on each open.
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // Each entry gives the popup's icon and label plus the code that becomes state. The list
        // order is not the code order: 已核销 sends "5" and comes before 已失效, which sends "4".
        dataTypeList.add(DataType(R.drawable.win_record_1, "全部", null))
        dataTypeList.add(DataType(R.drawable.win_record_2, "待领取", "0"))
        dataTypeList.add(DataType(R.drawable.win_record_3, "已领取", "1"))
        dataTypeList.add(DataType(R.drawable.win_record_4, "已发货", "2"))
        dataTypeList.add(DataType(R.drawable.win_record_5, "已收货", "3"))
        dataTypeList.add(DataType(R.drawable.win_record_6, "已核销", "5"))
        dataTypeList.add(DataType(R.drawable.win_record_7, "已失效", "4"))

        myPrizeAdapter = MyPrizeHistoryAdapter(this, itemList)
        val spaceItemDecoration = RecyclerViewSpacesItemDecoration(HashMap<String, Int>().apply {
            this["top_decoration"] = 30
        })
        findViewById<RecyclerView>(R.id.my_prize_rv).addItemDecoration(spaceItemDecoration)
        findViewById<RecyclerView>(R.id.my_prize_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.my_prize_rv).adapter = myPrizeAdapter
        addListener()
    }

    private fun addListener() {
        myPrizeAdapter!!.setOnItemClickListener(object : MyPrizeHistoryAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position indexes itemList directly, which stays valid because the adapter is
                // backed by this same list.
                val prizeNo = itemList[position].prizeNo
                val prizeId = itemList[position].prizeId
                startActivity(Intent(this@MyPrizeHistoryActivity, PrizeInfoActivity::class.java).apply {
                    putExtra("prizeId", prizeId)
                    putExtra("prizeNo", prizeNo)
                })
            }
        })
    }

    private fun refreshData() {
        // The list is cleared and redrawn before the request, so stale rows for the previous
        // filter vanish while the new page loads.
        itemList.clear()
        myPrizeAdapter!!.notifyDataSetChanged()
        requestForMyPrize()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first showing and the return from PrizeInfoActivity,
        // so claims made there show up.
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun requestForMyPrize() {
        // The tag(this) ties the request to this activity in OkGo. The query sends type fixed to
        // "1" and the current state filter.
        OkGo.get<BaseResponse<List<PrizeOrderInfoEntity>>>(FunctionApi.Win.prize_list + "/" + Constants.PROVIDER_ID)
            .tag(this)
            .params("type", "1")
            .params("state", state)
            .execute(object : JsonCallBack<BaseResponse<List<PrizeOrderInfoEntity>>>() {
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<List<PrizeOrderInfoEntity>>>) {
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(data: BaseResponse<List<PrizeOrderInfoEntity>>) {
                    // In the empty case the list was already cleared by refreshData, so notifying
                    // here just confirms an empty adapter behind the empty-text view.
                    if (null == data.data || data.data.isEmpty()) {
                        findViewById<TextView>(R.id.my_prize_tv_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.my_prize_rv).visibility = View.GONE
                        myPrizeAdapter!!.notifyDataSetChanged()
                        return
                    }
                    findViewById<TextView>(R.id.my_prize_tv_empty).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.my_prize_rv).visibility = View.VISIBLE
                    // This clears again before adding, so only the latest response fills the list
                    // even if another refresh added rows in between.
                    itemList.clear()
                    itemList.addAll(data.data)
                    myPrizeAdapter!!.notifyDataSetChanged()
                }
            })
    }

    //分享到微信好友
    private fun shareImageForWechat() {
        // Both share methods send the same page share and differ only in the target platform;
        // results come back through onComplete, onError and onCancel.
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        val sp = Platform.ShareParams()
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.title = activityName
        sp.imageUrl = pictureUrl
        sp.url = shareUrl
        wechat.platformActionListener = this
        wechat.share(sp)
    }

    //分享到朋友圈
    private fun shareImageForWechatMoments() {
        val wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME)
        val sp = Platform.ShareParams()
        sp.shareType = Platform.SHARE_WEBPAGE
        sp.title = activityName
        sp.imageUrl = pictureUrl
        sp.url = shareUrl
        wechatMoments.platformActionListener = this
        wechatMoments.share(sp)
    }

    private fun showShareDialog() {
        val window = windowManager
        val display = window.defaultDisplay
        // The display width and height are read here but not used afterwards; the size comes from
        // the layout params set below.
        val width = display.width
        val height = display.height
        val menu: View = LayoutInflater.from(this).inflate(R.layout.dialog_share, null)
        val shareWX = menu.findViewById<TextView>(R.id.dialog_share_wx)
        val sharePYQ = menu.findViewById<TextView>(R.id.dialog_share_pyq)
        shareWX.setOnClickListener { shareImageForWechat() }
        sharePYQ.setOnClickListener { shareImageForWechatMoments() }
        dialog1!!.setContentView(menu)
        val dialogWindow = dialog1!!.window
        // Bottom gravity with MATCH_PARENT width and zero offsets makes the dialog a full-width
        // action sheet pinned to the screen's bottom edge.
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.x = 0
        lp.y = 0
        dialogWindow.attributes = lp
        dialog1!!.show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.my_prize_iv_back -> {
                finish()
            }
            R.id.my_prize_iv_right -> {
                showStatePowWindow()
            }
            R.id.my_prize_btn_share -> {
                showShareDialog()
            }
            else -> {
            }
        }
    }

    private fun showStatePowWindow() {
        val menu: View = LayoutInflater.from(this).inflate(R.layout.popwindow_layout_win, null)
        dataTypeListView = menu.findViewById(R.id.pop_listview)
        dataTypeListView!!.adapter = WinMyPrizeStateAdapter(this, dataTypeList)
        // Each open builds a new popup of 320 by 560 pixels, with focusable set to true so outside
        // taps dismiss it.
        pop_state = PopupWindow(menu, 320, 560, true)
        pop_state!!.isTouchable = true
        // Returning false consumes no touches, so the popup's normal touch handling and list
        // clicks still run.
        pop_state!!.setTouchInterceptor { _, _ ->
            false
        }
        pop_state!!.setBackgroundDrawable(resources.getDrawable(R.drawable.bg_select_black))
        // The popup drops below the right title icon, shifted 30 pixels to the left.
        pop_state!!.showAsDropDown(findViewById<ImageView>(R.id.my_prize_iv_right), -30, 0)
        dataTypeListView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                pop_state!!.dismiss()
                // Storing the code before refreshData makes the new request carry the picked
                // filter; 全部 resets it to null.
                state = dataTypeList[position].code
                refreshData()
            }
    }

    override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>) {

    }

    override fun onError(platform: Platform?, action: Int, throwable: Throwable) {
        // The toast is posted to the UI thread whichever thread ShareSDK uses for the callback.
        this.runOnUiThread {
            showToast("分享失败")
        }
    }

    override fun onCancel(platform: Platform?, action: Int) {
        this.runOnUiThread {
            showToast("取消分享")
        }
    }

    /**
     * 领取成功刷新列表
     */
    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Only WIN_PRIZE_RECEIVE_SUSS triggers a reload; any other message is ignored.
        when (messageEvent.message) {
            ActivityType.WIN_PRIZE_RECEIVE_SUSS.name ->
                refreshData()
        }
    }

}
