/*
 * A Robolectric test that grants three permissions, then builds WelcomeActivity through setup()
 * and prints the texts it shows. It then takes the intent that screen started, builds the named
 * activity with that intent, and prints its texts too. It asserts nothing; the result is the
 * printed output.
 */
package com.pelneFen.shopgkd;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneFen.shopgkd.activity.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher activity as a user who grants its permissions sees it, then the screen it routes to. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup(), so the activity already finds them granted while it is being
        // created.
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, CAMERA, WRITE_EXTERNAL_STORAGE);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        System.out.println("== first screen: " + WelcomeActivity.class.getSimpleName());
        System.out.println(texts(welcome.get().getWindow().getDecorView()));
        // Robolectric records startActivity calls instead of launching anything, and this returns
        // the recorded intent.
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        System.out.println("== routes to: " + next.getComponent().getClassName());
        try {
            // The target is built by hand from the same intent, so its extras reach it as they
            // would on a device.
            android.app.Activity second = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
            System.out.println(texts(second.getWindow().getDecorView()));
        } catch (ClassNotFoundException e) {
            // A class named in the intent that is not on the test classpath fails the test here.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Walks the tree depth-first and gives one indented line per TextView (buttons and edit fields
     * included) that has text. Only the view's own visibility is checked, so text inside a hidden
     * parent is still listed.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            sb.append("  ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
