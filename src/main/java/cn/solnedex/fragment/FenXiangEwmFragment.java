/*
 * Shows a share poster: a background image loaded from the imageUrl argument, plus a bitmap
 * generated from a share-page link built with the stored mobile number. Both buttons act on a
 * snapshot of the rl_evm layout taken at click time. Share inserts the snapshot into the system
 * image store and sends its URI with ACTION_SEND. Save first asks for storage read and write
 * permissions through RxPermissions and, once they are granted, writes a JPEG under external
 * storage. Both paths use fxEwmViewActivity as their Context, which onCreateView sets before init.
 */
package cn.solnedex.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.solnedex.R;
import cn.solnedex.activity.FxEwmViewActivity;
import cn.solnedex.base.BaseApplication;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;
import cn.solnedex.util.ConvertUtil;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
* 生成分享二维码
*/
@SuppressLint("ValidFragment")
public class FenXiangEwmFragment extends Fragment{
    private ImageView ivBg;
    private ImageView ivEvm;
    private String imageUrl;
    private FxEwmViewActivity fxEwmViewActivity;
    private String mobile;
    private String ewmUrl;
    /**
     * This layout is rendered into a bitmap for both sharing and saving, so whatever it shows at
     * click time is what gets shared or saved.
     */
    public RelativeLayout rlEvm;

    private void onShareClicked(View view){
        Bitmap bitmap = ConvertUtil.createBitmapByView(rlEvm);
        shareImage(bitmap);
    }

    private void onSaveClicked(View view){
        requestPermissions();
    }

    /**
     * With RxPermissions' request, the Boolean is true only when every requested permission was
     * granted. Otherwise a dialog points the user to the app's permission settings.
     */
    private void onPermissionResult(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            //保存图片逻辑
            Bitmap bitmap = ConvertUtil.createBitmapByView(rlEvm);
            saveMyBitmap(bitmap);
        } else {
            CommUtil.showPermissionsTipsDialog(getActivity(), "在设置-应用-" + getResources().getString(R.string.app_name) + "-权限中开启读写手机存储权限，以正常使用相关功能");
        }
    }

    public static FenXiangEwmFragment newInstance(String imageUrl) {
        Bundle args = new Bundle();
        args.putString("imageUrl", imageUrl);
        FenXiangEwmFragment fragment = new FenXiangEwmFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //请求授权
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(aBoolean -> {
                onPermissionResult(aBoolean);
            });
    }

    public void init(View v) {
        mobile = BaseApplication.getSpUtils().getString("mobile");
        // The mobile number is appended without URL encoding. For example, mobile "M" gives
        // base_url + "small-store/share-page?providerId=" + PROVIDER_ID + "&mobile=M".
        ewmUrl = Constants.base_url+"small-store/share-page?providerId="+Constants.PROVIDER_ID+"&mobile=" + mobile;
        ivBg = v.findViewById(R.id.iv_bg);
        ivEvm = v.findViewById(R.id.iv_evm);
        rlEvm = v.findViewById(R.id.rl_evm);

        v.findViewById(R.id.tv_fenxiang).setOnClickListener(v1 -> onShareClicked(v1));
        v.findViewById(R.id.tv_save).setOnClickListener(v1 -> onSaveClicked(v1));

        Bitmap bitmap = ConvertUtil.generateBitmap(ewmUrl, 100, 100);
        ivEvm.setImageBitmap(bitmap);

        Glide.with(this).load(imageUrl).placeholder(R.drawable.wjz).into(ivBg);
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
        View v = inflater.inflate(R.layout.fragment_fenxiang_ewm, container, false);
        // Throws ClassCastException if the host is any activity other than FxEwmViewActivity.
        fxEwmViewActivity = (FxEwmViewActivity) getActivity();
        init(v);
        return v;
    }

    /**
     * 保存分享图片到手机
     *
     * @param bitmap 要保存的图片
     */
    public void saveMyBitmap(Bitmap bitmap) {
        String realName = BaseApplication.getSpUtils().getString("realName");

        File file = null;
        String filepath = ConvertUtil.picPath;
        // The folder is ConvertUtil.picPath under the external storage root; mkdirs also creates
        // any missing parent folders.
        file = new File(Environment.getExternalStorageDirectory(), filepath);
        if (!file.exists()) {
            file.mkdirs();//如果参数路径不存在的话，创建这个文件夹
        }
        // The file name is realName, then "的分享码", then the strings from CommUtil.getDate() and
        // getTime(), then ".jpg".
        File f = new File(file, realName + "的分享码" + CommUtil.getDate() + CommUtil.getTime() + ".jpg");
        try {
            // A failure here is only logged. Opening the FileOutputStream below still creates the
            // file if the folder exists.
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Without a stream the method returns before compressing, so no toast is shown.
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        // The toast names only the relative folder, and it appears before the stream is flushed
        // and closed.
        Toast.makeText(fxEwmViewActivity, "图片已保存至：" + filepath , Toast.LENGTH_LONG).show();
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享图片给好友
     *
     * @param bitmap 要分享的图片
     */
    public void shareImage(Bitmap bitmap) {
        try {
            //调用支持图片的软件
            String insertShareImage = MediaStore.Images.Media.insertImage(fxEwmViewActivity.getContentResolver(), bitmap, null, null);
            // 获取图片的uri
            Uri uri = Uri.parse(insertShareImage);
            Intent intent = new Intent();
            //分享图片
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/*");
            fxEwmViewActivity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(fxEwmViewActivity, "分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
