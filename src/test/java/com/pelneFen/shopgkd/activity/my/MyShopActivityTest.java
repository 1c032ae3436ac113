/*
 * Tests the older shop list, where each row is unbound by swiping it left to show its unbind
 * button. The two-shop clerk unbinds the second shop and then the last one, after which the screen
 * starts the apply-to-a-shop flow and shop_id is emptied. Without a network only a toast appears,
 * and with an expired token the user is sent to face login.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.LoginPart.LoginNoApplyActivity;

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
public class MyShopActivityTest {

    /**
     * Waits until the list has exactly rows children, so later text checks see every row laid out.
     */
    private static MyShopActivity open(final int rows) {
        final MyShopActivity a = Robolectric.setupActivity(MyShopActivity.class);
        Ui.waitFor(rows + " shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) a.findViewById(R.id.lv_list)).getChildCount() == rows;
            }
        });
        return a;
    }

    private static void unbind(final MyShopActivity a, int position) {
        final ListView list = (ListView) a.findViewById(R.id.lv_list);
        // The count before unbinding lets the wait tell that exactly one row went away.
        final int before = list.getCount();
        View row = Ui.swipeLeft(list, position);
        // A positive scrollX shows the swipe opened the row far enough to expose its unbind
        // button.
        assertTrue(row.getScrollX() > 0);
        Ui.find(row, "解绑").performClick();
        Ui.waitFor("the unbinding", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either a row goes or the screen finishes: unbinding the last shop closes the
                // screen instead of shrinking the list, as the second call in the test does.
                return list.getCount() == before - 1 || a.isFinishing();
            }
        });
    }

    @Test
    public void listsMyShopsAndUnbindsThemBySwiping() throws Exception {
        MyShopActivityNewTest.clerkOfTwoShops();
        MyShopActivity a = open(2);
        assertTrue(Ui.texts(a).contains("好客多体验店\n解绑\n好客多人民路店\n解绑\n添加店铺"));
        unbind(a, 1);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        // A new screen is opened to confirm the removal; a is still used for the last unbind.
        assertTrue(Ui.texts(open(1)).contains("好客多体验店\n解绑\n添加店铺"));

        unbind(a, 0);
        Ui.started(LoginNoApplyActivity.class);
        // The "?" default tells an absent key from an empty value: shop_id must be stored as an
        // empty string.
        assertEquals("", SPUtils.get(a, "shop_id", "?"));
    }

    @Test
    public void withoutNetworkOrSessionNothingIsListed() {
        ConnectivityManager cm = (ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored for the second half.
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MyShopActivity.class);
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(on);
        // With the network back, user_id and phone are set next to an expired token; this screen
        // then reports an invalid login and starts face login.
        SPUtils.put(Ui.app(), "user_id", Ui.OWNER);
        SPUtils.put(Ui.app(), "phone", Ui.OWNER);
        SPUtils.put(Ui.app(), "token", "expired");
        SPUtils.put(Ui.app(), "accept", "0123456789abcdef");
        Robolectric.setupActivity(MyShopActivity.class);
        Ui.started(FaceLoginActivity.class);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
