/*
 * Lets a user apply for a refund on one order, identified by the "orderNo" intent extra. initView
 * wires the views and the three presenters, then requests the order details. That callback fills
 * in the refundable amount, shop and customer ids and the goods list. The user picks a reason from
 * a bottom dialog and may add up to three voucher photos: each is taken with the system camera,
 * recompressed in place, uploaded, and its returned URL kept in a slot. submit sends the reason,
 * remark, ids, amount and any voucher URLs; a successful reply posts an order-state event and
 * closes the screen. The field flag is shared state tying a camera request, its activity result
 * and the later upload reply to one voucher slot.
 */
package cn.solnedex.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.solnedex.R;
import cn.solnedex.adapter.RefundApplyCommodityAdapter;
import cn.solnedex.base.BaseActivity;
import cn.solnedex.model.MessageEvent;
import cn.solnedex.model.manager.RefundApplyModel;
import cn.solnedex.model.newApi.manager.ImageUploadModel;
import cn.solnedex.model.order.OrderInfoModel;
import cn.solnedex.presenter.implpresenter.info.order.OrderInfoImple;
import cn.solnedex.presenter.implpresenter.manager.ImageUploadImple;
import cn.solnedex.presenter.implpresenter.manager.RefundApplyImple;
import cn.solnedex.presenter.implview.info.order.OrderInfoListener;
import cn.solnedex.presenter.implview.manager.ImageUploadListener;
import cn.solnedex.presenter.implview.manager.RefundApplyListener;
import cn.solnedex.util.CommUtil;
import cn.solnedex.util.Constants;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 门店申请退款
 */
public class RefundApplyStoreActivity extends BaseActivity implements View.OnClickListener, ImageUploadListener, OrderInfoListener, RefundApplyListener {
    public TextView tvTitle;
    public RecyclerView rvGoods;
    public RefundApplyCommodityAdapter refundApplyAdapter;
    public RelativeLayout rlState, rlReason;
    public TextView tvState, tvReason, tvAmount, tvAmountDesc;
    public EditText etExplain;
    public ImageView ivVoucher1, ivVoucher2, ivVoucher3;
    public Button submit;
    public ImageUploadImple imageUploadImple;
    public OrderInfoImple orderInfoImple;
    public RefundApplyImple refundApplyImple;
    /**
     * Set from the order's discount in the order-info callback and sent as-is in submit, so it
     * stays null until that reply succeeds.
     */
    public Double amount;
    /**
     * Same list object handed to refundApplyAdapter in initView; the order-info callback appends
     * one map per goods item and then calls notifyDataSetChanged.
     */
    public List<Map<String, Object>> orderGoodsList;
    /**
     * orderNo comes from the launching intent; shopId and customerId are only filled by the
     * order-info callback.
     */
    public String orderNo, shopId, customerId;

    public PopupWindow popWindow;
    public View mTransationLayout;
    public View popView;
    public Button voucherPhotoGraph, voucherPhoto, voucherExit;

    /**
     * 压缩后的图片
     */
    public Bitmap miniBitmap = null;

    /**
     * 获得上传凭证
     */
    public String voucher1Url, voucher2Url, voucher3Url;

    /**
     * 存储文件
     */
    public File voucher1File, voucher2File, voucher3File;
    public ImageView ivBack;
    /**
     * Voucher slot index 0, 1 or 2. setFlag stores it before camera runs, camera reuses it as the
     * request code, and the image-upload callback reads it again to decide which URL and ImageView
     * receive the result.
     */
    public int flag;

    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Example with reqWidth 480 and reqHeight 800: a 3000x4000 photo gives heightRatio
        // round(4000/800)=5 and widthRatio round(3000/480)=6, so the sample size is 5.
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When both sides already fit the request, inSampleSize stays 1 and the image is decoded
        // at full size.
        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            // A side much smaller than its target can round to 0. BitmapFactory treats any
            // inSampleSize of 1 or less as no subsampling.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    /**
     * 根据路径获得图片并压缩返回bitmap
     *
     * @param filePath
     * @return
     */
    public static Bitmap getSmallBitmap(String filePath) {
        // Two-pass decode: the first pass reads only the dimensions, so the full image is never
        // loaded just to size it.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // This must be reset, or the second decodeFile would again return only bounds and no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private void initPw() {

        popView = this.getLayoutInflater().inflate(
                R.layout.dialog_upload_voucher, null);
        voucherPhotoGraph = (Button) popView
                .findViewById(R.id.voucher_pw_photograph);
        voucherPhotoGraph.setOnClickListener(this);
        voucherPhoto = (Button) popView.findViewById(R.id.voucher_pw_photo);
        voucherPhoto.setOnClickListener(this);
        voucherExit = (Button) popView.findViewById(R.id.voucher_pw_exit);
        voucherExit.setOnClickListener(this);
        // Built once in initPw. The last argument false makes the popup non-focusable.
        popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popWindow.setAnimationStyle(R.style.voucherPopupAnimation);
    }

