/*
 * Full-screen image viewer. The launching intent supplies a list of image URLs and a start
 * position, a ViewPager shows one PictureSlideFragment per URL, and a text indicator shows the
 * current page. The download button asks for storage read and write permission through
 * RxPermissions. Once permission is granted, savePhoto fetches the current image with Glide on a
 * background thread and stores it through FileUtils under a date-and-time file name. The page
 * index that the pager listener keeps in currentNum ties the indicator and the save to the same
 * image.
 */
package cn.solnedex.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.solnedex.R;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.fragment.PictureSlideFragment;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class PicViewerActivity extends BaseActivity {
    /**
     * Index of the image on screen. The pager's scroll callback updates it, and savePhoto reads it
     * to pick the URL to download.
     */
    private int currentNum;
    /**
     * URLs from the launching intent. Their order fixes the page order, and their count is the
     * indicator's total.
     */
    private ArrayList<String> imagesUrlList;
    public ImageView ivXiazai;
    public TextView tvIndicator;
    public ViewPager viewpager;

    /**
     * Builds a new fragment for each page from the URL at that position. The state adapter may
     * destroy off-screen pages and rebuild them later through getItem.
     */
    public class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {
        public PictureSlidePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return PictureSlideFragment.newInstance(PicViewerActivity.this, PicViewerActivity.this.imagesUrlList.get(position));
        }

        @Override
        public int getCount() {
            return PicViewerActivity.this.imagesUrlList.size();
        }
    }

    private void onDownloadClick(View view) {
        requestPermissions();
    }

    /**
     * A grant saves the current image as the current date plus time plus ".jpg". A denial shows a
     * dialog pointing the user to the app's storage permission setting.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            savePhoto(CommUtil.getDate() + CommUtil.getTime() + ".jpg");
            return;
        }
        CommUtil.showPermissionsTipsDialog(this, "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用相关功能");
    }

    /**
     * The subscription is not kept, hence the suppressed check. The callback receives one combined
     * boolean covering both permissions.
     */
    @SuppressLint({"CheckResult"})
    private void requestPermissions() {
        new RxPermissions(this).request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> onPermissionResult(granted));
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_pic_viewer;
    }

    @Override
    public void initView() {
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras. If position is missing, getInt gives 0, so the viewer
        // opens on the first image.
        int position = extras.getInt("position");
        this.imagesUrlList = extras.getStringArrayList("imagesUrlList");
        this.ivXiazai = (ImageView) findViewById(R.id.iv_xiazai);
        this.tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        this.viewpager = (ViewPager) findViewById(R.id.viewpager);
        this.ivXiazai.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PicViewerActivity.this.onDownloadClick(view);
            }
        });
        // The adapter is set before setCurrentItem, because the pager can only move to a page once
        // it has items.
        this.viewpager.setAdapter(new PictureSlidePagerAdapter(getSupportFragmentManager()));
        this.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The index is the pager's current item, read on each scroll callback. The indicator
                // is 1-based, so index 2 of 5 images shows "3/5".
                PicViewerActivity.this.currentNum = PicViewerActivity.this.viewpager.getCurrentItem();
                PicViewerActivity.this.tvIndicator.setText(String.valueOf(PicViewerActivity.this.currentNum + 1) + "/" + PicViewerActivity.this.imagesUrlList.size());
            }

            @Override
            public void onPageSelected(int i) {
            }
        });
        this.viewpager.setCurrentItem(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the back key the activity closes with a fade animation instead of the default
        // transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt);
        }
        return false;
    }

    /**
     * fileName is used only after the download finishes, when the decoded bitmap is passed to
     * FileUtils.saveFile together with "pic".
     */
    public void savePhoto(final String fileName) {
        new AsyncTask<Void, Integer, File>() {
            @Override
            public File doInBackground(Void... params) {
                try {
                    // SIZE_ORIGINAL for both sizes fetches the image unscaled. get() blocks until
                    // the download ends.
                    return Glide.with(PicViewerActivity.this).load(PicViewerActivity.this.imagesUrlList.get(PicViewerActivity.this.currentNum)).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onPostExecute(File file) {
                // Runs on the main thread. A null file means the download failed, so the method
                // only shows the failure toast.
                if (file == null) {
                    PicViewerActivity.this.showToast("图片保存失败");
                    return;
                }
                // The downloaded file is decoded into a bitmap before saving. An IOException from
                // saveFile prints its trace and shows the same toast as a failed download.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                try {
                    FileUtils.saveFile(bitmap, fileName, "pic", PicViewerActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                    PicViewerActivity.this.showToast("图片保存失败");
                }
            }
        }.execute(new Void[0]);
    }
}
