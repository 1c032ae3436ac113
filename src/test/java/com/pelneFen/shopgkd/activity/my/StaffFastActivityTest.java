/*
 * Drives the earliest-arrival ranking as the shop owner. Today's list appears first, and a step
 * into the future is refused by toast. A day a week back, picked in the date dialog, then shows a
 * single ranked row. pickDate and waitRows are static so StaffJYBActivityTest reuses them.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StaffFastActivityTest {

    /** Turns the wheels of the date dialog that tv_time opens (CustomDatePicker) to the values given (year, month[, day]) and confirms. */
    static void pickDate(Activity screen, int... values) {
        screen.findViewById(R.id.tv_time).performClick();
        View dialog = Ui.dialogRoot();
        int[] wheels = {R.id.dp_year, R.id.dp_month, R.id.dp_day};
        // values may be shorter than the three wheels, so a year-and-month call leaves the day
        // wheel untouched.
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) dialog.findViewById(wheels[i]);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // NumberPicker.setValue does not notify its listener, so the listener is read from the
            // private field and called by hand with the old and new values. Without this the
            // dialog would not see the turn.
            NumberPicker.OnValueChangeListener turned = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            turned.onValueChange(wheel, old, values[i]);
        }
        dialog.findViewById(R.id.dp_ok).performClick();
    }

    /**
     * Polls until shows appears anywhere in the screen's text and no dialog text remains; shows
     * also names the wait.
     */
    static void waitRows(final Activity a, final String shows) {
        Ui.waitFor(shows, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.texts(a).contains(shows) && Ui.dialogText().isEmpty();
            }
        });
    }

    @Test
    public void ranksTheEarliestArrivalOfADayPickedInTheCalendar() {
        Ui.loginAs(Ui.OWNER);
        Activity a = Robolectric.setupActivity(StaffFastActivity.class);
        // day is seven days back, so it lies in the past and the picker accepts it.
        LocalDate today = LocalDate.now(), day = today.minusDays(7);
        waitRows(a, "张店长\n店长\n" + today + " 08:46\n");
        a.findViewById(R.id.img_right).performClick();
        assertEquals("不能选择未来的时间!", ShadowToast.getTextOfLatestToast());

        pickDate(a, day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        // After the pick, the first row starts with the picked day, followed by that day's
        // earliest arrival.
        waitRows(a, day + "\n张店长\n店长\n" + day + " 08:38\n");
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.swipe_target)).getAdapter().getItemCount());
    }
}
