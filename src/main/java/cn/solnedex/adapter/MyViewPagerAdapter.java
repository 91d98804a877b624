/*
 * Drives an endlessly swiping image banner: getCount reports Integer.MAX_VALUE and instantiateItem
 * maps each virtual page back onto the data list by remainder. Pages are plain ImageViews;
 * destroyItem detaches them into a cache that instantiateItem draws from before creating new ones.
 * Each page loads its picture with Glide from "mImageUrl" and, when tapped with a network
 * available, opens "bannerUrl" in WebViewActivity if it starts with "http" or sends the value
 * "ysh" to TouchEventManager.
 */
package cn.solnedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import cn.solnedex.activity.WebViewActivity;
import cn.solnedex.util.HttpUtils;
import cn.solnedex.util.TouchEventManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyViewPagerAdapter extends PagerAdapter {

    //定义一个泛型为ImageView的ArrayList，作用是缓存一下已经被销毁了的view
    private ArrayList<ImageView> mImageViewCacheList;
    //上下文（当前所在的页面）
    private Activity mContext;

    /**
     * Replaced by the constructor's list; each map needs "mImageUrl", and taps also read
     * "bannerUrl" and "mImageTitle", all turned into strings with toString.
     */
    public List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
    //构造方法初始化变量
    public MyViewPagerAdapter(Activity context, List<Map<String,Object>> imageList) {
        mImageViewCacheList = new ArrayList<>();
        mContext = context;
        this.data=imageList;
    }

    //获取条目个数
    @Override
    public int getCount() {
        //这里利用MAX_VALUE是为了让他无限制滑动
        return Integer.MAX_VALUE;

    }

    //判断当前view和instantiateItem（）方法返回的object是否是同一个对象
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the ImageView itself as the page key.
        return view == object;//判断两个是否相等

    }

    //    3.销毁条目
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the ImageView that instantiateItem returned, so the cast holds.
        ImageView iv = (ImageView) object;

        container.removeView(iv);

        // A cached view keeps its old listener and image until instantiateItem sets new ones.
        mImageViewCacheList.add(iv);

    }

    //    2.初始化条目
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Declared outside the try so the catch can tell whether a view was already made and
        // added.
        ImageView iv = null;
        try {
            // Maps the virtual position onto the list. For example, 3 banners and position 7 give
            // index 1. An empty list throws ArithmeticException here, which the catch below turns
            // into an empty page.
            final int newPosition = position % data.size();


            //先在缓存找，看是否有缓存，有缓存直接拿缓存去利用
            if (mImageViewCacheList.isEmpty()) {
                iv = new ImageView(mContext);
                iv.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                // Removing the view from the cache keeps it from being handed to two pages at
                // once.
                iv = mImageViewCacheList.remove(0);//移除这个view
            }

            // Added before the listener and the Glide load, so a later exception still leaves this
            // view in the container for the catch to return.
            container.addView(iv);



            //设置点击监听
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation runs only with a network; otherwise a short toast is shown.
                    boolean netState = HttpUtils.isNetWork(mContext);
                    if(netState){
                        try{
                            // newPosition comes from the page that built this listener; a missing
                            // key throws NullPointerException, which the catch below turns into a
                            // tap that does nothing.
                            String bannerUrl = data.get(newPosition).get("bannerUrl").toString();
                            String title = data.get(newPosition).get("mImageTitle").toString();
                            // Only values starting with "http" go to WebViewActivity with "url"
                            // and "title" extras; in the switch, any value other than "ysh" does
                            // nothing.
                            if(bannerUrl.startsWith("http")){
                                Intent mIntent  = new Intent(mContext,WebViewActivity.class);
                                mIntent.putExtra("url",bannerUrl);
                                mIntent.putExtra("title",title);
                                mContext.startActivity(mIntent);

                            }else{
                                switch (bannerUrl){
                                    case "ysh":
                                        TouchEventManager.setTouchEvent(mContext,"云商合");
                                        break;


                                }


                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else{
                        Toast.makeText(mContext, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                    }





                }
            });

            //请求中
            Glide.with(mContext).load(data.get(newPosition).get("mImageUrl").toString())//图片路径
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

                    .into(iv);

            // Returned once Glide has started the load; DiskCacheStrategy.RESOURCE keeps the
            // decoded image in the disk cache.
            return iv;//注意是return这个上面的imageView
        } catch (Exception e) {
            // Any failure while building the page still yields a view that is in the container.
            if (iv == null) {
                // A fresh empty view is made only when the failure came before iv was set, e.g.
                // the modulo on an empty list.
                iv = new ImageView(mContext);
                container.addView(iv);
            }
            return iv;
        }

    }
}
