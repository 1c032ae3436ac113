/*
 * Robolectric tests of the photo album. A snapshot taken from the live view appears under today's
 * header, opens as a zoomable picture from the files server, and can be deleted in selection mode.
 * The delete brings the item count back both in the open grid and in a freshly opened album. An
 * expired token leads to login, and no network shows a toast.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.shop.LiveView;
import com.pelneFen.shopgkd.activity.shop.MainVedio2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MinePhotoActivityTest {

    /**
     * Also used by the recordings tests, since both screens use gv_image.
     */
    static GridView grid(android.app.Activity a) {
        return a.findViewById(R.id.gv_image);
    }

    @Test
    public void snapshotOfTheLiveViewIsListedOpensZoomableAndIsDeleted() {
        MainVedio2Activity live = LiveView.open("13800000002", 0);
        // The count before the snapshot, so the check does not depend on photos that other tests
        // left.
        int before = Album.items(grid(Album.photos())).size();
        LiveView.shoot(live.findViewById(R.id.ib_shot));
        assertEquals("已保存到我的相册", ShadowToast.getTextOfLatestToast());

        final MinePhotoActivity photos = Album.photos();
        GridView grid = grid(photos);
        String today = LocalDate.now().toString();
        assertEquals(before + 1, Album.items(grid).size());
        // The newest date comes first, so the new snapshot sits under today's header.
        assertEquals(today, Album.headers(grid).get(0));
        Album.click(grid, 0);
        Intent open = Ui.waitForStart(PictureDetailActivity.class);
        // The detail screen gets the picture's address, which must be a snap-*.jpg under the files
        // path.
        assertTrue(open.getStringExtra("picture"), open.getStringExtra("picture").matches("https://shop-api\\.example/files/snap-\\w+\\.jpg"));
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, open).setup().get();
        assertEquals(today, ((TextView) detail.findViewById(R.id.main_title)).getText().toString());
        final PhotoView picture = detail.findViewById(R.id.pv);
        // The picture loads after the screen is set up, so the zoom check waits for a drawable.
        Ui.waitFor("the photo", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
        assertTrue(picture.canZoom());

        // ll_title_right switches to selection mode and shows the bottom bar. From then on,
        // clicking an item selects it instead of opening it.
        photos.findViewById(R.id.ll_title_right).performClick();
        assertEquals(View.VISIBLE, photos.findViewById(R.id.ll_bottom).getVisibility());
        Album.click(grid, 0);
        assertEquals("已选中1张照片", ((TextView) photos.findViewById(R.id.tv_select_num)).getText().toString());
        photos.findViewById(R.id.tv_delete).performClick();
        Ui.waitFor("the deletion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The open grid drops the item, and a newly opened album confirms the delete on the
        // server.
        assertEquals(before, Album.items(grid).size());
        assertEquals(before, Album.items(grid(Album.photos())).size());
    }

    @Test
    public void expiredSessionGoesBackToLoginAndNoNetworkIsSaid() {
        Ui.loginAs(Ui.OWNER);
        // A token the server treats as expired.
        SPUtils.put(Ui.app(), "token", "expired");
        Robolectric.setupActivity(MinePhotoActivity.class);
        Ui.waitForStart(FaceLoginActivity.class);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // With no active network, the screen shows the toast during setup.
        shadowOf((ConnectivityManager) Ui.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MinePhotoActivity.class);
        assertEquals("当前无可用网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }
}
