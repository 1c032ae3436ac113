package com.pelneFen.shopgkd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.activity.LoginPart.LoginYzmActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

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

    /** Waits until a screen of class cls is started (skipping the others started meanwhile) and returns its intent. */
    public static Intent waitStarted(final Class<?> cls) {
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to open", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    /** The texts of the dialog shown last ("" when none is showing). */
    public static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    public static void waitDialog(final String part) {
        waitFor("a dialog with " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialog().contains(part);
            }
        });
    }

    public static void waitToast(final String part) {
        waitFor("a toast with " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                return t != null && t.contains(part);
            }
        });
    }

    /** A phone number no one has registered yet (139 and random digits). */
    public static String newPhone() {
        return "139" + String.format("%08d", new java.util.Random().nextInt(100000000));
    }

    /** The latest screen started (null if none); forgets the older ones. */
    public static android.content.Intent lastStarted() {
        android.content.Intent last = shadowOf(app()).getNextStartedActivity();
        shadowOf(app()).clearNextStartedActivities();
        return last;
    }

    /** Waits until the TextView id under root shows text. */
    public static void waitText(final View root, final int id, final String text) {
        waitFor("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) root.findViewById(id)).getText().toString());
            }
        });
    }

    public static void waitText(Activity a, int id, String text) {
        waitText(a.getWindow().getDecorView(), id, text);
    }

    /** FileProvider keeps its roots in a static cache, but each test gets new storage directories: drop them. */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the shown text as the user does: on the text's view or the nearest clickable view holding it. */
    public static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + a);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
    /** The texts of every TextView in v, shown or not (a list row made by its adapter is not laid out). */
    public static String rowTexts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(rowTexts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Waits until the app starts a screen of this class (skipping the others started meanwhile); its intent. */
    public static android.content.Intent waitForStart(final Class<?> screen) {
        final android.content.Intent[] found = new android.content.Intent[1];
        waitFor(screen.getSimpleName() + " to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.content.Intent i; found[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
