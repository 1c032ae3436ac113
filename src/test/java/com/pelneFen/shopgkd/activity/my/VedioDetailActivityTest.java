/*
 * Plays a recording chosen from the recordings grid of the album screen in VedioDetailActivity, as
 * the owner. It checks the played URL and that device-only controls are hidden, then that tapping
 * the surface pauses and resumes playback. It checks that full screen turns landscape and that a
 * snapshot adds one photo to the album. The phone button must show the owner's number. Finally, a
 * snapshot without network must be refused by toast while the shot button stays clickable.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.shop.LiveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import org.videolan.libvlc.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VedioDetailActivityTest {

    @Test
    public void recordingPickedInMyRecordingsPlaysPausesGoesFullScreenAndSnapshots() {
        Ui.loginAs(Ui.OWNER);
        // Counting photos first lets the snapshot later be checked as adding exactly one.
        int photos = Album.items(MinePhotoActivityTest.grid(Album.photos())).size();
        Album.click(MinePhotoActivityTest.grid(Album.recordings()), 0);
        Intent open = Ui.waitForStart(VedioDetailActivity.class);
        String url = open.getStringExtra("vedio");
        // The extra must be a numbered mp4 file URL; on failure the message shows the actual
        // value.
        assertTrue(url, url.matches("https://shop-api\\.example/files/r\\d+\\.mp4"));
        final VedioDetailActivity a = Robolectric.buildActivity(VedioDetailActivity.class, open).setup().get();
        // waitForPlay advances the main looper until the player has been given this URL and
        // reports playing.
        LiveView.waitForPlay(url);
        assertEquals(View.GONE, a.findViewById(R.id.rl_loding).getVisibility());
        // These views belong to live device playback and must stay hidden for a recording.
        for (int deviceOnly : new int[]{R.id.tv_mode, R.id.ib_video_tape, R.id.ll_sele, R.id.fl_time, R.id.gv_list}) {
            assertFalse(a.findViewById(deviceOnly).isShown());
        }

        // A tap on the surface toggles playback; the pause is read from the player instance, and
        // the play icon then shows.
        a.findViewById(R.id.rl_surface).performClick();
        Ui.waitFor("the pause", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Util.getLibVlcInstance().isPlaying();
            }
        });
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_play).getVisibility());
        a.findViewById(R.id.rl_surface).performClick();
        LiveView.waitForPlay(url);
        a.findViewById(R.id.ib_full_screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());

        LiveView.shoot(a.findViewById(R.id.ib_shot));
        assertEquals("已保存到我的相册", ShadowToast.getTextOfLatestToast());
        assertEquals(photos + 1, Album.items(MinePhotoActivityTest.grid(Album.photos())).size());

        // manager_phone is filled by a separate request, so the phone button is tapped only once
        // that field is set.
        Ui.waitFor("the shop's phone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Ui.field(a, "manager_phone") != null;
            }
        });
        ((ViewGroup) a.findViewById(R.id.rl_t)).getChildAt(2).performClick();
        // The third child of the title bar opens a window whose name line shows the owner's phone.
        assertEquals(Ui.OWNER, ((TextView) Ui.topWindow().findViewById(R.id.tv_name1)).getText().toString());

        // With no active network the shot is refused by toast, and the button stays clickable,
        // which is also how shoot decides an upload finished.
        shadowOf((ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.ib_shot).performClick();
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.ib_shot).isClickable());
    }
}
