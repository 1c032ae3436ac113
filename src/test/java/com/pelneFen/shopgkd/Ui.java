package com.pelneFen.shopgkd;

import elledor.zsw.baselibrary.util.JsonUtil;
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
import com.pelneFen.shopgkd.activity.my.MyShopManageAddActivity;
import com.pelneFen.shopgkd.bean.ShopBean;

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
        settle(); // answers still on their way to an earlier test's screens (a 401 logs out) arrive before this session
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
        View v = findIn(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + a);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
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
    /** Calls a route as the app does with the saved session (AES params, sign) and returns the decrypted data. */
    public static com.google.gson.JsonObject api(String route, String... kv) {
        Context app = app();
        java.util.Map<String, String> p = new java.util.TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        StringBuilder sign = new StringBuilder();
        for (java.util.Map.Entry<String, String> e : p.entrySet()) {
            sign.append(sign.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            String body = "client=android&version=1.0&id=" + SPUtils.get(app, "user_id", "") + "&token=" + SPUtils.get(app, "token", "")
                    + "&sign=" + com.pelneFen.shopgkd.utils.MD5Util.getMD5String(sign.toString()).toLowerCase() + "&params="
                    + java.net.URLEncoder.encode(com.pelneFen.shopgkd.rsa.Base64Utils.encode(com.pelneFen.shopgkd.aes.AES.Encrypt(
                    new com.google.gson.Gson().toJson(p), (String) SPUtils.get(app, "accept", ""))), "UTF-8");
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("https://shop-api.example/gkd_1_3.php?s=" + route).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            com.google.gson.JsonObject r = new com.google.gson.JsonParser().parse(new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (r.get("status").getAsInt() != 200) {
                throw new AssertionError(route + ": " + r.get("message").getAsString());
            }
            return new com.google.gson.JsonParser().parse(com.pelneFen.shopgkd.aes.AES.Decrypt(r.get("data").getAsString(), (String) SPUtils.get(app, "response", ""))).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(route, e);
        }
    }

    /** Chooses the days a..b in TimeSquareActivity's calendar as the user taps them, confirms, and returns the result it hands back. */
    public static android.content.Intent pickDates(java.time.LocalDate a, java.time.LocalDate b) {
        com.pelneFen.shopgkd.activity.my.TimeSquareActivity ts = Robolectric.setupActivity(com.pelneFen.shopgkd.activity.my.TimeSquareActivity.class);
        android.widget.ListView cal = (android.widget.ListView) ts.findViewById(R.id.calendar_view);
        for (java.time.LocalDate d : new java.time.LocalDate[]{a, b}) {
            View day = null;
            for (int i = 0; day == null && i < cal.getAdapter().getCount(); i++) {
                day = findDay(cal.getAdapter().getView(i, null, cal), d.toString());
            }
            day.performClick();
        }
        ts.findViewById(R.id.tv_confirm).performClick();
        return shadowOf(ts).getResultIntent();
    }

    private static View findDay(View v, String day) {
        if (v.getTag() instanceof java.util.Calendar && String.format("%tF", v.getTag()).equals(day)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = findDay(((ViewGroup) v).getChildAt(i), day);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Starts a screen as its callers do, with String extras given as name, value pairs. */
    public static <T extends Activity> T start(Class<T> c, String... extras) {
        android.content.Intent i = new android.content.Intent(app(), c);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Waits until the text view shows the expected text. */
    public static void expect(final View v, final String text) {
        try {
            waitFor(text, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((TextView) v).getText().toString().equals(text);
                }
            });
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(text, ((TextView) v).getText().toString());
        }
    }

    public static void expect(Activity a, int id, String text) {
        expect(a.findViewById(id), text);
    }

    /** Waits until a toast with this text has been shown. */
    public static void toast(final String text) {
        waitFor("the toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the screen c has been started (the screens started before it are passed over) and returns its intent. */
    public static android.content.Intent started(final Class<?> c) {
        final android.content.Intent[] hit = new android.content.Intent[1];
        waitFor("the start of " + c.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.content.Intent i; hit[0] == null && (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
                    hit[0] = c.getName().equals(i.getComponent().getClassName()) ? i : null;
                }
                return hit[0] != null;
            }
        });
        return hit[0];
    }

    /** Sets the wheels of the date popup that is showing (PopdDateHelper, PopdDateMonthHelper) to "yyyy-MM[-dd]" and taps 确定. */
    public static void pickInPopup(String date) {
        android.widget.PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        View v = popup.getContentView();
        String[] p = date.split("-");
        int[] ids = {R.id.dp_year, R.id.dp_month, R.id.dp_day};
        for (int i = 0; i < p.length; i++) {
            android.widget.NumberPicker picker = (android.widget.NumberPicker) v.findViewById(ids[i]);
            picker.setValue(Integer.parseInt(p[i]));
            ((android.widget.NumberPicker.OnValueChangeListener) popup).onValueChange(picker, 0, picker.getValue());
        }
        v.findViewById(R.id.dp_ok).performClick();
    }

    /** A field of a view (a chart's data) as the screen left it. */
    public static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /** Enters a POS order for the logged-in user's shop (/pos/write/input, as DataposFragment does). */
    public static void order(java.time.LocalDate day, String price, String items, String phone) {
        api("/pos/write/input", "shop_id", (String) SPUtils.get(app(), "shop_id", ""), "input_time", day.toString(), "price", price,
                "item_count", items, "phone", phone);
    }

    /** A phone number no one has used yet. */
    public static String freshPhone() {
        return "139" + String.format("%08d", (long) (Math.random() * 1e8));
    }

    /** In the choice dialog that is showing (CustomSingleChoiceDialog, CustomMultiChoiceDialog) taps these items, then 确定. */
    public static void choose(String... items) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup list = (ViewGroup) d.findViewById(R.id.alert_list);
        for (String item : items) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) {
                    list.getChildAt(i).performClick();
                }
            }
        }
        d.findViewById(R.id.alert_neg).performClick();
    }

    /** A chart's String[] data as a list (see field). */
    public static List<String> strings(Object view, String field) {
        String[] a = (String[]) field(view, field);
        return a == null ? null : java.util.Arrays.asList(a);
    }

    /** Waits until the chart's data field (see field) holds these values. */
    public static void expect(final Object chart, final String field, final List<String> data) {
        try {
            waitFor(field + " " + data, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return data.equals(strings(chart, field));
                }
            });
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(data, strings(chart, field));
        }
    }

    /** Waits until the chart's data field shows these numbers (the stand-in rounds them to 2 decimals). */
    public static void expectNumbers(final List<Double> expected, final Object chart, final String field) {
        try {
            waitFor(field + " " + expected, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return expected.equals(close(expected, strings(chart, field)));
                }
            });
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(expected, close(expected, strings(chart, field)));
        }
    }

    /** The shown values, those within rounding of the expected ones replaced by them. */
    private static List<Double> close(List<Double> expected, List<String> shown) {
        List<Double> l = new java.util.ArrayList<>();
        for (int i = 0; shown != null && i < shown.size(); i++) {
            double v = Double.parseDouble(shown.get(i));
            l.add(i < expected.size() && Math.abs(v - expected.get(i)) < 0.006 ? expected.get(i) : v);
        }
        return l;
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
        Files.write(new File(app().getFilesDir(), "face.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2});
        Robolectric.buildActivity(com.pelneFen.shopgkd.activity.LoginPart.ActivityFaceCheckRegi.class, face).setup();
        waitFor("the registration of " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !((String) SPUtils.get(app(), "token", "")).isEmpty();
            }
        });
        loginAs(phone);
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
