/*
 * Shows a paged, pull-to-refresh list of videos in which one shared VideoView is moved into
 * whichever row is playing. Pages are fetched with OkGo and appended to itemList. After the first
 * page arrives, when scrolling settles, or when a row child is tapped, startPlay fetches that
 * video's play info, sets a cache-proxy URL and inserts the player into the row's container.
 * mCurPos holds the playing row and mLastPos the row that was playing before the player went idle,
 * so hiding or pausing and then resuming restarts the same row. initView must run first, because
 * it creates the adapter and the player that the other methods dereference with !!.
 */
package cn.solnedex.fragment.discover

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.solnedex.R
import cn.solnedex.activity.video.VideoGoodsDetailsActivity
import cn.solnedex.adapter.RecyclerViewSpacesItemDecoration
import cn.solnedex.adapter.listener.OnItemChildClickListener
import cn.solnedex.adapter.video.VideoPageAdapter
import cn.solnedex.api.MainApi
import cn.solnedex.base.BaseFragment
import cn.solnedex.http.BasePageResponse
import cn.solnedex.http.BaseResponse
import cn.solnedex.http.JsonCallBack
import cn.solnedex.http.LogTools
import cn.solnedex.model.video.VideoGoodsPageModel
import cn.solnedex.model.video.VideoInfoModel
import cn.solnedex.util.Constants
import cn.solnedex.util.ConvertUtil
import cn.solnedex.video.cache.ProxyVideoCacheManager

import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.dueeeke.videoplayer.player.VideoViewManager
import com.dueeeke.videoplayer.util.L
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList
import java.util.HashMap

/**
 * des:发现：视频
 */
class VideoFragment: BaseFragment(), OnItemChildClickListener{
    /**
     * One player instance shared by all rows; it is created in initVideoView and moved between row
     * player containers rather than created per row.
     */
    var mVideoView: VideoView<*>? = null
    var mController: StandardVideoController? = null
    var mErrorView: ErrorView? = null
    var mCompleteView: CompleteView? = null
    var mLinearLayoutManager: LinearLayoutManager?=null
    /**
     * Built over itemList, so adapter positions equal itemList indices, and startPlay and the
     * click handler index itemList with them.
     */
    internal var videoPageAdapter: VideoPageAdapter?=null

