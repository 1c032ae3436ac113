/*
 * Tests OrderDetailActivity's list of one day's orders, built from three orders over two days for
 * two phones. The steps are: search by phone, clear the search, and move to the previous day.
 * Next, apply an OrderScreenActivity filter whose result is fed back with request code 0, open a
 * row's customer, and step back a day with the filter still active. Rows are compared as sorted
 * amount strings, and tv_tol must agree with them.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    /** The amounts of the list's rows, sorted (rows of the same minute come in no fixed order). */
    static List<String> rows(ListView list) {
        List<String> l = new ArrayList<>();
        // Rows come straight from the adapter, not from laid-out children, so off-screen entries
        // count too; a null adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_row_value)).getText().toString());
        }
        // Sorting is by string, so "￥200" comes before "￥50" because '2' sorts before '5'. Callers
        // pass amounts in that order.
        Collections.sort(l);
        return l;
    }

    static void expectRows(ListView list, String... amounts) {
        try {
            // Waits until the rows match. On timeout, assertEquals repeats the comparison so the
            // failure shows both lists instead of only the wait's label.
            Ui.waitFor(Arrays.toString(amounts), () -> rows(list).equals(Arrays.asList(amounts)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(amounts), rows(list));
        }
    }

    static JsonObject customer(String phone) {
        // Sends the phone inside a JSON search string and takes the first entry of lists.
        return Ui.api("/admin/member/lists", "org_id", (String) SPUtils.get(Ui.app(), "org_id", ""), "search", "{\"search\":\"" + phone + "\"}")
                .getAsJsonArray("lists").get(0).getAsJsonObject();
    }

    @Test
    public void ordersOfADaySearchedFilteredAndOpened() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = LocalDate.now().minusDays(490);
        String regular = Ui.freshPhone(), newcomer = Ui.freshPhone();
        // The regular phone also buys the day before d, so its total across both days is 100 + 200
        // = 300, checked below.
        Ui.order(d.minusDays(1), "100", "1", regular);
        Ui.order(d, "200", "2", regular);
        Ui.order(d, "50", "1", newcomer);
        OrderDetailActivity a = Ui.start(OrderDetailActivity.class, "tv_date", d + "");
        ListView list = (ListView) a.findViewById(R.id.list_order);
        expectRows(list, "￥200", "￥50");
        // Day d holds 200 + 50 = 250.
        Ui.expect(a, R.id.tv_tol, "250");

        EditText search = (EditText) a.findViewById(R.id.et_search);
        search.setText(newcomer);
        // The search is triggered through the editor's search action, as the keyboard key would
        // do, not by the text change alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        expectRows(list, "￥50");
        a.findViewById(R.id.iv_delete_order).performClick();
        expectRows(list, "￥200", "￥50");
        a.findViewById(R.id.ll_left).performClick();
        // ll_left moves to the previous day, where only the regular's 100 was placed.
        expectRows(list, "￥100");

        a.findViewById(R.id.ll_sceen).performClick();
        Intent toScreen = Ui.started(OrderScreenActivity.class);
        OrderScreenActivity screen = Robolectric.setupActivity(OrderScreenActivity.class);
        screen.findViewById(R.id.rl_type).performClick();
        Ui.choose("老客户");
        screen.findViewById(R.id.rl_date).performClick();
        Ui.pickInPopup(d + "");
        screen.findViewById(R.id.btn_sure).performClick();
        // The filter result arrives as if the screen had returned it for request code 0.
        shadowOf(a).receiveResult(toScreen, 0, shadowOf(screen).getResultIntent());
        expectRows(list, "￥200");
        Ui.expect(a, R.id.tv_tol, "200");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        JsonObject c = customer(regular);
        // The clicked row must open the customer detail with that member's user_id.
        assertEquals(c.get("user_id").getAsString(), Ui.started(CustomerDetailNewActivity.class).getStringExtra("user_id"));
        assertEquals("300", c.get("price_count").getAsString());

        a.findViewById(R.id.ll_left).performClick();
        Ui.expect(a, R.id.tv_date, d.minusDays(1) + "");
        Ui.expect(a, R.id.tv_tol, "0");
        // With the old-customer filter still applied, the previous day is expected to show no rows
        // and a total of 0.
        expectRows(list);
    }
}
