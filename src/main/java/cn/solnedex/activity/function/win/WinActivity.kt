/*
 * Shows a screen with a scrolling marquee of winner notices above a list of WinListEntity items,
 * where tapping an item opens WinDetailsActivity. initView wires the back and right-hand buttons
 * and binds WinListAdapter to itemList. It then fires two independent GET requests, each addressed
 * by Constants.PROVIDER_ID and tagged with this activity. The carousel result builds the marquee
 * text, and the list result appends to itemList, which the adapter and the click handler both read
 * by position. onStart and onStop restart and stop the marquee's flipping as the activity is shown
 * and hidden.
 */
package cn.solnedex.activity.function.win

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.win.WinListAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.win.WinCarouselEntity
import cn.solnedex.entity.win.WinListEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.CommUtil
import cn.solnedex.util.Constants
import cn.solnedex.util.OpenActManager

import com.gongwen.marqueen.SimpleMF
import com.gongwen.marqueen.SimpleMarqueeView
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.tencent.bugly.crashreport.CrashReport

class WinActivity : BaseActivity() {
    private var dialog1: Dialog? = null
    private var winListAdapter:WinListAdapter?=null
    /**
     * The same list object is handed to WinListAdapter's constructor and later indexed by position
     * in onItemClick. requestWinList appends to it and then notifies the adapter.
     */
    private var itemList:MutableList<WinListEntity> = ArrayList()

    override fun getResourceId(): Int {
        return R.layout.activity_win
    }

    override fun initView() {
        findViewById<ImageView>(R.id.win_iv_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                finish()
            }
        })

        findViewById<TextView>(R.id.win_tv_right).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                OpenActManager.get().goActivity(this@WinActivity,WinByCustomerActivity::class.java)
            }
        })

        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        // The adapter must exist before addListener and the two requests, since all of them use
        // winListAdapter!! and would throw a NullPointerException on null.
        winListAdapter = WinListAdapter(this,itemList)
        // This map is the only argument the decoration receives: the key top_decoration with the
        // value 30.
        val maps:MutableMap<String,Int> = HashMap()
        maps.put("top_decoration",30)
        findViewById<RecyclerView>(R.id.win_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(maps))
        findViewById<RecyclerView>(R.id.win_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.win_rv).adapter = winListAdapter
        addListener()
        // The two requests run independently and may finish in either order. Both show and dismiss
        // the same static BasePrivacyActivity.loadingView, so whichever finishes first dismisses
        // it.
        requestCarousel()
        requestWinList()
    }

    private fun addListener(){

        winListAdapter!!.setOnItemClickListener(object : WinListAdapter.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // An out-of-range position throws here. It is reported to Bugly and shown as a
                // toast instead of crashing.
                try {
                    val winListEntity = itemList.get(position)

                    val intent = Intent(this@WinActivity,WinDetailsActivity::class.java)
                    // WinListEntity is Parcelable, so the Parcelable putExtra overload is used.
                    intent.putExtra("entity",winListEntity)
                    startActivity(intent)
                }catch (e:Exception){
                    e.printStackTrace()
                    CrashReport.postCatchedException(e);
                    showToast("数据异常")
                }
            }
        })
    }

    private fun requestCarousel(){
        // The URL is the carousel path, then "/", then the provider id. tag(this) labels the call
        // with this activity so OkGo can look it up by that tag.
        OkGo.get<String>(FunctionApi.Win.carousel + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .execute(object :JsonCallBack<BaseResponse<List<WinCarouselEntity>>>(){
                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    // Left empty; the carousel data is handled in onResult.
                    override fun onSuccess(response: Response<BaseResponse<List<WinCarouselEntity>>>) {

                    }

                    override fun onResult(response: BaseResponse<List<WinCarouselEntity>>) {
                        val list = response.data

                        // A null or empty list returns here, so the marquee keeps the visibility
                        // the layout gives it and no factory is set from this code.
                        if (list.isNullOrEmpty()){
                            return
                        }

                        val notices: MutableList<String> = ArrayList()
                        for (item in list){

                            // One notice is built per entry from the mobile, passed through
                            // CommUtil.addBarToMobile, and the prize name; three entries give
                            // three strings for the marquee.
                            notices.add("恭喜用户${CommUtil.addBarToMobile(item.mobile)}中奖获得${item.prizeName}")
                        }
                        val marqueeFactory = SimpleMF<String>(this@WinActivity)
                        marqueeFactory.setData(notices)
                        val marqueeView = findViewById<SimpleMarqueeView<String>>(R.id.simpleMarqueeView);
                        // The marquee is made visible only here, once at least one notice exists,
                        // and is then given the factory and started.
                        marqueeView.visibility = View.VISIBLE

                        marqueeView.marqueeFactory = marqueeFactory
                        marqueeView.startFlipping()
                    }
                })
    }

    private fun requestWinList(){
        OkGo.get<String>(FunctionApi.Win.activity_list  + "/" + Constants.PROVIDER_ID)
                .tag(this)
                .execute(object :JsonCallBack<BaseResponse<List<WinListEntity>>>(){
                    override fun onStart() {
                        BasePrivacyActivity.loadingView.show()
                    }

                    override fun onFinish() {
                        BasePrivacyActivity.loadingView.dismiss()
                    }

                    override fun onSuccess(response: Response<BaseResponse<List<WinListEntity>>>) {

                    }

                    // A null or empty result shows win_tv_empty and hides the list; otherwise the
                    // reverse. Items are appended to itemList rather than replacing it; initView
                    // issues this request once, against the still-empty list.
                    override fun onResult(response: BaseResponse<List<WinListEntity>>) {
                        val list = response.data
                        if (list.isNullOrEmpty()){

                            findViewById<TextView>(R.id.win_tv_empty).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.win_rv).visibility = View.GONE
                            winListAdapter!!.notifyDataSetChanged()
                            return
                        }

                        findViewById<TextView>(R.id.win_tv_empty).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.win_rv).visibility = View.VISIBLE
                        // list was already checked for null above; response.data is read again
                        // here through !!.
                        itemList.addAll(response.data!!)
                        winListAdapter!!.notifyDataSetChanged()
                    }
                })
    }

    /**
     * Paired with onStop, so flipping resumes whenever the activity becomes visible and stops
     * while it is hidden. The view is looked up by id on each call.
     */
    override fun onStart() {
        super.onStart()
        val marqueeView = findViewById<SimpleMarqueeView<*>>(R.id.simpleMarqueeView);
        marqueeView.startFlipping();
    }

    override fun onStop() {
        super.onStop()
        val marqueeView = findViewById<SimpleMarqueeView<*>>(R.id.simpleMarqueeView);
        marqueeView.stopFlipping();
    }
}
