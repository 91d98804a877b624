/*
 * Lists prize orders filtered by a claim state and lets the user share the activity to WeChat
 * chats or Moments. initView wires the views, reads the launch extras and builds the share URL and
 * the filter entries. onResume and the prize-receive EventBus event both call refreshData, which
 * clears the list and fetches it again. The filter popup sets the shared state field, and
 * requestForMyPrize sends it as a query parameter. Sharing results come back through the
 * PlatformActionListener methods, which show a toast only on cancel or error.
 */
package cn.solnedex.activity.function.win

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import cn.solnedex.adapter.win.MyPrizeAdapter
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
import cn.solnedex.util.OpenActManager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MyPrizeActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {
    private var myPrizeAdapter: MyPrizeAdapter? = null
    private var dialog1: Dialog? = null
    /**
     * Read from the "activityId" extra, or -1 when the extra is missing, and that value then ends
     * up in shareUrl.
     */
    private var activityId: Int? = null
    private var activityName: String? = null
    private var pictureUrl: String? = null
    /**
     * The same list is passed to MyPrizeAdapter; it is cleared and refilled in place before the
     * adapter is notified, and click positions index into it.
     */
    private var itemList = mutableListOf<PrizeOrderInfoEntity>()
    private var shareUrl: String? = null
    /**
     * Filter code sent as the "state" parameter: null until a filter is picked, and set back to
     * null by the first filter entry.
     */
    private var state: String? = null

    private var pop_state: PopupWindow? = null
    /**
     * Popup position in this list maps a filter click to its code.
     */
    private val dataTypeList = ArrayList<DataType>()
    private var dataTypeListView: ListView? = null

    override fun getResourceId(): Int {
        return R.layout.activity_my_prize
    }

    override fun initView() {
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.title_top_tv_name).text = "我的奖品"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title_top_tv_right).text = "历史记录"
        findViewById<TextView>(R.id.title_top_tv_right).visibility = View.VISIBLE
        findViewById<TextView>(R.id.title_top_tv_right).setOnClickListener {
            OpenActManager.get().goActivity(this,MyPrizeHistoryActivity::class.java)
        }
        findViewById<ImageView>(R.id.my_prize_iv_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.my_prize_iv_right).setOnClickListener(this)
        findViewById<Button>(R.id.my_prize_btn_share).setOnClickListener(this)

        // These extras must be read before shareUrl is built below, because the URL embeds
        // activityId.
        activityId = intent.getIntExtra("activityId",-1)
        activityName = intent.getStringExtra("activityName")
        pictureUrl = intent.getStringExtra("pictureUrl")

        //分享弹窗
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)

        // Each entry pairs an icon and label with the code sent as "state"; the entry with code
        // "5" comes before "4", so list position, not code value, sets the order shown.
        dataTypeList.add(DataType(R.drawable.win_record_1,"全部",null))
        dataTypeList.add(DataType(R.drawable.win_record_2,"待领取","0"))
        dataTypeList.add(DataType(R.drawable.win_record_3,"已领取","1"))
        dataTypeList.add(DataType(R.drawable.win_record_4,"已发货","2"))
        dataTypeList.add(DataType(R.drawable.win_record_5,"已收货","3"))
        dataTypeList.add(DataType(R.drawable.win_record_6,"已核销","5"))
        dataTypeList.add(DataType(R.drawable.win_record_7,"已失效","4"))

        myPrizeAdapter = MyPrizeAdapter(this, itemList)

        val specialMap = HashMap<String, Int>()
        specialMap["top_decoration"] = 30
        findViewById<RecyclerView>(R.id.my_prize_rv).addItemDecoration(
            RecyclerViewSpacesItemDecoration(
                specialMap
            )
        )

        findViewById<RecyclerView>(R.id.my_prize_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.my_prize_rv).adapter = myPrizeAdapter

        // Built once here, so the stored customerId is read only when initView runs; for example,
        // activityId 12 makes the URL end in "&id=12".
        shareUrl = Constants.base_url + "small-store/all-win-activity-info-platform?appId=" + Constants.APP_ID + "&customerId=" + BasePrivacyActivity.spUtils.getString(
            "customerId"
        ) + "&id=" + activityId

        addListener()
    }

    private fun addListener() {
         // The position is looked up in itemList at click time, and prizeId and prizeNo go to
         // PrizeInfoActivity as extras.
         myPrizeAdapter!!.setOnItemClickListener(object :MyPrizeAdapter.OnItemClickListener{
             override fun onItemClick(view: View, position: Int) {
                 val prizeNo = itemList[position].prizeNo
                 val prizeId = itemList[position].prizeId
                 val intent = Intent(this@MyPrizeActivity, PrizeInfoActivity::class.java)
                 intent.putExtra("prizeId",prizeId)
                 intent.putExtra("prizeNo",prizeNo)
                 startActivity(intent)
             }
         })
    }

    /**
     * Old items are dropped before the request returns; onResult clears again, so each response
     * replaces the list instead of appending to it.
     */
    private fun refreshData() {
        itemList.clear()

        requestForMyPrize()
    }

    private fun requestForMyPrize() {
        // The provider id is a path segment and type is fixed at "0"; the request is tagged with
        // this activity instance.
        OkGo.get<BaseResponse<List<PrizeOrderInfoEntity>>>(FunctionApi.Win.prize_list + "/" + Constants.PROVIDER_ID)
            .tag(this).params("type", "0").params("state", state)
            .execute(object : JsonCallBack<BaseResponse<List<PrizeOrderInfoEntity>>>() {
                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }

                override fun onFinish() {
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onResult(response: BaseResponse<List<PrizeOrderInfoEntity>>) {
                    itemList.clear()
                    // A null or empty data list swaps the list for the empty-state text; the
                    // adapter is still notified so it drops the cleared items.
                    if (response.data.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.my_prize_tv_empty).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.my_prize_rv).visibility = View.GONE

                        myPrizeAdapter!!.notifyDataSetChanged()
                    } else {
                        findViewById<TextView>(R.id.my_prize_tv_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.my_prize_rv).visibility = View.VISIBLE

                        itemList.addAll(response.data)
                        myPrizeAdapter!!.notifyDataSetChanged()
                    }

                }

                override fun onSuccess(response: Response<BaseResponse<List<PrizeOrderInfoEntity>>>) {
                }
            })
    }

    override fun onClick(v: View) {
        when (v.id) {
            //finish
            R.id.my_prize_iv_back -> {
                finish()
            }

            //筛选状态
            R.id.my_prize_iv_right -> {
                showStatePowWindow()
            }

            //分享活动
            R.id.my_prize_btn_share -> {
                showShareDialog()
            }
        }
    }

    private fun shareImageForWechat() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)

        val sp = Platform.ShareParams()

        sp.shareType = 4
        sp.title = activityName
        sp.imageUrl = pictureUrl
        sp.url = shareUrl

        // Results may arrive off the UI thread, which is why onCancel and onError post their
        // toasts with runOnUiThread.
        wechat.platformActionListener = this

        wechat.share(sp)
    }

    private fun shareImageForWechatMoments() {
        val wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME)

        val sp = Platform.ShareParams()

        sp.shareType = 4
        sp.title = activityName
        sp.imageUrl = pictureUrl
        sp.url = shareUrl

        wechatMoments.platformActionListener = this

        wechatMoments.share(sp)
    }

    /**
     * 分享view
     */
    private fun showShareDialog() {
        val width = this.windowManager.defaultDisplay.width
        val height = this.windowManager.defaultDisplay.height

        // A fresh view is inflated on each call and set as the content of the one dialog created
        // in initView, so the click listeners bind to the newest view.
        var view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null)
        // 设置自定义Dialog的布局和大小
        var tvWechat = view.findViewById<TextView>(R.id.dialog_share_wx)
        var tvMoments = view.findViewById<TextView>(R.id.dialog_share_pyq)

        tvWechat.setOnClickListener { shareImageForWechat() }
        tvMoments.setOnClickListener { shareImageForWechatMoments() }

        dialog1!!.setContentView(view)

        // 将自定义布局设置给Dialog
        val dialogWindow = dialog1!!.window
        // Bottom gravity with full width, wrapped height and zero offsets places the dialog as a
        // sheet along the bottom edge.
        dialogWindow!!.setGravity(Gravity.BOTTOM)//可以设置显示的位置
        val lp1 = dialogWindow.attributes
        lp1.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp1.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp1.x = 0//设置x坐标
        lp1.y = 0//设置y坐标
        dialogWindow.attributes = lp1
        dialog1!!.show()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun showStatePowWindow() {
        val view = LayoutInflater.from(this).inflate(R.layout.popwindow_layout_win, null)
        val listView = view.findViewById<ListView>(R.id.pop_listview)
        dataTypeListView = listView

        dataTypeListView!!.adapter = WinMyPrizeStateAdapter(this@MyPrizeActivity, dataTypeList)

        // The popup is 320 by 560 pixels, and the last argument makes it focusable; a new popup
        // and adapter are built each time it opens.
        pop_state = PopupWindow(view, 320, 560, true)
        pop_state!!.isTouchable = true

        // Returning false leaves every touch to the popup's normal handling.
        pop_state!!.setTouchInterceptor(View.OnTouchListener { view, motionEvent ->
            false
        })
        pop_state!!.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_select_black))
        // Anchored under the filter icon and shifted 30 pixels left.
        pop_state!!.showAsDropDown(findViewById<ImageView>(R.id.my_prize_iv_right), -30, 0);

        dataTypeListView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>,
                view: View,
                position: Int,
                id: Long
            ) {
                // Example: tapping the third entry sets state to "1" and reloads, and tapping the
                // first sets it to null.
                pop_state!!.dismiss()

                state = dataTypeList[position].code

                refreshData()
            }
        }
    }

    @Subscribe
    fun onEvent(messageEvent: MyEventBusEvent) {
        // Only the prize-receive event name triggers a reload, and other messages are ignored.
        when (messageEvent.message) {
            //领取奖品成功刷新数据
            ActivityType.WIN_PRIZE_RECEIVE_SUSS.name -> {
                refreshData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here keeps the list current after returning from PrizeInfoActivity or the
        // history screen.
        refreshData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView, so the bus stops delivering events to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
    }


    override fun onCancel(p0: Platform?, p1: Int) {
        runOnUiThread {
            showToast("取消分享")
        }
    }

    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>) {

    }

    override fun onError(p0: Platform?, p1: Int, p2: Throwable) {
        runOnUiThread {
            showToast("分享失败")
        }
    }

}
