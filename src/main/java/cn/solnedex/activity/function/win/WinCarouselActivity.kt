/*
 * Shows the winners list of one activity: initView sets the title bar and back button, then
 * requestWinList fetches the winners for the provider, passing the activity id and type from the
 * launching intent. The shared loading view is shown when the request starts and closed when it
 * finishes, and the returned list is bound to the RecyclerView through WinningInfoAdapter.
 */
package cn.solnedex.activity.function.win

import android.annotation.SuppressLint
import android.app.Dialog
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.win.WinningInfoAdapter
import cn.solnedex.api.FunctionApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.base.BasePrivacyActivity
import cn.solnedex.entity.win.WinWinnersEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.util.Constants

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * Function：中奖名单轮播
 */
class WinCarouselActivity : BaseActivity() {
    private var dialog1: Dialog? = null

    private fun requestWinList() {
        //开奖名单
        OkGo.get<BaseResponse<List<WinWinnersEntity>>>("${FunctionApi.Win.winners}/${Constants.PROVIDER_ID}")
            .tag(this)
            .params("activityId", intent.getLongExtra("activityId", -1))
            .params("type", intent.getStringExtra("type"))
            .execute(object : JsonCallBack<BaseResponse<List<WinWinnersEntity>>>() {
                override fun onResult(response: BaseResponse<List<WinWinnersEntity>>) {
                    // A null or empty list returns before any layout manager or adapter is set, so
                    // the list stays blank.
                    if (response.data.isNullOrEmpty()) {
                        return
                    }
                    val adapter = WinningInfoAdapter(this@WinCarouselActivity, response.data)
                    // The layout manager is attached first, then the adapter holding the response
                    // data.
                    findViewById<RecyclerView>(R.id.win_carousel_rv_prize).layoutManager = LinearLayoutManager(this@WinCarouselActivity)
                    findViewById<RecyclerView>(R.id.win_carousel_rv_prize).adapter = adapter
                }

                // Left empty; the list is handled in onResult instead.
                override fun onSuccess(response: Response<BaseResponse<List<WinWinnersEntity>>>) {
                }

                override fun onFinish() {
                    // Closes the loading view that onStart opened.
                    BasePrivacyActivity.loadingView.dismiss()
                }

                override fun onStart() {
                    BasePrivacyActivity.loadingView.show()
                }
            })
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "中奖名单"
        findViewById<TextView>(R.id.title_top_tv_back).setOnClickListener { finish() }
        dialog1 = Dialog(this, R.style.ActionSheetDialogStyle)
        requestWinList()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_win_carousel
    }
}
