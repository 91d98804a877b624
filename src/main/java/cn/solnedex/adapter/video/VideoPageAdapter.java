/*
 * Binds VideoGoodsPageModel entries to item_video rows. Each row shows the shop logo and name,
 * type, title, text, city, watch count and a thumbnail loaded with Glide. Row buttons open
 * ShopActivity for the row's shop, share the video as a WeChat mini-program card through ShareSDK,
 * or open a bottom dialog that lists the video's sale goods. Every bind also sends one PUT request
 * that raises the video's watch count. A single Dialog built in the constructor is reused for
 * every goods popup. Row clicks go to the OnMItemClickListener and then through the holder's own
 * routing to OnItemClickListener, while player-container clicks reach OnItemChildClickListener
 * only if it was set before the holder was created.
 */
package cn.solnedex.adapter.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.ShopActivity;
import cn.solnedex.adapter.listener.OnItemChildClickListener;
import cn.solnedex.adapter.listener.OnItemClickListener;
import cn.solnedex.api.MainApi;
import cn.solnedex.http.BaseResponse;
import cn.solnedex.http.JsonCallBack;
import cn.solnedex.model.video.VideoGoodsPageModel;
import cn.solnedex.model.video.VideoSaleGoods;
import cn.solnedex.util.MiniProgramUtils;
import cn.solnedex.view.CircularImage;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.dueeeke.videocontroller.component.PrepareView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import java.util.List;

public class VideoPageAdapter extends RecyclerView.Adapter<VideoPageAdapter.ViewHolder> {
    private Activity context;
    private List<VideoGoodsPageModel> itemList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    /**
     * Shared by every goods popup. Each showGoodsDialog call replaces its content view.
     */
    private Dialog dialog1;
    private OnMItemClickListener onItemClickListener;

    public VideoPageAdapter(Activity context, List<VideoGoodsPageModel> itemList) {
        this.context = context;
        this.itemList = itemList;
        // The Dialog is built from the Activity so it has a window to attach to. It is created
        // once, when the adapter is constructed.
        dialog1 = new Dialog(context, R.style.ActionSheetDialogStyle);
    }


    private void openShop(String shopId, View v) {
        // TextUtils.isEmpty covers both null and "", so a row without a shop id does nothing when
        // clicked.
        if (TextUtils.isEmpty(shopId)) return;

        Intent it = new Intent(context, ShopActivity.class);
        it.putExtra("shopId", shopId);
        // Starting from the Activity means no new-task flag is needed.
        context.startActivity(it);
    }

    private void onRecommendClick(int position, View v) {
        // The View argument is ignored, and the position alone selects the item.
        showGoodsDialog(position);
    }

    private void onShareClick(int position, View v) {
        shareWechat(position);
    }

    private void dismissDialog(View v) {
        dialog1.dismiss();
    }

