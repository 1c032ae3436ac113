/*
 * Robolectric tests of the shop's staff list. The list shows each person as name, a blank line and
 * role. Swiping a row left reveals an unbind button, which removes a clerk but is refused for the
 * manager. The add button opens MyShopAddActivity. With no network, a toast is shown and the list
 * stays empty.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp") // the shop's staff list grows with every test that invites someone: all rows on screen
public class ManagerWorkerActivityTest {

    /**
     * Opens the staff screen and waits until the given text appears, that is, until the list has
     * loaded.
     */
    private static ManagerWorkerActivity open(final String shows) {
        final ManagerWorkerActivity a = Robolectric.setupActivity(ManagerWorkerActivity.class);
        Ui.waitFor("the staff", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(a).contains(shows);
            }
        });
        return a;
    }

    /**
     * Only rows on screen are searched, with getFirstVisiblePosition added to turn a child index
     * into a list position. A name not on screen fails the test, which is why the screen is made
     * tall.
     */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).startsWith(name + "\n")) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Swipes the row left, clicks the unbind button that appears, and waits for the given toast.
     */
    private static void swipeUnbind(ListView list, String name, final String toast) {
        Ui.find(Ui.swipeLeft(list, rowOf(list, name)), "解绑").performClick();
        Ui.waitFor(toast, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void listsTheShopsStaffAndUnbindsOneBySwiping() {
        String phone = Ui.freshPhone();
        Ui.invite(Ui.OWNER, phone, "试用店员");
        ManagerWorkerActivity a = open("试用店员");
        String staff = Ui.texts(a);
        assertTrue(staff, staff.contains("张店长\n\n店长\n") && staff.contains("李店员\n\n店员\n") && staff.contains("试用店员\n\n店员\n"));
        ListView list = (ListView) a.findViewById(R.id.lv_list);
        swipeUnbind(list, "试用店员", "解绑成功");
        assertFalse(Ui.texts(a).contains("试用店员"));
        // A freshly opened list also lacks the unbound clerk, so the removal happened on the
        // server.
        assertFalse(Ui.texts(open("李店员")).contains("试用店员"));

        // The manager row is refused and stays listed.
        swipeUnbind(list, "张店长", "您没有解绑该员工的权限");
        assertTrue(Ui.texts(a).contains("张店长"));

        Ui.find(a.getWindow().getDecorView(), "添加").performClick();
        Ui.started(MyShopAddActivity.class);
    }

    @Test
    public void withoutNetworkTheListStaysEmpty() {
        ConnectivityManager cm = (ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ManagerWorkerActivity a = Robolectric.setupActivity(ManagerWorkerActivity.class);
        // The no-network toast is checked right away, without waiting, because it is shown while
        // the screen is being set up.
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_list)).getCount());
    }
}
