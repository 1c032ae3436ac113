/*
 * Checks the shop-level analysis screens by recomputing each chart or figure from API routes for
 * the same days. The screens are trend, weekday weight, hourly height, growth, hourly sales,
 * retention, floor efficiency, guests per staff, investment forecast, members and today's
 * visitors. quota reads /admin/statistics_quota into an ordered map keyed by day or hour. The
 * tests turn those maps into the expected series: weekly slices, percentage shares, hourly
 * averages and week-over-week growth. TODAY and MONDAY are fixed when the class loads, so all
 * tests share one current week.
 */
package com.pelneFen.shopgkd.activity.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The shop's analyses over fixed periods, compared with what other routes of the stand-in give for the same days. */
@RunWith(RobolectricTestRunner.class)
public class ShopAnalysesTest {
    /**
     * The quota maps are keyed by labels in this same format, so a date formatted with it looks up
     * its value.
     */
    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM-dd");
    /**
     * getValue() runs from 1 on Monday to 7 on Sunday, so MONDAY is this week's Monday; on a
     * Sunday it lies 6 days back.
     */
    private static final LocalDate TODAY = LocalDate.now(), MONDAY = TODAY.minusDays(TODAY.getDayOfWeek().getValue() - 1);

    private static String org() {
        return (String) SPUtils.get(Ui.app(), "org_id", "");
    }

    /** A metric per day (or per hour of one day) as /admin/statistics_quota, TargetActivity's route, gives it. */
    private static Map<String, Double> quota(String type, String unit, LocalDate a, LocalDate b) {
        // LinkedHashMap keeps the route's order, which the tests rely on when matching chart
        // points one by one.
        Map<String, Double> m = new LinkedHashMap<>();
        for (JsonElement e : Ui.api("/admin/statistics_quota", "org_id", org(), "start_date", a + "", "end_date", b + "", "type", type, "unit", unit)
                .getAsJsonObject("graphic").getAsJsonObject("data1").getAsJsonArray("data")) {
            // Each entry's name becomes the key, and the first element of its own data array
            // becomes the value.
            m.put(e.getAsJsonObject().get("name").getAsString(), e.getAsJsonObject().getAsJsonArray("data").get(0).getAsDouble());
        }
        return m;
    }

    /**
     * Adds every value of the map. It serves as the denominator of the weekday shares.
     */
    private static double sum(Map<String, Double> m) {
        double s = 0;
        for (double v : m.values()) {
            s += v;
        }
        return s;
    }

    @Test
    public void weekTrendOfTwoMetricsOnAWeekday() {
        Ui.loginAs(Ui.OWNER);
        TrendActivity a = Robolectric.setupActivity(TrendActivity.class);
        a.findViewById(R.id.rl_flow).performClick();
        Ui.choose("客流量");
        a.findViewById(R.id.rl_date).performClick();
        Ui.choose("星期三");
        Ui.expect(a, R.id.tv_name2, "客流量");
        // last is the latest Wednesday on or before today: (getValue() + 4) % 7 is 0 on a
        // Wednesday (3), 1 on a Thursday and 5 on a Monday. first lies 12 weeks earlier, so the
        // loop visits 13 Wednesdays.
        LocalDate last = TODAY.minusDays((TODAY.getDayOfWeek().getValue() + 4) % 7), first = last.minusWeeks(12);
        // Both series cover every day from first to last; the loop below picks out the Wednesdays.
        Map<String, Double> turnover = quota("营业额", "天", first, last), flow = quota("客流量", "天", first, last);
        List<String> days = new ArrayList<>();
        List<Double> t = new ArrayList<>(), f = new ArrayList<>();
        for (LocalDate x = first; !x.isAfter(last); x = x.plusWeeks(1)) {
            days.add(x.format(MD));
            // The 84-day span is under a year, so no MM-dd label repeats within it.
            t.add(turnover.get(x.format(MD)));
            f.add(flow.get(x.format(MD)));
        }
        Object chart = a.findViewById(R.id.line_chart_view);
        Ui.expect(chart, "xTitleString", days);
        // Turnover goes in lineData1, and the flow chosen through rl_flow goes in lineData2.
        Ui.expectNumbers(t, chart, "lineData1");
        Ui.expectNumbers(f, chart, "lineData2");
    }

