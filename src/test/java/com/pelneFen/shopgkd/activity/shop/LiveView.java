package com.pelneFen.shopgkd.activity.shop;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.videolan.libvlc.Util;

import static org.robolectric.Shadows.shadowOf;

/** The camera screens as their user reaches them, and what the libvlc stand-in was last asked to play. */
public final class LiveView {

    /**
     * Holds static helpers only and is never instantiated.
     */
    private LiveView() {
    }

    /** Logs in, picks the camera at this row of the list (SafetyListActivity) and opens its live view once it plays. */
    public static MainVedio2Activity open(String phone, final int row) {
        Ui.loginAs(phone);
        SafetyListActivity list = Robolectric.setupActivity(SafetyListActivity.class);
        final ListView lv = list.findViewById(R.id.lv_safety);
        Ui.waitFor("the cameras", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the wanted row exists, not just until the adapter is set.
                return lv.getAdapter() != null && lv.getAdapter().getCount() > row;
            }
        });
        // Clicks with a null view; the row serves as both position and id.
        lv.performItemClick(null, row, row);
        MainVedio2Activity a = Robolectric.buildActivity(MainVedio2Activity.class, Ui.waitForStart(MainVedio2Activity.class)).setup().get();
        waitForPlay("rtsp://");
        return a;
    }

    /** Runs the main looper's clock on (the screens start the player after a delay) until it plays an MRL holding part. */
    public static void waitForPlay(final String part) {
        Ui.waitFor("the player to play " + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll moves the main looper's clock 300 ms, so a delayed player start gets
                // to run. isPlaying is checked as well, so an earlier MRL that still matches does
                // not end the wait.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return playing().contains(part) && Util.getLibVlcInstance().isPlaying();
            }
        });
        // Runs whatever was posted once playback began.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The MRL the player was last given. */
    public static String playing() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LibVLC");
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    /** Starts recording, lets a second pass, stops it. */
    public static void record(View tape) throws InterruptedException {
        tape.performClick();
        // 1100 ms keeps the recording past a full second; a recording inside one second is
        // refused.
        Thread.sleep(1100);
        tape.performClick();
    }

    /** Takes a snapshot with the shot button and waits until its upload has been answered. */
    public static void shoot(final View shot) {
        shot.performClick();
        Ui.waitFor("the snapshot's upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The upload counts as answered once the button is clickable again.
                return shot.isClickable();
            }
        });
    }
}
