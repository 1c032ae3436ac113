/*
 * Tests the shop switcher. A clerk bound to two shops of one company sees the company and both
 * shops; clicking a row makes it current, and unbinding it removes it and makes the remaining shop
 * current. Picking the company from the title makes its first shop current. A second screen opened
 * before the unbinding still lists the shop, and unbinding from it is refused. A session with an
 * expired token is sent to face login with its token removed. The two helpers are reused by other
 * tests to build a two-shop clerk and open the switcher.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyShopActivityNewTest {

    /** A new clerk of 好客多体验店 (invited by 张店长) and 好客多人民路店 (invited by 王店长), logged in. */
    static String clerkOfTwoShops() throws Exception {
        // A fresh phone means no binding or application from an earlier run applies to this
        // account.
        String phone = Ui.freshPhone();
        Ui.invite("13800000000", phone, "新店员");
        Ui.invite("13800000002", phone, "新店员");
        Ui.register(phone);
        return phone;
    }

    /**
     * Opens the switcher and waits for the given text, so callers know the shop list has arrived.
     */
    static Activity open(final String shows) {
        final Activity a = Robolectric.setupActivity(MyShopActivityNew.class);
        Ui.waitFor("the shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(a).contains(shows);
            }
        });
        return a;
    }

    @Test
    public void showsTheCompanysShopsSwitchesAndUnbinds() throws Exception {
        clerkOfTwoShops();
        final Activity a = open("好客多人民路店");
        // This second screen keeps showing the shop after the first one unbinds it, which the end
        // of the test uses to provoke a refusal.
        Activity stale = open("好客多人民路店");
        assertTrue(Ui.texts(a).startsWith("好客多商贸有限公司\n添加\n好客多体验店\n(ID:100101)\n好客多人民路店\n(ID:100102)"));

        View row = Ui.up(Ui.find(a.getWindow().getDecorView(), "好客多人民路店"), R.id.ly_item);
        row.performClick();
        // The row shown as ID 100102 is stored as org_id 102 once it becomes current.
        assertEquals("102", SPUtils.get(a, "org_id", ""));
        row.performLongClick();
        Ui.find(Ui.topWindow(), "解除绑定").performClick();
        assertTrue(Ui.dialogText().contains("是否确认解除绑定"));
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        Ui.waitFor("the unbinding", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Ui.texts(a).contains("好客多人民路店");
            }
        });
        // After the current shop is unbound, the remaining shop, org_id 101, is current.
        assertEquals("101", SPUtils.get(a, "org_id", ""));

        // the title picks the company, whose first shop becomes the current one
        a.findViewById(R.id.ll_name).performClick();
        final ListView companies = (ListView) Ui.topWindow().findViewById(R.id.list_shop);
        Ui.waitFor("the companies", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return companies.getChildCount() > 0;
            }
        });
        assertEquals("好客多商贸有限公司", ((TextView) companies.getChildAt(0).findViewById(R.id.tv_shopname)).getText().toString());
        // Row 0 is the company; the wait below looks for the first shop's displayed ID 100101 in
        // the saved loginVo.
        companies.performItemClick(companies.getChildAt(0), 0, 0);
        Ui.waitFor("the company's shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return String.valueOf(SPUtils.get(a, "loginVo", "")).contains("100101");
            }
        });

        // the other screen still lists the shop: unbinding it again is refused
        Ui.up(Ui.find(stale.getWindow().getDecorView(), "好客多人民路店"), R.id.ly_item).performLongClick();
        Ui.find(Ui.topWindow(), "解除绑定").performClick();
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        Ui.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains("您未直接绑定该组织，无法解绑");
            }
        });
    }

    @Test
    public void aStaleSessionGoesBackToLogin() {
        // Only phone, an expired token and accept are stored; opening the switcher must then start
        // face login and remove token.
        SPUtils.put(Ui.app(), "phone", Ui.OWNER);
        SPUtils.put(Ui.app(), "token", "expired");
        SPUtils.put(Ui.app(), "accept", "0123456789abcdef");
        Robolectric.setupActivity(MyShopActivityNew.class);
        Ui.started(FaceLoginActivity.class);
        assertEquals("账号状态已变更，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.contains(Ui.app(), "token"));
    }
}
