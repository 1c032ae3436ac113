/*
 * Runs at launch. It reads the saved phone, token and shop_list values from shared preferences,
 * then asks in turn for coarse location, camera and storage-write permissions, and opens the next
 * screen once all three are held. Each check either returns at once when the permission is already
 * granted, or fires a request whose answer arrives in onRequestPermissionsResult, which resumes
 * the chain at the next permission. Any refusal shows a dialog whose confirm button closes the
 * activity. goActivity chooses the login or home screen from the stored values and finishes this
 * activity so it does not stay in the back stack.
 */
package com.pelneFen.shopgkd.activity.welcome;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import butterknife.ButterKnife;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.LoginPart.FaceNoneLoginActivity;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.home.MainActivity;

import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class WelcomeActivity extends BaseActivityNew {
    /**
     * These values are loaded in initData and read only by goActivity, so goActivity must not run
     * before initData.
     */
    private String phone;
    private String token;
    private int shop_list;

    @Override
    protected void initArgs(Intent args) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        phone = (String) SPUtils.get(this, "phone", "");
        token = (String) SPUtils.get(this, "token", "");
        // The stored value is cast to int, so anything saved under this key must be an integer; 0
        // is used when the key is absent.
        shop_list = (int) SPUtils.get(this, "shop_list", 0);
        // The checks short-circuit: when a permission is missing, its method fires a request and
        // returns false, so the later checks wait for the callback instead of running now.
        if (startLocation()) {
            if (initCamera()) {
                checkWhitePermission();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * No token and no phone goes to FaceNoneLoginActivity. No token but a phone, or a token with
     * shop_list 0, goes to FaceLoginActivity. A token with a nonzero shop_list goes to
     * MainActivity, so token "t" with shop_list 3 opens the home screen.
     */
    private void goActivity() {
        if (StringUtils.isBlank(token)) {
            if (StringUtils.isBlank(phone)) {
                startActivity(new Intent(this, FaceNoneLoginActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, FaceLoginActivity.class));
                finish();
            }
        } else {
            if (shop_list == 0) {
                startActivity(new Intent(this, FaceLoginActivity.class));
            } else {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();

        }

    }

    /**
     * This is the last step of the chain; request code 2 ties the answer back to the storage
     * branch in onRequestPermissionsResult.
     */
    private void checkWhitePermission() {
        int permission = PermissionChecker.checkPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid(), getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, 2);//请求文件读写权限
        } else {
            goActivity();
        }
    }

    /**
     * Returns true only when camera access is already held; otherwise it requests it under code
     * 105 and returns false, leaving the next step to the callback.
     */
    private boolean initCamera() {
        boolean hasPermission = false;
        int permission = PermissionChecker.checkPermission(getApplicationContext(), CAMERA, Process.myPid(), Process.myUid(), getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{CAMERA}, 105);//请求获取CAMERA权限
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * This is the first step; request code 1 routes the answer to the location branch of the
     * callback.
     */
    private boolean startLocation() {
        boolean hasPermission = false;
        int permission = PermissionChecker.checkPermission(getApplicationContext(), ACCESS_COARSE_LOCATION,
                Process.myPid(), Process.myUid(), getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WelcomeActivity.this, new String[]{ACCESS_COARSE_LOCATION}, 1);//请求地理位置
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Each request code is matched to the permission it asked for, and only the first result is
     * read because each request carries a single permission. An empty result array, which the
     * platform delivers when a request is interrupted, counts as a refusal.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限
                KLog.d("111111111");
                if (initCamera()) {
                    checkWhitePermission();
                }
            } else {
                //不允许权限
                KLog.d("22222222");
                // Finishing on confirm means the app cannot go on without this permission; the
                // user has to grant it in system settings and launch again.
                sweetDialogCustom(3, "请手动打开定位权限", null, "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                }, null);

            }
        }
        if (requestCode == 105) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限
                KLog.d("3333");
                checkWhitePermission();
            } else {
                //不允许权限
                KLog.d("4444");
                sweetDialogCustom(3, "请手动打开摄像头权限", null, "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                }, null);
            }
        }
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //允许权限
                KLog.d("3333");
                goActivity();
            } else {
                //不允许权限
                KLog.d("4444");
                sweetDialogCustom(3, "请手动打开文件读写权限", null, "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        finish();
                    }
                }, null);
            }
        }
    }
}
