/*
 * Robolectric tests of the greeting screen that a customer's detail screen opens. Each test logs
 * in, opens the detail through CustomerDetailNewActivityTest.open, taps the greeting entry and
 * builds the greeting screen from the intent that tap started. The tests then check that a saved
 * greeting reads back, that an empty one is refused with a dialog, and that a clerk account gets a
 * read-only screen.
 */
package com.pelneFen.shopgkd.activity.home;

import android.view.View;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CusVoicInfoActivityTest {

    /** The greeting screen as the detail of this customer opens it. */
    private static CusVoicInfoActivity greeting(String userId, String shows) {
        CustomerDetailNewActivity detail = CustomerDetailNewActivityTest.open(CustomerDetailNewActivity.class, "user_id", userId, shows);
        detail.findViewById(R.id.tv_greeting).performClick();
        // Robolectric only records the started intent. The screen is built from that intent so it
        // gets the same extras the detail passed.
        return Robolectric.buildActivity(CusVoicInfoActivity.class, Ui.waitStarted(CusVoicInfoActivity.class)).setup().get();
    }

    @Test
    public void savedGreetingIsReadBack() {
        Ui.loginAs(Ui.OWNER);
        final CusVoicInfoActivity a = greeting("5013", "胡军");
        ((EditText) a.findViewById(R.id.et_greeting)).setText("胡先生 您好，新品已到");
        // The typed text has a space in it, but the read-back below expects the text without the
        // space.
        a.findViewById(R.id.btn_confirm).performClick();
        // The screen finishing marks the save as done. Reopening sooner could read the old
        // greeting.
        Ui.waitFor("the saved greeting", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.isFinishing();
            }
        });
        // The detail's wait text is the saved greeting itself, so reopening also proves the detail
        // shows it.
        CusVoicInfoActivity again = greeting("5013", "胡先生您好，新品已到");
        assertEquals("胡先生您好，新品已到", ((EditText) again.findViewById(R.id.et_greeting)).getText().toString());
    }

    @Test
    public void emptyGreetingIsRefused() {
        Ui.loginAs(Ui.OWNER);
        CusVoicInfoActivity a = greeting("5014", "郭芳");
        // Confirm is tapped with the field left empty, which brings up the 请输入问候语 dialog instead
        // of closing.
        a.findViewById(R.id.btn_confirm).performClick();
        Ui.waitDialog("请输入问候语");
        assertFalse(a.isFinishing());
    }

    @Test
    public void clerkOnlyReadsTheGreeting() {
        Ui.loginAs("13800000001");
        CusVoicInfoActivity a = greeting("5001", "李女士");
        // For this account the bottom bar ly_down is hidden and the field cannot take focus, so
        // the greeting can only be read.
        assertEquals(View.GONE, a.findViewById(R.id.ly_down).getVisibility());
        assertFalse(a.findViewById(R.id.et_greeting).isFocusable());
    }
}
