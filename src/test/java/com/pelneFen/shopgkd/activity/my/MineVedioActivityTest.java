/*
 * Robolectric tests of the recordings screen. A recording made from the live view appears under
 * today's header. In selection mode it is shared through a chooser whose text holds the r*.mp4
 * address, and then it is deleted. Sharing two recordings at once is refused. A delete with an
 * expired token leads back to login.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.shop.LiveView;
import com.pelneFen.shopgkd.activity.shop.MainVedio2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineVedioActivityTest {

    @Test
    public void recordingOfTheLiveViewIsListedByDateThenSharedAndDeleted() throws Exception {
        MainVedio2Activity live = LiveView.open("13800000001", 0);
        // The count before recording, so the check does not depend on recordings other tests left.
        int before = Album.items(MinePhotoActivityTest.grid(Album.recordings())).size();
        LiveView.record(live.findViewById(R.id.ib_video_tape));
        assertEquals("视频保存成功，请在我的录像里查看", ShadowToast.getTextOfLatestToast());
        // Lets the answers to the recording settle before the list is fetched.
        Ui.settle();

        final MineVedioActivity mine = Album.recordings();
        GridView grid = MinePhotoActivityTest.grid(mine);
        assertEquals(before + 1, Album.items(grid).size());
        assertEquals(LocalDate.now().toString(), Album.headers(grid).get(0));
        TextView select = mine.findViewById(R.id.tv_select);
        // In selection mode the button reads 取消选择, and clicks select items.
        select.performClick();
        assertEquals("取消选择", select.getText().toString());
        Album.click(grid, 0);
        assertEquals("已选到1张图片", ((TextView) mine.findViewById(R.id.main_bottom)).getText().toString());
        mine.findViewById(R.id.bottom_share).performClick();
        // Share starts a chooser, and the shared text sits in the intent carried as EXTRA_INTENT.
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.matches("店流宝录像播放地址:\nhttps://shop-api\\.example/files/r\\d+\\.mp4"));

        mine.findViewById(R.id.bottom_delete).performClick();
        Ui.waitFor("the deletion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(before, Album.items(grid).size());
        // The selection counter goes back to zero after the delete.
        assertEquals("已选到0张图片", ((TextView) mine.findViewById(R.id.main_bottom)).getText().toString());
        assertEquals(before, Album.items(MinePhotoActivityTest.grid(Album.recordings())).size());
    }

    @Test
    public void sharingTwoAtOnceIsRefusedAndExpiredSessionGoesBackToLogin() {
        Ui.loginAs(Ui.OWNER);
        MineVedioActivity mine = Album.recordings();
        GridView grid = MinePhotoActivityTest.grid(mine);
        mine.findViewById(R.id.tv_select).performClick();
        Album.click(grid, 0);
        // With two items selected, share is refused with a toast and nothing is started.
        Album.click(grid, 1);
        mine.findViewById(R.id.bottom_share).performClick();
        assertEquals("一次只能分享一个视频", ShadowToast.getTextOfLatestToast());

        // The next server call, the delete, meets the expired token and logs out.
        SPUtils.put(Ui.app(), "token", "expired");
        mine.findViewById(R.id.bottom_delete).performClick();
        Ui.waitForStart(FaceLoginActivity.class);
        assertEquals("登录状态已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
