/*
 * Tests the shop management menu. At shop level an owner sees the bottom menu, each of its four
 * items starts its own staff screen, and staff management hands the current shop to the staff
 * list. At company level, with pid 0, the screen shows only the title, shop management and staff
 * management.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.bean.ShopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyShopManageActivityTest {

    @Test
    public void theMenuOpensTheStaffScreens() {
        Ui.loginAs(Ui.OWNER);
        MyShopManageActivity a = Robolectric.setupActivity(MyShopManageActivity.class);
        assertTrue(a.findViewById(R.id.ly_view_bottom).isShown());
        // items and screens are parallel arrays: the i-th item must start the i-th screen.
        int[] items = {R.id.ly_1, R.id.ly_2, R.id.ly_3, R.id.ly_4};
        Class<?>[] screens = {StaffArriveActivity.class, StaffFastActivity.class, StaffJYBActivity.class, StaffSuggestActivity.class};
        for (int i = 0; i < items.length; i++) {
            a.findViewById(items[i]).performClick();
            Ui.started(screens[i]);
        }
        a.findViewById(R.id.ly_rs_manage).performClick();
        Intent staff = Ui.started(MyShopMangeActivity.class);
        // The staff list receives the current shop as a serialized ShopBean under shopBeanSend,
        // here org 101 with the owner's role.
        ShopBean shop = (ShopBean) staff.getSerializableExtra("shopBeanSend");
        assertEquals("101", shop.getOrg_id());
        assertEquals("店长", shop.getRole_name());
    }

    @Test
    public void atCompanyLevelOnlyStaffManagementIsOffered() {
        // pid 0, both stored on its own and inside shopBean, puts the screen at company level.
        SPUtils.put(Ui.app(), "pid", "0");
        SPUtils.put(Ui.app(), "shopBean", "{\"org_id\":\"100\",\"pid\":\"0\",\"org_name\":\"好客多商贸有限公司\",\"role_name\":\"管理员\"}");
        MyShopManageActivity a = Robolectric.setupActivity(MyShopManageActivity.class);
        assertEquals("〈\n门店管理\n员工管理\n", Ui.texts(a));
    }
}
