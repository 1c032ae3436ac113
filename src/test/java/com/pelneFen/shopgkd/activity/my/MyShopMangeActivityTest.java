/*
 * Tests the staff list of the current shop: invited members are listed, loading more reports no
 * more data, a member is unbound through the long-press menu and stays gone after a refresh, a
 * screen opened before that is refused when unbinding the same member, and the add button passes
 * the current shop on. The open helper builds the screen from the stored shopBean, so it shows
 * whichever organisation other tests or helpers made current. A session with an expired token is
 * sent to face login.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.bean.ShopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp") // the shop's staff list grows with every test that invites someone: all rows on screen
public class MyShopMangeActivityTest {

    /** The staff screen of the current shop (or company), opened from MyShopManageActivity's 员工管理, once it shows the text. */
    static Activity open(final String shows) {
        // The stored JSON shopBean is turned back into a ShopBean and passed under shopBeanSend,
        // the same extra the management menu sends.
        ShopBean shop = JsonUtil.getObject((String) SPUtils.get(Ui.app(), "shopBean", ""), ShopBean.class);
        final Activity a = Robolectric.buildActivity(MyShopMangeActivity.class, new Intent().putExtra("shopBeanSend", shop)).setup().get();
        waitShows(a, shows);
        return a;
    }

    static void waitShows(final Activity a, final String shows) {
        Ui.waitFor(shows, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(a).contains(shows);
            }
        });
    }

    /** Long-presses the member's row and hands back the menu that pops up. */
    static View menuOf(Activity a, String name) {
        // The name's enclosing ly_item row takes the long press; the menu is read from the top
        // window rather than from the activity.
        Ui.up(Ui.find(a.getWindow().getDecorView(), name), R.id.ly_item).performLongClick();
        return Ui.topWindow();
    }

    @Test
    public void listsTheStaffPagesAndUnbindsFromTheMenu() {
        // A fresh member is invited each run, so there is always one to unbind.
        Ui.invite(Ui.OWNER, Ui.freshPhone(), "待解绑店员");
        final Activity a = open("待解绑店员");
        // stale is opened before the unbinding and keeps showing the member, for the refusal at
        // the end.
        Activity stale = open("待解绑店员");
        String staff = Ui.texts(a);
        // The list holds the clerk but not the owner's own row.
        assertTrue(staff, staff.contains("李店员\n(13800000001)\n店员\n") && !staff.contains("张店长"));
        assertTrue(a.findViewById(R.id.tv_add).isShown());

        ((SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        // Triggering load-more when everything is already on one page gives the no-more-data
        // toast.
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());

        View menu = menuOf(a, "待解绑店员");
        assertEquals("解除绑定\n取消\n", Ui.texts(menu));
        Ui.find(menu, "解除绑定").performClick();
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        Ui.waitFor("the unbinding", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Ui.texts(a).contains("待解绑店员");
            }
        });
        ((SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        waitShows(a, "李店员");
        assertFalse(Ui.texts(a).contains("待解绑店员"));

        // Unbinding again from stale gives the not-bound refusal instead of removing anything.
        Ui.find(menuOf(stale, "待解绑店员"), "解除绑定").performClick();
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        Ui.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains("该成员未绑定此组织");
            }
        });

        a.findViewById(R.id.tv_add).performClick();
        // The add button starts the staff-adding screen with the current shop, org 101.
        assertEquals("101", ((ShopBean) Ui.started(MyShopManageAddActivity.class).getSerializableExtra("shopBeanSend")).getOrg_id());
    }

    @Test
    public void aStaleSessionGoesBackToLogin() {
        SPUtils.put(Ui.app(), "phone", Ui.OWNER);
        SPUtils.put(Ui.app(), "token", "expired");
        SPUtils.put(Ui.app(), "accept", "0123456789abcdef");
        Robolectric.setupActivity(MyShopMangeActivity.class);
        Ui.started(FaceLoginActivity.class);
        assertEquals("账号状态已变更，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
