/*
 * Tests the 安防 (security) tab inside the main screen. safetyTab logs in with a given phone,
 * switches to the tab at index 3, and waits for the camera list. One test checks the row text and
 * the bean passed to the live view. The other picks another shop in MyShopActivity and expects the
 * tab to reload with that shop's single camera.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.activity.my.MyShopActivity;
import com.pelneFen.shopgkd.activity.shop.MainVedio2Activity;
import com.pelneFen.shopgkd.bean.SafetyListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SafetyFragmentTest {

    /** Logs in, opens the 安防 tab of the main screen and waits for its cameras. */
    private static ListView safetyTab(String phone) {
        Ui.loginAs(phone);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(3).performClick();
        // The list is looked up on the main activity, so it is found only once the tab's view is
        // attached.
        final ListView lv = main.findViewById(R.id.lv_safety);
        Ui.waitFor("the cameras", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        return lv;
    }

    @Test
    public void safetyTabListsTheCamerasAndOpensTheLiveViewOfThePickedOne() {
        final ListView lv = safetyTab("13800000002");
        assertEquals(1, lv.getAdapter().getCount());
        // The regex strips the row's final line, a number that may contain dashes, so the rest can
        // be compared exactly: name, fault status and serial.
        assertEquals("门口摄像头\n故障\n序列号：TE2001\n", Ui.rowTexts(lv.getAdapter().getView(0, null, lv)).replaceAll("\n[-0-9]+\n$", "\n"));
        lv.performItemClick(null, 0, 0);
        Intent next = Ui.waitForStart(MainVedio2Activity.class);
        assertEquals("TE2001", ((SafetyListBean) next.getSerializableExtra("safeDevice")).getTe_sn());
    }

    @Test
    public void switchingTheShopInMyShopsListsTheNewShopsCameras() {
        final ListView lv = safetyTab("13800000004");
        // The first adapter is kept by identity; a different adapter object is taken as the sign
        // that the list reloaded after the shop switch.
        final Object first = lv.getAdapter();
        assertEquals(2, lv.getAdapter().getCount());

        final MyShopActivity shops = Robolectric.setupActivity(MyShopActivity.class);
        final ListView rows = shops.findViewById(R.id.lv_list);
        Ui.waitFor("the shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != null && rows.getAdapter().getCount() == 2;
            }
        });
        // Position 1 picks the second shop. Finishing MyShopActivity returns to the main screen,
        // where the tab is expected to replace its adapter.
        rows.performItemClick(null, 1, 1);
        shops.finish();
        Ui.waitFor("the other shop's cameras", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != first;
            }
        });
        // The shop switched to must have exactly one camera, TE2001.
        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("TE2001", ((SafetyListBean) lv.getAdapter().getItem(0)).getTe_sn());
    }
}
