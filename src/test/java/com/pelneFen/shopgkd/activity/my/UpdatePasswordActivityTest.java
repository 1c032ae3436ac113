/*
 * Exercises the clerk's password change. Local checks for mismatch, length and character mix show
 * their message in the hint label. No network gives a toast, and a wrong old password is refused
 * by the server. An accepted change clears the token and starts face login, so a fresh login
 * precedes the second change.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    @Test
    public void wrongOldPasswordIsRefusedAndTheRightOneChangesIt() {
        Ui.loginAs(UserInfoActivityTest.CLERK);
        UpdatePasswordActivity screen = Robolectric.setupActivity(UpdatePasswordActivity.class);
        // Local checks run before any request: mismatch first, then fewer than six characters,
        // then a single character class such as digits only.
        assertEquals("两次输入的密码不一致", submit(screen, "123456", "abc123", "abc124"));
        assertEquals("密码不得少于6位数", submit(screen, "123456", "abc12", "abc12"));
        assertEquals("密码须为字母、数字、下划线中的最少两种组合", submit(screen, "123456", "654321", "654321"));
        // The active network info is saved so it can be restored after the offline attempt,
        // letting later requests go through.
        ConnectivityManager cm = (ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(screen, "123456", "abc123", "abc123");
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(net);
        // 654321 is not the clerk's old password, so the server refuses it and the refusal arrives
        // as a toast rather than in the hint.
        submit(screen, "654321", "abc123", "abc123");
        waitToast("原密码错误");
        change("123456", "abc123");
        // The accepted change logged the clerk out, so a new login is needed before changing from
        // the new password.
        Ui.loginAs(UserInfoActivityTest.CLERK);
        change("abc123", "abc_123");
    }

    /** A change that the stand-in accepts: the app then logs out. */
    private void change(String old, String password) {
        // A fresh screen is used for each change, since an accepted change sends the app to login.
        UpdatePasswordActivity screen = Robolectric.setupActivity(UpdatePasswordActivity.class);
        submit(screen, old, password, password);
        waitToast("账号信息变更，请重新登录");
        // An empty token shows the session was cleared.
        assertEquals("", SPUtils.get(Ui.app(), "token", ""));
        assertEquals(FaceLoginActivity.class.getName(), Ui.lastStarted().getComponent().getClassName());
    }

    /**
     * Fills the three fields and taps commit, then returns the hint label's text, which is where
     * local validation failures appear.
     */
    private String submit(UpdatePasswordActivity screen, String old, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_register_password)).setText(old);
        ((EditText) screen.findViewById(R.id.et_register_new_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_register_password_confi)).setText(again);
        screen.findViewById(R.id.btn_commit).performClick();
        return ((TextView) screen.findViewById(R.id.tv_hint)).getText().toString();
    }

    /**
     * Polls until the latest toast equals text; an earlier toast with other text does not end the
     * wait.
     */
    private void waitToast(final String text) {
        Ui.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
