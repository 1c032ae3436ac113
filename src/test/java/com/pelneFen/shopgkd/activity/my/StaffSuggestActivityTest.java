/*
 * Drives the staffing suggestion screen as the shop owner. The default range is the last thirty
 * days, and the chart fills its data and hour labels. Picking last calendar month through
 * TimeSquareActivity then updates the range label.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StaffSuggestActivityTest {

    @Test
    public void suggestsStaffingBySlotForTheLast30DaysAndAPickedRange() {
        Ui.loginAs(Ui.OWNER);
        final Activity a = Robolectric.setupActivity(StaffSuggestActivity.class);
        LocalDate today = LocalDate.now();
        // Thirty days counting today means the range starts 29 days back.
        assertEquals(today.minusDays(29) + "~" + today, ((TextView) a.findViewById(R.id.tv_time)).getText().toString());
        final Object chart = a.findViewById(R.id.line_chart_view1);
        // The chart's private lineData1 field is polled until it is set, which marks the data as
        // drawn.
        Ui.waitFor("the chart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(chart, "lineData1") != null;
            }
        });
        String[] hours = ReflectionHelpers.getField(chart, "xTitleString");
        assertEquals(15, hours.length);
        assertEquals("08:00", hours[0]);
        assertTrue(Ui.texts(a).contains("08:00-10:00\n"));
        assertEquals(7, ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter().getItemCount());

        StaffArriveActivityTest.pickRange(a, R.id.tv_sMonth);
        // Last month runs from its first day to the day before the next month's first day; run in
        // March, that is the first to the last of February.
        LocalDate first = today.minusMonths(1).withDayOfMonth(1);
        StaffArriveActivityTest.waitText(a, R.id.tv_time, first + "~" + first.plusMonths(1).minusDays(1));
    }
}
