/*
 * Tests the settings screen: it shows the app version and, once a check answers, a newer-version
 * badge; its entries start the help, about and reminder screens; clearing the cache toasts
 * success; logging out keeps only the phone; and an expired token sends the user to face login
 * with the token removed. pageOf is public so other tests can read which URL a web screen loads.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Builds the screen from the given intent and returns the URL last loaded into its mWebView,
     * as recorded by Robolectric's WebView shadow.
     */
    public static String pageOf(Class<? extends Activity> screen, Intent intent) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        return shadowOf((WebView) a.findViewById(R.id.mWebView)).getLastLoadedUrl();
    }

    private static Intent open(Activity from, String entry) {
        // Clearing recorded starts first makes lastStarted return the activity this click started,
        // not one left from an earlier step.
        shadowOf(Ui.app()).clearNextStartedActivities();
        Ui.click(from, entry);
        return Ui.lastStarted();
    }

    @Test
    public void showsVersionAndNewerOneAndOpensHelpAboutAndReminders() {
        Ui.loginAs(Ui.OWNER);
        final SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        assertEquals("V1.0", Ui.texts(screen.findViewById(R.id.tv_code)).trim());
        // The update badge becomes visible only after the version check answers, so it is waited
        // for.
        Ui.waitFor("the newer version", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE;
            }
        });
        Intent help = open(screen, "帮助");
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // The help intent is replayed into HelpActivity to check that it loads the help page.
        assertEquals("http://test.shopapp.example/html/app_web_view/views/help.html", pageOf(HelpActivity.class, help));
        assertEquals(AboutUsActivity.class.getName(), open(screen, "关于").getComponent().getClassName());
        assertEquals(SettingSwitchActivity.class.getName(), open(screen, "提醒设置").getComponent().getClassName());
        // Clearing the cache starts nothing; only its toast is checked.
        Ui.click(screen, "清除缓存");
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutKeepsOnlyThePhoneAndOpensLogin() {
        Ui.loginAs(Ui.OWNER);
        SettingActivity screen = Robolectric.setupActivity(SettingActivity.class);
        Intent login = open(screen, "退出登录");
        assertEquals(FaceLoginActivity.class.getName(), login.getComponent().getClassName());
        // Logout empties token and shop_id but keeps phone.
        assertEquals("", SPUtils.get(Ui.app(), "token", ""));
        assertEquals("", SPUtils.get(Ui.app(), "shop_id", ""));
        assertEquals(Ui.OWNER, SPUtils.get(Ui.app(), "phone", ""));
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Ui.loginAs(Ui.OWNER);
        SPUtils.put(Ui.app(), "token", "expired");
        // Cleared so that the login start found below is the one this expired session caused.
        shadowOf(Ui.app()).clearNextStartedActivities();
        Robolectric.setupActivity(SettingActivity.class);
        Ui.waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An emptied token is the sign that the expired-session handling ran; the toast
                // and the started login are checked after it.
                return "".equals(SPUtils.get(Ui.app(), "token", ""));
            }
        });
        assertTrue(ShadowToast.showedToast("账号状态已变更，请重新登录"));
        assertEquals(FaceLoginActivity.class.getName(), Ui.lastStarted().getComponent().getClassName());
    }
}
