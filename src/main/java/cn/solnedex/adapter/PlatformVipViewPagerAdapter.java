/*
 * Supplies full-size, center-cropped image pages to a ViewPager, one page for each map in data,
 * and loads each page's picture with Glide from the map's "mImageUrl" entry. destroyItem puts each
 * removed page into a recycle list, and instantiateItem takes a view from that list before it
 * creates a new ImageView, so the number of ImageViews stays close to the number of pages the
 * pager keeps alive at once.
 */
package cn.solnedex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlatformVipViewPagerAdapter extends PagerAdapter {
    public List<Map<String, Object>> data = new ArrayList<>();
    private Context mContext;
    //存放复用记录对象的集合
    private ArrayList<ImageView> mImageViewCacheList;

    public PlatformVipViewPagerAdapter(Context mContext,List<Map<String, Object>> data) {
        this.mContext = mContext;
        this.data = data;
        mImageViewCacheList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the ImageViews themselves, so the key returned by instantiateItem is compared
        // by identity with the child view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            // getCount equals data.size(), so positions stay below the size and the modulo leaves
            // them unchanged; for 3 items, position 2 maps to 2. With an empty list the modulo
            // throws ArithmeticException, and the catch returns null.
            int truePosition = position % data.size();
            ImageView imageView;
            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(mContext);
                ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                imageView.setLayoutParams(layoutParams);
                //设置填充模式：上下左右都要，按比例适应，不拉伸图片
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                //如果存放复用的集合有记录对象则获取复用
                imageView = mImageViewCacheList.remove(0);
            }
            container.addView(imageView);
            String url = data.get(truePosition).get("mImageUrl").toString();
            // RESOURCE caches the decoded, transformed image on disk rather than the downloaded
            // source data.
            Glide.with(mContext).load(url)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
            return imageView;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView mImageViewCache = (ImageView) object;
        // The view must be detached here before it goes into the recycle list, because a view that
        // still has a parent cannot be added to the container again.
        container.removeView(mImageViewCache);
        //把不需要的对象添加到复用的集合,以供复用
        mImageViewCacheList.add(mImageViewCache);
    }
}
