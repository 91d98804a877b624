/*
 * Shows a registration poster image from the imageUrl argument. The share button opens a ShareSDK
 * OnekeyShare panel on the host activity. The link is built at click time from the stored mobile
 * number, and the host activity is finished right after the panel is shown. A customize callback
 * gives SMS sharing different content from the other platforms.
 */
package cn.solnedex.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.solnedex.R;
import cn.solnedex.activity.FxZcViewActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.util.Constants;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;

/**
 * 分享注册二维码
 */
@SuppressLint("ValidFragment")
public class FenXiangZcFragment extends Fragment implements View.OnClickListener{
    private ImageView ivBg;
    private TextView tv_fenxiang;
    private String imageUrl;
    private FxZcViewActivity fxZcViewActivity;
    private String mobile;
    /**
     * Rebuilt on every share click from base_url, the provider and app ids, the mobile number and
     * the encoded imageUrl.
     */
    private String regUrl;

    public static FenXiangZcFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        FenXiangZcFragment fragment = new FenXiangZcFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 分享功能
     */
    private void showShare() {
        // Only imageUrl goes through Uri.encode, so its own ? and & characters cannot split the
        // outer query. The mobile number is inserted as is.
        regUrl = Constants.base_url+"pay/shareye/zzyfx/index.html?providerId="+Constants.PROVIDER_ID+"&appId="+ Constants.APP_ID +"&mobile="+mobile+"&imgUrl="+ Uri.encode(imageUrl);
        //自定义分享链接
        String url = Constants.base_url+"small-store/share-page?providerId="+Constants.PROVIDER_ID+"&appId="+ Constants.APP_ID +"&mobile="+mobile;
        String smsShareStr = "逛精选购好物，享超级补贴，海量严选爆品，更有宝主专享钜惠！"+url;//短信分享的话
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle("优质好货，上星河商城，参加活动，人人中奖！");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(regUrl);
        // text是分享文本
        oks.setText("逛精选购好物，享超级补贴，海量严选爆品，更有宝主专享钜惠！");
        // imageUrl是图片的网络路径
        oks.setImageUrl(BaseApplication.getSpUtils().getString("appLogo"));
        // url是分享链接
        oks.setUrl(regUrl);
        // comment是对这条分享的评论
        oks.setComment("逛精选购好物，享超级补贴，海量严选爆品，更有宝主专享钜惠！");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(regUrl);
        // Called for each target platform at share time. For the platform named "ShortMessage" it
        // drops the image and swaps the text for smsShareStr, so an SMS carries the share-page
        // link instead of regUrl.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 判断是否是短信分享
                if ("ShortMessage".equals(platform.getName())) {
                    paramsToShare.setImagePath(null);
                    paramsToShare.setText(smsShareStr);
                }
            }
        });

        // 启动分享GUI
        oks.show(fxZcViewActivity);
    }
    public void init(View v){
        // Passes "" as the fallback when no mobile number is stored.
        mobile = BaseApplication.getSpUtils().getString("mobile","");
        tv_fenxiang= v.findViewById(R.id.tv_fenxiang);
        tv_fenxiang.setOnClickListener(this);
        ivBg = v.findViewById(R.id.iv_bg);
        Glide.with(this).load(imageUrl).placeholder(R.drawable.wjz).into(ivBg);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() ==R.id.tv_fenxiang){
            showShare();
            // The host is finished right after show() was given it as the Context.
            getActivity().finish();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            imageUrl = args.getString("imageUrl");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fenxiang_zc, container, false);
        // Throws ClassCastException if the host is any activity other than FxZcViewActivity.
        fxZcViewActivity = (FxZcViewActivity) getActivity();
        init(v);
        return v;
    }
}
