/*
 * Tests how the owner handles shop-binding applications on MessageActivityNew and provides
 * newUser, open and rowOf for other tests to reuse. Two applicants apply; the owner approves one
 * and refuses the other on one screen. The owner then tries to approve again from a second screen
 * opened before those decisions. Finally the approved user's shop list must show the shop.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Activity;
import android.view.View;

import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.my.MyShopActivityNew;
import com.pelneFen.shopgkd.activity.my.MyShopAddActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MessageActivityNewTest {

    /** A new user named name (王店长 invited the phone to 好客多人民路店 before it registered), logged in; hands back the phone. */
    public static String newUser(String name) throws Exception {
        String phone = Ui.freshPhone();
        Ui.invite("13800000002", phone, name);
        Ui.register(phone);
        return phone;
    }

    /** The messages screen once its list shows the text. */
    public static Activity open(Class<? extends Activity> screen, final String shows) {
        final Activity a = Robolectric.setupActivity(screen);
        // Polls until the activity's text contains shows. The captured variables are final because
        // the anonymous Callable requires it.
        Ui.waitFor(shows, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(a).contains(shows);
            }
        });
        return a;
    }

    /** The text of the message row that names the person. */
    static View rowOf(Activity a, String name) {
        return Ui.row(Ui.find(a.getWindow().getDecorView(), name));
    }

    @Test
    public void theOwnerApprovesAndRefusesApplications() throws Exception {
        String approved = newUser("申请人乙");
        MyShopAddActivityTest.apply("100101", "店员");
        newUser("申请人丙");
        MyShopAddActivityTest.apply("100101", "店员");

        Ui.loginAs(Ui.OWNER);
        final Activity a = open(MessageActivityNew.class, "申请人丙");
        // stale is opened before either decision, so its rows still offer the buttons after the
        // other screen has acted.
        Activity stale = open(MessageActivityNew.class, "申请人乙");
        String row = Ui.texts(rowOf(a, "申请人乙"));
        assertTrue(row, row.contains("好客多体验店") && row.contains("店员") && row.contains("绑定审核\n拒绝\n同意\n"));
        Ui.find(rowOf(a, "申请人乙"), "同意").performClick();
        Ui.find(rowOf(a, "申请人丙"), "拒绝").performClick();
        Ui.waitFor("the decisions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(rowOf(a, "申请人乙")).contains("已同意，审核人：张店长")
                        && Ui.texts(rowOf(a, "申请人丙")).contains("您的审核申请没通过，请知晓");
            }
        });

        // Approving the same application again from the stale screen must bring up a dialog saying
        // it was already handled.
        Ui.find(rowOf(stale, "申请人乙"), "同意").performClick();
        Ui.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.dialogText().contains("该申请已处理");
            }
        });

        // With the approved applicant's phone passed to loginAs, the shop list must show the shop
        // name, which shows the approval took effect.
        Ui.loginAs(approved);
        open(MyShopActivityNew.class, "好客多体验店");
    }
}
