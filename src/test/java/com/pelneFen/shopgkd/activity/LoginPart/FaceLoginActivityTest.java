/*
 * Robolectric tests of face login. Each test saves a phone in preferences and starts
 * FaceLoginActivity. It takes the Intent aimed at ActivityFaceCheck from Faces.capture, run
 * through the activity's mHandler, and starts that check. Then it waits for what follows:
 * MainActivity with the session saved, a toast, or a dialog. The dialog's buttons lead to SMS
 * login or to enrolling a new face. Preferences are shared through Ui.app().
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Environment;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaceLoginActivityTest {

    /**
     * The phone is stored before setup() so the activity's creation reads it; the first test shows
     * it in the screen's texts.
     */
    private static ActivityController<FaceLoginActivity> faceLogin(String phone) {
        SPUtils.put(Ui.app(), "phone", phone);
        return Robolectric.buildActivity(FaceLoginActivity.class).setup();
    }

    /**
     * setup() runs the check screen through its lifecycle, so it handles the capture as soon as it
     * is built.
     */
    private static ActivityFaceCheck check(Intent capture) {
        return Robolectric.buildActivity(ActivityFaceCheck.class, capture).setup().get();
    }

    @Test
    public void savedPhoneWithItsFaceLogsIntoTheShop() {
        FaceLoginActivity login = faceLogin(Ui.OWNER).get();
        assertTrue(Ui.texts(login).contains("正在登录账号：" + Ui.OWNER));
        Intent capture = Faces.capture(login.mHandler, ActivityFaceCheck.class);
        // The first attempt after opening is counted as 1.
        assertEquals(1, capture.getIntExtra("countResult", 0));
        check(capture);
        Ui.waitStarted(MainActivity.class);
        // Only the length of the saved response is checked, 16 characters, not its content.
        assertEquals(16, SPUtils.get(Ui.app(), "response", "").toString().length());
        assertEquals("张店长", SPUtils.get(Ui.app(), "real_name", ""));
        assertEquals("101", SPUtils.get(Ui.app(), "shop_id", ""));
        assertEquals("好客多体验店", SPUtils.get(Ui.app(), "shop_name", ""));
    }

    @Test
    public void capturedFaceIsKeptInTheAppsOwnFiles() {
        Faces.capture(faceLogin(Ui.OWNER).get().mHandler, ActivityFaceCheck.class);
        assertTrue(new File(Ui.app().getFilesDir(), "face.jpg").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "face.jpg").exists());
    }

    @Test
    public void faceRefusedThreeTimesOffersSmsLoginOrANewFace() {
        // This phone has no face on record, so the first check shows the refusal toast and closes.
        ActivityController<FaceLoginActivity> login = faceLogin("13800000002");
        ActivityFaceCheck first = check(Faces.capture(login.get().mHandler, ActivityFaceCheck.class));
        Ui.waitToast("该账号尚未录入人脸");
        assertTrue(first.isFinishing());
        Intent third = null;
        // Pausing and resuming before each capture makes attempts 2 and 3; only the Intent from
        // the last one is kept.
        for (int i = 2; i <= 3; i++) {
            login.pause().resume();
            third = Faces.capture(login.get().mHandler, ActivityFaceCheck.class);
        }
        assertEquals(3, third.getIntExtra("countResult", 0));
        check(third);
        Ui.waitDialog("人脸识别多次未通过");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_pos).performClick();
        Ui.waitStarted(LoginYzmActivity.class);
        // The same third Intent is run again to bring the dialog back for the other button.
        check(third);
        Ui.waitDialog("人脸识别多次未通过");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_neg).performClick();
        Ui.waitStarted(UpdataFaceActivity.class);
        // No attempt logged in, so no token was ever saved.
        assertEquals("", SPUtils.get(Ui.app(), "token", ""));
    }
}
