/*
 * Collects three identity-document photos for real-name verification: card face, card back and the
 * user holding the card. Each image tap stores a slot index from 0 to 2 in flag and launches the
 * camera, which writes to that slot's file; the index returns as the request code in
 * onActivityResult. There the photo is downsampled and recompressed as JPEG over the same file,
 * then uploaded through the image presenter. uploadFlag records the slot so that getData stores
 * the returned URL in the matching field and shows it in the matching preview.
 */
package cn.solnedex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.model.newApi.manager.ImageUploadModel;
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple;
import cn.solnedex.presenter.implview.manager.ImageUploadListener;
import cn.solnedex.util.CommUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Auth2StoreActivity extends BaseActivity implements View.OnClickListener, ImageUploadListener {

    public TextView title;
    public ImageView back, authFace, authBack, authHold;
    public Button submit;
    /**
     * Read from the launching Intent's extras in initView.
     */
    public String name, idCard;

    /**
     * Holds the most recently downsampled photo before it is compressed back to disk.
     */
    public Bitmap miniBitmap = null;
    /**
     * Image URLs returned by the upload service, one per photo slot.
     */
    public String cardFaceUrl, cardBackUrl, holdCardUrl;
    /**
     * One output file per slot, created in initView; the camera writes each file and save then
     * overwrites it with the compressed version.
     */
    public File cardFaceFile, cardBackFile, holdCardFile;
    /**
     * flag is the slot being captured (0 face, 1 back, 2 hold) and also serves as the camera
     * request code. uploadFlag is the slot of the last successful capture, read when the upload
     * reply arrives.
     */
    public int flag;
    private int uploadFlag;

    public ImageUploadImple imageUploadImple;

    @Override
    public int getResourceId() {
        return R.layout.activity_auth2_store;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.header_title);
        title.setText("实名认证");
        imageUploadImple = new ImageUploadImple(this, this);
        name = getIntent().getStringExtra("name");
        idCard = getIntent().getStringExtra("idCard");
        back = (ImageView) findViewById(R.id.header_iamge_back);
        authFace = (ImageView) findViewById(R.id.auth2_iv_face);
        authBack = (ImageView) findViewById(R.id.auth2_iv_back);
        authHold = (ImageView) findViewById(R.id.auth2_iv_hold);
        submit = (Button) findViewById(R.id.auth2_btn_submit);

        back.setOnClickListener(this);
        authFace.setOnClickListener(this);
        authBack.setOnClickListener(this);
        authHold.setOnClickListener(this);
        submit.setOnClickListener(this);


        //拍照
        //图片路径
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        //图片的保存名称,以时间戳来命名
        String fileName = CommUtil.getDate() + CommUtil.getTime();

        File mediaStorageDir = new File(filePath);
        // Creates the directory, with any missing parents, before the camera is asked to write
        // into it.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        cardFaceFile = new File(filePath + fileName + "_cardFace.jpg");
        cardBackFile = new File(filePath + fileName + "_cardBack.jpg");
        holdCardFile = new File(filePath + fileName + "_holdCard.jpg");
    }

    @Override
    public void onClick(View v) {
        // Any exception from a handler is logged and reported with a generic failure toast.
        try {
            if (v.getId() == R.id.header_iamge_back) {
                finish();
            } else if (v.getId() == R.id.auth2_iv_face) {
                setFlag(0);
            } else if (v.getId() == R.id.auth2_iv_back) { //身份认证证件国徽面照片
                setFlag(1);
            } else if (v.getId() == R.id.auth2_iv_hold) { //身份认证证件手持照片
                setFlag(2);
            } else if (v.getId() == R.id.auth2_btn_submit) {
                submit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("操作失败");
        }
    }

    /**
     * Records the slot first, because camera reads flag to choose the output file and the request
     * code.
     */
    private void setFlag(int i) {
        flag = i;
        camera();
    }

    private void submit() {
    }

    /**
     * 自定义图片名字并保存至指定路径：
     */
    public void camera() {
        // With EXTRA_OUTPUT set, the camera writes the full image into the given file. flag is
        // passed as the request code so onActivityResult knows the slot.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri uri = null;
        // setFlag is only called with 0, 1 or 2, so one of these branches sets uri.
        if (flag == 0) {
            uri = Uri.fromFile(cardFaceFile);
        } else if (flag == 1) {
            uri = Uri.fromFile(cardBackFile);
        } else if (flag == 2) {
            uri = Uri.fromFile(holdCardFile);
        }
        // 指定图片的保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, flag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the capture is cancelled or fails, nothing is saved and uploadFlag keeps its
        // earlier value.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Stored before save starts the upload, so getData can map the reply to this slot.
        uploadFlag = requestCode;
        if (requestCode == 0) {
            save(cardFaceFile.getAbsolutePath(), cardFaceFile);
        } else if (requestCode == 1) {
            save(cardBackFile.getAbsolutePath(), cardBackFile);
        } else if (requestCode == 2) {
            save(holdCardFile.getAbsolutePath(), holdCardFile);
        }
    }

    //压缩
    public static Bitmap getSmallBitmap(String filePath) {
        // Two-pass decode: the first pass with inJustDecodeBounds only fills outWidth and
        // outHeight. The second pass decodes at the computed sample size.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 计算缩放比例
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // 完整解析图片返回bitmap
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    //计算压缩
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
// 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Images already within 480x800 keep their full size. Larger images use the
        // smaller of the two rounded ratios. For example, at 3000x4000, the height ratio
        // round(4000/800)=5 and the width ratio round(3000/480)=6 give 5.
        int inSampleSize = 1;
// 计算出实际宽高和目标宽高的比率
        if (height > reqHeight || width > reqWidth) {
            // Rounding can leave the size at 1 even when the bounds are exceeded. For example, at
            // 600x900, round(900/800)=1 and round(600/480)=1 give 1.
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
// 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ?

                    heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    //保存压缩结果，上传后台
    private void save(String path, File file) {
        if (path != null) {
            FileOutputStream fileOutputStream = null;
            try {

                // The source is the camera's file, and the compressed JPEG at quality 40 is
                // written back over that same file, so the upload sends the smaller image.
                miniBitmap = getSmallBitmap(path);
                fileOutputStream = new

                        FileOutputStream(file);
                miniBitmap.compress(Bitmap.CompressFormat.JPEG

                        , 40, fileOutputStream);
                // Closed here so the bytes are flushed before uploadImg reads the file; the
                // finally block closes the stream when an exception skips this line.
                fileOutputStream.close();
                uploadImg(file);

            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片保存失败");
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    private void uploadImg(File file) {
        // The text fields go in a sorted TreeMap, and the file goes under the part name picFile,
        // with catalog set to authentication.
        Map<String, String> map = new TreeMap<>();
        Map<String, File> filemap = new HashMap<>();
        filemap.put("picFile", file);
        map.put("picType", "NORMAL");
        map.put("catalog", "authentication"); //图片种类
        sendRequestForImageUpload(map, filemap);
    }

    private void sendRequestForImageUpload(Map<String, String> map, Map<String, File> filemap) {
        imageUploadImple.uploadImage(map, filemap);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void getData(ImageUploadModel data) {
        // On a non-"0" code, the slot's URL and preview keep their previous values.
        if (!"0".equals(data.getCode())) {
            showToast("图片上传失败");
            return;
        }
        // uploadFlag names the photo that was just captured and uploaded, and decides which URL
        // field and which preview receive the result.
        if (uploadFlag == 0) { //照片
            cardFaceUrl = data.getData();
            Glide.with(this).load(cardFaceUrl).into(authFace);
        } else if (uploadFlag == 1) { //国徽
            cardBackUrl = data.getData();
            Glide.with(this).load(cardBackUrl).into(authBack);
        } else if (uploadFlag == 2) {
            holdCardUrl = data.getData();
            Glide.with(this).load(holdCardUrl).into(authHold);
        }
    }

    @Override
    public void showError(String errMsg) {

    }
}