    /**
     * 视频播放量增加请求
     *
     * @param videoId
     */
    private void requestForAddWatchNum(String videoId) {
        // The URL is the base path plus "/" plus the video id. Tagging with the Activity lets OkGo
        // cancel every request carrying that tag. The callbacks below do nothing with the
        // response.
        OkGo.<BaseResponse<Object>>put(MainApi.Other.video_watch_num + "/" + videoId)
                .tag(context)
                .execute(new JsonCallBack<BaseResponse<Object>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Response<BaseResponse<Object>> response) {

                    }

                    @Override
                    public void onResult(BaseResponse<Object> result) {

                    }
                });
    }


    /**
     * 分享微信小程序
     *
     * @param position
     */
    private void shareWechat(int position) {
        // position must be a valid index into itemList, or get throws.
        String videoId = itemList.get(position).getVideoId();
        String title = itemList.get(position).getTitle();
        String icon = itemList.get(position).getIcon();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        Platform.ShareParams wShareParams = new Platform.ShareParams();
        // 小程序分享类型
        wShareParams.setShareType(Platform.SHARE_WXMINIPROGRAM);
        // The mini-program is addressed by its original id and opened as the release build.
        wShareParams.setWxUserName(MiniProgramUtils.ORIGINAL_ID);
        wShareParams.setWxMiniProgramType(WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE);

        // The video id is appended raw as a query parameter, with no URL encoding.
        String wxPath = MiniProgramUtils.WX_PATH_VIDEO + "?videoId=" + videoId;
        Log.i("mini_path", wxPath);
        wShareParams.setWxPath(wxPath);
        wShareParams.setImageUrl(icon);
        wShareParams.setTitle(title);
        wShareParams.setText(title);
        // The icon address serves as both the card image and the share URL.
        wShareParams.setUrl(icon);
        // No action listener is set on the platform here, so the outcome of the share is not
        // reported back.
        wechat.share(wShareParams);
    }

    /**
     * 显示视频推荐的商品弹窗
     *
     * @param position
     */
    private void showGoodsDialog(int position) {
        // The list may be null or empty. It is handed to VideoGoodsPageAdapter unchanged.
        List<VideoSaleGoods> videoSaleGoodsList = itemList.get(position).getVideoSaleGoodsList();

        Display display = context.getWindowManager().getDefaultDisplay();
        int width1 = display.getWidth();
        int height1 = display.getHeight();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.dialog_video_goods, null);
        // A freshly inflated view replaces any earlier content, so goods from the last popup do
        // not linger.
        dialog1.setContentView(view);
        Window dialogWindow = dialog1.getWindow();
        // Bottom gravity with x and y at 0 pins the full-width window to the bottom edge of the
        // screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Multiplying before dividing keeps integer precision. A 1920-pixel display gives 1920 * 2
        // / 3 = 1280.
        lp.height = height1 * 2 / 3;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        dialog1.show();

        // 查找以上各组件
        ImageView ivCancel = (ImageView) view.findViewById(R.id.dialog_video_goods_iv_cancel);
        RecyclerView rvGoods = (RecyclerView) view.findViewById(R.id.dialog_video_goods_rv);
        // A new goods adapter is built on every show, bound to this position's list.
        VideoGoodsPageAdapter adapter = new VideoGoodsPageAdapter(context, videoSaleGoodsList);
        rvGoods.setLayoutManager(new LinearLayoutManager(context));
        rvGoods.setAdapter(adapter);

        // 添加事件
        ivCancel.setOnClickListener(v -> dismissDialog(v));
    }


    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemChildClickListener(OnItemChildClickListener mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    public void setOnItemClickListener(OnMItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewBeingBound, int position) {
        String logo = itemList.get(position).getLogo();
        String shopName = itemList.get(position).getShopName();
        String liveTypeName = itemList.get(position).getLiveTypeName();
        String title = itemList.get(position).getTitle();
        String videoText = itemList.get(position).getVideoText();
        String cityAddress = itemList.get(position).getCityAddress();
        String icon = itemList.get(position).getIcon();
        String shopId = itemList.get(position).getShopId();
        long watchNum = itemList.get(position).getWatchNum();

        // Stored so the holder's onClick can report the position this row was last bound to.
        viewBeingBound.mPosition = position;
        viewBeingBound.tvShopName.setText(shopName);
        viewBeingBound.tvTypeName.setText(liveTypeName);
        viewBeingBound.tvTitle.setText(title);
        viewBeingBound.tvContent.setText(videoText);
        viewBeingBound.tvCity.setText(cityAddress);
        viewBeingBound.tvView.setText(String.valueOf(watchNum));

        // Glide with the Activity ties these loads to its lifecycle. The thumbnail goes into the
        // PrepareView's image.
        Glide.with(context).load(logo).into(viewBeingBound.logo);
        Glide.with(context).load(icon).into(viewBeingBound.mThumb);

        viewBeingBound.btnEnterShop.setOnClickListener(view -> {
            openShop(shopId, view);
        });

        List<VideoSaleGoods> videoSaleGoodsList = itemList.get(position).getVideoSaleGoodsList();
        // The recommendation label hides when the video has no sale goods. A hidden view takes no
        // clicks, so the listener set below fires only when goods exist.
        if (videoSaleGoodsList == null || videoSaleGoodsList.isEmpty())
            viewBeingBound.tvRecom.setVisibility(View.GONE);
        else
            viewBeingBound.tvRecom.setVisibility(View.VISIBLE);
        viewBeingBound.tvRecom.setOnClickListener(view -> {
            onRecommendClick(position, view);
        });

        viewBeingBound.ivShare.setOnClickListener(view -> {
            onShareClick(position, view);
        });

        // This replaces any listener the ViewHolder constructor put on itemView. A click on a
        // bound row therefore goes to the OnMItemClickListener and then to the holder's onClick.
        viewBeingBound.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewBeingBound.itemView, position);
                }
                // itemView's id is not player_container, so this call takes the else branch and
                // notifies mOnItemClickListener with mPosition.
                viewBeingBound.onClick(view);
            }
        });

        // 视频播放量增加请求
        requestForAddWatchNum(itemList.get(position).getVideoId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    /**
     * This overload fills a different field from the OnMItemClickListener overload. Both listeners
     * can be active at once.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnMItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * The class is not static so it can read the adapter's listener fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CircularImage logo;
        public TextView tvShopName;
        public TextView tvTypeName;
        public TextView tvTitle;
        public TextView tvContent;
        public TextView tvCity;
        public TextView tvView;
        public TextView tvRecom;
        public ImageView ivShare;
        public Button btnEnterShop;
        public ImageView mThumb;
        public PrepareView mPrepareView;
        public FrameLayout mPlayerContainer;
        public int mPosition;

        public ViewHolder(View v) {
            super(v);
            logo = (CircularImage) v.findViewById(R.id.item_video_iv_shop_logo);
            tvShopName = (TextView) v.findViewById(R.id.item_video_tv_shop_name);
            tvTypeName = (TextView) v.findViewById(R.id.item_video_tv_type_name);
            ivShare = (ImageView) v.findViewById(R.id.item_video_iv_share);
            tvTitle = (TextView) v.findViewById(R.id.item_video_tv_title);
            tvContent = (TextView) v.findViewById(R.id.item_video_tv_content);
            tvCity = (TextView) v.findViewById(R.id.item_video_tv_city);
            tvView = (TextView) v.findViewById(R.id.item_video_tv_view);
            tvRecom = (TextView) v.findViewById(R.id.item_video_tv_recom);
            btnEnterShop = (Button) v.findViewById(R.id.item_video_btn_shop_enter);
            mPlayerContainer = v.findViewById(R.id.player_container);
            mPrepareView = v.findViewById(R.id.prepare_view);
            // The thumbnail view sits inside the PrepareView, so it has to be looked up there.
            mThumb = mPrepareView.findViewById(R.id.thumb);
            // The player container gets a click handler only if the child listener was already set
            // when this holder was built. Holders created before that never route player clicks.
            if (mOnItemChildClickListener != null) {
                mPlayerContainer.setOnClickListener(this);
            }
            if (mOnItemClickListener != null) {
                // Any listener set here is replaced by the one onBindViewHolder puts on itemView.
                v.setOnClickListener(this);
            }
            // The holder is tagged on its row view so code that holds only the view can get the
            // holder back through getTag().
            v.setTag(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are routed by view id. The player container goes to the child listener and
            // every other view goes to the item listener, each given mPosition.
            if (v.getId() == R.id.player_container) {
                if (mOnItemChildClickListener != null) {
                    mOnItemChildClickListener.onItemChildClick(mPosition);
                }
            } else {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mPosition);
                }
            }
        }

    }
}
