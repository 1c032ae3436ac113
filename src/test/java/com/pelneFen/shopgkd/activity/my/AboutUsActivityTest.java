package com.pelneFen.shopgkd.activity.my;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.customer.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import elledor.zsw.baselibrary.util.apkUpdate.service.DownloadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private static AboutUsActivity open(final boolean newer) {
        Ui.loginAs(Ui.OWNER);
        final AboutUsActivity screen = Robolectric.setupActivity(AboutUsActivity.class);
        Ui.waitFor("the version check", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tv_update is visible exactly when a newer version is offered.
                return (screen.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE) == newer;
            }
        });
        return screen;
    }

    @Test
    public void newerVersionShowsItsChangesAndDownloadsTheApk() throws Exception {
        Ui.forgetFileProviderRoots();
        // Binding DownloadService yields a real service instance, so the download runs inside the
        // test.
        shadowOf(Ui.app()).setComponentNameAndServiceForBindService(new ComponentName(Ui.app(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        AboutUsActivity screen = open(true);
        assertEquals("v1.0", Ui.texts(screen.findViewById(R.id.tv_code)).trim());
        screen.findViewById(R.id.ly_update).performClick();
        Ui.waitFor("the update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = Ui.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("最新版本：V1.1.0\n") && texts.contains("新增客流滞留分析\n优化人脸登录速度\n修复已知问题\n"));
        // Cleared so that lastStarted returns the install intent.
        shadowOf(Ui.app()).clearNextStartedActivities();
        dialog.findViewById(R.id.btn_confirm).performClick();
        Ui.waitFor("the download", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ProgressDialog;
            }
        });
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载进度", shadowOf(progress).getTitle());
        Ui.waitFor("the downloaded APK", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !progress.isShowing();
            }
        });
        assertEquals(100, progress.getProgress());
        // The file name carries the offered version.
        File apk = new File(screen.getExternalCacheDir(), "shopgkd-1.1.0.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            // Opening it as a zip shows the download is complete and readable.
            assertTrue(zip.getEntry("version.txt") != null);
        }
        Intent install = Ui.lastStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void sameVersionIsUpToDateAndAboutOpensItsPage() {
        // The installed version is set equal to the offered one, so no update shows.
        shadowOf(Ui.app().getPackageManager()).getInternalMutablePackageInfo(Ui.app().getPackageName()).versionName = "1.1.0";
        AboutUsActivity screen = open(false);
        screen.findViewById(R.id.ly_update).performClick();
        Ui.waitFor("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Cleared so that lastStarted returns the about page.
        shadowOf(Ui.app()).clearNextStartedActivities();
        screen.findViewById(R.id.ly_about).performClick();
        Intent about = Ui.lastStarted();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("http://test.shopapi.example/html/app_web_view/views/about.html", SettingActivityTest.pageOf(AboutActivity.class, about));
    }
}
