/*
 * Shows one feedback record, fetched by the id passed in the intent extras. initView sets up the
 * title bar and starts requestFeedbackDetails. Its callback fills four text views and hands the
 * comma-separated picture string to initImg, which lays the images out in a three-column grid. The
 * loading view is shown in onStart and dismissed in onFinish, so it covers the whole request. When
 * the intent carries no extras, no request is sent and the fields stay as the layout defines them.
 */
package cn.solnedex.activity.feedback

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.adapter.FeedbackImgListAdapter
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseActivity
import cn.solnedex.entity.feedback.FeedbackDetailsEntity
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

/**
 * 反馈详情
 */
class FeedbackDetailsActivity : BaseActivity() {

    /**
     * An empty or null pictureUrl returns early, so the grid gets no adapter. A value without a
     * comma becomes a one-item list. "a.jpg,b.jpg" splits into two entries, so the grid shows two
     * images.
     */
    private fun initImg(pictureUrl: String) {
        if (TextUtils.isEmpty(pictureUrl)) return
        val mList = if (!pictureUrl.contains(",")) {
            val tempList = ArrayList<String>()
            tempList.add(pictureUrl)
            tempList
        } else {
            pictureUrl.split(",")
        }
        val adapter =
            FeedbackImgListAdapter(this, mList)
        // The decoration reads its spacing from this map by key, here "top_decoration" mapped to
        // 30.
        val hashMap = HashMap<String, Int>()
        hashMap["top_decoration"] = 30
        findViewById<RecyclerView>(R.id.feedback_details_rv).addItemDecoration(RecyclerViewSpacesItemDecoration(hashMap))
        findViewById<RecyclerView>(R.id.feedback_details_rv).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.feedback_details_rv).adapter = adapter
    }

    private fun requestFeedbackDetails(id: Long) {
        // The id is appended as a path segment, so id 42 requests feedback_details + "/42".
        // Tagging with the activity ties the request to this screen so it can be cancelled by tag.
        OkGo.get<BaseResponse<FeedbackDetailsEntity>>(MainApi.Other.feedback_details+"/"+id)
            .tag(this)
            .execute(object : JsonCallBack<BaseResponse<FeedbackDetailsEntity>>() {
                override fun onStart() {
                    loadingView.show()
                }

                override fun onSuccess(response: Response<BaseResponse<FeedbackDetailsEntity>>?) {

                }

                // Receives the unwrapped response body. Each text field is copied straight from
                // the entity, and then the pictures are built.
                override fun onResult(response: BaseResponse<FeedbackDetailsEntity>) {
                    val data = response.data
                    findViewById<TextView>(R.id.feedback_details_tv_reason).text = data.reason
                    findViewById<TextView>(R.id.feedback_details_tv_answer).text = data.answer
                    findViewById<TextView>(R.id.feedback_details_tv_create_date).text = data.createDate
                    findViewById<TextView>(R.id.feedback_details_tv_finish_date).text = data.finishDate
                    initImg(data.pictureUrl)
                }

                override fun onFinish() {
                    loadingView.dismiss()
                }
            })
    }

    override fun getResourceId(): Int {
        return R.layout.activity_feedback_details
    }

    override fun initView() {
        findViewById<TextView>(R.id.title_top_tv_name).text = "详情"
        findViewById<ImageView>(R.id.title_top_iv_back).setOnClickListener {
            finish()
        }
        val extras = intent.extras
        extras?.let {
            // Bundle.getLong returns 0 when the "id" key is absent, so a missing id still sends a
            // request, for id 0.
            val id = it.getLong("id")
            requestFeedbackDetails(id)
        }
    }


}
