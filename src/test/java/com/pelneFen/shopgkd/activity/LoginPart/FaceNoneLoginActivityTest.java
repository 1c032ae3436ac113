/*
 * Tests face login when no phone is saved. FaceNoneLoginActivity captures a face, and
 * PhoneYzmActivity, built from that capture's intent, takes the typed phone and logs in. A
 * matching face logs into shop 101. An account without a face falls back to an SMS code on the
 * third attempt and logs into shop 102.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FaceNoneLoginActivityTest {

    /**
     * Builds the check screen from the capture intent, types phone and presses login. The screen
     * is returned because callers still read its texts and use its SMS fallback.
     */
    private static PhoneYzmActivity phoneCheck(Intent capture, String phone) {
        PhoneYzmActivity check = Robolectric.buildActivity(PhoneYzmActivity.class, capture).setup().get();
        ((EditText) check.findViewById(R.id.et_phone)).setText(phone);
        check.findViewById(R.id.btn_login).performClick();
        return check;
    }

    @Test
    public void capturedFaceAndTypedPhoneLogIn() {
        FaceNoneLoginActivity face = Robolectric.setupActivity(FaceNoneLoginActivity.class);
        Intent capture = Faces.capture(face.mHandler, PhoneYzmActivity.class);
        // The attempt count shown comes from the capture intent, which here is the first.
        assertTrue(Ui.texts(phoneCheck(capture, "13800000001")).contains("完成第1次人脸验证"));
        Ui.waitStarted(MainActivity.class);
        assertEquals("13800000001", SPUtils.get(Ui.app(), "phone", ""));
        assertEquals("101", SPUtils.get(Ui.app(), "shop_id", ""));
    }

    @Test
    public void thirdRefusedFaceSwitchesToAnSmsCode() {
        ActivityController<FaceNoneLoginActivity> face = Robolectric.buildActivity(FaceNoneLoginActivity.class).setup();
        Intent capture = null;
        // Three pause/resume cycles, each followed by a capture, make this the third attempt. On
        // that attempt the refusal also switches the screen to SMS login.
        for (int i = 1; i <= 3; i++) {
            face.pause().resume();
            capture = Faces.capture(face.get().mHandler, PhoneYzmActivity.class);
        }
        PhoneYzmActivity check = phoneCheck(capture, "13800000002");
        Ui.waitToast("该账号尚未录入人脸");
        assertTrue(Ui.texts(check).contains("人脸验证失败，请使用短信验证码登录"));
        // before is read ahead of the tv_yzm click that sends the code, so it counts only codes
        // that existed earlier.
        int before = Ui.codesFor("13800000002");
        check.findViewById(R.id.tv_yzm).performClick();
        Ui.waitForNewCode("13800000002", before);
        ((EditText) check.findViewById(R.id.et_yzm)).setText(Ui.smsCode("13800000002"));
        check.findViewById(R.id.btn_login).performClick();
        Ui.waitStarted(MainActivity.class);
        assertEquals("102", SPUtils.get(Ui.app(), "shop_id", ""));
    }
}
