/*
 * Robolectric tests for a user who has no shop. One test applies to shop 101 from the no-shop
 * screen through the add screen, and another is refused for a shop id that does not exist. After
 * applying, the user reaches the main screen with shop_id 101, and the face check restores that id
 * when it has been removed.
 */
package com.pelneFen.shopgkd.activity.login;

import android.app.Activity;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.ActivityFaceCheck;
import com.pelneFen.shopgkd.activity.LoginPart.Faces;
import com.pelneFen.shopgkd.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginNoShopActivityTest {

    /**
     * Waits for the intent that starts the screen and builds the activity from it, so the extras
     * the app passed along reach the screen.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, Ui.waitStarted(screen)).setup().get();
    }

    /**
     * Goes from the no-shop screen to the add screen, enters the shop id and opens the job choice.
     * It returns the add screen for the caller to go on with.
     */
    private static LoginShopAddActivity positionsOf(String shopId) {
        Robolectric.setupActivity(LoginNoShopActivity.class).findViewById(R.id.btn_commit).performClick();
        LoginShopAddActivity add = open(LoginShopAddActivity.class);
        ((EditText) add.findViewById(R.id.et_shop_name)).setText(shopId);
        add.findViewById(R.id.tv_job).performClick();
        return add;
    }

    @Test
    public void applicationToAShopThenTheDemoShop() {
        Faces.register(Ui.newPhone(), "冯四");
        LoginShopAddActivity add = positionsOf("101");
        Ui.waitDialog("选择职务");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_neg).performClick();
        add.findViewById(R.id.btn_commit).performClick();
        Ui.waitToast("申请已提交，请等待店长审核");
        open(LoginNoShopApplySuccessActivity.class).findViewById(R.id.btn_commit).performClick();
        Ui.waitStarted(MainActivity.class);
        assertEquals("101", SPUtils.get(Ui.app(), "shop_id", ""));
        // With shop_id removed locally, reaching the main screen again with 101 shows that the
        // face check gets the shop back from the server.
        SPUtils.remove(Ui.app(), "shop_id");
        Robolectric.buildActivity(ActivityFaceCheck.class).setup();
        Ui.waitStarted(MainActivity.class);
        assertEquals("101", SPUtils.get(Ui.app(), "shop_id", ""));
    }

    @Test
    public void unknownShopIdIsRefused() {
        Ui.loginAs("13800000005");
        positionsOf("999999");
        Ui.waitToast("门店编号不存在");
    }
}
