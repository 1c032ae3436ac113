/*
 * Drives the staff arrivals screen as the shop owner. It checks the one arrival listed for today
 * and that the right arrow refuses a future day. It then checks that the left arrow steps back one
 * day, and that a seven-day range picked in TimeSquareActivity fills the list and hides the day
 * arrows. waitText and pickRange are static so StaffSuggestActivityTest can reuse them: waitText
 * polls through Ui.waitFor, and pickRange hands the picker's result back to the screen by hand.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StaffArriveActivityTest {

    /**
     * Polls until the view shows exactly text and no dialog text remains, so a loading dialog that
     * is still open counts as not done. The text also names the wait.
     */
    static void waitText(final Activity a, final int id, final String text) {
        Ui.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) a.findViewById(id)).getText().toString().equals(text) && Ui.dialogText().isEmpty();
            }
        });
    }

    /** Opens TimeSquareActivity from the screen's date, presses one of its quick ranges and hands the range back. */
    static void pickRange(Activity screen, int range) {
        // The date label starts the picker, and Ui.started then yields the intent it launched. The
        // picker is built from that intent so it sees the same extras.
        screen.findViewById(R.id.tv_time).performClick();
        Intent pick = Ui.started(TimeSquareActivity.class);
        Activity square = Robolectric.buildActivity(TimeSquareActivity.class, pick).setup().get();
        square.findViewById(range).performClick();
        // The picker's result code and intent are delivered to the screen explicitly; without this
        // the screen would keep its old date.
        shadowOf(screen).receiveResult(pick, shadowOf(square).getResultCode(), shadowOf(square).getResultIntent());
    }

    @Test
    public void listsTheStaffsArrivalsOfADayAndOfARange() {
        Ui.loginAs(Ui.OWNER);
        Activity a = Robolectric.setupActivity(StaffArriveActivity.class);
        LocalDate today = LocalDate.now();
        // Waiting for the count first keeps the row check from reading the list before the request
        // has answered.
        waitText(a, R.id.tv_all_num, "1");
        assertTrue(Ui.texts(a).contains("张店长 (店长)\n最近到店" + today + " 08:46\n"));

        // Today is the latest day allowed, so one step forward is refused with a toast and the
        // date stays on today.
        a.findViewById(R.id.img_right).performClick();
        assertEquals("不能选择未来的时间!", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.img_left).performClick();
        waitText(a, R.id.tv_all_num, "3");
        assertEquals(today.minusDays(1).toString(), ((TextView) a.findViewById(R.id.tv_time)).getText().toString());

        pickRange(a, R.id.tv_7day);
        // With a range picked, the label reads first~last; for seven days that is today minus six
        // through today.
        waitText(a, R.id.tv_time, today.minusDays(6) + "~" + today);
        waitText(a, R.id.tv_all_num, "16");
        assertEquals(16, ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
        // The single-day arrows are not shown while a range is selected.
        assertFalse(a.findViewById(R.id.img_left).isShown());
    }
}
