package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** My photos and my recordings as their user opens them, and their sticky-header grids. */
final class Album {

    private Album() {
    }

    /** My photos, opened without extras as MineFragment does, once the stand-in has answered. */
    static MinePhotoActivity photos() {
        MinePhotoActivity a = Robolectric.setupActivity(MinePhotoActivity.class);
        Ui.waitFor("my photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return a;
    }

    /** My recordings, opened from my photos, once the stand-in has answered (the list is asked for after a delay). */
    static MineVedioActivity recordings() {
        photos().findViewById(R.id.tv_vedio).performClick();
        Intent open = Ui.waitForStart(MineVedioActivity.class);
        final MineVedioActivity a = Robolectric.buildActivity(MineVedioActivity.class, open).setup().get();
        Ui.waitFor("my recordings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                return ((GridView) a.findViewById(R.id.gv_image)).getAdapter() != null;
            }
        });
        return a;
    }

    /** The grid positions of the items (the sticky-header grid puts header rows between them). */
    static List<Integer> items(GridView grid) {
        List<Integer> l = new ArrayList<>();
        for (int p = 0; grid.getAdapter() != null && p < grid.getAdapter().getCount(); p++) {
            if (grid.getAdapter().getItem(p) != null) {
                l.add(p);
            }
        }
        return l;
    }

    /** The texts of the date headers, in order. */
    static List<String> headers(GridView grid) {
        StickyGridHeadersBaseAdapter dates = ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
        List<String> l = new ArrayList<>();
        for (int h = 0; h < dates.getNumHeaders(); h++) {
            l.add(Ui.rowTexts(dates.getHeaderView(h, null, grid)).split("\n")[0]);
        }
        return l;
    }

    /** Clicks the item the grid's own adapter holds at this index. */
    static void click(GridView grid, int index) {
        int p = items(grid).get(index);
        grid.performItemClick(null, p, p);
    }
}
