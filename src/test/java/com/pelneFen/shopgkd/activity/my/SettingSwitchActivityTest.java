/*
 * Robolectric tests of the reminder settings screen. open() builds the screen and polls until its
 * list has at least one row. The tests note each switch's current state, tap it, and confirm. They
 * reopen the screen and expect the opposite state, so they hold whatever values were stored
 * before. One test follows the blacklist sound picker: it changes the choice, reads
 * SoundPoolUtil's static SoundPool by reflection to check playback, and reads the choice back from
 * the next launch's extra.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SoundPoolUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingSwitchActivityTest {

    /** The reminder switches as SettingActivity opens them, once the stand-in's values are shown (a row per member card). */
    private static SettingSwitchActivity open() {
        final SettingSwitchActivity screen = Robolectric.setupActivity(SettingSwitchActivity.class);
        Ui.waitFor("the switches", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills after the screen is set up, so rows are waited for rather than
                // read at once.
                return ((RecyclerView) screen.findViewById(R.id.myRecycle)).getChildCount() > 0;
            }
        });
        return screen;
    }

    /**
     * The view must be a CompoundButton, or the cast throws.
     */
    private static boolean on(View root, int id) {
        return ((CompoundButton) root.findViewById(id)).isChecked();
    }

    @Test
    public void switchesAreSavedAndReadBack() {
        Ui.loginAs(UserInfoActivityTest.CLERK);
        SettingSwitchActivity screen = open();
        // Initial states are recorded, so the test expects their inverse rather than fixed values.
        boolean newVisitor = on(screen.getWindow().getDecorView(), R.id.sw_new);
        View card = ((RecyclerView) screen.findViewById(R.id.myRecycle)).getChildAt(0);
        boolean firstCard = on(card, R.id.sw_btn);
        screen.findViewById(R.id.sw_new).performClick();
        card.findViewById(R.id.sw_btn).performClick();
        screen.findViewById(R.id.tv_confirm).performClick();
        // Reopening before the confirm toast appears could read the old values.
        Ui.waitFor("the saving", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "设置成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        screen = open();
        assertEquals(!newVisitor, on(screen.getWindow().getDecorView(), R.id.sw_new));
        assertEquals(!firstCard, on(((RecyclerView) screen.findViewById(R.id.myRecycle)).getChildAt(0), R.id.sw_btn));
    }

    @Test
    public void aTappedSwitchIsDrawnAgain() {
        Ui.loginAs(UserInfoActivityTest.CLERK);
        View sw = open().findViewById(R.id.sw_new);
        // The flag is cleared first, so only a redraw caused by the click makes the check pass.
        shadowOf(sw).clearWasInvalidated();
        sw.performClick();
        assertTrue(shadowOf(sw).wasInvalidated());
    }

    @Test
    public void chosenBlacklistSoundIsPlayedAndSaved() throws Exception {
        Ui.loginAs(UserInfoActivityTest.CLERK);
        SettingSwitchActivity settings = open();
        settings.findViewById(R.id.tv_hmd_yx).performClick();
        Intent intent = Ui.lastStarted();
        // The extra indexes marks, so the missing-extra default of -1 would fail with an
        // out-of-bounds error.
        int sound = intent.getIntExtra("blacklist_sound", -1);
        SwHmdVoicActivity screen = Robolectric.buildActivity(SwHmdVoicActivity.class, intent).setup().get();
        int[] marks = {R.id.img0, R.id.img1, R.id.img2, R.id.img3};
        assertEquals(View.VISIBLE, screen.findViewById(marks[sound]).getVisibility());
        // This always picks a row from 1 to 3 that differs from the current one: 0→1, 1→2, 2→3,
        // 3→1.
        int chosen = sound % 3 + 1;
        int[] rows = {R.id.ly_voic_none, R.id.ly_voic1, R.id.ly_voic2, R.id.ly_voic3};
        // Slot 0 belongs to the no-sound row and is never used, since chosen is at least 1.
        int[] raws = {0, R.raw.hmd1, R.raw.hmd2, R.raw.hmd3};
        screen.findViewById(rows[chosen]).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(marks[chosen]).getVisibility());
        assertEquals(View.GONE, screen.findViewById(marks[sound]).getVisibility());
        // The field is static, so get(null) reads it; the shadow must report the resource loaded
        // before it counts a play.
        Field pool = SoundPoolUtil.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        shadowOf((SoundPool) pool.get(null)).notifyResourceLoaded(raws[chosen], true);
        assertTrue(shadowOf((SoundPool) pool.get(null)).wasResourcePlayed(raws[chosen]));
        Ui.settle();
        open().findViewById(R.id.tv_hmd_yx).performClick();
        // The saved choice comes back as the extra of the next launch of the picker.
        assertEquals(chosen, Ui.lastStarted().getIntExtra("blacklist_sound", -1));
    }
}
