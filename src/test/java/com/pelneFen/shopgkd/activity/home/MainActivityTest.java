/*
 * Drives MainActivity under Robolectric through its home dashboard. Each test first builds the
 * activity into the shared main field, then calls dashboard, which reads that field. The first
 * test checks the totals and hourly chart fields for one day far in the past. The second switches
 * tabs and checks the dates each quick-range button of TimeSquareActivity returns. It then feeds
 * the seven-day result to the dashboard and opens and closes the explanation dialog.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.my.TimeSquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.Arrays;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Each test assigns this before calling dashboard. JUnit makes a new instance per test, so no
     * controller carries over between tests.
     */
    private ActivityController<MainActivity> main;

    /** Opens the home tab, chooses a..b in TimeSquareActivity (or takes its quick-button result) and comes back. */
    private MainActivity dashboard(Intent range) {
        // The pause and resume come after receiveResult, so the resume lifecycle runs with the
        // chosen range already delivered for request code 1.
        MainActivity a = main.get();
        a.findViewById(R.id.main_data).performClick();
        shadowOf(a).receiveResult(Ui.started(TimeSquareActivity.class), 1, range);
        main.pause().resume();
        return a;
    }

    /**
     * Sends the stored org_id as one-element JSON array text and both dates in ISO form.
     * ShopAnalysesTest reuses this for its 60-day turnover.
     */
    static JsonObject orders(LocalDate a, LocalDate b) {
        return Ui.api("/admin/statistics_order", "org_id", "[\"" + SPUtils.get(Ui.app(), "org_id", "") + "\"]", "start_date", a.toString(), "end_date", b.toString());
    }

    @Test
    public void dashboardShowsTheFiguresOfTheChosenDay() {
        Ui.loginAs(Ui.OWNER);
        // No other test in these files uses a 400-day offset.
        LocalDate d = LocalDate.now().minusDays(400);
        Ui.order(d, "123.5", "3", Ui.freshPhone());
        // The price 88.8 sent to /pos/write/output for day d is the figure tv_cumulativemonthname
        // must show below.
        Ui.api("/pos/write/output", "shop_id", (String) SPUtils.get(Ui.app(), "shop_id", ""), "type", "2", "price", "88.8", "input_time", d + "", "reason", "薪资");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Ui.settle();
        MainActivity a = dashboard(Ui.pickDates(d, d));
        Ui.expect(a, R.id.main_data, d.toString());
        // The amount shows with two decimals here, while the chart entry at index 4 holds it
        // rounded, 123.5 becoming 124.
        Ui.expect(a, R.id.tv_turnoverratename, "123.50");
        Ui.expect(a, R.id.tv_passengername, "1");
        Ui.expect(a, R.id.tv_passengerrate, "100");
        Ui.expect(a, R.id.tv_turnovername, "0");
        Ui.expect(a, R.id.tv_volumeratename, "0");
        Ui.expect(a, R.id.tv_cumulativemonthname, "88.8");
        Object chart = a.findViewById(R.id.combineChart1);
        // Index 4 of the hourly x-axis is 12:00, and the data and line arrays share those indices,
        // so slots 0 to 3 must stay 0.
        assertEquals("12:00", ((String[]) Ui.field(chart, "xTitleString"))[4]);
        assertEquals(Arrays.asList("0", "0", "0", "0", "124"), Arrays.asList((String[]) Ui.field(chart, "data")).subList(0, 5));
        assertEquals("1", ((String[]) Ui.field(chart, "lineData"))[4]);
    }

    @Test
    public void tabsQuickRangesAndTheExplanations() {
        Ui.loginAs(Ui.OWNER);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.ll_tab);
        // The order ends on tab 0 after visiting 4 and 2, so each assertion fails unless that
        // click itself moved the pager.
        for (int i : new int[]{4, 2, 0}) {
            tabs.getChildAt(i).performClick();
            assertEquals(i, ((ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());
        }
        LocalDate t = LocalDate.now();
        // Expected range per button id. The week starts on Monday: on a Thursday getValue() is 4,
        // so the start is 3 days back. Last month runs from day 1 of the previous month to the day
        // before this month's first.
        String[][] quick = {{"tv_7day", t.minusDays(6) + "", t + ""}, {"tv_week", t.minusDays(t.getDayOfWeek().getValue() - 1) + "", t + ""},
                {"tv_bMonth", t.withDayOfMonth(1) + "", t + ""}, {"tv_sMonth", t.withDayOfMonth(1).minusMonths(1) + "", t.withDayOfMonth(1).minusDays(1) + ""}};
        Intent sevenDays = null;
        for (String[] q : quick) {
            TimeSquareActivity ts = Robolectric.setupActivity(TimeSquareActivity.class);
            ts.findViewById(a.getResources().getIdentifier(q[0], "id", a.getPackageName())).performClick();
            Intent r = shadowOf(ts).getResultIntent();
            assertEquals(q[0], q[1] + "~" + q[2], r.getStringExtra("start_date") + "~" + r.getStringExtra("end_date"));
            // Only the first result, the seven-day range, is kept for the dashboard check below.
            sevenDays = sevenDays == null ? r : sevenDays;
        }
        // Today minus 31 through today spans 32 days, and that span must give no result intent.
        assertNull(Ui.pickDates(t.minusDays(31), t));
        Ui.toast("日期区间不能大于31天");
        Ui.settle();
        // main still holds the activity a, so the seven-day result is delivered to the same screen
        // checked below.
        dashboard(sevenDays);
        Ui.expect(a, R.id.main_data, quick[0][1] + "~" + t);
        // Must equal the total_price of /admin/statistics_order for the same seven days, with two
        // decimals as in the single-day test.
        Ui.expect(a, R.id.tv_turnoverratename, String.format("%.2f", orders(t.minusDays(6), t).get("total_price").getAsDouble()));
        a.findViewById(R.id.ll_maindoubt).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        // The text is gathered from the whole decor view, so the check does not depend on which
        // inner view holds the formula.
        assertTrue(Ui.texts(help.getWindow().getDecorView()).contains("同比增长率=（本期数－同期数）÷同期数×100%"));
        help.findViewById(R.id.alert_neg).performClick();
        // Clicking alert_neg must dismiss the dialog.
        assertFalse(help.isShowing());
    }
}
