/*
 * Fills in, sends and lists feedback: the add screen, the list behind its title button, a record's
 * details, and the older YijianAct screen. Each check is made against the gateway's feedbacks
 * table and its request log. pickPhoto grants the permissions, checks that the tap starts the
 * picture selector, then writes a small JPEG and passes it to the result listener the app set up
 * in the selector's config. The tests that send wait for the photo to be uploaded before
 * submitting, and they check that invalid input never reaches the gateway.
 */
package cn.solnedex.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnedex.R;
import cn.solnedex.activity.YijianAct;
import cn.solnedex.testing.AppTestRunner;
import cn.solnedex.testing.Screens;
import cn.solnedex.testing.Wait;
import gateway.Gateway;
import gateway.Rec;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;

/** Feedback: Mine → 意见反馈 (type, text, photo) → 反馈记录 → 详情; the older YijianAct. */
@RunWith(AppTestRunner.class)
public class FeedbackJobsTest {

    /** Picks a photo in the app's picture selector: the selector hands the app's listener one JPEG. */
    private static void pickPhoto(Activity screen) throws Exception {
        // The permissions are granted before the tap, and the check that follows expects that tap
        // to start the selector.
        Shadows.shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Row 0 of the image list is the slot for adding a photo.
        Screens.tap(Ui.row(screen, R.id.feedback_add_rv_img, 0));
        assertEquals(PictureSelectorSupporterActivity.class.getName(),
                Wait.nextStarted(screen).getComponent().getClassName());
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap saved as JPEG gives a real image file on disk for the app to read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // Both paths name the same file, so whichever one the listener reads leads to the JPEG.
        media.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // The choice goes straight to the app's listener, without any selector screen.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
    }

    @Test
    public void feedbackWithTypesTextAndPhotoIsSentThenListedWithItsDetails() throws Exception {
        Activity main = Ui.mine();
        Activity add = Ui.open(main, R.id.mine_tv_feedback);
        // Ui.pick confirms each picker's preset choice. Those presets give the values asserted
        // below: type COMPLAINT and synopsisId 2.
        Ui.pick(add, R.id.feedback_add_rl_qtype, "问题类型");
        Ui.pick(add, R.id.feedback_add_rl_type, "反馈类型");
        Ui.waitFor(add, "物流配送问题");
        Ui.waitFor(add, "投诉");
        Ui.type(add, R.id.feedback_add_et_reason, "配送太慢");
        pickPhoto(add);
        RecyclerView photos = add.findViewById(R.id.feedback_add_rv_img);
        // The list holds 2 items once the uploaded photo is there: the photo plus the add slot.
        Wait.until("the uploaded photo", () -> photos.getAdapter().getItemCount() == 2);
        Screens.tap(add.findViewById(R.id.feedback_add_btn_submit));
        Ui.toast("反馈成功");
        // A successful send closes the add screen.
        assertTrue(add.isFinishing());
        Rec sent = Gateway.get().state().find("feedbacks", "reason", "配送太慢");
        assertEquals("C1001", sent.str("taskMemberId"));
        assertEquals("COMPLAINT", sent.str("type"));
        assertEquals("2", sent.str("synopsisId"));
        assertTrue(sent.str("pictureUrl").contains("static/upload/"));

        // The add screen is opened again, and its title button leads to the feedback list.
        Activity list = Ui.open(Ui.open(main, R.id.mine_tv_feedback), R.id.title_top_tv_right);
        Ui.waitFor(list, "配送太慢");
        assertFalse(Screens.text(list).contains("暂无反馈记录"));
        Screens.tap(Ui.row(list, R.id.feedback_rv, 0));
        Activity details = Screens.next(list);
        Ui.waitFor(details, "配送太慢");
    }

    @Test
    public void feedbackNeedsAQuestionTypeAndText() {
        Activity add = Ui.open(Ui.mine(), R.id.mine_tv_feedback);
        Ui.type(add, R.id.feedback_add_et_reason, "配送太慢");
        // No question type has been picked yet, so that is the first thing refused.
        Screens.tap(add.findViewById(R.id.feedback_add_btn_submit));
        Ui.toast("请选择问题类型");
        Ui.pick(add, R.id.feedback_add_rl_qtype, "问题类型");
        // Text made only of spaces is refused like empty text.
        Ui.type(add, R.id.feedback_add_et_reason, "  ");
        Screens.tap(add.findViewById(R.id.feedback_add_btn_submit));
        Ui.toast("请填写反馈信息");
        assertFalse(add.isFinishing());
        // Neither refused attempt may send the POST to the gateway.
        assertFalse(Gateway.get().requests().contains("POST extra/uapi/feedbacks"));
        // Removing C1001's feedbacks from the gateway makes the list show its empty text.
        Gateway.get().state().table("feedbacks").removeIf(f -> f.is("taskMemberId", "C1001"));
        Ui.waitFor(Ui.open(add, R.id.title_top_tv_right), "暂无反馈记录");
    }

    /** The older feedback screen (no menu opens it) sends through TaskApi. */
    @Test
    public void olderFeedbackScreenRefusesEmptyTextAndSends() {
        Activity older = Ui.start(Ui.mine(), YijianAct.class);
        // The first tap comes with empty content.
        Screens.tap(older.findViewById(R.id.btn_tj));
        Ui.toast("输入的意见不能为空！");
        Ui.type(older, R.id.et_content, "希望支持发票");
        Screens.tap(older.findViewById(R.id.btn_tj));
        // A dialog with "确认" shows once the feedback has been sent.
        Ui.dialog("确认");
        Rec sent = Gateway.get().state().find("feedbacks", "reason", "希望支持发票");
        assertEquals("C1001", sent.str("taskMemberId"));
        assertEquals("UNSOLVED", sent.str("state"));
    }
}
