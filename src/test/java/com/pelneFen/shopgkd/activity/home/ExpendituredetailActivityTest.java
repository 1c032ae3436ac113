/*
 * Two expenses are seeded for one day through the API. The expense list, set to that day, is then
 * narrowed by a text search and by the filter screen, whose result is handed back by hand.
 * Stepping one day back shows an empty list with a zero total.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpendituredetailActivityTest {

    @Test
    public void expensesOfADaySearchedAndFilteredByType() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = LocalDate.now().minusDays(500);
        String shop = (String) SPUtils.get(Ui.app(), "shop_id", "");
        // The two expenses are written on a day 500 days back: type 1 for 3000 and type 5 for
        // 45.5.
        Ui.api("/pos/write/output", "shop_id", shop, "type", "1", "price", "3000", "input_time", d + "", "reason", "三月房租");
        Ui.api("/pos/write/output", "shop_id", shop, "type", "5", "price", "45.5", "input_time", d + "", "reason", "水费");
        ExpendituredetailActivity a = Robolectric.setupActivity(ExpendituredetailActivity.class);
        ListView list = (ListView) a.findViewById(R.id.list_expenditure);
        a.findViewById(R.id.tv_date).performClick();
        Ui.pickInPopup(d + "");
        OrderDetailActivityTest.expectRows(list, "￥3000", "￥45.5");
        // The total adds both: 3000 + 45.5 = 3045.5.
        Ui.expect(a, R.id.tv_tol, "￥3045.5");

        EditText search = (EditText) a.findViewById(R.id.et_search);
        search.setText("房租");
        // The search runs on the keyboard search action. 房租 matches only the 3000 expense, and
        // iv_delete_order then clears the search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrderDetailActivityTest.expectRows(list, "￥3000");
        a.findViewById(R.id.iv_delete_order).performClick();

        a.findViewById(R.id.ll_screen).performClick();
        Intent toScreen = Ui.started(ExpenditureScreenActivity.class);
        ExpenditureScreenActivity screen = Robolectric.setupActivity(ExpenditureScreenActivity.class);
        screen.findViewById(R.id.rl_type).performClick();
        Ui.choose("水费");
        screen.findViewById(R.id.rl_date).performClick();
        Ui.pickInPopup(d + "");
        screen.findViewById(R.id.btn_sure).performClick();
        // The filter screen's intent is handed back with result code 0. Choosing 水费 on the same
        // day leaves only the 45.5 row.
        shadowOf(a).receiveResult(toScreen, 0, shadowOf(screen).getResultIntent());
        OrderDetailActivityTest.expectRows(list, "￥45.5");
        assertEquals("水费", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_row_title)).getText().toString());

        // ll_left moves one day back. That day has no expenses, so the list is empty and the total
        // reads ￥0.0.
        a.findViewById(R.id.ll_left).performClick();
        Ui.expect(a, R.id.tv_date, d.minusDays(1) + "");
        OrderDetailActivityTest.expectRows(list);
        Ui.expect(a, R.id.tv_tol, "￥0.0");
    }
}
