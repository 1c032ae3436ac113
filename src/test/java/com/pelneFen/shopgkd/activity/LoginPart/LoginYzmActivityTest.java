/*
 * After the owner logs in, checks that a 16-character accept value and a shop id were saved, and
 * that MainActivity is among the screens started.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginYzmActivityTest {

    @Test
    public void codeFromTheSmsLogsInAndOpensMain() {
        Ui.loginAs(Ui.OWNER);
        assertEquals(16, ((String) SPUtils.get(Ui.app(), "accept", "")).length());
        assertNotEquals("", SPUtils.get(Ui.app(), "shop_id", ""));
        // getNextStartedActivity removes each intent it returns, so the loop skips earlier screens
        // until it reaches MainActivity. If the queue empties first, next is null and the last
        // line fails.
        Intent next = shadowOf(Ui.app()).getNextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(MainActivity.class.getName())) {
            next = shadowOf(Ui.app()).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
