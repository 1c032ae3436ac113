/*
 * Both entry forms are found as fragments of the data entry screen, and values are typed into
 * their fields. Each test then opens another screen, or calls the API, on the chosen day to find
 * the new record. The POS form is stepped through refused inputs before a valid order, and the
 * expense form is refused without a category.
 */
package com.pelneFen.shopgkd.activity.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.fragment.DatainputFragment;
import com.pelneFen.shopgkd.fragment.DataposFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;

/** Data entry: a POS order (DataposFragment) and an expense (DatainputFragment), then where they show up. */
@RunWith(RobolectricTestRunner.class)
public class DatainsertActivityTest {

    /**
     * Returns the root view of the first attached fragment of the given class. Throws with the
     * class name if there is none.
     */
    private static View page(DatainsertActivity a, Class<?> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(c.getSimpleName());
    }

    private static void enter(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    @Test
    public void posOrderShowsInTheOrdersTheCustomerAndTheTurnover() {
        Ui.loginAs(Ui.OWNER);
        // The checks below expect exactly one order on this day, so a day far back is used.
        LocalDate d = LocalDate.now().minusDays(510);
        // A phone with no history, so the customer's spending equals this order alone.
        String phone = Ui.freshPhone();
        View pos = page(Robolectric.setupActivity(DatainsertActivity.class), DataposFragment.class);
        pos.findViewById(R.id.ll_date).performClick();
        Ui.pickInPopup(d + "");
        // Each step gives the price, count, phone and expected toast. A price of 0, then phone
        // 123, then count 0 are refused in turn. Then 66.6 for 2 items with the fresh phone is
        // saved.
        String[][] steps = {{"0", "", "", "请输入正确的订单金额!"}, {"66.6", "", "123", "请输入正确的顾客手机号!"}, {"66.6", "0", phone, "请输入正确的件数"},
                {"66.6", "2", phone, "订单录入成功!"}};
        for (String[] s : steps) {
            enter(pos, R.id.data_pos_price, s[0]);
            enter(pos, R.id.data_pos_count, s[1]);
            enter(pos, R.id.data_pos_phone, s[2]);
            pos.findViewById(R.id.btn_sure).performClick();
            Ui.toast(s[3]);
        }
        // After a saved order, the price is cleared and the date goes back to today.
        Ui.expect(pos.findViewById(R.id.data_pos_price), "");
        Ui.expect(pos.findViewById(R.id.data_pos_date), LocalDate.now() + "");

        // That day's order list must hold only the ￥66.6 order. The customer's price_count must be
        // 66.6, and so must the shop's turnover for the one-day range.
        OrderDetailActivity orders = Ui.start(OrderDetailActivity.class, "tv_date", d + "");
        OrderDetailActivityTest.expectRows((ListView) orders.findViewById(R.id.list_order), "￥66.6");
        assertEquals("66.6", OrderDetailActivityTest.customer(phone).get("price_count").getAsString());
        assertEquals("66.6", Ui.api("/admin/statistics/turnover", "org_id", (String) SPUtils.get(Ui.app(), "org_id", ""), "start_date", d + "",
                "end_date", d + "").getAsJsonObject("chart").getAsJsonObject("turnover").get("value").getAsString());
    }

    @Test
    public void expenseShowsInTheExpensesOfItsDay() {
        Ui.loginAs(Ui.OWNER);
        LocalDate d = LocalDate.now().minusDays(520);
        DatainsertActivity a = Robolectric.setupActivity(DatainsertActivity.class);
        // tv_income moves the pager to page 1, the expense form.
        a.findViewById(R.id.tv_income).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.nvp)).getCurrentItem());
        View input = page(a, DatainputFragment.class);
        enter(input, R.id.data_input_urnover, "12.5");
        // With only an amount entered, saving is refused because the category is empty.
        input.findViewById(R.id.btn_sure).performClick();
        Ui.toast("费用类别不允许为空!");
        input.findViewById(R.id.ll_type).performClick();
        Ui.choose("水费");
        input.findViewById(R.id.ll_date).performClick();
        Ui.pickInPopup(d + "");
        enter(input, R.id.data_input_deal, "桶装水");
        input.findViewById(R.id.btn_sure).performClick();
        Ui.toast("收支插入成功!");
        // After saving, the type field shows 店租 again.
        Ui.expect(input.findViewById(R.id.data_input_type), "店租");

        ExpendituredetailActivity e = Robolectric.setupActivity(ExpendituredetailActivity.class);
        // The expense list is moved to the same day. Its single row shows ￥12.5, with the category
        // and the note as title and subtitle.
        e.findViewById(R.id.tv_date).performClick();
        Ui.pickInPopup(d + "");
        ListView list = (ListView) e.findViewById(R.id.list_expenditure);
        OrderDetailActivityTest.expectRows(list, "￥12.5");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("水费 桶装水", ((TextView) row.findViewById(R.id.tv_row_title)).getText() + " " + ((TextView) row.findViewById(R.id.tv_row_sub)).getText());
    }
}
