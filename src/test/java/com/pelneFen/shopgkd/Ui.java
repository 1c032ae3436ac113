package com.pelneFen.shopgkd;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.activity.LoginPart.LoginYzmActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /** The texts of the dialog shown last, "" when none is showing. */
    public static String dialogText() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Waits until the screen (or the dialog over it) shows this text. */
    public static void waitForText(final Activity a, final String text) {
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(a).contains(text) || dialogText().contains(text);
            }
        });
    }

    /** The next screen started of this class (screens started before it, e.g. by the login, are passed over). */
    public static android.content.Intent started(Class<?> screen) {
        for (android.content.Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }
}
