/*
 * Drives the clerk's profile screen, opened as UpdateMyInfoActivity. A gallery picture is sent to
 * the crop and uploaded, and the mine page then stores the new avatar path. The camera asks for
 * its permission, and its shot becomes the crop input. A rename through UserRenameActivity is kept
 * by the server. An invalid token sends the app back to face login. Activity results are passed
 * back with receiveResult, and the picture files live on external storage marked mounted before
 * each test.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.Ui;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.fragment.MineFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import elledor.zsw.baselibrary.util.SPUtils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    /**
     * Phone of the clerk account that the profile, name and password tests log in as.
     */
    static final String CLERK = "13800000006";

    @Before
    public void sdCard() {
        // Picture files and the crop output are written to external storage, so it must count as
        // mounted. Ui then forgets file provider roots left from an earlier test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Ui.forgetFileProviderRoots();
    }

    /** The profile as MineFragment's edit button opens it, once /admin/user/info has answered. */
    static UserInfoActivity openProfile(String phone, String name) {
        // UpdateMyInfoActivity is assigned to UserInfoActivity, so it is that class or one of its
        // subclasses. The name wait means the info request has answered.
        UserInfoActivity info = Robolectric.setupActivity(UpdateMyInfoActivity.class);
        Ui.waitText(info, R.id.tv_name, name);
        assertEquals(phone, Ui.texts(info.findViewById(R.id.tv_phone)).trim());
        return info;
    }

    /**
     * Finds a view in the latest popup window the app showed, such as the avatar source menu.
     */
    static View popupItem(int id) {
        return shadowOf(Ui.app()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void galleryPictureIsCroppedAndUploadedAsAvatar() throws Exception {
        Ui.loginAs(CLERK);
        // Read access is granted up front so the gallery item opens the picker without a
        // permission request.
        shadowOf(Ui.app()).grantPermissions(READ_EXTERNAL_STORAGE);
        UserInfoActivity info = openProfile(CLERK, "周店员");
        info.findViewById(R.id.ly_head).performClick();
        popupItem(R.id.pop_item2).performClick();
        ShadowActivity screen = shadowOf(info);
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = picture("picked.jpg");
        // The gallery answers with a file URI of a real JPEG, which the screen passes on to the
        // crop.
        screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop receives a content URI, not a file path.
        assertEquals("content", crop.getData().getScheme());
        File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // No crop activity runs, so the test writes the output file itself at the path the screen
        // asked for before reporting success.
        picture(cropped.getName());
        screen.receiveResult(crop, Activity.RESULT_OK, null);
        Ui.waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Opening the mine page reloads the profile, after which the stored avatar should point at
        // an uploaded avatar file.
        MineFragmentTest.openMine();
        Ui.waitFor("the new avatar", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((String) SPUtils.get(Ui.app(), "Avatar", "")).contains("/files/avatar-");
            }
        });
    }

    @Test
    public void cameraNeedsItsPermissionAndItsPictureGoesToTheCrop() {
        Ui.loginAs(CLERK);
        UserInfoActivity info = openProfile(CLERK, "周店员");
        info.findViewById(R.id.ly_head).performClick();
        popupItem(R.id.pop_item1).performClick();
        // Choosing the camera first requests the camera permission.
        assertEquals(CAMERA, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        // Answering request code 3 with both permissions denied must give the toast asking to
        // allow the camera.
        info.onRequestPermissionsResult(3, new String[]{CAMERA, READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals("请允许打开相机!", ShadowToast.getTextOfLatestToast());
        // Permissions are granted in the app as well as in the answer, in case the screen checks
        // them again before opening the camera.
        shadowOf(Ui.app()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
        info.onRequestPermissionsResult(3, new String[]{CAMERA, READ_EXTERNAL_STORAGE}, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        ShadowActivity screen = shadowOf(info);
        Intent camera = screen.getNextStartedActivityForResult().intent;
        // Other activities may have been started before the capture, so the queue is drained until
        // the capture intent appears.
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction())) {
            camera = screen.getNextStartedActivityForResult().intent;
        }
        // The capture's output URI is kept so the crop that follows can be checked to take exactly
        // that image as input.
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        screen.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(shot, screen.getNextStartedActivityForResult().intent.getData());
    }

    @Test
    public void renameReturnsTheNameThatTheStandInKeeps() {
        Ui.loginAs(CLERK);
        UserInfoActivity info = openProfile(CLERK, "周店员");
        rename(info, "周小店", "周店员");
        // A fresh profile proves the server kept the new name; another fresh one then renames it
        // back.
        openProfile(CLERK, "周小店");
        rename(openProfile(CLERK, "周小店"), "周店员", "周小店");
    }

    /**
     * Taps the name row and checks the intent carries the current name as real_name. It drives
     * UserRenameActivity from that intent, then passes its result back so the profile label
     * updates.
     */
    private void rename(UserInfoActivity info, String name, String old) {
        info.findViewById(R.id.ly_name).performClick();
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(old, intent.getStringExtra("real_name"));
        final UserRenameActivity rename = Robolectric.buildActivity(UserRenameActivity.class, intent).setup().get();
        EditText et = (EditText) rename.findViewById(R.id.et_name);
        assertEquals(old, et.getText().toString());
        // Clearing the field and committing must be refused with a toast before the real name is
        // typed.
        rename.findViewById(R.id.img_delete).performClick();
        rename.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        et.setText(name);
        rename.findViewById(R.id.btn_commit).performClick();
        Ui.waitFor("the rename", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());
        shadowOf(info).receiveResult(intent, Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        assertEquals(name, Ui.texts(info.findViewById(R.id.tv_name)).trim());
    }

    @Test
    public void expiredSessionGoesBackToLogin() {
        Ui.loginAs(CLERK);
        // Replacing the saved token with an invalid one makes the info request fail as a changed
        // session.
        SPUtils.put(Ui.app(), "token", "expired");
        Robolectric.setupActivity(UpdateMyInfoActivity.class);
        Ui.waitFor("the login screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The screen clears the token on that answer, which is what ends the wait.
                return "".equals(SPUtils.get(Ui.app(), "token", ""));
            }
        });
        assertEquals("账号状态已变更，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(FaceLoginActivity.class.getName(), Ui.lastStarted().getComponent().getClassName());
    }

    /**
     * Writes a 64 by 64 JPEG at quality 90 under external storage, creating parent folders, and
     * returns the file; a false from compress fails the test.
     */
    private static File picture(String name) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            assertTrue(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
        return f;
    }
}
