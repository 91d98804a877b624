/*
 * Tests the app's share flows. The QR code in Mine's share dialog is decoded with ZXing, and the
 * link it holds is fetched from the gateway. The 分享赚钱 screen is checked with its posters and its
 * share records, and so are the older share screens. decode turns a Bitmap's pixels into a
 * luminance source for QRCodeReader. fetch reads a URL's whole body as UTF-8 text. The saved share
 * image is decoded the same way and must hold the very link the dialog shows.
 */
package cn.solnedex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import cn.solnedex.R;
import cn.solnedex.activity.FxEwmViewActivity;
import cn.solnedex.activity.FxWebViewActivity;
import cn.solnedex.activity.FxZcViewActivity;
import cn.solnedex.activity.MerListActivity;
import cn.solnedex.activity.share.ShareActivity;
import cn.solnedex.activity.share.ShareRecordActivity;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import gateway.Gateway;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/** Sharing the app: Mine's share dialog, Home → 分享赚钱 → 分享记录, and the older share screens. */
@RunWith(AppTestRunner.class)
public class ShareJobsTest {

    private static String decode(Bitmap qr) throws Exception {
        // The array holds one ARGB int per pixel, so an 8 by 8 bitmap needs 64 entries.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white. decode throws when it finds no
        // QR code, and that fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\\A" delimiter matches only at the very start of the input, so next() returns
            // the whole stream. An empty body makes it throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void theShareDialogsQrCodeLeadsToTheSharePageAndSharingOrSavingAnswers() throws Exception {
        Activity main = Ui.mine();
        // This clicks the view showing "分享" anywhere in Mine's window.
        Ui.click(main.getWindow().getDecorView(), "分享");
        View dialog = Ui.dialog("朋友圈");
        ImageView code = dialog.findViewById(R.id.dialog_share_app_iv_code);
        String link = decode(((BitmapDrawable) code.getDrawable()).getBitmap());
        // The link is used as the failure message. It must lead to the gateway's share page and
        // end with the customer's mobile number.
        assertTrue(link, link.startsWith(Gateway.get().url() + "small-store/share-page?") && link.endsWith("mobile=13800000001"));
        // The page served for that link must show the invitation text.
        assertTrue(fetch(link).contains("李明 邀请您注册"));

        // Here the "微信" share answers with the failure toast.
        Ui.click(dialog, "微信");
        Ui.toast("分享失败");
        // The storage permissions are granted only now, after the share attempt and just before
        // saving.
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(dialog, "保存");
        Ui.toast("图片已保存至：/solnedex");
        File saved = new File(Environment.getExternalStorageDirectory(), "solnedex/share_code.jpg");
        // The saved JPEG must decode to the same link as the dialog's code.
        assertEquals(link, decode(BitmapFactory.decodeFile(saved.getPath())));
        Screens.click(dialog, "关闭");
        assertTrue(!dialog.isShown());
    }

    @Test
    public void shareEarningShowsThePostersAndTheShareRecords() {
        Activity main = Ui.mine();
        Screens.tap(main.findViewById(R.id.main_t1_layout));
        // Position 6 in Home's function grid opens ShareActivity.
        Screens.tap(Ui.row(main, R.id.home_rv_function, 6));
        Activity share = Screens.next(main);
        assertEquals(ShareActivity.class, share.getClass());
        Ui.waitFor(share, "二维码海报二");

        Activity records = Ui.open(share, R.id.title_top_tv_right);
        assertEquals(ShareRecordActivity.class, records.getClass());
        Ui.waitFor(records, "13800000021");
        assertTrue(Screens.text(records).contains("13800000004"));
        // The gateway holds two customers shared by C1001, matching the two numbers listed.
        assertEquals(2, Gateway.get().state().where("customers", c -> c.is("shareCustomerId", "C1001")).size());
        // After this button is tapped, the list drops 13800000004 and keeps 13800000021.
        Screens.tap(records.findViewById(R.id.btn_realname_merchants));
        Ui.waitGone(records, "13800000004");
        Ui.waitFor(records, "13800000021");

        // Row 1 is the second poster, so the viewer reads "2/2".
        Screens.tap(Ui.row(share, R.id.rv_image, 1));
        Activity poster = Screens.next(share);
        assertEquals(FxEwmViewActivity.class, poster.getClass());
        Ui.waitFor(poster, "2/2");
    }

    /** The VIP share task opens the register-page posters (as CustomerTaskManager builds the Intent). */
    @Test
    public void theRegisterPagePostersOpenOneByOne() {
        // The type extra "1" selects the register-page posters.
        Activity share = Ui.start(Ui.mine(), ShareActivity.class, "type", "1", "title", "注册页分享");
        Ui.waitFor(share, "注册页海报一");
        Screens.tap(Ui.row(share, R.id.rv_image, 0));
        Activity poster = Screens.next(share);
        assertEquals(FxZcViewActivity.class, poster.getClass());
        // Row 0 is the first poster, so the viewer reads "1/2".
        Ui.waitFor(poster, "1/2");
    }

    /** The older share-to-earn screen (no menu opens it) and its share records. */
    @Test
    public void olderShareScreenShowsPostersAndRecords() {
        // The type extra "0" selects the QR code posters.
        Activity older = Ui.start(Ui.mine(), FxWebViewActivity.class, "type", "0", "title", "二维码分享");
        Ui.waitFor(older, "二维码海报一");
        // tv_fenxiang opens the share records as MerListActivity.
        Activity records = Ui.open(older, R.id.tv_fenxiang);
        assertEquals(MerListActivity.class, records.getClass());
        Ui.waitFor(records, "13800000021");
    }
}