    override fun getResourceId(): Int {
        return R.layout.fragment_video
    }
    private fun getVideoViewManager(): VideoViewManager? {
        return VideoViewManager.instance()
    }
    /**
     * Pages are appended here, and the list is cleared only on refresh; the adapter is notified
     * after each change.
     */
    internal var itemList = ArrayList<VideoGoodsPageModel>()
    /**
     * Sent as pageNo, starting at 1; load-more increments it and refresh resets it to 1.
     */
    private var pageNum = 1
    private val pageSize = 20
    /**
     * Listeners are registered only after the adapter exists, and the first page is requested
     * last, so its result finds the adapter and player already in place.
     */
    override fun initView(view: View) {

        mLinearLayoutManager= LinearLayoutManager(activity)
        videoPageAdapter=VideoPageAdapter(activity, itemList)

        val map: MutableMap<String?, Int?> = HashMap()
        map["bottom_decoration"] = 20
        requireView().findViewById<RecyclerView>(R.id.video_rv)!!.addItemDecoration(RecyclerViewSpacesItemDecoration(map))

        requireView().findViewById<RecyclerView>(R.id.video_rv).setLayoutManager(mLinearLayoutManager)
        requireView().findViewById<RecyclerView>(R.id.video_rv).adapter=videoPageAdapter

        initRefresh()
        initVideoView()
        addListener()
        requestVideoPage()
    }

    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.video_refresh).setOnRefreshListener {
            // The rows are cleared and the adapter notified before the page resets to 1, so page 1
            // is not appended after stale rows.
            itemList.clear()
            videoPageAdapter!!.notifyDataSetChanged()
            pageNum = 1
            requestVideoPage()
            // The refresh animation ends 10 ms later whether or not the request has finished;
            // onStart and onFinish show the loading view instead.
            requireView().findViewById<SmartRefreshLayout>(R.id.video_refresh).finishRefresh(10)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.video_refresh).setOnLoadMoreListener {
            // The page is advanced before the request, so page 2 follows page 1 in itemList; if
            // that page reports total 0, nothing is appended but pageNum stays advanced.
            pageNum += 1
            requestVideoPage()
            requireView().findViewById<SmartRefreshLayout>(R.id.video_refresh).finishLoadMore(10)
        }
    }

    private fun addListener() {
        requireView().findViewById<RecyclerView>(R.id.video_rv).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                // startPlay inserts the player at index 0 of the container, so only that child is
                // compared with the shared player.
                val child = view.findViewById<FrameLayout>(R.id.player_container).getChildAt(0)
                // A fullscreen player is left alone even though its row scrolled away.
                if (child != null && child === mVideoView && !mVideoView!!.isFullScreen) {
                    releaseVideoView()
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.video_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Auto-play is checked only once scrolling stops, not on every frame of a drag or
                // fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo(recyclerView)
                }
            }
        })

        videoPageAdapter!!.setOnItemChildClickListener(this)
        videoPageAdapter!!.setOnItemClickListener(object : VideoPageAdapter.OnMItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                // Opens the details screen for the tapped row, passing its videoId and logo as
                // extras.
                val videoId = itemList[position].videoId
                val logo = itemList[position].logo

                val intent=Intent(activity, VideoGoodsDetailsActivity::class.java)
                intent.putExtra("videoId",videoId)
                intent.putExtra("logo",logo)
                startActivity(intent)

            }
        })
    }

    private fun releaseVideoView() {
        // Release comes first; the state listener in initVideoView copies mCurPos into mLastPos on
        // STATE_IDLE, so mCurPos is reset only afterwards, which lets resume() find this row
        // again.
        mVideoView?.release()
        if (mVideoView != null && mVideoView!!.isFullScreen) {
            mVideoView?.stopFullScreen()
        }
        if (activity != null && activity!!.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Clearing mCurPos stops startPlay from skipping the same position the next time it is
        // requested.
        mCurPos = -1
    }

    // Starts the first item whose player container is fully visible
    private fun autoPlayVideo(view: RecyclerView?) {
        if (view == null) return
        L.d("ChildCount:" + view.childCount)
        for (i in 0 until view.childCount) {
            val itemView = view.getChildAt(i)?:continue
            // Each row view's tag is expected to hold its VideoPageAdapter.ViewHolder, and the
            // cast fails otherwise.
            val holder = itemView.tag as VideoPageAdapter.ViewHolder
            val rect = Rect()
            holder.mPlayerContainer.getLocalVisibleRect(rect)
            val height: Int = holder.mPlayerContainer.height
            // The container counts only when it is fully visible: a 600 px container clipped by
            // 100 px at the top gives rect.top 100 and is skipped. Children are scanned in layout
            // order, so the topmost fully visible row wins.
            if (rect.top == 0 && rect.bottom == height) {
                startPlay(holder.mPosition)
                return
            }
        }
    }

    fun initVideoView(){
        // Needs an attached activity because of the !! calls on activity.
        mVideoView = VideoView<Any>(activity!!)
        mVideoView!!.setOnStateChangeListener(object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayStateChanged(playState: Int) {
                // On idle the player detaches from its row and the row is remembered in mLastPos
                // for resume().
                if (playState == VideoView.STATE_IDLE) {
                    ConvertUtil.removeViewFormParent(mVideoView)
                    mLastPos = mCurPos
                    mCurPos = -1
                }
            }
        })
        // The error, complete, playback control and gesture components are shared by every row;
        // each row's prepare view is added separately when it starts playing.
        mController = StandardVideoController(activity!!)
        mErrorView = ErrorView(activity)
        mController!!.addControlComponent(mErrorView)
        mCompleteView = CompleteView(activity!!)
        mController!!.addControlComponent(mCompleteView)
        mController!!.addControlComponent(VodControlView(activity!!))
        mController!!.addControlComponent(GestureView(activity!!))
        mVideoView!!.setVideoController(mController)
    }

    var mCurPos = -1
    /**
     * Starts at -1, so resume() does nothing until some row has played.
     */
    var mLastPos = mCurPos
    private var isHide = false
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogTools.d("video", "onHiddenChanged $hidden")
        // Remembered so that onResume does not restart playback while the fragment is hidden.
        isHide = hidden
        if (hidden) {
            pause()
        } else {
            resume()
        }
    }
    fun pause() {
        LogTools.d("video", "pause")
        releaseVideoView()
    }

    fun resume() {
        // -1 means no row has played, or playback was released before anything started.
        if (mLastPos == -1) return
        LogTools.d("video", "resume")
        startPlay(mLastPos)
    }

    override fun onPause() {
        super.onPause()
        // Releases playback on every onPause; onResume restarts it only when the fragment is not
        // hidden.
        pause()
    }

    override fun onResume() {
        super.onResume()
        if (!isHide) {
            resume()
        }
    }
    private fun requestVideoPage(){
        OkGo.get<BaseResponse<BasePageResponse<VideoGoodsPageModel>>>(MainApi.Other.video_goods_page).tag(this)
                .params("pageNo", pageNum)
                .params("pageSize",pageSize)
                .params("providerId",Constants.PROVIDER_ID)
                .params("status","S")
                .execute(object : JsonCallBack<BaseResponse<BasePageResponse<VideoGoodsPageModel>>>() {
                    // Left empty; the result is handled in onResult.
                    override fun onSuccess(response: Response<BaseResponse<BasePageResponse<VideoGoodsPageModel>>>?) {}
                    override fun onStart() {
                        loadingView.show()
                    }

                    override fun onFinish() {
                        loadingView.dismiss()
                    }

                    override fun onResult(response: BaseResponse<BasePageResponse<VideoGoodsPageModel>>) {
                        // An empty result leaves the list unchanged and starts nothing.
                        if(response.data.total==0){
                            return
                        }
                        itemList.addAll(response.data.list)
                        videoPageAdapter!!.notifyDataSetChanged()


                        // Posted so it runs after the new rows are laid out, since
                        // findViewByPosition returns null before that. It runs after the first page
                        // only, and switches to position 0 unless 0 is already current.
                        if (pageNum == 1) requireView().findViewById<RecyclerView>(R.id.video_rv).post {
                            startPlay(0)
                        }


                    }
                })
    }

     fun startPlay(position: Int) {
        // A repeat request for the current row is ignored; mCurPos is set only once
        // requestForTopVideoInfo has attached and started the player.
        if (mCurPos == position) return
        if (mCurPos != -1) {
            releaseVideoView()
        }
        requestForTopVideoInfo(position)
    }
    private fun requestForTopVideoInfo(position: Int){
        val  videoId = itemList[position].videoId
        // Sends the videoId as a PUT parameter to the video_info endpoint with the provider id
        // appended to the path.
        OkGo.put<BaseResponse<VideoInfoModel>>(MainApi.Other.video_info+'/'+Constants.PROVIDER_ID).tag(this)
                .params("videoId", videoId)

                .execute(object : JsonCallBack<BaseResponse<VideoInfoModel>>() {
                    override fun onSuccess(response: Response<BaseResponse<VideoInfoModel>>) {}
                    override fun onStart() {}

                    override fun onResult(response: BaseResponse<VideoInfoModel>) {
                        // With no play info, nothing starts and mCurPos stays as it was.
                        if(response.data!!.playInfoList.isNullOrEmpty()){
                            return
                        }
                        try {
                            // Only the first play-info entry's URL is used.
                            val playURL = response.data!!.playInfoList!![0]!!.playURL

                            // The URL is routed through ProxyVideoCacheManager's proxy, so
                            // playback reads through its cache.
                            var mProxyUrl=ProxyVideoCacheManager.getProxy(activity).getProxyUrl(playURL)
                            mVideoView!!.setUrl(mProxyUrl)


                            // If the row is no longer laid out, the URL has been set but nothing
                            // starts and mCurPos is not updated.
                            val itemView =mLinearLayoutManager!!.findViewByPosition(position)    ?: return
                            val holder = itemView.tag as VideoPageAdapter.ViewHolder
                            val ivThumb = holder.mPrepareView.findViewById<ImageView>(R.id.thumb)

                            // The row's own prepare view becomes a controller component for this
                            // playback.
                            mController!!.addControlComponent(holder.mPrepareView, true)
                            // The player is detached from its previous container first, because a
                            // view cannot be added while it still has a parent. It goes in at
                            // index 0, where the detach listener looks for it.
                            ConvertUtil.removeViewFormParent(mVideoView)
                            holder.mPlayerContainer.addView(mVideoView, 0)
                            //播放之前将VideoView添加到VideoViewManager以便在别的页面也能操作它
                            getVideoViewManager()!!.add(mVideoView, "list")
                            mVideoView!!.start()
                            // Recorded only after start(), so a failure above leaves the previous
                            // value.
                            mCurPos = position


                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                })
    }

    override fun onItemChildClick(position: Int) {
        // Tapping a row child plays that row, releasing whichever row was playing.
        startPlay(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player registered under the "list" tag in requestForTopVideoInfo.
        getVideoViewManager()!!.releaseByTag("list")

    }

}
