/*
 * Walks the registration chain with a fresh phone: phone check, four-box SMS code, password, then
 * profile with name and birth date. It then applies to a shop as manager and expects the success
 * text, and logging in afterwards counts one pending application. A phone that is already
 * registered is refused by toast, and nothing is started. Each step's screen is built from the
 * intent the previous step started.
 */
package com.pelneFen.shopgkd.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.LoginNoApplyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Builds the next screen from the intent the previous one started, so it receives the extras
     * passed along; waitStarted waits for that start.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, Ui.waitStarted(screen)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens registration, enters the phone and submits it for the registered check.
     */
    private static RegisterActivity checkPhone(String phone) {
        RegisterActivity reg = Robolectric.setupActivity(RegisterActivity.class);
        type(reg, R.id.et_login_phone, phone);
        reg.findViewById(R.id.btn_commit).performClick();
        return reg;
    }

    @Test
    public void newPhoneRegistersWithPasswordAndProfileAndAppliesToAShop() {
        // A new phone each run, so the check treats it as unregistered.
        String phone = Ui.newPhone();
        checkPhone(phone);
        RegisterInputPhoneCodeActivity code = open(RegisterInputPhoneCodeActivity.class);
        // The code sent to this phone is typed one digit per box across the four boxes.
        String sms = Ui.smsCode(phone);
        int[] boxes = {R.id.et_login_code_1, R.id.et_login_code_2, R.id.et_login_code_3, R.id.et_login_code_4};
        for (int i = 0; i < 4; i++) {
            type(code, boxes[i], sms.substring(i, i + 1));
        }
        code.findViewById(R.id.btn_commit).performClick();
        RegisterSettingPasswordActivity password = open(RegisterSettingPasswordActivity.class);
        type(password, R.id.et_register_password, "abc123");
        type(password, R.id.et_register_password_confi, "abc123");
        password.findViewById(R.id.btn_commit).performClick();
        RegisterSettingUserActivity user = open(RegisterSettingUserActivity.class);
        type(user, R.id.et_register_name, "吴老");
        ((CheckBox) user.findViewById(R.id.ib_show1)).setChecked(true);
        ((android.view.View) user.findViewById(R.id.tv_birth).getParent()).performClick();
        shadowOf(Ui.app()).getLatestPopupWindow().getContentView().findViewById(R.id.dp_ok).performClick();
        assertEquals("1990年01月01日", ((TextView) user.findViewById(R.id.tv_birth)).getText().toString());
        user.findViewById(R.id.btn_commit).performClick();
        final RegisterApplyShopActivity shop = open(RegisterApplyShopActivity.class);
        type(shop, R.id.et_shop_name, "101");
        shop.findViewById(R.id.tv_job).performClick();
        Ui.waitDialog("选择职务");
        // The job dialog's negative button picks the manager role, as the label check confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_neg).performClick();
        assertEquals("店长", ((TextView) shop.findViewById(R.id.tv_job)).getText().toString());
        shop.findViewById(R.id.btn_commit).performClick();
        assertEquals("注册成功，绑定门店的申请已提交，请等待店长审核",
                ((TextView) open(RegisterSuccessActivity.class).findViewById(R.id.tv_success)).getText().toString());
        // Logged in with only a pending application, the user lands on LoginNoApplyActivity, whose
        // count must reach one.
        Ui.loginAs(phone);
        final LoginNoApplyActivity noShop = open(LoginNoApplyActivity.class);
        Ui.waitFor("the pending application counted", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) noShop.findViewById(R.id.tv_count)).getText().toString().equals("1");
            }
        });
    }

    @Test
    public void registeredPhoneIsToldSo() {
        checkPhone(Ui.OWNER);
        Ui.waitToast("该手机号已注册");
        // The registered phone stops the flow, so no next activity was started.
        Intent next = shadowOf(Ui.app()).getNextStartedActivity();
        assertEquals(null, next);
    }
}
