/*
 * Robolectric tests that drive the camera live-view screen through what a user can do on it. They
 * cover playing a stream, the visitor grid opening a detail screen, pausing and resuming by
 * tapping the surface, and full screen. They also cover the quality and call popups, replaying a
 * past time chosen by dragging the timeline or by the calendar, and the refusals for a too-short
 * recording, a missing network and an expired session. Each test opens the screen through
 * LiveView.open and then asserts on views, started intents, popups and toasts. The helpers
 * dragBack and pickDay read the application's latest popup, so the gesture or click that opens the
 * popup must come right before that read.
 */
package com.pelneFen.shopgkd.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.home.CustomerDetailActivity;
import com.pelneFen.shopgkd.activity.home.CustomerHomeActivity;
import com.pelneFen.shopgkd.bean.DeviceUsersBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import org.videolan.libvlc.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainVedio2ActivityTest {

    @Test
    public void playsTheStreamListsItsVisitorsAndOpensOne() {
        final MainVedio2Activity a = LiveView.open(Ui.OWNER, 0);
        assertEquals("play rtsp://127.0.0.1:554/live/TE1001/1", LiveView.playing());
        assertEquals(View.GONE, a.findViewById(R.id.rl_loding).getVisibility());
        final GridView visitors = a.findViewById(R.id.gv_list);
        // The count and item checks below read the adapter, so the test first waits until one is
        // set; reading it while it is still null would throw.
        Ui.waitFor("the visitors", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return visitors.getAdapter() != null;
            }
        });
        assertEquals(10, visitors.getAdapter().getCount());
        DeviceUsersBean first = (DeviceUsersBean) visitors.getAdapter().getItem(0);
        // The first cell's rendered text must contain the real name of the bean that getItem(0)
        // returns, which ties the drawn row to the data behind it.
        assertTrue(Ui.rowTexts(visitors.getAdapter().getView(0, null, visitors)).contains(first.getReal_name()));
        // Clicking position 0 must start the detail screen, with that visitor's member id passed
        // as the "member_id" extra.
        visitors.performItemClick(null, 0, 0);
        Intent detail = Ui.waitForStart(CustomerDetailActivity.class);
        assertEquals(first.getMember_id(), detail.getStringExtra("member_id"));
        a.findViewById(R.id.bottom_to).performClick();
        // The customer home screen is built from the intent that the bottom_to click started, so
        // that its own list load can be awaited like a real launch.
        final CustomerHomeActivity home = Robolectric.buildActivity(CustomerHomeActivity.class, Ui.waitForStart(CustomerHomeActivity.class)).setup().get();
        Ui.waitFor("the customer list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) home.findViewById(R.id.list_customer)).getAdapter() != null;
            }
        });

        // The first tap on the surface pauses playback, checked on the shared libVLC instance, and
        // the play overlay must then be visible; the second tap must bring the same channel back.
        a.findViewById(R.id.rl_surface).performClick();
        Ui.waitFor("the pause", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Util.getLibVlcInstance().isPlaying();
            }
        });
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_play).getVisibility());
        a.findViewById(R.id.rl_surface).performClick();
        LiveView.waitForPlay("TE1001/1");
        a.findViewById(R.id.ib_full_screen).performClick();
        // Full screen is asserted through the orientation the activity requests, not through any
        // view state.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
    }

    @Test
    public void qualityPopupSwitchesTheStreamAndCallPopupCallsTheManager() {
        MainVedio2Activity a = LiveView.open(Ui.OWNER, 1);
        TextView mode = a.findViewById(R.id.tv_mode);
        mode.performClick();
        // The popup is taken as the application's latest one, so the tap on tv_mode must be what
        // opened it.
        PopupWindow quality = shadowOf(Ui.app()).getLatestPopupWindow();
        assertTrue(quality.isShowing());
        quality.getContentView().findViewById(R.id.tv_hight).performClick();
        // Choosing tv_hight must relabel the mode as high definition, dismiss the popup and switch
        // playback to the TE1002 channel 0 path.
        assertEquals("高清", mode.getText().toString());
        assertFalse(quality.isShowing());
        LiveView.waitForPlay("live/TE1002/0");

        ((ViewGroup) a.findViewById(R.id.rl_t)).getChildAt(2).performClick();
        // The third child of rl_t opens the call popup. Its first name row must show the owner's
        // number, and tapping it must send an ACTION_CALL intent whose data is a tel: URI of that
        // number.
        View call = shadowOf(Ui.app()).getLatestPopupWindow().getContentView();
        TextView manager = call.findViewById(R.id.tv_name1);
        assertEquals(Ui.OWNER, manager.getText().toString());
        manager.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + Ui.OWNER, dial.getDataString());
    }

    /** Drags the timeline 60 px to the right (back in time); the time the popup showed while dragging. */
    private static String dragBack(View timeline) {
        // All three events share one down time and one y of 10, and only x changes, from 100 to
        // 160; that makes a 60 px drag to the right.
        long t = SystemClock.uptimeMillis();
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 10, 0));
        // The time popup is read between MOVE and UP, because UP must close it.
        PopupWindow time = shadowOf(Ui.app()).getLatestPopupWindow();
        String shown = ((TextView) time.getContentView().findViewById(R.id.tv_time)).getText().toString();
        assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d"));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 160, 10, 0));
        assertFalse(time.isShowing());
        // Turns the shown HH:mm:ss into HHmm00, dropping the seconds; for example, 14:05:37
        // becomes 140500. The caller appends this after "T" in the replay starttime.
        return shown.substring(0, 2) + shown.substring(3, 5) + "00";
    }

    /**
     * Opens the calendar, sets the year, month and day pickers, and confirms. The main looper is
     * then advanced 300 ms so that any delayed work after the confirm runs before the caller
     * asserts.
     */
    private static void pickDay(MainVedio2Activity a, LocalDate day) {
        ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.ll_sele)).getChildAt(0);
        row.getChildAt(row.getChildCount() - 1).performClick(); // the calendar, last in the row
        View picker = shadowOf(Ui.app()).getLatestPopupWindow().getContentView();
        ((NumberPicker) picker.findViewById(R.id.dp_year)).setValue(day.getYear());
        ((NumberPicker) picker.findViewById(R.id.dp_month)).setValue(day.getMonthValue());
        ((NumberPicker) picker.findViewById(R.id.dp_day)).setValue(day.getDayOfMonth());
        picker.findViewById(R.id.dp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void timelineAndCalendarReplayThePastAndLiveReturns() {
        MainVedio2Activity a = LiveView.open(Ui.OWNER, 0);
        View timeline = a.findViewById(R.id.tv_s);
        String at = dragBack(timeline);
        // The replay starttime is the date in yyyyMMdd form, then "T", then the HHmm00 value from
        // dragBack.
        LiveView.waitForPlay("live/TE1001/0?starttime=" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "T" + at);

        // A day after today must be refused with a toast and change nothing. The day three back
        // must become tab 0 and be labelled in MM-dd form.
        pickDay(a, LocalDate.now().plusDays(1));
        assertEquals("不能选择未来的时间!", ShadowToast.getTextOfLatestToast());
        LocalDate day = LocalDate.now().minusDays(3);
        pickDay(a, day);
        TabLayout days = a.findViewById(R.id.tl_tab);
        assertEquals(0, days.getSelectedTabPosition());
        assertEquals(day.format(DateTimeFormatter.ofPattern("MM-dd")), days.getTabAt(0).getText().toString());
        at = dragBack(timeline);
        LiveView.waitForPlay("live/TE1001/0?starttime=" + day.format(DateTimeFormatter.BASIC_ISO_DATE) + "T" + at);

        // tv_real leaves replay and goes back to live channel 1 of TE1001.
        a.findViewById(R.id.tv_real).performClick();
        LiveView.waitForPlay("live/TE1001/1");
    }

    @Test
    public void recordingStoppedWithinItsSecondSnapshotOfflineAndExpiredSessionAreRefused() throws Exception {
        MainVedio2Activity a = LiveView.open(Ui.OWNER, 0);
        View tape = a.findViewById(R.id.ib_video_tape);
        // Waits until the clock is in the first half of a second, so that the start tap and the
        // stop tap land within the same second. That is what makes the stop be refused as an
        // invalid recording time.
        while (System.currentTimeMillis() % 1000 > 500) {
            Thread.sleep(50);
        }
        tape.performClick();
        assertEquals("开始录像", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_tape_time).getVisibility());
        tape.performClick();
        Ui.waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "录像时间无效".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The active network info is kept so it can be restored after the offline check; the
        // expired-session step below needs the network back.
        ConnectivityManager cm = (ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.ib_shot).performClick();
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // After the refusal, the snapshot button must stay clickable so the user can retry.
        assertTrue(a.findViewById(R.id.ib_shot).isClickable());
        shadowOf(cm).setActiveNetworkInfo(on);

        // Storing "expired" as the token must make the next recording request open face login and
        // show the session-expired toast.
        SPUtils.put(Ui.app(), "token", "expired");
        LiveView.record(tape);
        Ui.waitForStart(FaceLoginActivity.class);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
