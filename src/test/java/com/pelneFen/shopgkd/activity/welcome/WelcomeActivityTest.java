/*
 * Checks where the splash screen routes based on what is saved through SPUtils: nothing at all,
 * only a phone, or a phone with a token and a shop count. routeWith grants the three permissions
 * before starting the activity. Without them, the screen asks for location and, on refusal, shows
 * a dialog instead of routing. textsOf collects a view tree's text so the dialog can be checked.
 */
package com.pelneFen.shopgkd.activity.welcome;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.LoginPart.FaceNoneLoginActivity;
import com.pelneFen.shopgkd.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.TextView;

import elledor.zsw.baselibrary.util.SPUtils;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Takes key/value pairs in one flat array, so the length must be even; an odd length makes
     * saved[i + 1] throw. "shop_list" is stored as an int and every other key as a string. The
     * method returns the class name of the screen started, and it requires the splash to be
     * finishing.
     */
    private String routeWith(String... saved) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, CAMERA, WRITE_EXTERNAL_STORAGE);
        for (int i = 0; i < saved.length; i += 2) {
            if (saved[i].equals("shop_list")) {
                SPUtils.put(app, saved[i], Integer.parseInt(saved[i + 1]));
            } else {
                SPUtils.put(app, saved[i], saved[i + 1]);
            }
        }
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(activity.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void nothingSavedOpensFaceNoneLogin() {
        assertEquals(FaceNoneLoginActivity.class.getName(), routeWith());
    }

    @Test
    public void savedPhoneOpensFaceLogin() {
        assertEquals(FaceLoginActivity.class.getName(), routeWith("phone", "13800000000"));
    }

    @Test
    public void savedSessionWithShopOpensMain() {
        assertEquals(MainActivity.class.getName(), routeWith("phone", "13800000000", "token", "t", "shop_list", "1"));
        // Preferences persist within a test, so this second call still has the phone and token
        // from the first call. Only shop_list changes, to 0, and that must route to face login
        // instead of main.
        assertEquals(FaceLoginActivity.class.getName(), routeWith("shop_list", "0"));
    }

    @Test
    public void refusedPermissionAsksForItAndRoutesNowhere() {
        // No permission is granted here, so the first request must be for coarse location, sent as
        // the platform's permission-request intent, and no other screen may be started.
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A denial under request code 1 must open a dialog that tells the user to turn on location
        // by hand.
        activity.onRequestPermissionsResult(1, new String[]{ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(textsOf(dialog.getWindow().getDecorView()).contains("请手动打开定位权限"));
    }

    /**
     * Walks the tree depth first, parent before children, and adds each TextView's text followed
     * by a newline. A layout holding texts A and B gives "A\nB\n", and views with no text add
     * nothing.
     */
    static String textsOf(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(textsOf(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
