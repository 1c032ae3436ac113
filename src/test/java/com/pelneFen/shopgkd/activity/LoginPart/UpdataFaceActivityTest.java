/*
 * Tests replacing a face. UpdataFaceActivity verifies the phone by SMS code. FaceGetActivity,
 * given key updateface and the phone, then enrols a new face through ActivityFaceCheckRegi. After
 * the success dialog, face login with the new face succeeds. A second test shows that a wrong code
 * is refused.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.utils.LogoutUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UpdataFaceActivityTest {

    /**
     * Types phone, sends a code and submits it. When rightCode is false it submits different
     * digits instead: 0000, or 1111 if the real code is 0000.
     */
    private static void verify(String phone, boolean rightCode) {
        UpdataFaceActivity update = Robolectric.setupActivity(UpdataFaceActivity.class);
        ((EditText) update.findViewById(R.id.et_phone)).setText(phone);
        int before = Ui.codesFor(phone);
        update.findViewById(R.id.tv_yzm).performClick();
        Ui.waitForNewCode(phone, before);
        String code = Ui.smsCode(phone);
        ((EditText) update.findViewById(R.id.et_yzm)).setText(rightCode ? code : code.equals("0000") ? "1111" : "0000");
        update.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void smsVerifiedPhoneEnrolsANewFaceAndLogsInWithIt() {
        String phone = Ui.newPhone();
        // The phone is registered without a name, so the profile stays empty; that is why the
        // later login lands on RegisterSettingUserActivityNew.
        Faces.register(phone, null);
        // Logging out means the face update starts without a session.
        LogoutUtils.logout(Ui.app(), false);
        verify(phone, true);
        Intent face = Ui.waitStarted(FaceGetActivity.class);
        assertEquals("updateface", face.getStringExtra("key"));
        assertEquals(phone, face.getStringExtra("phone"));
        Robolectric.buildActivity(ActivityFaceCheckRegi.class, Faces.enrol(face)).setup();
        Ui.waitDialog("人脸更新成功，请重新登录！");
        ShadowDialog.getLatestDialog().findViewById(elledor.zsw.baselibrary.R.id.base_sweet_confirm).performClick();
        Ui.waitStarted(FaceLoginActivity.class);
        Robolectric.buildActivity(ActivityFaceCheck.class).setup();
        Ui.waitStarted(RegisterSettingUserActivityNew.class);
    }

    @Test
    public void wrongCodeIsRefused() {
        verify(Ui.OWNER, false);
        Ui.waitDialog("验证码错误");
    }
}