    private void requestForImageUpload(Map<String, String> map, Map<String, File> mapFile) {
        imageUploadImple.uploadImage(map, mapFile);
    }

    private void requestForRefundApply(Map<String, Object> map) {
        refundApplyImple.refundApply(map);
    }

    private void requtstForOrderInfo() {
        orderInfoImple.orderInfo(orderNo);
    }

    /**
     * 压缩后存储并执行相应的操作
     *
     * @param filePath
     * @param file
     */
    private void save(String filePath, File file) {
        // 所要上传的图片保存在本机器上的文件路径
        if (filePath != null) {
            try {
                // onActivityResult passes the file's own path, so the camera output is read,
                // downscaled, and then overwritten in the same file as a quality-40 JPEG.
                miniBitmap = getSmallBitmap(filePath);
                FileOutputStream out = new FileOutputStream(file);
                // 以40的质量压缩后保存到指定目录
                miniBitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
                out.close();

                // Upload starts only after the compressed file is written and closed. Any failure
                // before this is caught and printed, and nothing is uploaded.
                uploadImg(file);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    private void setFlag(int flag) {
        // Must be set before camera(), which picks the output file and request code from flag.
        this.flag = flag;
        camera();
    }

    private void showReasonDialog() {
        getWindowManager().getDefaultDisplay().getWidth();
        // The sheet height is half the screen height plus 100 px, so a 1920 px display gives 1060.
        int height = getWindowManager().getDefaultDisplay().getHeight();

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_refund_apply, null);
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = height / 2 + 100;
        lp.x = 0;
        lp.y = 0;
        window.setAttributes(lp);
        dialog.show();
        Button btnClose = (Button) view.findViewById(R.id.dialog_ra_btn_close);
        ListView listView = (ListView) view.findViewById(R.id.dialog_ra_lv);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        // Each entry of the refund_reason string array becomes a one-key map under "reason", the
        // key the SimpleAdapter below binds to the row's text view.
        for (int i = 0; i < getResources().getStringArray(R.array.refund_reason).length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("reason", getResources().getStringArray(R.array.refund_reason)[i]);
            list.add(map);
        }
        listView.setAdapter(new SimpleAdapter(this, list, R.layout.item_dialog_refund_apply, new String[]{"reason"}, new int[]{R.id.item_dialog_ra_tv}));
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because every row in list was built as a HashMap above.
                HashMap<String, Object> map = (HashMap<String, Object>) parent.getItemAtPosition(position);
                // The tapped reason replaces the text of tvReason, which submit later reads back,
                // and the sheet closes on the first tap.
                tvReason.setText(map.get("reason").toString());
                dialog.dismiss();
            }
        });
    }

    private void submit() {
        String reason = tvReason.getText().toString().trim();
        String explain = etExplain.getText().toString().trim();
        // The reason row still showing "请选择" counts as no reason chosen, so the request is blocked
        // with a toast.
        if ("请选择".equals(reason)) {
            showToast("请选择退款原因");
            return;
        }

        // A TreeMap keeps the parameters in key order. Image keys are added only for slots with a
        // non-empty URL, and remark only when the trimmed explanation is non-empty.
        Map<String, Object> map = new TreeMap<>();
        if (voucher1Url != null && !"".equals(voucher1Url)) {
            map.put("image1", voucher1Url);
        }
        if (voucher2Url != null && !"".equals(voucher2Url)) {
            map.put("image2", voucher2Url);
        }
        if (voucher3Url != null && !"".equals(voucher3Url)) {
            map.put("image3", voucher3Url);
        }
        if (!"".equals(explain)) {
            map.put("remark", explain);
        }
        // amount, customerId and shopId come from the order-info reply and are null here if that
        // reply has not succeeded.
        map.put("amount", amount);
        map.put("customerId", customerId);
        map.put("shopId", shopId);
        map.put("orderNo", orderNo);
        map.put("providerId", Constants.PROVIDER_ID);
        map.put("reason", reason);

        requestForRefundApply(map);
    }

    /**
     * 上传图片
     *
     * @param file
     */
    private void uploadImg(File file) {
        // The picture goes as the file part "picFile"; picType and catalog are sent as plain text
        // fields.
        Map<String, String> textMap = new TreeMap<>();
        Map<String, File> fileMap = new HashMap<>();
        fileMap.put("picFile", file);
        textMap.put("picType", "NORMAL");
        textMap.put("catalog", " store");
        requestForImageUpload(textMap, fileMap);
    }

    /**
     * 调用系统相机
     */
    public void camera() {
        // EXTRA_OUTPUT makes the camera write the full photo into the slot's file. The result
        // intent is then not needed, because onActivityResult reads the file directly.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = null;
        if (flag == 0) {
            uri = Uri.fromFile(voucher1File);
        } else if (flag == 1) {
            uri = Uri.fromFile(voucher2File);
        } else if (flag == 2) {
            uri = Uri.fromFile(voucher3File);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The request code equals flag (0, 1 or 2), and onActivityResult uses it to pick the
        // matching file.
        startActivityForResult(intent, flag);
    }

    @Override
    public void getData(@NotNull RefundApplyModel model) {
        // Any code other than "0" shows the server message and keeps the screen open.
        if (!"0".equals(model.getCode())) {
            showToast(model.getMessage());
            return;
        }
        // Only a true data flag posts the order_state event and finishes. A false reply with code
        // "0" leaves the screen as it is.
        if (model.getData()) {
            EventBus.getDefault().post(new MessageEvent(R.string.order_state));
            finish();
        }
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.ty_tv_title);//设置标题
        tvTitle.setText("申请退款");

        // The adapter and presenters are created before requtstForOrderInfo is called, because its
        // callback writes into orderGoodsList and refundApplyAdapter.
        orderNo = getIntent().getStringExtra("orderNo");
        orderGoodsList = new ArrayList<>();
        refundApplyAdapter = new RefundApplyCommodityAdapter(this, orderGoodsList);
        imageUploadImple = new ImageUploadImple(this, this);
        orderInfoImple = new OrderInfoImple(this, this);
        refundApplyImple= new RefundApplyImple(this, this);

        ivBack = (ImageView) findViewById(R.id.ty_iv_back);
        rvGoods = (RecyclerView) findViewById(R.id.ra_rv_commodity);
        rlState = (RelativeLayout) findViewById(R.id.ra_rl_state);
        rlReason = (RelativeLayout) findViewById(R.id.ra_rl_reason);
        tvState = (TextView) findViewById(R.id.ra_tv_state);
        tvReason = (TextView) findViewById(R.id.ra_tv_reason);
        tvAmount = (TextView) findViewById(R.id.ra_tv_amount);
        tvAmountDesc = (TextView) findViewById(R.id.ra_tv_amount_desc);
        etExplain = (EditText) findViewById(R.id.ra_et_explain);
        ivVoucher1 = (ImageView) findViewById(R.id.ra_iv_voucher1);
        ivVoucher2 = (ImageView) findViewById(R.id.ra_iv_voucher2);
        ivVoucher3 = (ImageView) findViewById(R.id.ra_iv_voucher3);
        submit = (Button) findViewById(R.id.ra_btn_submit);

        ivBack.setOnClickListener(this);
        rlState.setOnClickListener(this);
        rlReason.setOnClickListener(this);
        ivVoucher1.setOnClickListener(this);
        ivVoucher2.setOnClickListener(this);
        ivVoucher3.setOnClickListener(this);
        submit.setOnClickListener(this);

        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(refundApplyAdapter);
        this.initPw();
        this.requtstForOrderInfo();

        // 拍照后的输出图片路径
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/DCIM/Camera/";
        // One date-time prefix is made per activity instance, so the three voucher files share it.
        // Retaking a photo for the same slot overwrites that slot's file.
        String photoPath = CommUtil.getDate() + CommUtil.getTime();
        File dirs = new File(path);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        voucher1File = new File(path + photoPath + "_voucher1.jpg");
        voucher2File = new File(path + photoPath + "_voucher2.jpg");
        voucher3File = new File(path + photoPath + "_voucher3.jpg");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture returns early, leaving the slot and its URL unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes 0, 1 and 2 match the flag values passed by setFlag through camera().
        if (requestCode == 0) { // 拍照获取图片

            save(voucher1File.getAbsolutePath(), voucher1File);

        } else if (requestCode == 1) {

            save(voucher2File.getAbsolutePath(), voucher2File);

        } else if (requestCode == 2) {

            save(voucher3File.getAbsolutePath(), voucher3File);

        }
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_refund_apply_store;
    }

    @Override
    public void onClick(View view) {
        // Any exception from a handler, including camera launch or submit, is caught and printed,
        // so a click never crashes the screen.
        try {
            if (view.getId() == R.id.ty_iv_back) {
                finish();
            } else if (view.getId() == R.id.ra_rl_state) {

            } else if (view.getId() == R.id.ra_rl_reason) {
                showReasonDialog();
            } else if (view.getId() == R.id.ra_iv_voucher1) {
                setFlag(0);
            } else if (view.getId() == R.id.ra_iv_voucher2) {
                setFlag(1);
            } else if (view.getId() == R.id.ra_iv_voucher3) {
                setFlag(2);
            } else if (view.getId() == R.id.ra_btn_submit) {
                submit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFinish() {
        // Hides the loading view from BaseActivity that onRequestStart showed.
        loadingView.dismiss();

    }

    @Override
    public void onRequestStart() {
        loadingView.show();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);

    }

    @Override
    public void getData(ImageUploadModel model) {
        // A non-"0" code leaves the slot's URL unchanged and keeps the next voucher view hidden.
        if (!"0".equals(model.getCode())) {
            showToast("图片上传失败");
            return;
        }

        // The slot is chosen by flag at reply time. Filling slot 0 makes ivVoucher2 visible and
        // slot 1 reveals ivVoucher3, so vouchers unlock one after another up to three.
        if (flag == 0) {
            voucher1Url = model.getData();
            Glide.with(this).load(voucher1Url).into(ivVoucher1);
            ivVoucher2.setVisibility(View.VISIBLE);
        } else if (flag == 1) {
            voucher2Url = model.getData();
            Glide.with(this).load(voucher2Url).into(ivVoucher2);
            ivVoucher3.setVisibility(View.VISIBLE);
        } else if (flag == 2) {
            voucher3Url = model.getData();
            Glide.with(this).load(voucher3Url).into(ivVoucher3);
        }
    }

    @Override
    public void getData(@NotNull OrderInfoModel model) {

        if (!"0".equals(model.getCode())) {
            showToast(model.getMessage());
            return;
        }
        // The discount value is shown as the maximum refundable amount and later sent as the
        // refund amount. The description also quotes the shipping fee included in it.
        amount = model.getData().getDiscount();
        shopId = model.getData().getShopId();
        customerId = model.getData().getCustomerId();

        tvAmount.setText("￥" + amount);
        tvAmountDesc.setText("最多￥" + amount + "元，含发货邮费￥" + model.getData().getShippingFee() + "元");

        // Each goods item adds a map with "goodsName" and "goodsImg". The list is never cleared
        // here, so a second order-info reply would append duplicates.
        for(int i=0;i<model.getData().getOrderGoodsList().size();i++){
            Map<String , Object> map = new HashMap<>();
            map.put("goodsName",model.getData().getOrderGoodsList().get(i).getGoodsName());
            map.put("goodsImg",model.getData().getOrderGoodsList().get(i).getGoodsImage());
            orderGoodsList.add(map);
        }
        refundApplyAdapter.notifyDataSetChanged();
    }
}
