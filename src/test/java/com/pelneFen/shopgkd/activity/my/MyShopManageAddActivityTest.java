package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h5000dp") // the shop's staff list grows with every test that invites someone: all rows on screen
public class MyShopManageAddActivityTest {

    /**
     * Opens the invitation screen for the shop saved under "shopBean", handed over as the
     * "shopBeanSend" extra.
     */
    private static Activity open() {
        ShopBean shop = JsonUtil.getObject((String) SPUtils.get(Ui.app(), "shopBean", ""), ShopBean.class);
        return Robolectric.buildActivity(MyShopManageAddActivity.class, new Intent().putExtra("shopBeanSend", shop)).setup().get();
    }

    /**
     * The positions come up in a window of their own and may arrive later, so this waits until the
     * top window holds R.id.qd before pressing it.
     */
    private static void pickPosition(Activity a) {
        a.findViewById(R.id.ly_role).performClick();
        Ui.waitFor("the positions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.topWindow().findViewById(R.id.qd) != null;
            }
        });
        Ui.topWindow().findViewById(R.id.qd).performClick();
    }

    private static void waitDialog(final String text) {
        Ui.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains(text);
            }
        });
    }

    @Test
    public void invitesAClerkWithThePickedPosition() {
        Ui.loginAs(Ui.OWNER);
        Activity a = open();
        assertTrue(Ui.texts(a).contains("好客多体验店"));
        // Confirming with nothing entered must stop at the phone check, before the position check.
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_phone)).setText(Ui.freshPhone());
        ((EditText) a.findViewById(R.id.et_name)).setText("受邀店员");
        // Phone and name are now filled, so the missing position is what gets reported.
        a.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择职务", ShadowToast.getTextOfLatestToast());

        pickPosition(a);
        assertEquals("店员", ((TextView) a.findViewById(R.id.tv_role_name)).getText().toString());
        a.findViewById(R.id.tv_confirm).performClick();
        waitDialog("邀请成功");
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        assertTrue(a.isFinishing());
        // The invited name then shows as a row of its own in the shop's staff list.
        MyShopMangeActivityTest.open("受邀店员\n");
    }

    @Test
    public void aMemberCannotBeInvitedAgain() {
        Ui.loginAs(Ui.OWNER);
        Activity a = open();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000001");
        pickPosition(a);
        a.findViewById(R.id.tv_confirm).performClick();
        waitDialog("该用户已是本组织成员");
    }
}
