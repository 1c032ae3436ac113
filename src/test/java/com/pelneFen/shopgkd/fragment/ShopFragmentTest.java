/*
 * Drives the statistics tab of the main screen, found by tab. The first test writes another shop
 * into preferences, pauses and resumes the host, and expects the title to follow. It then
 * recomputes the hourly unit price per item from the statistics API and compares it with the
 * chart's lineData1. The second test walks tables that map button ids to the screen each must
 * start, or to the "spinner" extra that TargetActivity must receive, both on the grid and through
 * the more dialog.
 */
package com.pelneFen.shopgkd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The statistics tab: it follows the shop chosen in "my shops", opens each analysis of its grid and of MoreDialog. */
@RunWith(RobolectricTestRunner.class)
public class ShopFragmentTest {

    /**
     * Returns the view of the first attached ShopFragment, failing the test if there is none.
     */
    private static View tab(MainActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no statistics tab");
    }

    @Test
    public void followsTheChosenShopAndShowsItsUnitPricePerItem() {
        Ui.loginAs("13800000004");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View tab = tab(main.get());
        Ui.expect(tab.findViewById(R.id.main_title), (String) SPUtils.get(Ui.app(), "shop_name", ""));
        // Writes the id, org id and name of shop 102. The tab is expected to pick them up on the
        // pause and resume that follows, not before.
        for (String[] kv : new String[][]{{"shop_id", "102"}, {"org_id", "102"}, {"shop_name", "好客多人民路店"}}) {
            SPUtils.put(Ui.app(), kv[0], kv[1]);
        }
        main.pause().resume();
        Ui.expect(tab.findViewById(R.id.main_title), "好客多人民路店");
        tab.findViewById(R.id.ll_univalent).performClick();
        TargetActivity t = Robolectric.buildActivity(TargetActivity.class, Ui.started(TargetActivity.class)).setup().get();
        Ui.expect(t, R.id.tv_target, "件单价");
        double[] price = new double[15], items = new double[15];
        String today = LocalDate.now() + "";
        // Adds up order price and item count of today's orders for org 102 into 15 hourly buckets.
        for (JsonElement e : Ui.api("/admin/statistics_order", "org_id", "[\"102\"]", "start_date", today, "end_date", today).getAsJsonArray("lists")) {
            JsonObject o = e.getAsJsonObject();
            // The hour is characters 11 and 12 of the datetime, clamped to 8..22 and shifted to
            // 0..14. So hour 6 counts in bucket 0, hour 13 in bucket 5, and hour 23 in bucket 14.
            int h = Math.max(8, Math.min(22, Integer.parseInt(o.get("datetime").getAsString().substring(11, 13)))) - 8;
            price[h] += o.get("order_price").getAsDouble();
            items[h] += o.get("item_count").getAsDouble();
        }
        List<Double> expected = new ArrayList<>();
        for (int h = 0; h < 15; h++) {
            // Each bucket's expected value is price divided by items, or 0 when no item was sold
            // so that no NaN arises; for example, 300.0 over 4 items gives 75.0.
            expected.add(items[h] == 0 ? 0 : price[h] / items[h]);
        }
        Ui.expectNumbers(expected, t.findViewById(R.id.line_chart_view), "lineData1");
    }

    @Test
    public void gridAndMoreDialogOpenTheAnalyses() {
        Ui.loginAs(Ui.OWNER);
        View tab = tab(Robolectric.setupActivity(MainActivity.class));
        // Each row pairs a button id with either a Class, meaning that screen must start with no
        // "spinner" extra, or a String, meaning TargetActivity must start with that text as
        // "spinner".
        Object[][] grid = {{R.id.ll_order, OrderDetailActivity.class}, {R.id.ll_than, ThanActivity.class}, {R.id.ll_height, HeightActivity.class},
                {R.id.ll_retention, RetentionActivity.class}, {R.id.ll_ping, PingActivity.class}, {R.id.ll_date, SaleDateActivity.class},
                {R.id.ll_increase, IncreaseActivity.class}, {R.id.ll_trend, TrendActivity.class}, {R.id.ll_weight, WeightActivity.class},
                {R.id.ll_investment, PassengerActivity.class}, {R.id.ll_security, BusinessActivity.class}, {R.id.iv_edit, DatainsertActivity.class},
                {R.id.ll_business, "营业额"}, {R.id.ll_flow, "客流量"}, {R.id.ll_turnover, "成交率"}, {R.id.ll_price, "客单价"}, {R.id.ll_joint, "连带率"},
                {R.id.ll_piece, "销售件数"}, {R.id.ll_num, "成交笔数"}};
        for (Object[] g : grid) {
            tab.findViewById((Integer) g[0]).performClick();
            Intent i = Ui.started(g[1] instanceof Class ? (Class<?>) g[1] : TargetActivity.class);
            assertEquals(g[1] instanceof String ? g[1] : null, i.getStringExtra("spinner"));
        }
        Object[][] more = {{R.id.ll_increase, IncreaseActivity.class}, {R.id.ll_trend, TrendActivity.class}, {R.id.ll_weight, WeightActivity.class},
                {R.id.ll_date, SaleDateActivity.class}, {R.id.ll_retention, RetentionActivity.class}, {R.id.ll_height, HeightActivity.class},
                {R.id.ll_than, ThanActivity.class}};
        for (Object[] m : more) {
            // The more dialog is opened again for every entry, because picking an entry must
            // dismiss it.
            tab.findViewById(R.id.ll_more).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            d.findViewById((Integer) m[0]).performClick();
            Ui.started((Class<?>) m[1]);
            assertFalse(d.isShowing());
        }
    }
}
