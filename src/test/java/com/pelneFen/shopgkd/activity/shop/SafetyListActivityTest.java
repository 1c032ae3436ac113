/*
 * Tests the camera list screen with a logged-in owner. It must list two cameras and pass the
 * picked camera's bean to the live view. With an expired token it must start face login with a
 * toast, and with no network it must show a toast and never set an adapter.
 */
package com.pelneFen.shopgkd.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.bean.SafetyListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafetyListActivityTest {

    @Test
    public void listsTheShopsCamerasAndOpensTheLiveViewOfThePickedOne() {
        Ui.loginAs(Ui.OWNER);
        SafetyListActivity a = Robolectric.setupActivity(SafetyListActivity.class);
        final ListView lv = a.findViewById(R.id.lv_safety);
        Ui.waitFor("the cameras", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        // Row 1 must show the camera's name, a normal status and its serial. Clicking it must pass
        // that bean as "safeDevice" to MainVedio2Activity, which is checked through its channel-1
        // stream address.
        assertEquals(2, lv.getAdapter().getCount());
        String row = Ui.rowTexts(lv.getAdapter().getView(1, null, lv));
        assertTrue(row, row.contains("收银台摄像头") && row.contains("正常") && row.contains("序列号：TE1002"));
        lv.performItemClick(null, 1, 1);
        Intent next = Ui.waitForStart(MainVedio2Activity.class);
        assertEquals("rtsp://127.0.0.1:554/live/TE1002/1", ((SafetyListBean) next.getSerializableExtra("safeDevice")).getTe_rtsp_1());
    }

    @Test
    public void expiredSessionGoesBackToLoginAndNoNetworkIsSaid() {
        Ui.loginAs(Ui.OWNER);
        // The bad token is written after login, so the list request is the first call made with
        // it.
        SPUtils.put(Ui.app(), "token", "expired");
        Robolectric.setupActivity(SafetyListActivity.class);
        Ui.waitForStart(FaceLoginActivity.class);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // With no active network, the list view's adapter must stay null after setup.
        shadowOf((ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SafetyListActivity offline = Robolectric.setupActivity(SafetyListActivity.class);
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertNull(((ListView) offline.findViewById(R.id.lv_safety)).getAdapter());
    }
}
