/*
 * Covers the 我的 (mine) tab of the main screen. After login, the tab must load the user's name and
 * shop, store an avatar address under "Avatar", and open the right screen for each entry. With an
 * expired token it must empty the stored token and return to face login; with no network it must
 * show a toast. openMine is public and static, so other tests can use it too.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.home.DatainsertActivity;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.activity.my.MinePhotoActivity;
import com.pelneFen.shopgkd.activity.my.MyShopActivity;
import com.pelneFen.shopgkd.activity.my.SettingActivity;
import com.pelneFen.shopgkd.activity.my.UpdateMyInfoActivity;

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
public class MineFragmentTest {

    /** MainActivity, switched to its "我的" tab, as the user reaches it after login. */
    public static View openMine() {
        // The tab is the fifth child of ll_tab. The fragment is then looked up by type among the
        // attached fragments, and the test fails if none is a MineFragment.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(4).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no MineFragment");
    }

    @Test
    public void showsNameShopAndAvatarAndOpensItsEntries() {
        Ui.loginAs(Ui.OWNER);
        final View mine = openMine();
        Ui.waitFor("the name", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "张店长".equals(((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
            }
        });
        assertEquals("好客多体验店", ((TextView) mine.findViewById(R.id.tv_shop1)).getText().toString());
        // The avatar is checked in preferences, not in a view: it must be an https address with
        // /files/ in its path, ending in .jpg.
        assertTrue(((String) SPUtils.get(Ui.app(), "Avatar", "")).matches("https://.*/files/.*\\.jpg"));
        // entries and screens are parallel arrays, so the click at each index must start the
        // screen at the same index. Recorded starts are cleared before each click so the check
        // sees only that click's intent.
        int[] entries = {R.id.ll_my_shop, R.id.ll_setting, R.id.ll_data_input, R.id.ll_photo, R.id.main_edit};
        Class<?>[] screens = {MyShopActivity.class, SettingActivity.class, DatainsertActivity.class, MinePhotoActivity.class, UpdateMyInfoActivity.class};
        for (int i = 0; i < entries.length; i++) {
            shadowOf(Ui.app()).clearNextStartedActivities();
            mine.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(Ui.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Ui.loginAs(Ui.OWNER);
        // The bad token is written before the tab opens, so the tab's profile request fails. The
        // wait below ends once the stored token has been emptied.
        SPUtils.put(Ui.app(), "token", "expired");
        shadowOf(Ui.app()).clearNextStartedActivities();
        openMine();
        Ui.waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "".equals(SPUtils.get(Ui.app(), "token", ""));
            }
        });
        assertEquals(FaceLoginActivity.class.getName(), Ui.lastStarted().getComponent().getClassName());
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkSaysSo() {
        Ui.loginAs(Ui.OWNER);
        // Removing the active network before the tab opens must make its load show the no-network
        // toast.
        shadowOf((ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openMine();
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
