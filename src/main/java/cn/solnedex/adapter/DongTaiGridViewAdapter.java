/*
 * Fills a grid cell for each image URL of a post, loading images with Glide into fixed-height
 * cards. Tapping an image, while showImage is true, opens PicViewerActivity with the whole URL
 * list and the tapped index, using a fade transition. The cell height and the tap behaviour are
 * set by setHeight and setShowImage, and both are read when a cell is bound or tapped.
 */
package cn.solnedex.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import cn.solnedex.R;
import cn.solnedex.activity.PicViewerActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片网格适配器
 *
 */
public class DongTaiGridViewAdapter extends BaseAdapter {

    private List<String> list;
    private Activity context;
    /**
     * When false, taps on images do nothing.
     */
    private boolean showImage = true;

    public DongTaiGridViewAdapter(Context context, List<String> list) {
        // The context must be an Activity, or the cast throws. It is needed for startActivity and
        // overridePendingTransition.
        this.context = (Activity) context;
        this.list = list;
        init();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_dt, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each bind sets a new layout params object with full width and the current height in
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        holder.cardView.setLayoutParams(layoutParams);
        // The same drawable is shown while loading and when a load fails.
        Glide.with(context).load(list.get(position)).placeholder(R.drawable.wjz).error(R.drawable.wjz).into(holder.gvIvDt);
        // 点击图片打开大图浏览
        holder.gvIvDt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showImage) {
                    Intent it = new Intent(context, PicViewerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The cast needs the list to be an ArrayList, or it throws ClassCastException
                    // when an image is tapped.
                    bundle.putStringArrayList("imagesUrlList", (ArrayList<String>) list);
                    it.putExtras(bundle);
                    context.startActivity(it);
                    // Called right after startActivity so the fade animations replace the default
                    // transition.
                    context.overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt);
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {

        public ImageView gvIvDt;
        public CardView cardView;

        public ViewHolder(View convertView) {
            gvIvDt = (ImageView) convertView.findViewById(R.id.gv_iv_dt);
            cardView = (CardView) convertView.findViewById(R.id.main_4_cd);
        }

    }


    public AlphaAnimation in = new AlphaAnimation(0, 1);
    public AlphaAnimation out = new AlphaAnimation(1, 0);

    /**
     * Defaults to 300 pixels.
     */
    private int height = 300;


    public void init() {
        in.setDuration(300);
        out.setDuration(300);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        });
    }

    /**
     * Affects only cells bound after the call. Cells already on screen keep their height until the
     * grid rebinds them.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

}
