/*
 * Robolectric tests for changing the face of a user, gated by an SMS code. The right code leads to
 * FaceGetActivity, enrolment, a success dialog and then the login screen. A wrong code gets an
 * error dialog.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.ActivityFaceCheckRegi;
import com.pelneFen.shopgkd.activity.LoginPart.FaceGetActivity;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.LoginPart.Faces;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FaceUpdateInActivityTest {

    /**
     * Opens the update screen for the phone, asks for a code, and waits until a new one is
     * recorded. It then enters that code, or a different one, and submits.
     */
    private static void verify(String phone, boolean rightCode) {
        FaceUpdateInActivity update = Robolectric.buildActivity(FaceUpdateInActivity.class,
                new Intent(Ui.app(), FaceUpdateInActivity.class).putExtra("phone", phone)).setup().get();
        // Counting the codes first lets waitForNewCode wait for the one sent by this click rather
        // than an older one.
        int before = Ui.codesFor(phone);
        update.findViewById(R.id.tv_resend).performClick();
        Ui.waitForNewCode(phone, before);
        String code = Ui.smsCode(phone);
        ((EditText) update.findViewById(R.id.vc_edit)).setText(rightCode ? code : code.equals("0000") ? "1111" : "0000");
        update.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void loggedInUserVerifiesBySmsAndUpdatesTheFace() {
        String phone = Ui.newPhone();
        Faces.register(phone, null);
        verify(phone, true);
        Intent face = Ui.waitStarted(FaceGetActivity.class);
        // The face screen must know it was opened from the update flow.
        assertEquals("FaceUpdateInActivity", face.getStringExtra("from"));
        Robolectric.buildActivity(ActivityFaceCheckRegi.class, Faces.enrol(face)).setup();
        Ui.waitDialog("人脸更新成功，请重新登录！");
        ShadowDialog.getLatestDialog().findViewById(elledor.zsw.baselibrary.R.id.base_sweet_confirm).performClick();
        Ui.waitStarted(FaceLoginActivity.class);
    }

    @Test
    public void wrongCodeIsRefused() {
        Ui.loginAs(Ui.OWNER);
        verify(Ui.OWNER, false);
        Ui.waitDialog("验证码错误");
    }
}
