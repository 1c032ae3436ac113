/*
 * Drives the staff ranking by days worked as the shop owner. The screen opens on last month, and
 * the date dialog switches it to the current month. The overall tab must hide the month controls.
 * Going back to the month tab must show the same rows as before.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.YearMonth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class StaffJYBActivityTest {

    @Test
    public void ranksTheStaffByDaysInAMonthAndOverall() {
        Ui.loginAs(Ui.OWNER);
        Activity a = Robolectric.setupActivity(StaffJYBActivity.class);
        YearMonth now = YearMonth.now();
        // The screen opens on the month before the current one.
        StaffFastActivityTest.waitRows(a, now.minusMonths(1) + "\n");
        StaffFastActivityTest.waitRows(a, "李店员\n店员\n");

        StaffFastActivityTest.pickDate(a, now.getYear(), now.getMonthValue());
        StaffFastActivityTest.waitRows(a, now + "\n");
        // Settling lets the list finish its work, so the snapshot taken next is complete and can
        // be compared later.
        Ui.settle();
        String month = Ui.texts(a.findViewById(R.id.swipe_target));

        a.findViewById(R.id.tv_tab_2).performClick();
        assertFalse(a.findViewById(R.id.ly_data).isShown());
        StaffFastActivityTest.waitRows(a, "张店长\n店长\n57天\n");

        a.findViewById(R.id.tv_tab_1).performClick();
        Ui.settle();
        assertEquals(month, Ui.texts(a.findViewById(R.id.swipe_target)));
    }
}
