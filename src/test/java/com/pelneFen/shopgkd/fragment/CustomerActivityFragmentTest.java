/*
 * Hosts the customer list fragment in a bare FragmentActivity and refreshes it. It then runs a
 * search round trip: the search screen's result is handed back to the host, which must narrow the
 * list and show the term as a tag. A row click must then open the new detail screen. Row counting
 * and row reading come from CustomerHomeActivityTest.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.CustomerAllSearchActivity;
import com.pelneFen.shopgkd.activity.home.CustomerDetailNewActivity;
import com.pelneFen.shopgkd.activity.home.CustomerHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerActivityFragmentTest {

    @Test
    public void refreshLoadsTheShopsCustomersAndSearchNarrowsThem() {
        Ui.loginAs(Ui.OWNER);
        FragmentActivity a = Robolectric.setupActivity(FragmentActivity.class);
        CustomerActivityFragment list = new CustomerActivityFragment();
        // commitNow attaches the fragment at once, so its views exist before onRefresh is called
        // on it.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.onRefresh();
        assertTrue(CustomerHomeActivityTest.count(a) >= 30);

        a.findViewById(R.id.rl_search).performClick();
        // The search screen is started for a result. The test builds that screen from the recorded
        // intent and passes its result code and intent back to the host by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        CustomerAllSearchActivity search = Robolectric.buildActivity(CustomerAllSearchActivity.class, forResult.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("1399609");
        search.findViewById(R.id.tv_search).performClick();
        shadowOf(a).receiveResult(forResult.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("陈静", CustomerHomeActivityTest.rows(a, "1").get(0).getReal_name());
        // After the search, fl_type must hold just the search term as one line of text.
        assertEquals("1399609\n", Ui.texts(a.findViewById(R.id.fl_type)));

        ((android.widget.ListView) a.findViewById(R.id.list_customer)).performItemClick(null, 0, 0);
        // The first row is now the match for the search, so its "user_id" extra must be 5003.
        Intent detail = Ui.waitStarted(CustomerDetailNewActivity.class);
        assertEquals("5003", detail.getStringExtra("user_id"));
    }
}
