/*
 * Tests SMS login. LoginActivityNew sends a code for the typed phone, and entering it opens
 * MainActivity and saves the profile. An unknown phone is offered registration, which carries the
 * phone into RegisterYzmActivity and on through face enrolment with key register. LoginYzmActivity
 * takes the phone from preferences and refuses a wrong code without saving a token.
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
import org.robolectric.shadows.ShadowDialog;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityNewTest {

    /**
     * Types phone and presses the send-code link. A caller that needs the code reads the code
     * count before calling, because this click sends the code.
     */
    private static LoginActivityNew sendCode(String phone) {
        LoginActivityNew login = Robolectric.setupActivity(LoginActivityNew.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_yzm).performClick();
        return login;
    }

    @Test
    public void typedPhoneAndSmsCodeLogIn() {
        int before = Ui.codesFor("13800000003");
        LoginActivityNew login = sendCode("13800000003");
        Ui.waitForNewCode("13800000003", before);
        ((EditText) login.findViewById(R.id.et_yzm)).setText(Ui.smsCode("13800000003"));
        login.findViewById(R.id.btn_login).performClick();
        Ui.waitStarted(MainActivity.class);
        assertEquals("13800000003", SPUtils.get(Ui.app(), "phone", ""));
        assertEquals("赵总", SPUtils.get(Ui.app(), "real_name", ""));
        assertEquals(16, SPUtils.get(Ui.app(), "accept", "").toString().length());
    }

    @Test
    public void unregisteredPhoneIsOfferedRegistrationWithTheCodeSent() {
        String phone = Ui.newPhone();
        sendCode(phone);
        Ui.waitDialog("该手机号尚未注册，是否立即注册？");
        // Confirming the dialog passes the phone on. RegisterYzmActivity then gets the code
        // already sent by the login screen, with no second send.
        ShadowDialog.getLatestDialog().findViewById(elledor.zsw.baselibrary.R.id.base_sweet_confirm).performClick();
        Intent yzm = Ui.waitStarted(RegisterYzmActivity.class);
        assertEquals(phone, yzm.getStringExtra("phone"));
        RegisterYzmActivity code = Robolectric.buildActivity(RegisterYzmActivity.class, yzm).setup().get();
        ((EditText) code.findViewById(R.id.vc_edit)).setText(Ui.smsCode(phone));
        Ui.click(code, "下一步");
        Intent face = Ui.waitStarted(FaceGetActivity.class);
        assertEquals("register", face.getStringExtra("key"));
        // Faces.enrol captures on FaceGetActivity and returns the intent for
        // ActivityFaceCheckRegi, which completes the registration.
        Robolectric.buildActivity(ActivityFaceCheckRegi.class, Faces.enrol(face)).setup();
        Ui.waitStarted(RegisterSuccessActivityNew.class);
        assertEquals(phone, SPUtils.get(Ui.app(), "phone", ""));
    }

    @Test
    public void wrongCodeIsRefusedWithTheStandInsMessage() {
        // LoginYzmActivity has no phone field and uses the saved phone, so the phone is put first.
        SPUtils.put(Ui.app(), "phone", "13800000004");
        LoginYzmActivity login = Robolectric.setupActivity(LoginYzmActivity.class);
        int before = Ui.codesFor("13800000004");
        login.findViewById(R.id.tv_yzm).performClick();
        Ui.waitForNewCode("13800000004", before);
        ((EditText) login.findViewById(R.id.et_yzm)).setText(Ui.smsCode("13800000004").equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.btn_login).performClick();
        Ui.waitDialog("验证码错误");
        assertEquals("", SPUtils.get(Ui.app(), "token", ""));
        // The refusal leaves the login screen open for another try.
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
