/*
 * Tests registration. A new phone registers with a face and a profile after viewing the agreement.
 * After logout, a face check restores that profile and ends on LoginNoApplyActivity, since the
 * user has no shop. A phone already registered is refused, and registering without ticking the
 * agreement is blocked.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.utils.LogoutUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityNewTest {

    @Test
    public void newPhoneRegistersWithFaceAndProfileThatLaterLoginsShow() {
        Robolectric.setupActivity(RegisterActivityNew.class).findViewById(R.id.tv_agree).performClick();
        Robolectric.buildActivity(AgreeNewActivity.class, Ui.waitStarted(AgreeNewActivity.class)).setup();
        String phone = Ui.newPhone();
        Faces.register(phone, "周新");
        assertNotEquals("", SPUtils.get(Ui.app(), "token", ""));
        assertEquals("周新", SPUtils.get(Ui.app(), "real_name", ""));
        // Logout clears the session, so the phone is put back for ActivityFaceCheck, which logs in
        // the saved phone.
        LogoutUtils.logout(Ui.app(), false);
        SPUtils.put(Ui.app(), "phone", phone);
        Robolectric.buildActivity(ActivityFaceCheck.class).setup();
        Ui.waitStarted(LoginNoApplyActivity.class);
        assertEquals("周新", SPUtils.get(Ui.app(), "real_name", ""));
        // Faces.register picks rb_woman, which comes back as gender 0.
        assertEquals("0", SPUtils.get(Ui.app(), "gender", ""));
    }

    @Test
    public void registeredPhoneAndMissingAgreementAreRefused() {
        RegisterActivityNew reg = Robolectric.setupActivity(RegisterActivityNew.class);
        ((EditText) reg.findViewById(R.id.et_phone)).setText(Ui.OWNER);
        reg.findViewById(R.id.tv_yzm).performClick();
        Ui.waitDialog("该手机号已注册，请直接登录");
        ((EditText) reg.findViewById(R.id.et_yzm)).setText("1234");
        reg.findViewById(R.id.btn_register).performClick();
        Ui.waitToast("请勾选同意注册协议");
    }
}
