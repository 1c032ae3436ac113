/*
 * Checks that tapping the agreement link on the registration screen starts AgreeNewActivity, and
 * that the page it is given is the protocol page of the test service.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.my.SettingActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AgreeNewActivityTest {

    @Test
    public void registrationOpensTheAgreementPage() {
        Robolectric.setupActivity(RegisterActivityNew.class).findViewById(R.id.tv_agree).performClick();
        Intent agree = Ui.lastStarted();
        assertEquals(AgreeNewActivity.class.getName(), agree.getComponent().getClassName());
        // The page is compared as a full URL, so any change of host or path in the app's
        // configuration makes this fail.
        assertEquals("http://test.shop-service.example/html/app_web_view/views/protocol.html", SettingActivityTest.pageOf(AgreeNewActivity.class, agree));
    }
}
