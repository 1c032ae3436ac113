/*
 * Exercises BusinessActivity, PassengerActivity and TurnoverActivity, each opened with
 * startTimeStr and endTimeStr set to one day, and the TargetActivity they open for one metric.
 * Each test places orders on days far back and works out the expected figures by hand. These
 * include totals, rates against the day before, and the noon point at index 4 of the 15 hourly
 * chart entries. TargetActivity receives a two-day TimeSquareActivity result under request code 1,
 * after which its chart holds one point per day.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.my.TimeSquareActivity;
import com.pelneFen.shopgkd.view.chartview.PieDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The analyses of a chosen day or range: turnover, passenger flow, conversion and one metric (TargetActivity). */
@RunWith(RobolectricTestRunner.class)
public class RangeAnalysesTest {
    /**
     * The pattern of the month-day labels on the daily x-axis.
     */
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");

    @Test
    public void turnoverOfADayItsGuestsAndItsMetricsOverTheDayBefore() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = LocalDate.now().minusDays(420);
        String phone = Ui.freshPhone();
        // Both orders use the same phone: 100 on the day before, 150 with quantity 2 on d.
        Ui.order(d.minusDays(1), "100", "1", phone);
        Ui.order(d, "150", "2", phone);
        BusinessActivity a = Ui.start(BusinessActivity.class, "startTimeStr", d + "", "endTimeStr", d + "");
        Ui.expect(a, R.id.tv_turnovername, "150");
        // Rise over the day before: (150 - 100) × 100 / 100 = 50.
        Ui.expect(a, R.id.tv_turnoverrate, "50");
        Ui.expect(a, R.id.tv_unitpricename, "150");
        // Quantity 2 in one order gives 2, against 1 the day before, so the rise is (2 - 1) × 100
        // / 1 = 100.
        Ui.expect(a, R.id.tv_jointratename, "2");
        Ui.expect(a, R.id.tv_jointraterate, "100");
        Ui.expect(a, R.id.tv_gx_1, "回头客贡献率");
        Ui.expect(a, R.id.tv_ratename, "100%");
        Ui.expect(a, R.id.tv_moneyname, "￥150");
        Ui.expect(a, R.id.tv_peoplename, "1人");
        // Index 4 of the hourly values is the noon slot, where the day's 150 falls.
        assertEquals(150f, ((float[]) Ui.field(a.findViewById(R.id.line_chart_view), "values"))[4], 0);

