/*
 * Checks MessageActivity with one pending application: its row shows the heading and both buttons.
 * Approving must remove the applicant from the screen. A new invitation must then appear as the
 * list's first row after onRefresh is called directly, in place of a pull gesture.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Activity;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.my.MyShopAddActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MessageActivityTest {

    @Test
    public void listsMessagesApprovesAndRefreshesByPulling() throws Exception {
        MessageActivityNewTest.newUser("申请人甲");
        MyShopAddActivityTest.apply("101", "店员");
        Ui.loginAs(Ui.OWNER);
        final MessageActivity a = (MessageActivity) MessageActivityNewTest.open(MessageActivity.class, "申请人甲");
        String row = Ui.texts(MessageActivityNewTest.rowOf(a, "申请人甲"));
        assertTrue(row, row.startsWith("申请绑定门店\n") && row.contains("好客多体验店\n申请绑定门店\n拒绝\n同意\n"));

        Ui.find(MessageActivityNewTest.rowOf(a, "申请人甲"), "同意").performClick();
        Ui.waitFor("the approval", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Ui.texts(a).contains("申请人甲");
            }
        });
        final ListView list = (ListView) a.findViewById(R.id.list_message);
        // Read after the approval has cleared, so the wait below expects exactly one row more than
        // this.
        final int before = list.getCount();
        Ui.invite(Ui.OWNER, Ui.freshPhone(), "新同事");
        a.onRefresh();
        Ui.waitFor("the new invitation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == before + 1;
            }
        });
        // The newest entry, the invitation, is expected at the top.
        assertTrue(Ui.texts(list.getChildAt(0)).startsWith("邀请加入\n"));
    }
}
