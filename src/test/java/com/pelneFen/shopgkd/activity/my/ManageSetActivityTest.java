/*
 * Robolectric tests of choosing the shops a region manager covers. An owner invites a manager,
 * opens the setting from the staff menu with role_id 2 and org_id 100, adds a second shop, and
 * confirms. Reopening the setting shows both shops picked. A user without the right gets a refusal
 * dialog.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ManageSetActivityTest {

    /**
     * Waits until the shop list has loaded, judged by one known shop name appearing in the
     * screen's texts.
     */
    private static Activity open(Intent intent) {
        final Activity a = Robolectric.buildActivity(ManageSetActivity.class, intent).setup().get();
        Ui.waitFor("the shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(a).contains("好客多人民路店");
            }
        });
        return a;
    }

    /**
     * Climbs from the view showing the shop name up to its enclosing ly_item row.
     */
    private static View row(Activity a, String shop) {
        return Ui.up(Ui.find(a.getWindow().getDecorView(), shop), R.id.ly_item);
    }

    /**
     * A row is picked when its mark was created from icon_message_blue.
     */
    private static boolean picked(Activity a, String shop) {
        ImageView mark = (ImageView) row(a, shop).findViewById(R.id.img_quan);
        return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.mipmap.icon_message_blue;
    }

    @Test
    public void setsTheShopsOfARegionManager() {
        String phone = Ui.freshPhone();
        MyShopManageAddJLActivityTest.inviteManager(phone, "辖区经理");
        Activity staff = MyShopMangeActivityTest.open("辖区经理");
        View menu = MyShopMangeActivityTest.menuOf(staff, "辖区经理");
        // A region manager's menu has exactly these three entries, each followed by a newline.
        assertEquals("设置管辖区域\n解除绑定\n取消\n", Ui.texts(menu));
        Ui.find(menu, "设置管辖区域").performClick();
        Intent set = Ui.started(ManageSetActivity.class);
        assertEquals("2", set.getStringExtra("role_id"));
        assertEquals("100", set.getStringExtra("org_id"));

        Activity a = open(set);
        // Before the change only the first shop is picked, and clicking the second row adds it.
        assertTrue(picked(a, "好客多体验店"));
        assertFalse(picked(a, "好客多人民路店"));
        row(a, "好客多人民路店").performClick();
        a.findViewById(R.id.btn_confirm).performClick();
        Ui.waitFor("the setting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains("设置成功");
            }
        });
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        // Confirming the success dialog closes the screen.
        assertTrue(a.isFinishing());

        // Reopening with the same intent shows the selection was saved by the server, not just
        // held on screen.
        a = open(set);
        assertTrue(picked(a, "好客多体验店") && picked(a, "好客多人民路店"));
    }

    @Test
    public void onlyTheAdministratorMaySetThem() {
        Ui.loginAs("13800000004");
        Robolectric.buildActivity(ManageSetActivity.class, new Intent().putExtra("role_id", "2").putExtra("org_id", "100").putExtra("id", "1005")).setup();
        Ui.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains("您没有设置管辖门店的权限");
            }
        });
    }
}
