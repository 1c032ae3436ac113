package com.pelneFen.shopgkd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.activity.LoginPart.LoginYzmActivity;
import com.pelneFen.shopgkd.activity.my.MyShopManageAddActivity;
import com.pelneFen.shopgkd.bean.ShopBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for the backend stand-in's answers, reading a screen, SMS codes, a logged-in user. */
public final class Ui {
    public static final String OWNER = "13800000000";

    private Ui() {
    }

    /** Runs the main looper (where Volley and OkGo deliver) until the condition holds, for at most 15 s. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the answers that are on their way arrive, for a check that nothing more happens. */
    public static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The last SMS code that the stand-in "sent" to this phone (it writes "phone code" lines to sms.log). */
    public static String smsCode(final String phone) {
        final File log = new File(System.getProperty("stub.dir"), "sms.log");
        final String[] code = new String[1];
        waitFor("an SMS code for " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (!log.exists()) {
                    return false;
                }
                List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
                for (String line : lines) {
                    if (line.startsWith(phone + " ")) {
                        code[0] = line.substring(phone.length() + 1).trim();
                    }
                }
                return code[0] != null;
            }
        });
        return code[0];
    }

    public static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in as the user does with an SMS code (LoginYzmActivity), so that the session is saved as the app saves it. */
    public static void loginAs(String phone) {
        final Context app = app();
        SPUtils.put(app, "phone", phone);
        SPUtils.remove(app, "token");
        LoginYzmActivity login = Robolectric.setupActivity(LoginYzmActivity.class);
        int before = codesFor(phone);
        login.findViewById(R.id.tv_yzm).performClick();
        waitForNewCode(phone, before);
        ((EditText) login.findViewById(R.id.et_yzm)).setText(smsCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        waitFor("the login of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((String) SPUtils.get(app, "token", "")).isEmpty();
            }
        });
    }

    public static int codesFor(String phone) {
        File log = new File(System.getProperty("stub.dir"), "sms.log");
        try {
            int n = 0;
            if (log.exists()) {
                for (String line : Files.readAllLines(log.toPath(), StandardCharsets.UTF_8)) {
                    if (line.startsWith(phone + " ")) {
                        n++;
                    }
                }
            }
            return n;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the stand-in has sent this phone one more code than before. */
    public static void waitForNewCode(final String phone, final int before) {
        waitFor("a new SMS code for " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codesFor(phone) > before;
            }
        });
    }
    /** A phone number that nobody has registered yet: 139 and eight random digits. */
    public static String freshPhone() {
        return "139" + String.format("%08d", new java.util.Random().nextInt(100000000));
    }

    /** Registers a phone as the user does (RegisterActivityNew's SMS code, then ActivityFaceCheckRegi's face upload), then logs in by SMS. */
    public static void register(final String phone) throws Exception {
        Activity r = Robolectric.setupActivity(com.pelneFen.shopgkd.activity.LoginPart.RegisterActivityNew.class);
        ((EditText) r.findViewById(R.id.et_phone)).setText(phone);
        int before = codesFor(phone);
        r.findViewById(R.id.tv_yzm).performClick();
        waitForNewCode(phone, before);
        ((EditText) r.findViewById(R.id.et_yzm)).setText(smsCode(phone));
        ((android.widget.CheckBox) r.findViewById(R.id.checkBox)).setChecked(true);
        r.findViewById(R.id.btn_register).performClick();
        Intent face = started(com.pelneFen.shopgkd.activity.LoginPart.FaceGetActivity.class);
        SPUtils.remove(app(), "token");
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "face.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        Robolectric.buildActivity(com.pelneFen.shopgkd.activity.LoginPart.ActivityFaceCheckRegi.class, face).setup();
        waitFor("the registration of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((String) SPUtils.get(app(), "token", "")).isEmpty();
            }
        });
        loginAs(phone);
    }

    /** Waits until the app has started the given screen and hands over the intent that started it (screens started before it are passed over). */
    public static Intent started(final Class<?> screen) {
        final Intent[] hit = new Intent[1];
        waitFor("the start of " + screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                        hit[0] = i;
                    }
                }
                return hit[0] != null;
            }
        });
        return hit[0];
    }

    /** The root view of the window shown last (a popup or a dialog over the screen). */
    public static View topWindow() {
        try {
            Object g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<?> views = (List<?>) f.get(g);
            return (View) views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The shown view under root whose text is exactly text (fails when there is none). */
    public static View find(View root, String text) {
        View v = findIn(root, text);
        if (v == null) {
            throw new AssertionError("no view shows " + text + " in:\n" + texts(root));
        }
        return v;
    }

    private static View findIn(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = findIn(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }
    /** The nearest view around v (v itself or a parent) with the given id: the row a list item's text sits in. */
    public static View up(View v, int id) {
        while (v.getId() != id) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The root view of the dialog shown last. */
    public static View dialogRoot() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The text of the dialog shown last, empty when it is closed. */
    public static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** owner invites phone (named name) as 店员 of the owner's first shop, through the staff screen's MyShopManageAddActivity. */
    public static void invite(String owner, String phone, String name) {
        loginAs(owner);
        ShopBean shop = JsonUtil.getObject((String) SPUtils.get(app(), "shopBean", ""), ShopBean.class);
        Activity add = Robolectric.buildActivity(MyShopManageAddActivity.class, new Intent(app(), MyShopManageAddActivity.class)
                .putExtra("shopBeanSend", shop)).setup().get();
        ((EditText) add.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        add.findViewById(R.id.ly_role).performClick();
        waitFor("the positions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topWindow().findViewById(R.id.qd) != null;
            }
        });
        topWindow().findViewById(R.id.qd).performClick();
        add.findViewById(R.id.tv_confirm).performClick();
        waitFor("the invitation of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains("邀请成功");
            }
        });
    }
    /** Swipes the list's row at position from right to left with the finger (SwipeMenuListView then shows the row's menu); hands back the row. */
    public static View swipeLeft(android.widget.ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        long t = android.os.SystemClock.uptimeMillis();
        float[] xs = {x, x - 40, 10, 10};
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE,
                android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < xs.length; i++) {
            android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + 10 * i, actions[i], xs[i], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        return row;
    }
    /** The list row (child of a ListView or RecyclerView) that v sits in. */
    public static View row(View v) {
        while (!(v.getParent() instanceof android.widget.AdapterView || v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
