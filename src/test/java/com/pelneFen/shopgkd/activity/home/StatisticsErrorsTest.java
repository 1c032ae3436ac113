/*
 * Robolectric tests that open every statistics screen in SCREENS and check how each one handles a
 * refused request. One test swaps in a token the server does not know and expects the login
 * screen, with only the phone left in the session. The other points org_id and shop_id at shop 102
 * and expects the server's refusal text, shown either as a toast or inside a dialog. Before each
 * screen the saved session is written back, because a logout on the previous screen clears it.
 */
package com.pelneFen.shopgkd.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;

import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What every statistics screen does with the stand-in's refusals: 401 back to login, 400 with its message. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsErrorsTest {
    /**
     * LocalDate prints as year-month-day, so this is the date three days back in that form, used
     * for every date extra below.
     */
    private static final String DAY = java.time.LocalDate.now().minusDays(3) + "";
    /**
     * Each row holds the activity class and then extra names and values in pairs for Ui.start. A
     * row with only the class starts its screen with no extras.
     */
    private static final Object[][] SCREENS = {{MainActivity.class}, {BusinessActivity.class, "startTimeStr", DAY, "endTimeStr", DAY},
            {PassengerActivity.class, "startTimeStr", DAY, "endTimeStr", DAY}, {TurnoverActivity.class, "startTimeStr", DAY, "endTimeStr", DAY},
            {TargetActivity.class, "spinner", "营业额"}, {TrendActivity.class}, {WeightActivity.class}, {HeightActivity.class}, {IncreaseActivity.class},
            {RetentionActivity.class}, {PingActivity.class}, {SaleDateActivity.class}, {ThanActivity.class}, {InvestmentActivity.class},
            {OrderDetailActivity.class, "tv_date", DAY}, {ExpendituredetailActivity.class}, {MemberManageActivity.class}, {TodayPassengerActivity.class}};

    /** Starts the screen once the answers to the screens before it have landed (so that what follows is its own doing). */
    @SuppressWarnings("unchecked")
    private static Activity start(Object[] screen) {
        Ui.settle();
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and a later Ui.started sees only what this screen starts.
        while (shadowOf(Ui.app()).getNextStartedActivity() != null) {
            continue;
        }
        // Clearing toasts and dialogs keeps the second test from matching a message left by an
        // earlier screen.
        ShadowToast.reset();
        ShadowDialog.reset();
        // The extras are the row minus its class. The BusinessActivity row, with 5 entries, gives
        // 4 strings.
        String[] extras = new String[screen.length - 1];
        System.arraycopy(screen, 1, extras, 0, extras.length);
        return Ui.start((Class<Activity>) screen[0], extras);
    }

    /** Puts the logged-in session back (a logout clears it), with some values changed. */
    private static void session(Map<String, ?> saved, String... changed) {
        SharedPreferences.Editor e = Ui.app().getSharedPreferences("sp", 0).edit();
        for (Map.Entry<String, ?> kv : saved.entrySet()) {
            // Only String entries are written back, and the changed pairs are put afterwards, so
            // they override the saved values.
            if (kv.getValue() instanceof String) {
                e.putString(kv.getKey(), (String) kv.getValue());
            }
        }
        // changed is read as key/value pairs two at a time. An odd count would throw
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < changed.length; i += 2) {
            e.putString(changed[i], changed[i + 1]);
        }
        // commit writes synchronously, so the screen started next reads the new values.
        e.commit();
    }

    @Test
    public void aSessionTheStandInDoesNotKnowGoesBackToLogin() {
        Ui.loginAs(Ui.OWNER);
        // The copy is taken right after login, before any screen's logout can clear the stored
        // session.
        Map<String, ?> saved = new HashMap<>(Ui.app().getSharedPreferences("sp", 0).getAll());
        for (Object[] screen : SCREENS) {
            session(saved, "token", "0123456789abcdef0123456789abcdef");
            start(screen);
            Ui.started(FaceLoginActivity.class);
            // The logout must empty the token and keep the phone.
            assertEquals(screen[0] + " keeps the phone only", "", SPUtils.get(Ui.app(), "token", ""));
            assertEquals(Ui.OWNER, SPUtils.get(Ui.app(), "phone", ""));
            // Lets the remaining answers land before the next pass rewrites the session.
            Ui.settle();
        }
    }

    @Test
    public void aShopOutsideTheUsersRightsShowsTheStandInsMessage() {
        Ui.loginAs(Ui.OWNER);
        Map<String, ?> saved = new HashMap<>(Ui.app().getSharedPreferences("sp", 0).getAll());
        for (Object[] screen : SCREENS) {
            session(saved, "org_id", "102", "shop_id", "102");
            start(screen);
            // The refusal counts whether the screen shows it as a toast or as text anywhere in the
            // latest dialog's view tree.
            Ui.waitFor(screen[0] + " shows 您无权查看该门店的数据", () -> "您无权查看该门店的数据".equals(ShadowToast.getTextOfLatestToast())
                    || ShadowDialog.getLatestDialog() != null && Ui.texts(((Dialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView()).contains("您无权查看该门店的数据"));
        }
    }
}
