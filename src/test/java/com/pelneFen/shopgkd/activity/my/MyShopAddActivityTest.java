/*
 * Tests applying to join a shop: the shop ID is typed, that shop's positions are loaded into a
 * picker dialog, and submitting sends the application. A successful application closes the screen
 * and shows as pending in the message list; a second application to the same shop is refused and
 * keeps the screen open. An unknown shop ID yields a toast and no dialog.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.MessageActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyShopAddActivityTest {

    /**
     * Requires the latest toast to equal text exactly, so an earlier toast cannot satisfy the
     * wait.
     */
    private static void waitToast(final String text) {
        Ui.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Types the shop ID, picks the position in the dialog of the shop's positions and submits. */
    public static MyShopAddActivity apply(String shop, String position) {
        MyShopAddActivity a = Robolectric.setupActivity(MyShopAddActivity.class);
        ((EditText) a.findViewById(R.id.et_shop_name)).setText(shop);
        // Tapping the position field loads the positions for the typed ID; the wait requires the
        // dialog title followed by both positions.
        a.findViewById(R.id.tv_job).performClick();
        Ui.waitFor("the positions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().startsWith("选择职务\n店长\n店员\n");
            }
        });
        Ui.find(Ui.dialogRoot(), position).performClick();
        Ui.find(Ui.dialogRoot(), "确定").performClick();
        assertEquals(position, ((TextView) a.findViewById(R.id.tv_job)).getText().toString());
        Button commit = (Button) a.findViewById(R.id.btn_commit);
        // Commit must be clickable once a position is chosen; the unknown-shop test checks it is
        // not clickable before that.
        assertTrue(commit.isClickable());
        commit.performClick();
        return a;
    }

    @Test
    public void appliesToAShopWithAPosition() throws Exception {
        Ui.register(Ui.freshPhone());
        Activity a = apply("100102", "店员");
        waitToast("申请已提交，请等待店长审核");
        // A successful application closes the screen.
        assertTrue(a.isFinishing());

        final Activity messages = Robolectric.setupActivity(MessageActivityNew.class);
        Ui.waitFor("my application", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(messages).contains("待审核");
            }
        });
        String shown = Ui.texts(messages);
        assertTrue(shown, shown.contains("好客多人民路店") && shown.contains("店员") && shown.contains("您的申请还在审核中，请耐心等待"));

        // The same shop by its short ID 102 rather than the displayed 100102, with a different
        // position, is still refused as a repeat application.
        a = apply("102", "店长");
        waitToast("您已提交过申请，请等待审核");
        // A refused application leaves the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void anUnknownShopHasNoPositions() {
        Ui.loginAs("13800000006");
        MyShopAddActivity a = Robolectric.setupActivity(MyShopAddActivity.class);
        ((EditText) a.findViewById(R.id.et_shop_name)).setText("999999");
        // With only an ID typed and no position, commit is not clickable.
        assertFalse(a.findViewById(R.id.btn_commit).isClickable());
        a.findViewById(R.id.tv_job).performClick();
        waitToast("门店编号不存在");
        // An empty dialog text is taken to mean no picker opened for the unknown shop.
        assertEquals("", Ui.dialogText());
    }
}