    @Test
    public void weekdaySharesOfLastWeek() {
        Ui.loginAs(Ui.OWNER);
        WeightActivity a = Robolectric.setupActivity(WeightActivity.class);
        a.findViewById(R.id.rl_date).performClick();
        Ui.choose("上周");
        Object chart = a.findViewById(R.id.line_chart_view);
        Ui.expect(chart, "xTitleString", Arrays.asList("星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"));
        // Both maps cover last week from Monday to Sunday: seven keys in route order.
        Map<String, Double> flow = quota("客流量", "天", MONDAY.minusWeeks(1), MONDAY.minusDays(1)), turnover = quota("营业额", "天", MONDAY.minusWeeks(1), MONDAY.minusDays(1));
        List<Double> f = new ArrayList<>(), t = new ArrayList<>();
        for (String day : flow.keySet()) {
            // Each day's share in percent: a day with 2 out of a weekly flow of 8 gives 2 × 100 /
            // 8 = 25.
            f.add(flow.get(day) * 100 / sum(flow));
            t.add(turnover.get(day) * 100 / sum(turnover));
        }
        Ui.expectNumbers(f, chart, "lineData1");
        Ui.expectNumbers(t, chart, "lineData2");
    }

    @Test
    public void hourlyPeaksOfTwoWeekdaysOverThirteenWeeks() {
        Ui.loginAs(Ui.OWNER);
        HeightActivity a = Robolectric.setupActivity(HeightActivity.class);
        a.findViewById(R.id.rl_date).performClick();
        // Four picks go in, but the expected label keeps only the first two, matching the two
        // series checked below.
        Ui.choose("星期二", "星期六", "星期一", "星期六");
        Ui.toast("最多选择2项");
        Ui.expect(a, R.id.tv_date, "星期二,星期六");
        Object chart = a.findViewById(R.id.line_chart_view);
        // 2 and 6 are the DayOfWeek values of the two kept picks; they map to lineData1 and
        // lineData2 in that order.
        for (int w : new int[]{2, 6}) {
            // One slot per point of the 15-point hourly chart.
            double[] hours = new double[15];
            // The window is the 91 days ending today, exactly 13 weeks, so each weekday occurs 13
            // times. A slot with 26 guests over the 13 matching days averages 26 / 13 = 2.
            for (LocalDate x = TODAY.minusWeeks(13).plusDays(1); !x.isAfter(TODAY); x = x.plusDays(1)) {
                int h = 0;
                // Other weekdays contribute an empty map, so only the chosen weekday's hours are
                // fetched. A day's n-th value is added into slot n.
                for (double n : (x.getDayOfWeek().getValue() == w ? quota("客流量", "小时", x, x) : Collections.<String, Double>emptyMap()).values()) {
                    hours[h++] += n / 13;
                }
            }
            List<Double> expected = new ArrayList<>();
            for (double n : hours) {
                expected.add(n);
            }
            // The x-axis must equal the hour names the route gives for today.
            Ui.expect(chart, "xTitleString", new ArrayList<>(quota("客流量", "小时", TODAY, TODAY).keySet()));
            Ui.expectNumbers(expected, chart, w == 2 ? "lineData1" : "lineData2");
        }
    }