        a.findViewById(R.id.ll_unitpricename).performClick();
        Intent toTarget = Ui.started(TargetActivity.class);
        assertEquals("客单价", toTarget.getStringExtra("spinner"));
        TargetActivity t = Robolectric.buildActivity(TargetActivity.class, toTarget).setup().get();
        Object chart = t.findViewById(R.id.line_chart_view);
        Ui.expect(t, R.id.tv_name, "元");
        // Hourly unit price across 15 slots: 150 at noon, 0 elsewhere.
        Ui.expect(chart, "lineData1", Arrays.asList("0", "0", "0", "0", "150", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"));
        t.findViewById(R.id.rl_date).performClick();
        // With two days chosen, the dimension turns to days and the chart holds one point per day:
        // 100, then 150.
        shadowOf(t).receiveResult(Ui.started(TimeSquareActivity.class), 1, Ui.pickDates(d.minusDays(1), d));
        Ui.expect(t, R.id.tv_dimension, "天");
        Ui.expect(chart, "lineData1", Arrays.asList("100", "150"));
        assertEquals(Arrays.asList(d.minusDays(1).format(MD), d.format(MD)), Ui.strings(chart, "xTitleString"));
        t.findViewById(R.id.rl_target).performClick();
        Ui.choose("成交笔数");
        Ui.expect(t, R.id.tv_name, "笔");
        // One order on each of the two days.
        Ui.expect(chart, "lineData1", Arrays.asList("1", "1"));

        // a is still the BusinessActivity built earlier; ll_left moves it to d-1.
        a.findViewById(R.id.ll_left).performClick();
        Ui.expect(a, R.id.tv_date, d.minusDays(1) + "");
        Ui.expect(a, R.id.tv_gx_1, "新成交客户贡献率");
        Ui.expect(a, R.id.tv_moneyname, "￥100");
        // d-1's 100 is expected to show as 100 against an empty day before it.
        Ui.expect(a, R.id.tv_turnoverrate, "100");
        a.findViewById(R.id.ll_turnovername).performClick();
        // The drill-down passes the day now shown, d-1, as tv_date.
        assertEquals(d.minusDays(1) + "", Ui.started(OrderDetailActivity.class).getStringExtra("tv_date"));
    }

    @Test
    public void passengerFlowOfADayWithItsGuestsGendersAndAges() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = LocalDate.now().minusDays(430);
        Ui.order(d, "88", "1", Ui.freshPhone());
        PassengerActivity a = Ui.start(PassengerActivity.class, "startTimeStr", d + "", "endTimeStr", d + "");
        Ui.expect(a, R.id.tv_passengername, "1");
        Ui.expect(a, R.id.tv_passengerrate, "100");
        // One order from a fresh phone is expected as one new guest and no returning ones.
        Ui.expect(a, R.id.tv_newguestname, "1");
        Ui.expect(a, R.id.tv_returnguestname, "0");
        Ui.expect(a, R.id.tv_ygNum, "0");
        assertEquals("1", Ui.strings(a.findViewById(R.id.line_chart_view1), "lineData1").get(4));
        assertEquals("0", Ui.strings(a.findViewById(R.id.line_chart_view2), "lineData1").get(4));
        List<?> genders = (List<?>) Ui.field(a.findViewById(R.id.pie_chart_view1), "dataList");
        // Only the sum of the two gender shares is checked (100), so the split between them is not
        // fixed.
        assertEquals(100f, ((PieDataEntity) genders.get(0)).getValue() + ((PieDataEntity) genders.get(1)).getValue(), 0);
        // The single guest falls into the first of five bar buckets.
        assertEquals(Arrays.asList("1", "0", "0", "0", "0"), Ui.strings(a.findViewById(R.id.bar_chart), "data"));
        a.findViewById(R.id.tv_check).performClick();
        assertEquals("PassengerActivity", Ui.started(CustomerHomeActivity.class).getStringExtra("from"));
    }

    @Test
    public void conversionOfADayAndItsDrillIntoTheRateTrend() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = LocalDate.now().minusDays(440);
        Ui.order(d, "60", "1", Ui.freshPhone());
        // Orders of 60 and 40 give a count of 2 and a unit price of (60 + 40) / 2 = 50.
        Ui.order(d, "40", "3", Ui.freshPhone());
        TurnoverActivity a = Ui.start(TurnoverActivity.class, "startTimeStr", d + "", "endTimeStr", d + "");
        Ui.expect(a, R.id.tv_turnovercountname, "2");
        Ui.expect(a, R.id.tv_turnovercountrate, "100%");
        Ui.expect(a, R.id.tv_unitpricename, "50");
        Ui.expect(a, R.id.tv_turnoverratename, "100");
        // The rate is 100 at the noon index 4 and 0 in the following hour.
        assertEquals("100", Ui.strings(a.findViewById(R.id.line_chart_view), "lineData").get(4));
        assertEquals("0", Ui.strings(a.findViewById(R.id.line_chart_view), "lineData").get(5));
        a.findViewById(R.id.ll_turnoverrate).performClick();
        Intent toTarget = Ui.started(TargetActivity.class);
        // TargetActivity gets the metric name and the same single day as both bounds.
        assertEquals(Arrays.asList("成交率", d + "", d + ""), Arrays.asList(toTarget.getStringExtra("spinner"),
                toTarget.getStringExtra("startTimeStr"), toTarget.getStringExtra("endTimeStr")));
    }
}
