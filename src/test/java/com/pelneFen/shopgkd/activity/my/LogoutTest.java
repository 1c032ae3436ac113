/*
 * Robolectric tests that a logout, whether from the settings button or after the server rejects
 * the token, starts the login screen as a fresh task. They also check that it clears token, accept
 * and shop_id but keeps the phone.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /**
     * Depth-first search of the view tree for the first Button whose text matches exactly. It
     * returns null when none matches.
     */
    private static Button button(View v, String text) {
        if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    private static void assertLoggedOut() {
        Intent login = Ui.waitStarted(FaceLoginActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that the logged-in screens are dropped from the
        // back stack.
        assertNotEquals(0, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals("", SPUtils.get(Ui.app(), "token", ""));
        assertEquals("", SPUtils.get(Ui.app(), "accept", ""));
        assertEquals("", SPUtils.get(Ui.app(), "shop_id", ""));
        assertEquals(Ui.OWNER, SPUtils.get(Ui.app(), "phone", ""));
    }

    @Test
    public void logoutInSettingsClearsTheSessionButThePhone() {
        Ui.loginAs(Ui.OWNER);
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        button(setting.getWindow().getDecorView(), "退出登录").performClick();
        assertLoggedOut();
    }

    @Test
    public void sessionRefusedByTheStandInLogsOut() {
        Ui.loginAs(Ui.OWNER);
        // A token the server does not know. Opening settings then triggers the forced logout.
        SPUtils.put(Ui.app(), "token", "0123456789abcdef0123456789abcdef");
        Robolectric.setupActivity(SettingActivity.class);
        Ui.waitToast("账号状态已变更，请重新登录");
        assertLoggedOut();
    }
}
