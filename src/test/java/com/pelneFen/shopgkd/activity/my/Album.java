package com.pelneFen.shopgkd.activity.my;

import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.GridView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** My photos and my recordings as their user opens them, and their sticky-header grids. */
final class Album {

    private Album() {
    }

    /** My photos, opened without extras as MineFragment does, once the stand-in's answer is shown. */
    static MinePhotoActivity photos() {
        ActivityController<MinePhotoActivity> c = Robolectric.buildActivity(MinePhotoActivity.class).create();
        // A one-element array so the observer can set it from inside the anonymous class.
        final boolean[] answered = new boolean[1];
        ((GridView) c.get().findViewById(R.id.gv_image)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                answered[0] = true;
            }
        });
        c.start().resume().visible();
        Ui.waitFor("my photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answered[0];
            }
        });
        return c.get();
    }

    /** My recordings, opened from my photos, once both of its asks for the list (at once and 500 ms later) are answered. */
    static MineVedioActivity recordings() {
        photos().findViewById(R.id.tv_vedio).performClick();
        final MineVedioActivity a = Robolectric.buildActivity(MineVedioActivity.class, Ui.waitForStart(MineVedioActivity.class)).setup().get();
        // Runs the clock past the second ask, which comes 500 ms after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Ui.waitFor("my recordings", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((GridView) a.findViewById(R.id.gv_image)).getAdapter() != null;
            }
        });
        Ui.settle();
        return a;
    }

    /** The grid positions of the items (the sticky-header grid puts header rows between them). */
    static List<Integer> items(GridView grid) {
        List<Integer> l = new ArrayList<>();
        // A grid with no adapter gives an empty list.
        for (int p = 0; grid.getAdapter() != null && p < grid.getAdapter().getCount(); p++) {
            // Header rows hold no item.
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
            // Only the first line of each header is kept.
            l.add(Ui.rowTexts(dates.getHeaderView(h, null, grid)).split("\n")[0]);
        }
        return l;
    }

    /** Clicks the item the grid's own adapter holds at this index. */
    static void click(GridView grid, int index) {
        int p = items(grid).get(index);
        // The grid position is used, not the item index.
        grid.performItemClick(null, p, p);
    }
}
