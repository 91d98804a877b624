/*
 * Share screen for promotional images. On create it asks SharePicImple for share type 1 images
 * when launched with the title "二维码分享" and for type 2 otherwise, then shows the results in a
 * three-column grid. The SharePicListener callbacks drive the progress dialog and fill the grid's
 * lists, and on error they swap the grid for a share button. Tapping an image opens a pager screen
 * with the full URL list, and the share button opens a one-key share sheet for a link built from
 * the user's mobile number.
 */
package cn.solnedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solnedex.R;
import cn.solnedex.adapter.ShareRecyclerAdapter;
import cn.solnedex.model.newApi.other.SharePicModel;
import cn.solnedex.presenter.implpresenter.other.SharePicImple;
import cn.solnedex.presenter.implview.other.SharePicListener;
import cn.solnedex.util.Constants;
import cn.solnedex.util.ConvertUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码分享
 */
public class FxWebViewActivity extends BaseActivity implements SharePicListener {

    @BindView(R.id.rv_image)
    public RecyclerView mRecyclerView;

    @BindView(R.id.btn_share)
    public Button btnShare;

    @BindView(R.id.tv_share)
    public TextView tvShare;

    public String title;

    public List<HashMap<String, String>> dataList;

    public ArrayList<String> imageUrlList;

    public ShareRecyclerAdapter recyclerAdapter;

    public TextView webTitle;

    public String merId;

    public String mobile;

    public FxWebViewActivity fxWebViewActivity;
    public SharePicImple sharePicImple;

