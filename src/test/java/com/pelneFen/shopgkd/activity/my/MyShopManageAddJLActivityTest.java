/*
 * Tests inviting a region manager from a company's staff screen. atCompany logs in a company-level
 * user and stores the company as the current organisation; openInvitation goes through the staff
 * screen's add button; pickShops round-trips through the shop-choosing screen by feeding its
 * result back into the invitation; inviteManager chains all three. The tests check that an invited
 * manager then appears on the staff list and that confirming without any picked shop is refused.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.bean.ShopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyShopManageAddJLActivityTest {

    /** 赵总 logs in and picks the company itself as the current organisation (the first row of his shops, as the shop pickers save it). */
    static ShopBean atCompany() {
        Ui.loginAs("13800000003");
        Activity shops = MyShopActivityNewTest.open("好客多人民路店");
        // Row 0 of the switcher's adapter is the company itself, read as a ShopBean.
        ShopBean company = (ShopBean) ((BaseQuickAdapter) ((RecyclerView) shops.findViewById(R.id.myRecycler)).getAdapter()).getItem(0);
        // All four preferences are written together because other screens read the current
        // organisation from shop_id, org_id, pid and the JSON shopBean;
        // MyShopMangeActivityTest.open rebuilds its ShopBean from the last one.
        SPUtils.put(Ui.app(), "shop_id", company.getOrg_id());
        SPUtils.put(Ui.app(), "org_id", company.getOrg_id());
        SPUtils.put(Ui.app(), "pid", company.getPid());
        SPUtils.put(Ui.app(), "shopBean", JsonUtil.getJsonString(company));
        return company;
    }

    /** Opens the manager invitation from the company's staff screen (its 添加), once the position has arrived. */
    static Activity openInvitation() {
        MyShopMangeActivityTest.open("钱经理").findViewById(R.id.tv_add).performClick();
        // The intent the staff screen started is replayed into a real activity, since Robolectric
        // only records started activities without creating them.
        final Activity a = Robolectric.buildActivity(MyShopManageAddJLActivity.class, Ui.started(MyShopManageAddJLActivity.class)).setup().get();
        Ui.waitFor("the position", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The position label fills in later; the invitation is used only once it shows the
                // region manager position.
                return "区域经理".equals(((TextView) a.findViewById(R.id.tv_shop_name)).getText().toString());
            }
        });
        return a;
    }

    /** Picks the named shops in ManageSetResultActivity, started from the invitation's 管辖门店, and hands the choice back. */
    static void pickShops(Activity invitation, String... shops) {
        invitation.findViewById(R.id.ly_role).performClick();
        Intent pick = Ui.started(ManageSetResultActivity.class);
        Activity result = Robolectric.buildActivity(ManageSetResultActivity.class, pick).setup().get();
        // The chooser must list both shops of the company.
        assertTrue(Ui.texts(result).contains("好客多体验店\n好客多人民路店\n"));
        result.findViewById(R.id.btn_confirm).performClick();
        // Confirming before any pick only gives a toast; the screen is checked to finish only
        // after the picks.
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        for (String shop : shops) {
            // Each name is found as text and its enclosing ly_item row is clicked to pick that
            // shop.
            Ui.up(Ui.find(result.getWindow().getDecorView(), shop), R.id.ly_item).performClick();
        }
        result.findViewById(R.id.btn_confirm).performClick();
        assertTrue(result.isFinishing());
        // Hands the chooser's result code and data back to the invitation as the result of the
        // pick intent, which is how the invitation learns the chosen shops.
        shadowOf(invitation).receiveResult(pick, shadowOf(result).getResultCode(), shadowOf(result).getResultIntent());
    }

    /** 赵总 invites phone as 区域经理 of the company, in charge of 好客多体验店. */
    static void inviteManager(String phone, String name) {
        atCompany();
        Activity a = openInvitation();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        pickShops(a, "好客多体验店");
        // One picked shop gives the count label for one shop.
        assertEquals("已选1家门店", ((TextView) a.findViewById(R.id.tv_role_name)).getText().toString());
        // Success shows up as a dialog, not a toast, so the wait reads the dialog text.
        a.findViewById(R.id.tv_confirm).performClick();
        Ui.waitFor("the invitation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains("邀请成功");
            }
        });
    }

    @Test
    public void invitesARegionManagerWithThePickedShops() {
        String phone = Ui.freshPhone();
        inviteManager(phone, "新经理");
        // The new manager must appear as name, phone in parentheses and position, one per line.
        MyShopMangeActivityTest.open("新经理\n(" + phone + ")\n区域经理\n");
    }

    @Test
    public void shopsMustBePicked() {
        atCompany();
        Activity a = openInvitation();
        ((EditText) a.findViewById(R.id.et_phone)).setText(Ui.freshPhone());
        // The phone is filled but no shop is picked, so confirming is refused with a toast asking
        // for shops.
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择管辖门店", ShadowToast.getTextOfLatestToast());
    }
}
