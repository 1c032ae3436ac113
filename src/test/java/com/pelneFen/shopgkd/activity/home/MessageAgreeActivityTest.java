/*
 * Walks a user through applying for a position on RegisterApplyShopActivityNew. Another account
 * then approves on MessageActivityNew, which starts MessageAgreeActivity. That screen refuses to
 * confirm until a shop is ticked. Once confirmed, the applicant's shop list shows the chosen shop.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Activity;
import android.content.Intent;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.RegisterApplyShopActivityNew;
import com.pelneFen.shopgkd.activity.my.MyShopActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageAgreeActivityTest {

    /**
     * Every step below that ends in a dialog waits through this. text is final so the anonymous
     * Callable can capture it.
     */
    private static void waitDialog(final String text) {
        Ui.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains(text);
            }
        });
    }

    @Test
    public void approvingARegionManagerPicksTheShops() throws Exception {
        String phone = MessageActivityNewTest.newUser("候任经理");
        Activity apply = Robolectric.buildActivity(RegisterApplyShopActivityNew.class, new Intent().putExtra("barCode", "org_code_100100")
                .putExtra("code", "code").putExtra("from", "MyShopActivity")).setup().get();
        apply.findViewById(R.id.ly_zw).performClick();
        waitDialog("选择职务\n区域经理\n");
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        apply.findViewById(R.id.btn_commit).performClick();
        waitDialog("您的申请已提交");

        Ui.loginAs("13800000003");
        Activity messages = MessageActivityNewTest.open(MessageActivityNew.class, "候任经理");
        Ui.find(MessageActivityNewTest.rowOf(messages, "候任经理"), "同意").performClick();
        Intent pick = Ui.started(MessageAgreeActivity.class);
        // The approval passes the application and organization ids as string extras, and that same
        // intent builds the screen below.
        assertEquals("1", pick.getStringExtra("apply"));
        assertEquals("100", pick.getStringExtra("org_id"));
        Activity a = Robolectric.buildActivity(MessageAgreeActivity.class, pick).setup().get();
        assertTrue(Ui.texts(a).contains("好客多体验店\n好客多人民路店\n"));
        a.findViewById(R.id.btn_confirm).performClick();
        // Confirming with nothing ticked must bring up a prompt dialog rather than submit.
        waitDialog("请选择管辖门店");
        // The click goes to the enclosing ly_item view of the shop name, not to the text itself.
        Ui.up(Ui.find(a.getWindow().getDecorView(), "好客多体验店"), R.id.ly_item).performClick();
        a.findViewById(R.id.btn_confirm).performClick();
        waitDialog("提交成功");
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        // Confirming the success dialog must finish the activity.
        assertTrue(a.isFinishing());

        Ui.loginAs(phone);
        MessageActivityNewTest.open(MyShopActivityNew.class, "好客多体验店");
    }
}
