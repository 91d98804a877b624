/*
 * Shows a product's banner as a RecyclerView list of maps, where each item is either a video
 * player or an image. onBindViewHolder checks each item's "type": "0" shows the player and builds
 * its controls in initVideoView, and any other value loads "mUrl" into the image with Glide. The
 * player at position 0 is stored in a field, but only when item 0 is itself a video. pauseVideo,
 * resumeVideo and startVideo act on that one stored player.
 */
package cn.solnedex.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;

import java.util.List;
import java.util.Map;

/**
 * 商品详情-Banner
 */
public class GoodsBannerAdapter extends RecyclerView.Adapter<GoodsBannerAdapter.ViewHolder> {

    /**
     * Each map is read for "type", "mUrl" and "coverUrl", and every one of these must be a String
     * or its cast throws. The caller's list is kept as is, so getItemCount follows any later
     * change to it.
     */
    private List<Map<String, Object>> itemList;
    private Context mContext;

    /**
     * Holds item 0's "type" and is reread on every bind, whichever row is being bound.
     */
    private String type;
    /**
     * pauseVideo, resumeVideo and startVideo act on this player. It stays null until item 0 is
     * bound as a video, so those calls do nothing before that.
     */
    private VideoView videoView;

    public GoodsBannerAdapter(Context mContext, List<Map<String, Object>> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * 初始化Video
     */
    public void initVideoView(VideoView videoView, int i) {
        // The cover image is loaded into the PrepareView thumb before the controller is attached,
        // so it shows while the video has not yet started.
        String videoUrl = (String) itemList.get(i).get("mUrl");
        String videoCoverUrl = (String) itemList.get(i).get("coverUrl");

        //自定义Video控制管理器
        StandardVideoController controller = new StandardVideoController(mContext);
        controller.setEnableOrientation(true);
        PrepareView prepareView = new PrepareView(mContext);//准备播放界面
        ImageView thumb = prepareView.findViewById(R.id.thumb); //封面图
        Glide.with(mContext).load(videoCoverUrl).into(thumb);
        controller.addControlComponent(prepareView);
        controller.addControlComponent(new CompleteView(mContext)); //自动完成播放界面
        controller.addControlComponent(new ErrorView(mContext)); //错误界面
        controller.addControlComponent(new TitleView(mContext)); //标题栏
        controller.addControlComponent(new VodControlView(mContext)); //点播控制条
        GestureView gestureControlView = new GestureView(mContext);
        controller.addControlComponent(gestureControlView); //手势控制
        controller.setCanChangePosition(true); //允许滑动调节进度
        videoView.setVideoController(controller); //设置控制器

        //传递videoUrl
        videoView.setUrl(videoUrl);
        //设置点击开始播放
        prepareView.setClickStart();
    }

    //暂停播放
    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    //恢复播放
    public void resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    //开始播放
    public void startVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Every bind reads item 0's type, so item 0 must carry a "type" for any row to bind. Video
        // rows at other positions are set up but never stored, so the three playback methods
        // cannot reach them.
        this.type = (String) itemList.get(0).get("type");
        if (position == 0 && type.equals("0")) {
            this.videoView = holder.videoView;
        }
        String imageUrl = (String) itemList.get(position).get("mUrl");

        // Both visibilities are set in each branch because holders are reused: a holder that last
        // showed a video can come back for an image row, or the reverse.
        if (((String) itemList.get(position).get("type")).equals("0")) {
            holder.ivPic.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);
            //初始化Video
            initVideoView(holder.videoView, position);
        } else {
            holder.ivPic.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);
            Glide.with(mContext)
                    .load(imageUrl)
                    .into(holder.ivPic);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_banner, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public VideoView videoView;

        public ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
            this.ivPic = itemView.findViewById(R.id.item_iv);
            this.videoView = itemView.findViewById(R.id.item_player);
        }
    }
}