    @Test
    public void growthOfLastWeekOverTheWeekBefore() {
        Ui.loginAs(Ui.OWNER);
        IncreaseActivity a = Robolectric.setupActivity(IncreaseActivity.class);
        a.findViewById(R.id.rl_flow).performClick();
        Ui.choose("客流量");
        a.findViewById(R.id.rl_date).performClick();
        Ui.choose("上周");
        Ui.expect(a, R.id.tv_name2, "客流量");
        // Two weeks are fetched because each day of last week is compared with the same weekday
        // one week earlier.
        Map<String, Double> turnover = quota("营业额", "天", MONDAY.minusWeeks(2), MONDAY.minusDays(1)), flow = quota("客流量", "天", MONDAY.minusWeeks(2), MONDAY.minusDays(1));
        List<Double> t = new ArrayList<>(), f = new ArrayList<>();
        // Covers last week from Monday to Sunday; MONDAY itself is excluded.
        for (LocalDate x = MONDAY.minusWeeks(1); x.isBefore(MONDAY); x = x.plusDays(1)) {
            t.add(growth(turnover, x));
            f.add(growth(flow, x));
        }
        Object chart = a.findViewById(R.id.line_chart_view);
        // Keys 7 to 13 of the two-week map are last week's days.
        Ui.expect(chart, "xTitleString", new ArrayList<>(turnover.keySet()).subList(7, 14));
        Ui.expectNumbers(t, chart, "lineData1");
        Ui.expectNumbers(f, chart, "lineData2");
    }

    private static double growth(Map<String, Double> m, LocalDate x) {
        // c is the day's value and b the value seven days earlier, both looked up by MM-dd label.
        double c = m.get(x.format(MD)), b = m.get(x.minusWeeks(1).format(MD));
        // An empty base gives 0 if the day is empty too, else 100. Otherwise growth is in percent:
        // 150 after 100 gives (150 - 100) × 100 / 100 = 50.
        return b == 0 ? (c == 0 ? 0 : 100) : (c - b) * 100 / b;
    }

