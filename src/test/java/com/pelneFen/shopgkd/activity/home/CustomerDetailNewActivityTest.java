/*
 * Robolectric tests of the customer detail screen and of the blacklist record screen it leads to.
 * shows polls a screen's texts and the current dialog until a given text appears. open builds a
 * detail screen, or a subclass of it, with one id extra and returns once its expected text is
 * shown. Each test runs as the owner and covers the member, visits and orders tabs, a blacklisted
 * customer, unknown ids and an ended session.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailNewActivityTest {

    /**
     * Runs before every test, so each one starts logged in as the owner.
     */
    @Before
    public void login() {
        Ui.loginAs(Ui.OWNER);
    }

    /** Waits until the screen, or the dialog over it, shows this text. */
    static void shows(final Activity a, final String text) {
        // Checks both the views and the dialog, because some results, such as 顾客不存在, appear only
        // in a dialog.
        Ui.waitFor("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(a).contains(text) || Ui.dialog().contains(text);
            }
        });
    }

    /**
     * The key is user_id or member_id. The type bound lets CustomerDetailActivity be opened the
     * same way and returned with its own type.
     */
    static <T extends CustomerDetailNewActivity> T open(Class<T> screen, String key, String id, String shows) {
        T a = Robolectric.buildActivity(screen, new Intent(Ui.app(), screen).putExtra(key, id)).setup().get();
        // Returning only after the text shows lets callers read the views straight away.
        shows(a, shows);
        return a;
    }

    @Test
    public void profileVisitsAndOrdersOfAMember() {
        // 李女士 (5001): member M5001, 8 visits over 40 days, 5 orders (59 + 588 + 1299 + 59 + 59)
        CustomerDetailNewActivity a = open(CustomerDetailNewActivity.class, "user_id", "5001", "李女士");
        String member = Ui.texts(a);
        // The member tab shows the member number and a masked phone, and no blacklist mark for
        // this customer.
        assertTrue(member, member.contains("M5001") && member.contains("139****4840") && !member.contains("加入黑名单"));
        // tv_look toggles the phone: the first tap shows the full number with 隐藏, and the second
        // masks it again with 查看.
        a.findViewById(R.id.tv_look).performClick();
        assertTrue(Ui.texts(a).contains("13914264840\n隐藏"));
        a.findViewById(R.id.tv_look).performClick();
        assertTrue(Ui.texts(a).contains("139****4840\n查看"));

        a.findViewById(R.id.tv_tab_store).performClick();
        // Lets the tab's data load before its text is read.
        Ui.settle();
        String store = Ui.texts(a);
        // Eight visits over 40 days leave seven gaps, and 40 / 7 = 5.71 days. The member number is
        // gone because the member tab is no longer shown.
        assertTrue(store, store.contains("到店次数\n8\n") && store.contains("5.71天") && !store.contains("M5001"));
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.myRecycler)).getAdapter().getItemCount());

        a.findViewById(R.id.tv_tab_consumption).performClick();
        Ui.settle();
        String orders = Ui.texts(a);
        // The orders add up to 59 + 588 + 1299 + 59 + 59 = 2064, an average of 2064 / 5 = 412.8.
        // The latest order is 59.
        assertTrue(orders, orders.contains("￥2064") && orders.contains("最近消费\n￥59") && orders.contains("￥412.8") && orders.contains("5次"));
        assertEquals(5, ((ListView) a.findViewById(R.id.list_consumption)).getAdapter().getCount());
    }

    @Test
    public void blacklistedCustomerByMemberIdShowsHisRecords() {
        // This customer is opened by member_id instead of user_id. Being blacklisted, the customer
        // shows 加入黑名单 next to the profile tags.
        CustomerDetailActivity a = open(CustomerDetailActivity.class, "member_id", "5012", "朱琳");
        String member = Ui.texts(a);
        assertTrue(member, member.contains("爱买鞋、喜欢新品") && member.contains("加入黑名单"));
        a.findViewById(R.id.ly_hmd).performClick();
        // The record screen is built from the intent started by tapping ly_hmd and must list two
        // records, one per staff member named.
        CustomHmdActivity hmd = Robolectric.buildActivity(CustomHmdActivity.class, Ui.waitStarted(CustomHmdActivity.class)).setup().get();
        shows(hmd, "与店员发生争执");
        String records = Ui.texts(hmd);
        assertTrue(records, records.contains("李店员") && records.contains("张店长\n") && records.contains("试穿后未付款带走商品"));
        assertEquals(2, ((RecyclerView) hmd.findViewById(R.id.rv_hmd)).getAdapter().getItemCount());
    }

    @Test
    public void unknownCustomerShowsTheMessage() {
        CustomerDetailNewActivity a = open(CustomerDetailNewActivity.class, "user_id", "4999", "顾客不存在");
        // The name field stays empty while the not-found message is shown.
        assertEquals("", ((android.widget.TextView) a.findViewById(R.id.tv_name)).getText().toString());
        CustomHmdActivity hmd = Robolectric.buildActivity(CustomHmdActivity.class,
                new Intent(Ui.app(), CustomHmdActivity.class).putExtra("user_id", "5031")).setup().get();
        // The blacklist screen gives the same not-found dialog for an id it cannot find.
        Ui.waitDialog("顾客不存在");
    }

    @Test
    public void endedSessionGoesBackToLogin() {
        // An invalid stored token makes the detail load end the session: a toast appears, the face
        // login screen starts, and no customer data is shown.
        SPUtils.put(Ui.app(), "token", "expired");
        CustomerDetailNewActivity a = Robolectric.buildActivity(CustomerDetailNewActivity.class,
                new Intent(Ui.app(), CustomerDetailNewActivity.class).putExtra("user_id", "5001")).setup().get();
        Ui.waitToast("账号状态已变更，请重新登录");
        Ui.waitStarted(FaceLoginActivity.class);
        assertFalse(Ui.texts(a).contains("李女士"));
    }
}
