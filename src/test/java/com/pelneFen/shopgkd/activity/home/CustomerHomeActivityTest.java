/*
 * Robolectric tests of the customer list, its analysis charts, shop switching, filters, search and
 * refresh, reached from the customer home, the member page and the main screen's customer tab.
 * rows and count poll the count label tv_num against the list before reading it. rows returns the
 * adapter's beans by reflection, and count returns the row count. choose checks radio buttons on
 * the filter screen and confirms. Screens started for a result are built from their recorded
 * intents, and results are handed back by hand. The checks rest on the seeded customers and on
 * counts read at run time.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.bean.CustomerAllListBean;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.fragment.CustomerAllFragment;
import com.pelneFen.shopgkd.view.chartview.PieDataEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerHomeActivityTest {

    /**
     * Opens the customer home with from=PassengerActivity, the entry all these tests use.
     */
    static CustomerHomeActivity home() {
        return Robolectric.buildActivity(CustomerHomeActivity.class,
                new Intent(Ui.app(), CustomerHomeActivity.class).putExtra("from", "PassengerActivity")).setup().get();
    }

    /** Waits for the customer list of the screen to show this many customers found ("筛选结果"); returns its rows. */
    public static List<CustomerAllListBean> rows(final Activity a, final String found) {
        // Done once the label is visible and reads exactly the expected number. The rows then come
        // from the adapter's private list field, so they are the loaded beans rather than views.
        Ui.waitFor(found + " customers found", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView num = (TextView) a.findViewById(R.id.tv_num);
                return num.isShown() && num.getText().toString().equals(found);
            }
        });
        return ReflectionHelpers.getField(((ListView) a.findViewById(R.id.list_customer)).getAdapter(), "list");
    }

    /** Waits for the customer list of the screen to show all the customers it counts; returns how many (other jobs may add customers). */
    public static int count(final Activity a) {
        // Done when the label equals the adapter's row count. The count is returned instead of
        // assumed because other jobs can add customers.
        Ui.waitFor("the customer list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView num = (TextView) a.findViewById(R.id.tv_num);
                ListView list = (ListView) a.findViewById(R.id.list_customer);
                return num.isShown() && list.getAdapter() != null && num.getText().toString().equals(String.valueOf(list.getAdapter().getCount()));
            }
        });
        return ((ListView) a.findViewById(R.id.list_customer)).getAdapter().getCount();
    }

    /**
     * Checks each radio button in the given order, then taps btn_sure to apply them.
     */
    static void choose(Activity search, int... buttons) {
        for (int id : buttons) {
            ((RadioButton) search.findViewById(id)).setChecked(true);
        }
        search.findViewById(R.id.btn_sure).performClick();
    }

    @Test
    public void listAnalysisAndShopSwitcher() {
        Ui.loginAs("13800000004");
        CustomerHomeActivity a = home();
        final String all = String.valueOf(count(a));
        // The header total tv_tolnum must equal the list count.
        assertEquals(all, ((TextView) a.findViewById(R.id.tv_tolnum)).getText().toString());

        a.findViewById(R.id.tv_analysis).performClick();
        final TextView total = (TextView) a.findViewById(R.id.tv_tolcustomer);
        // The analysis loads asynchronously. Its total label reaching the list count marks it as
        // loaded.
        Ui.waitFor("the analysis", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().toString().equals(all);
            }
        });
        // the 30 seeded customers of 好客多体验店: 2 under 20, 8 in their twenties, 7 in their thirties, 13 older; 14 women
        View age = a.findViewById(R.id.bar_chart6);
        // Chart values are read from private fields: xTitleString holds the bucket labels, and
        // data holds the bucket counts as strings.
        assertEquals(Arrays.asList("20岁以下", "20-29岁", "30-39岁", "40岁以上"), Arrays.asList((String[]) ReflectionHelpers.getField(age, "xTitleString")));
        String[] ages = ReflectionHelpers.getField(age, "data");
        // Only the last two buckets are fixed. With all = 30, the first two must hold the other 10
        // (2 + 8) for the sum check below to pass.
        assertEquals(Arrays.asList("7", "13"), Arrays.asList(ages).subList(2, 4));
        assertEquals(all, String.valueOf(sum(ages)));
        View visits = a.findViewById(R.id.bar_chart3);
        assertEquals(Arrays.asList("1次", "2-3次", "4-6次", "7次以上"), Arrays.asList((String[]) ReflectionHelpers.getField(visits, "xTitleString")));
        assertEquals(all, String.valueOf(sum((String[]) ReflectionHelpers.getField(visits, "data"))));
        // Index 1 of the gender pie is women, and its value is their share in percent to two
        // decimals. For 14 of 30: round(140000 / 30) = 4667, and 4667 / 100 = 46.67.
        List<PieDataEntity> gender = ReflectionHelpers.getField(a.findViewById(R.id.pie_chart_view2), "dataList");
        assertEquals("女", gender.get(1).getName());
        assertEquals(Math.round(140000f / Integer.parseInt(all)) / 100f, gender.get(1).getValue(), 0.001f);
        // The help icon opens a dialog about the average visit-interval chart.
        a.findViewById(R.id.iv_doubt5).performClick();
        assertTrue(Ui.dialog().contains("平均到店时间分布"));

        a.findViewById(R.id.ll_name).performClick();
        // The shop picker is a popup window, taken from the latest popup Robolectric recorded. Its
        // adapter's list2 field holds the ShopBean entries.
        ListView shops = (ListView) shadowOf(Ui.app()).getLatestPopupWindow().getContentView().findViewById(R.id.list_shop);
        List<ShopBean> list = ReflectionHelpers.getField(shops.getAdapter(), "list2");
        assertEquals("好客多人民路店", list.get(1).getOrg_name());
        // Picking the second shop renames the title at once while its analysis reloads. The wait
        // ends when the total is non-empty and differs from the first shop's.
        shops.performItemClick(null, 1, 1);
        assertEquals("好客多人民路店", ((TextView) a.findViewById(R.id.main_title)).getText().toString());
        Ui.waitFor("the analysis of the other shop", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().length() > 0 && !total.getText().toString().equals(all);
            }
        });
        a.findViewById(R.id.tv_allcustomer).performClick();
        // Back on the list, its count must equal the second shop's analysis total.
        assertEquals(total.getText().toString(), String.valueOf(count(a)));
    }

    /**
     * Adds the counts given as strings. A non-numeric entry throws NumberFormatException and fails
     * the test.
     */
    private static int sum(String[] values) {
        int n = 0;
        for (String v : values) {
            n += Integer.parseInt(v);
        }
        return n;
    }

    @Test
    public void filtersAndSearchNarrowTheList() {
        Ui.loginAs(Ui.OWNER);
        final CustomerHomeActivity a = home();
        final String all = String.valueOf(count(a));
        a.findViewById(R.id.customer_screen).performClick();
        // Launched from this screen, the filter carries fromTo=activity, unlike the main-screen
        // launch below, which carries MainActivity.
        Intent filter = Ui.waitStarted(CustomerSearchActivity.class);
        assertEquals("activity", filter.getStringExtra("fromTo"));
        // rg_user_type_3 and rg_gender_2 select members and women, as the row checks and the 会员
        // and 女 chips below confirm.
        choose(Robolectric.buildActivity(CustomerSearchActivity.class, filter).setup().get(), R.id.rg_user_type_3, R.id.rg_gender_2);
        // The filtered count is not known in advance, so its label moving away from the unfiltered
        // total marks the reload.
        Ui.waitFor("the filtered list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !all.equals(((TextView) a.findViewById(R.id.tv_num)).getText().toString());
            }
        });
        final String found = ((TextView) a.findViewById(R.id.tv_num)).getText().toString();
        List<CustomerAllListBean> rows = rows(a, found);
        // At least four rows are expected. Every row must have a card id other than "0" and gender
        // "2".
        assertTrue(rows.size() >= 4);
        for (CustomerAllListBean c : rows) {
            assertTrue(c.getReal_name(), !"0".equals(c.getCard_id()) && "2".equals(c.getGender()));
        }
        // fl_type shows one chip per active filter.
        assertEquals("会员\n女\n", Ui.texts(a.findViewById(R.id.fl_type)));

        // pull to refresh reloads the list, keeping the filter
        final ListView list = (ListView) a.findViewById(R.id.list_customer);
        // The current adapter is kept so the wait below can tell when the refresh installs a new
        // one.
        final Object before = list.getAdapter();
        // The refresh listener is the CustomerAllFragment, so it is found among the screen's
        // fragments and called directly instead of by a swipe.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerAllFragment) {
                ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            }
        }
        Ui.waitFor("the refreshed list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != before;
            }
        });
        // The filter still applies after the refresh, so the row count is unchanged.
        assertEquals(rows.size(), rows(a, found).size());

        a.findViewById(R.id.rl_search).performClick();
        // The search screen is started for a result. Its intent is kept so the result can be
        // handed back by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        CustomerAllSearchActivity search = Robolectric.buildActivity(CustomerAllSearchActivity.class, forResult.intent).setup().get();
        search.findViewById(R.id.tv_search).performClick();
        // An empty search only shows this toast and leaves the screen open.
        assertEquals("请输入客户姓名或手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_search)).setText("陈静");
        search.findViewById(R.id.tv_search).performClick();
        assertTrue(search.isFinishing());
        // Hands the search screen's result code and intent to the list screen, as a return to it
        // would.
        shadowOf(a).receiveResult(forResult.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        // The name search leaves exactly one row, and its chip replaces the filter chips.
        assertEquals("陈静", rows(a, "1").get(0).getReal_name());
        assertEquals("陈静\n", Ui.texts(a.findViewById(R.id.fl_type)));

        // icon_cha clears the search: the full count returns and the filter bar ly_sx is hidden.
        a.findViewById(R.id.icon_cha).performClick();
        rows(a, all);
        assertEquals(View.GONE, a.findViewById(R.id.ly_sx).getVisibility());
    }

    @Test
    public void membersFromTheMemberPage() {
        Ui.loginAs(Ui.OWNER);
        final MemberManageActivity m = Robolectric.setupActivity(MemberManageActivity.class);
        final TextView members = (TextView) m.findViewById(R.id.tv_member_all);
        // The member total label is filled asynchronously. Once set, it is the number the customer
        // list must reach after btn_look_member.
        Ui.waitFor("the member total", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getText().length() > 0;
            }
        });
        m.findViewById(R.id.btn_look_member).performClick();
        CustomerManageActivity a = Robolectric.buildActivity(CustomerManageActivity.class, Ui.waitStarted(CustomerManageActivity.class)).setup().get();
        // Every listed row must be a member (card id not "0"), with only the 会员 chip shown.
        for (CustomerAllListBean c : rows(a, members.getText().toString())) {
            assertTrue(c.getReal_name(), !"0".equals(c.getCard_id()));
        }
        assertEquals("会员\n", Ui.texts(a.findViewById(R.id.fl_type)));
    }

    @Test
    public void customerTabOfTheMainScreen() {
        Ui.loginAs(Ui.OWNER);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((android.view.ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(2).performClick();
        // Child 2 of ll_tab opened the customer tab. tv_allcustomer then shows its full list,
        // whose count is awaited before filtering.
        main.findViewById(R.id.tv_allcustomer).performClick();
        count(main);
        main.findViewById(R.id.tv_sx).performClick();
        Intent filter = Ui.waitStarted(CustomerSearchActivity.class);
        assertEquals("MainActivity", filter.getStringExtra("fromTo"));
        // rg_user_type_4 selects the blacklist, which holds one customer in the seeded data and
        // shows the 黑名单 chip.
        choose(Robolectric.buildActivity(CustomerSearchActivity.class, filter).setup().get(), R.id.rg_user_type_4);
        assertEquals("朱琳", rows(main, "1").get(0).getReal_name());
        assertEquals("黑名单\n", Ui.texts(main.findViewById(R.id.fl_type)));
    }

    @Test
    public void refusedShopAndEndedSession() {
        Ui.loginAs(Ui.OWNER);
        // Org 102 is a shop this owner may not see, so the home screen refuses it with a toast.
        SPUtils.put(Ui.app(), "org_id", "102");
        home();
        Ui.waitToast("您无权查看该门店的数据");
        // With an invalid token, the home screen shows its own session-ended toast and starts face
        // login.
        SPUtils.put(Ui.app(), "token", "expired");
        home();
        Ui.waitToast("登录状态已失效，请重新登录");
        Ui.waitStarted(FaceLoginActivity.class);
    }
}