    @Test
    public void salesByHourOfAChosenDay() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = TODAY.minusDays(470);
        Ui.order(d, "77", "2", Ui.freshPhone());
        SaleDateActivity a = Robolectric.setupActivity(SaleDateActivity.class);
        a.findViewById(R.id.rl_date).performClick();
        Ui.pickInPopup(d + "");
        Ui.expect(a, R.id.tv_date, d + "");
        a.findViewById(R.id.rl_flow).performClick();
        Ui.choose("销售件数");
        Object chart = a.findViewById(R.id.line_chart_view);
        // The order with quantity 2 must show at index 4, the noon slot, and nowhere else among
        // the 15.
        Ui.expect(chart, "lineData2", Arrays.asList("0", "0", "0", "0", "2", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"));
        // The amount 77 lands at the same index of the other series.
        assertEquals("77", Ui.strings(chart, "lineData1").get(4));
    }

    @Test
    public void guestsStayingHourByHourOnTwoDays() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = TODAY.minusDays(460);
        Ui.order(d, "30", "1", Ui.freshPhone());
        Ui.order(d.minusDays(1), "30", "1", Ui.freshPhone());
        RetentionActivity a = Robolectric.setupActivity(RetentionActivity.class);
        a.findViewById(R.id.rl_date1).performClick();
        Ui.pickInPopup(d + "");
        a.findViewById(R.id.rl_date2).performClick();
        Ui.pickInPopup(d.minusDays(1) + "");
        // tv_avgdate1 is expected to name the second chosen day, d-1.
        Ui.expect(a, R.id.tv_avgdate1, d.minusDays(1) + ":");
        Ui.expect(a, R.id.tv_maxdate, d + " 12:00");
        Ui.expect(a, R.id.tv_maxpeople, "1");
        // One guest over 15 hourly points is 1 / 15 ≈ 0.067, shown rounded to 0.07.
        Ui.expect(a, R.id.tv_avgpeople, "0.07人/小时");
        List<String> noon = Arrays.asList("0", "0", "0", "0", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0");
        Ui.expect(a.findViewById(R.id.line_chart_view), "lineData1", noon);
        // Each day has one guest at noon, so both series are the same.
        Ui.expect(a.findViewById(R.id.line_chart_view), "lineData2", noon);
    }

    @Test
    public void floorEfficiencyOfAChosenMonth() {
        Ui.loginAs(Ui.OWNER);
        // A month about 700 days back, with one order of 360 on its 15th day.
        YearMonth m = YearMonth.from(TODAY.minusDays(700));
        Ui.order(m.atDay(15), "360", "1", Ui.freshPhone());
        PingActivity a = Robolectric.setupActivity(PingActivity.class);
        a.findViewById(R.id.tv_date).performClick();
        Ui.pickInPopup(m + "");
        Ui.expect(a, R.id.tv_turnovername, "360");
        Ui.expect(a, R.id.tv_turnoverrate, "100%");
        String area = ((TextView) a.findViewById(R.id.tv_shoparea)).getText().toString().replace("㎡", "");
        // Floor efficiency is 360 divided by the shown area; the 0.006 tolerance absorbs rounding
        // in the displayed figure.
        assertEquals(360 / Double.parseDouble(area), Double.parseDouble(((TextView) a.findViewById(R.id.tv_groundeffectname)).getText().toString()), 0.006);
        // The area divided by 3.3057 and rounded: an area of 33.057 gives 10.
        Ui.expect(a, R.id.tv_shopareaname, Math.round(Double.parseDouble(area) / 3.3057) + "坪");
        List<String> days = Ui.strings(a.findViewById(R.id.line_chart_view), "lineData1");
        assertEquals(m.lengthOfMonth(), days.size());
        // Index 14 is day 15, where the order lies, and index 13 (day 14) stays 0.
        assertEquals(((TextView) a.findViewById(R.id.tv_groundeffectname)).getText().toString(), days.get(14));
        assertEquals("0", days.get(13));
    }

    @Test
    public void guestsPerStaffOfLastWeek() {
        Ui.loginAs(Ui.OWNER);
        ThanActivity a = Robolectric.setupActivity(ThanActivity.class);
        a.findViewById(R.id.rl_date).performClick();
        Ui.choose("上周");
        Ui.expect(a, R.id.tv_date, "上周");
        LocalDate mon = MONDAY.minusWeeks(1);
        Map<String, Double> flow = quota("客流量", "天", mon, mon.plusDays(6)), staff = new LinkedHashMap<>();
        for (JsonElement e : Ui.api("/admin/user_guest/lists", "org_id", org(), "start_date", mon + "", "end_date", mon.plusDays(6) + "", "limit", "100")
                .getAsJsonArray("list")) {
            // The first 10 characters of visit_time are parsed as an ISO date and turned into the
            // MM-dd key, and each record adds 1 to its day.
            String day = LocalDate.parse(e.getAsJsonObject().get("visit_time").getAsString().substring(0, 10)).format(MD);
            staff.put(day, staff.containsKey(day) ? staff.get(day) + 1 : 1);
        }
        List<Double> expected = new ArrayList<>();
        for (String day : flow.keySet()) {
            // A day with no records keeps its flow undivided. Otherwise a flow of 6 with 3 records
            // gives 2.
            expected.add(staff.containsKey(day) ? flow.get(day) / staff.get(day) : flow.get(day));
        }
        Object chart = a.findViewById(R.id.line_chart_view);
        Ui.expect(chart, "xTitleString", new ArrayList<>(flow.keySet()));
        Ui.expectNumbers(expected, chart, "lineData1");
    }

    @Test
    public void investmentForecastFromTheLastSixtyDays() {
        Ui.loginAs(Ui.OWNER);
        InvestmentActivity a = Robolectric.setupActivity(InvestmentActivity.class);
        // Turnover and cost both cover the 60 days from 59 days back through today, the same 60
        // the profit formula divides by.
        double turnover = MainActivityTest.orders(TODAY.minusDays(59), TODAY).get("total_price").getAsDouble(), cost = 0;
        for (JsonElement e : Ui.api("/pos/output", "shop_id", (String) SPUtils.get(Ui.app(), "shop_id", ""), "input_start_date", TODAY.minusDays(59) + "",
                "input_end_date", TODAY + "").getAsJsonArray("lists")) {
            cost += e.getAsJsonObject().get("price").getAsDouble();
        }
        // Annualizes the 60-day net: a net of 600 gives 600 × 365 / 60 = 3650.
        double profit = (turnover - cost) * 365 / 60;
        // The investment figure comes from the screen once its text ends with the suffix. With
        // commas and the suffix stripped, it is the base of the rate and cycle checks.
        Ui.waitFor("the forecast", () -> ((TextView) a.findViewById(R.id.tv_tol)).getText().toString().endsWith("元"));
        double invest = Double.parseDouble(((TextView) a.findViewById(R.id.tv_tol)).getText().toString().replaceAll("[,元]", ""));
        Ui.expect(a, R.id.tv_profit, InvestmentActivity.addComma(Math.round(profit) + "") + "元");
        // Return in percent with one decimal: a profit of 3650 on 10000 gives round(3650000 /
        // 10000) / 10 = 36.5.
        Ui.expect(a, R.id.tv_reret, Math.round(profit * 1000 / invest) / 10f + "%");
        // Months to pay back, rounded up: 10000 × 12 / 3650 ≈ 32.9 gives 33. A profit of 0 or less
        // expects the fixed text instead.
        Ui.expect(a, R.id.tv_cycle, "投资回报周期:" + (profit > 0 ? (int) Math.ceil(invest * 12 / profit) + "个月" : "暂无法回本"));
    }

    /** The shop's members and how many of them came today, as the customer list (/admin/member/lists) gives them. */
    private static int[] members() {
        // all_member with a limit of 1000 asks for the whole list in one page. search_count is the
        // total, and today counts entries whose visit_date starts with today's ISO date.
        JsonObject members = Ui.api("/admin/member/lists", "org_id", org(), "search", "{\"all_member\":\"1\"}", "limit", "1000");
        int today = 0;
        for (JsonElement e : members.getAsJsonArray("lists")) {
            today += e.getAsJsonObject().get("visit_date").getAsString().startsWith(TODAY + "") ? 1 : 0;
        }
        return new int[]{members.get("search_count").getAsInt(), today};
    }

    @Test
    public void membersOfTheShop() {
        Ui.loginAs(Ui.OWNER);
        MemberManageActivity a = Robolectric.setupActivity(MemberManageActivity.class);
        // members() runs once per figure, so each assertion makes its own request.
        Ui.expect(a, R.id.tv_member_all, members()[0] + "");
        Ui.expect(a, R.id.tv_member_today, members()[1] + "");
        a.findViewById(R.id.btn_look_member).performClick();
        assertEquals("MemberManageActivity", Ui.started(CustomerManageActivity.class).getStringExtra("from"));
    }

    @Test
    public void todaysVisitorsAndTheMembersAmongThem() {
        Ui.loginAs(Ui.OWNER);
        TodayPassengerActivity a = Robolectric.setupActivity(TodayPassengerActivity.class);
        RecyclerView list = (RecyclerView) a.findViewById(R.id.swipe_target);
        int visitors = Ui.api("/admin/statistics/passenger", "org_id", org(), "start_date", TODAY + "", "end_date", TODAY + "")
                .getAsJsonObject("chart").getAsJsonObject("removal_passenger").get("value").getAsInt();
        // The list shows at most 15 entries, so the expected count is the smaller of 15 and
        // today's removal_passenger value.
        Ui.waitFor("today's visitors", () -> list.getAdapter().getItemCount() == Math.min(15, visitors));
        a.findViewById(R.id.tv_tab_member).performClick();
        int members = Math.min(15, members()[1]);
        // After the switch to the member tab, both the adapter's count and the laid-out children
        // must reach that number before the first child is read.
        Ui.waitFor("the members", () -> list.getAdapter().getItemCount() == members && list.getChildCount() == members);
        TextView kind = (TextView) list.getChildAt(0).findViewById(R.id.tv_type);
        // The first member row's type label must be neither of these two visitor labels.
        assertNotEquals("新客", kind.getText().toString());
        assertNotEquals("熟客", kind.getText().toString());
        list.getChildAt(0).findViewById(R.id.ly_item).performClick();
        // Opening the first row must pass a non-null user_id to CustomerDetailNewActivity.
        assertNotEquals(null, Ui.started(CustomerDetailNewActivity.class).getStringExtra("user_id"));
    }
}
