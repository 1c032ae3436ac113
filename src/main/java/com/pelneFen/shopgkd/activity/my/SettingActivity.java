/*
 * Settings screen that opens the help, about and reminder-settings screens, clears the system
 * cache, logs out, and checks with the server whether a newer version exists. initView starts the
 * version check during onCreate through OkGo, and the reply decides whether the update marker
 * shows. The request body is AES-encrypted with the stored "accept" key, and the reply is
 * decrypted with the stored "response" key. Both keys are read through SPUtils. A 401 reply ends
 * the session through LogoutUtils, and onCreate also creates a Volley queue that onDestroy stops.
 */
package com.pelneFen.shopgkd.activity.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.UpdateVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.AppUtils;
import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.BasePopupWindow.utils.ToastUtils;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {

    /**
     * Shows the installed version name with a "V" prefix, set once in initView.
     */
    private TextView tv_code;
    private ProgressDialog pd;
    private RequestQueue mQueue;
    private StringRequest stringRequest;
    /**
     * Update marker, made visible only when the version check returns a comparison result of 1.
     */
    private TextView tv_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_setting);
        // Assigns the inherited sp field. Logout edits these preferences, so sp must be set before
        // that handler can run.
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        initTitle();
        // initView sends the version request at once, before mQueue exists. That request goes
        // through OkGo and not through this queue.
        initView();
        mQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQueue != null) {
            // Stops the Volley queue when the screen is destroyed, guarded because onCreate may
            // not have reached its creation.
            mQueue.stop();
        }
    }

    /**
     * The right title button does nothing on this screen.
     */
    @Override
    public void rightClick() {

    }

    //帮助界面
    public void help(View v) {
        Intent intent = new Intent(this, HelpActivity.class);
        startActivity(intent);
    }

    //关于界面
    public void about(View v) {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }

    //提醒设置
    public void setVoic(View v) {
        Intent intent = new Intent(this, SettingSwitchActivity.class);
        startActivity(intent);
    }

    //清理缓存
    public void clearCache(View v) {
        // The toast is shown as soon as clear returns, whatever happened, because clear catches
        // and only prints every reflection failure.
        clear(this);
        UIUtils.showToast("清除缓存成功");
    }

    //注销
    public void Logout(View v) {
        // Resets the login flag and shop id in "sp". commit() writes synchronously, so both values
        // are stored before LogoutUtils runs.
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("isLogin", false);
        edit.putString("shop_id", "");
        edit.commit();
        LogoutUtils.logout(this,true);
    }

    //找到控件
    public void initView() {
        tv_update = (TextView) findViewById(R.id.tv_update);
        tv_code = (TextView) findViewById(R.id.tv_code);
        // For example, a version name of 1.3.0 is shown as V1.3.0.
        tv_code.setText("V" + AppUtils.getAppVersionName(this));
        updateFirstRequest();

    }

    /**
     * Posts an empty JSON object to the version endpoint with four form fields: params (Base64 of
     * the AES ciphertext), token, sign (the lowercase MD5 hex of an empty string) and id (the
     * stored phone).
     */
    private void updateFirstRequest() {
        String phone = (String) SPUtils.get(SettingActivity.this, "phone", "");
        String user_json_str = "{}";
        String params = null;
        String sign = "";
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(SettingActivity.this, "accept", "");
        try {
            // If encryption throws, only the stack trace is printed and params stays null.
            params = Base64Utils.encode(AES.Encrypt(user_json_str, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tag(this) marks the request with this activity so OkGo can find it by tag.
        PostRequest request = OkGo.post("https://shop-api.example/gkd_1_3.php?s=/index/version/index")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(SettingActivity.this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // The reply envelope is parsed before the status check. Its data field holds the
                // AES ciphertext as a string.
                _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                String res = SPUtils.get(SettingActivity.this, "response", "").toString();
                if (vo.getStatus() == 200) {
                    try {
                        // Decrypts with the "response" key, not the "accept" key that was used for
                        // sending.
                        String result = AES.Decrypt((String) vo.getData(), res);
                        KLog.json(result);
                        UpdateVo updateVo = JsonUtil.getObject(result, UpdateVo.class);
                        // Only a result of 1 from compareVersion (server version first, installed
                        // version second) shows the marker. Every other result hides it. A decrypt
                        // or parse failure leaves the marker as it was.
                        int ve = AppUtils.compareVersion(updateVo.getVerson(), AppUtils.getAppVersionName(SettingActivity.this));
                        KLog.d(ve + "-----");
                        if (ve == 1) {
                            tv_update.setVisibility(View.VISIBLE);
                        } else {
                            tv_update.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (vo.getStatus() == 401) {
                    ToastUtils.ToastMessage(SettingActivity.this, "账号状态已变更，请重新登录");
                    LogoutUtils.logout(SettingActivity.this,true);
                } else {
                    // Any other status shows the server's message as a toast.
                    ToastUtils.ToastMessage(SettingActivity.this, vo.getMessage());
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                ToastUtils.ToastMessage(SettingActivity.this, "网络异常，请检查网络");
                // After the toast, the error is still passed to the callback's default handling.
                super.onError(call, response, e);
            }
        });
    }

    //取消
    public void cancel(View v) {
        finish();
    }


    /**
     * Hides the base class title bar.
     */
    public void initTitle() {
        hideTitle();
    }

    //获取内部存储总大小
    private static long getEnvironmentSize() {
        File file = Environment.getDataDirectory();
        String packagePath = file.getPath();
        StatFs sf = new StatFs(packagePath);
        long blockSize = sf.getBlockSize();
        long blockCount = sf.getBlockCount();

        return blockSize * blockCount;
    }

    //通过反射调用freeStorageAndNotify让系统释放缓存
    public static void clear(Activity activity) {
        try {

            PackageManager pm = activity.getPackageManager();

            Method method = pm.getClass().getMethod("freeStorageAndNotify",
                    long.class, Class.forName("android.content.pm.IPackageDataObserver"));

            // With the example above, the requested amount is 8,192,000,000 − 1 = 8,191,999,999
            // bytes.
            method.invoke(pm, getEnvironmentSize() - 1, null);

        } catch (NoSuchMethodException e) {

            e.printStackTrace();

        } catch (ClassNotFoundException e) {

            e.printStackTrace();

        } catch (IllegalArgumentException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        } catch (InvocationTargetException e) {

            e.printStackTrace();

        }
    }
}