    private void init() {
        // This screen is passed both times; it implements SharePicListener, whose callbacks below
        // handle the request's progress and result.
        sharePicImple = new SharePicImple(this, this);
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        String type = intent.getStringExtra("type");
        // preferences and spUtils are set in BaseActivity.onCreate, so init must run after
        // super.onCreate.
        merId = preferences.getString("merId", "");
        mobile = spUtils.getString("mobile", "");

        dataList = new ArrayList<>();
        imageUrlList = new ArrayList<>();

        // fxWebViewActivity is assigned in onCreate before init runs, so it is non-null here when
        // used as the context.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(fxWebViewActivity, 3);
        recyclerAdapter = new ShareRecyclerAdapter(fxWebViewActivity, dataList, gridLayoutManager, type);

        recyclerAdapter.setOnItemClickListener(new ShareRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                Intent intent1;
                // The launch title picks the pager: "二维码分享" opens FxEwmViewActivity and anything
                // else opens FxZcViewActivity. Both get the tapped position and the whole URL
                // list, which getData keeps index-aligned with the grid.
                if ("二维码分享".equals(getShareTitle(FxWebViewActivity.this))) {
                    intent1 = new Intent(getFxWebViewActivity(FxWebViewActivity.this), FxEwmViewActivity.class);
                } else {
                    intent1 = new Intent(getFxWebViewActivity(FxWebViewActivity.this), FxZcViewActivity.class);
                }
                bundle.putInt("position", position);
                bundle.putStringArrayList("imagesUrlList", getImageUrlList(FxWebViewActivity.this));
                intent1.putExtras(bundle);
                getFxWebViewActivity(FxWebViewActivity.this).startActivity(intent1);
                getFxWebViewActivity(FxWebViewActivity.this).overridePendingTransition(R.anim.in_alpha_dt, R.anim.out_alpha_dt);
            }
        });

        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(recyclerAdapter);

        webTitle = (TextView) findViewById(R.id.web_title);

        // A null or other title counts as registration sharing, so the header reads "注册页分享" and
        // share type "2" is requested.
        if (title != null && "二维码分享".equals(title)) {
            webTitle.setText(title);
            requestForSharePic("1");
        } else {
            webTitle.setText("注册页分享");
            requestForSharePic("2");
        }
    }

    /**
     * These static accessors only read the given instance's fields; the click listener calls them
     * with FxWebViewActivity.this.
     */
    public static FxWebViewActivity getFxWebViewActivity(FxWebViewActivity fxWebViewActivity) {
        return fxWebViewActivity.fxWebViewActivity;
    }

    public static String getShareTitle(FxWebViewActivity fxWebViewActivity) {
        return fxWebViewActivity.title;
    }

    public static ArrayList getImageUrlList(FxWebViewActivity fxWebViewActivity) {
        return fxWebViewActivity.imageUrlList;
    }

    private void requestForSharePic(String type) {
        Map<String, Object> map = new HashMap<>();
        map.put("providerId", Constants.PROVIDER_ID);
        map.put("appId", Constants.APP_ID);
        map.put("shareType", type);
        sharePicImple.sharePic(map);
    }

    /**
     * 分享
     */
    private void showShare() {
        // With mobile 123 the link ends in share-page?providerId=…&mobile=123; an unset mobile
        // leaves the value empty, because the default is "".
        final String shareUrl = Constants.server_ms_host + "small-store/share-page?providerId="+ Constants.PROVIDER_ID + "&mobile=" + mobile;
        String temp = getString(R.string.app_name1);
        final String title = temp + "－创新型大数据创业金融服务平台，欢迎体验下载！";
        final String text = temp + "—— 一站式金融服务入口。免费注册使用，分享即可赚钱。";
        final String smsText = temp + "—— 一站式金融服务入口。免费注册使用，分享即可赚钱。" + shareUrl;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setTitleUrl(shareUrl);
        oks.setText(text);
        oks.setImagePath(Environment.getExternalStorageDirectory().getPath() + ConvertUtil.picPath + "/logo.png");
        oks.setUrl(shareUrl);
        oks.setComment(text);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // For SMS the image is dropped and the text is replaced by one that carries the
                // link itself; other platforms keep the title, text, image and URL set above.
                if ("ShortMessage".equals(platform.getName())) {//判断是否是短信分享
                    shareParams.setImagePath(null);
                    shareParams.setText(smsText);
                }
            }
        });
        oks.show(fxWebViewActivity);
    }

    /**
     * 显示分享btn
     */
    private void showShareBtn() {
        // Swaps the image grid for the share button and its label; it is used when the image
        // request fails.
        btnShare.setVisibility(View.VISIBLE);
        tvShare.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first because it applies the theme and sets the preferences,
        // spUtils and progressDialog that init and the callbacks use.
        super.onCreate(savedInstanceState);
        fxWebViewActivity = this;
        allActivity.add(fxWebViewActivity);
        setContentView(R.layout.activity_web2);
        // Binding follows setContentView and comes before init, which reads mRecyclerView.
        ButterKnife.bind(this);

        init();
    }

    @OnClick({R.id.web_title_back, R.id.tv_fenxiang, R.id.btn_share})
    public void onViewClicked(View view) {

        // Any exception from these actions is only printed, and the screen is left as it is.
        try {
            switch (view.getId()) {
                case R.id.btn_share:
                    showShare();
                    break;
                case R.id.tv_fenxiang:
                    Intent intent = new Intent(fxWebViewActivity, MerListActivity.class);
                    startActivity(intent);
                    break;
                case R.id.web_title_back:
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void applyStatusBarTint(Boolean fullScreen) {
        // Always passes true, so this screen's status bar uses the theme accent color instead of
        // gray, including when BaseActivity.onCreate calls it.
        super.applyStatusBarTint(true);
    }

    @Override
    public void onRequestStart() {
        // Stays shown while the share image request runs, until onRequestFinish dismisses it.
        progressDialog.setMessage("加载中");
        progressDialog.show();
    }

    @Override
    public void onRequestFinish() {
        progressDialog.dismiss();
    }

    @Override
    public void showError(final String msg) {
        showToast(msg);
        showShareBtn();
    }

    @Override
    public void getData(final SharePicModel model) {
        recyclerAdapter.notifyDataSetChanged();
        // Any code other than "0" shows the server message and leaves both lists unchanged.
        if (!"0".equals(model.getCode())) {
            showToast(model.getMessage());
            return;
        }
        try {
            if (model.getData() != null && !model.getData().isEmpty()) {
                // Each item appends its URL to imageUrlList and a shareName/fileUrl map to
                // dataList at the same index, so grid position n opens URL n in the pager.
                for (int i = 0; i < model.getData().size(); i++) {
                    imageUrlList.add(model.getData().get(i).getFileUrl());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("shareName", model.getData().get(i).getShareName());
                    map.put("fileUrl", model.getData().get(i).getFileUrl());
                    dataList.add(map);
                }
            }
        } catch (Exception e) {
            showShareBtn();
        }
    }
}
