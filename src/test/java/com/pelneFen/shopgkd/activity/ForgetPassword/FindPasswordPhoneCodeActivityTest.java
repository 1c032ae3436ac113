/*
 * Drives the forgotten-password flow end to end under Robolectric. A registered phone gets an SMS
 * code on FindPasswordPhoneCodeActivity, the code is typed one digit per box, and a new password
 * is set and confirmed. The success screen then leads back to login. UpdatePasswordActivity proves
 * the change: it refuses a wrong current password and accepts the one just set. A second test
 * shows that a wrong code is refused.
 */
package com.pelneFen.shopgkd.activity.ForgetPassword;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.LoginPart.Faces;
import com.pelneFen.shopgkd.activity.LoginPart.LoginActivityNew;
import com.pelneFen.shopgkd.activity.my.UpdatePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordPhoneCodeActivityTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens the code screen for phone and submits its SMS code, or a different code when right is
     * false. The code count is read before setup(), and the wait comes after it, so the code
     * expected here is one sent as the screen starts; no send link is clicked.
     */
    private static void enterCode(String phone, boolean right) {
        int before = Ui.codesFor(phone);
        FindPasswordPhoneCodeActivity code = Robolectric.buildActivity(FindPasswordPhoneCodeActivity.class,
                new Intent(Ui.app(), FindPasswordPhoneCodeActivity.class).putExtra("phone", phone)).setup().get();
        Ui.waitForNewCode(phone, before);
        String sms = Ui.smsCode(phone);
        // A wrong code is any four digits other than the real one: a real 0000 becomes 1111, and
        // anything else, say 5831, becomes 0000.
        sms = right ? sms : sms.equals("0000") ? "1111" : "0000";
        int[] boxes = {R.id.et_login_code_1, R.id.et_login_code_2, R.id.et_login_code_3, R.id.et_login_code_4};
        // One digit goes into each box, so 5831 puts 5, 8, 3 and 1 into boxes 1 to 4; a code
        // shorter than four characters would throw in substring.
        for (int i = 0; i < 4; i++) {
            type(code, boxes[i], sms.substring(i, i + 1));
        }
        code.findViewById(R.id.btn_commit).performClick();
    }

    /**
     * Submits old as the current password, with xyz789 as both the new password and its
     * confirmation; it relies on the session Faces.register saved.
     */
    private static void changePassword(String old) {
        UpdatePasswordActivity update = Robolectric.setupActivity(UpdatePasswordActivity.class);
        type(update, R.id.et_register_password, old);
        type(update, R.id.et_register_new_password, "xyz789");
        type(update, R.id.et_register_password_confi, "xyz789");
        update.findViewById(R.id.btn_commit).performClick();
    }

    @Test
    public void smsCodeAndNewPasswordReplaceTheOldOne() {
        String phone = Ui.newPhone();
        Faces.register(phone, null);
        enterCode(phone, true);
        FindPasswordSettingPasswordActivity reset = Robolectric.buildActivity(FindPasswordSettingPasswordActivity.class,
                Ui.waitStarted(FindPasswordSettingPasswordActivity.class)).setup().get();
        type(reset, R.id.et_register_password, "abc123");
        type(reset, R.id.et_register_password_confi, "abc123");
        reset.findViewById(R.id.btn_commit).performClick();
        FindPasswordSuccessActivity done = Robolectric.buildActivity(FindPasswordSuccessActivity.class,
                Ui.waitStarted(FindPasswordSuccessActivity.class)).setup().get();
        assertEquals("密码重置成功，请重新登录", ((TextView) done.findViewById(R.id.tv_success)).getText().toString());
        done.findViewById(R.id.btn_login).performClick();
        Ui.waitStarted(LoginActivityNew.class);
        // abc000 was never set, so it must be refused; only abc123 from the reset is accepted,
        // which shows the reset password is the one that is checked.
        changePassword("abc000");
        Ui.waitToast("原密码错误");
        changePassword("abc123");
        Ui.waitToast("账号信息变更，请重新登录");
        Ui.waitStarted(FaceLoginActivity.class);
    }

    @Test
    public void wrongCodeIsRefused() {
        // The owner account already exists, so no registration is needed to reach the code check.
        enterCode(Ui.OWNER, false);
        Ui.waitToast("验证码错误");
    }
}
