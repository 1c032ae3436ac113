/*
 * Shows the installed version and asks the server whether a newer one exists. Opening the screen
 * runs updateFirstRequest, which only shows or hides the marker tvUpdate. Tapping the update row
 * runs updateRequest, which sends the same request but opens an UpdateDialog whose confirm button
 * calls onlyDownload with the returned URL. Both requests encrypt their body with the key stored
 * under "accept" and decrypt the reply with the key under "response", and both log the user out on
 * status 401. onlyDownload picks a save folder and drives a horizontal progress dialog from the
 * download callbacks.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.Interface.ConfirmOneCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.UpdateDialog;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.UpdateVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.HProgressDialogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.UpdateAppHttpUtil;
import com.pelneFen.shopgkd.widget.TitleBar;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.AppUtils;
import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.apkUpdate.UpdateAppBean;
import elledor.zsw.baselibrary.util.apkUpdate.UpdateAppManager;
import elledor.zsw.baselibrary.util.apkUpdate.service.DownloadService;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivityNew implements View.OnClickListener {

    /**
     * Views bound by ButterKnife in initView; they stay null until that bind runs, so initData
     * depends on initView having run first.
     */
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.login_icon)
    ImageView loginIcon;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.ly_about)
    RelativeLayout lyAbout;
    @BindView(R.id.ly_update)
    RelativeLayout lyUpdate;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.tv_update)
    TextView tvUpdate;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        mTitleBar.setTitle("关于我们");
        mTitleBar.setBackOnclickListener(this);
        // Both rows share this activity as listener, and onClick tells them apart by view id.
        lyAbout.setOnClickListener(this);
        lyUpdate.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Version label is the installed package's version name with a "v" prefix, so 1.3.0 shows
        // as v1.3.0.
        tvCode.setText("v" + AppUtils.getAppVersionName(this));
        // Checks for an update right away so the marker can be shown before the user taps
        // anything.
        updateFirstRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_about:
                // Opens the web page screen defined in AboutActivity.
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ly_update:
                updateRequest();
                break;
        }
    }

    /**
     * Asks the server for the latest version and only updates the tvUpdate marker; the user sees a
     * message only for an error status or a network failure.
     */
    private void updateFirstRequest() {
        // This loading dialog is closed or replaced in every callback branch below.
        sweetDialog("正在加载...", 5, true);
        String phone = (String) SPUtils.get(this, "phone", "");
        //最后一层json
        String resultJson = "{}";
        String s = "";
        // The request carries no fields, so the signature is the lowercased MD5 of an empty string
        // rather than of key=value pairs.
        s = MD5Util.getMD5String(s).toLowerCase();
        //请求参数加密秘钥
        String res = (String) SPUtils.get(this, "accept", "");

        String parmas = null;
        try {
            // The body is the empty JSON object, encrypted with the stored "accept" key and then
            // Base64-encoded, sent as the params field.
            parmas = Base64Utils.encode(AES.Encrypt(resultJson, res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // tag(this) ties the request to this activity so OkGo can cancel it by tag; token and
        // phone (as id) go as plain form fields next to the encrypted body.
        PostRequest request = OkGo.<String>post("https://shopapi.example/gkd_1_3.php?s=/index/version/index")
                .tag(this)
                .params("params", parmas)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", s)
                .params("id", phone);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                _ResponseVo object = JsonUtil.getObject(str, _ResponseVo.class);
                KLog.json(str);
                // The reply is decrypted with a different stored key from the one used to encrypt
                // the request.
                final String res = SPUtils.get(AboutUsActivity.this, "response", "").toString();
                if (object.getStatus() == 200) {
                    closeDialog();
                    try {
                        String result = AES.Decrypt((String) object.getData(), res);
                        KLog.json(result);
                        UpdateVo updateVo = JsonUtil.getObject(result, UpdateVo.class);
                        // Only a compareVersion result of exactly 1 counts as the server version
                        // being newer; any other result hides the marker.
                        int i = AppUtils.compareVersion(updateVo.getVerson(), AppUtils.getAppVersionName(AboutUsActivity.this));
                        KLog.d(i + "-----");
                        if ( i == 1){
                            tvUpdate.setVisibility(View.VISIBLE);
                        }else{
                            tvUpdate.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(AboutUsActivity.this,true);
                } else {
                    // Any other status replaces the loading dialog with the server's own message.
                    sweetDialog(object.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                KLog.d(response);

                // A failed call replaces the loading dialog with a network error message after
                // logging the raw response.
                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }

        });
    }

    /**
     * Same request as updateFirstRequest, run when the update row is tapped; here a newer version
     * opens a dialog, and any other result is reported with a toast.
     */
    private void updateRequest() {
        sweetDialog("正在加载...", 5, true);
        String phone = (String) SPUtils.get(this, "phone", "");
        //最后一层json
        String resultJson = "{}";
        String s = "";
        s = MD5Util.getMD5String(s).toLowerCase();
        //请求参数加密秘钥
        String res = (String) SPUtils.get(this, "accept", "");

        String parmas = null;
        try {
            parmas = Base64Utils.encode(AES.Encrypt(resultJson, res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = OkGo.<String>post("https://shopapi.example/gkd_1_3.php?s=/index/version/index")
                .tag(this)
                .params("params", parmas)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", s)
                .params("id", phone);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String str, Call call, Response response) {
                _ResponseVo object = JsonUtil.getObject(str, _ResponseVo.class);
                KLog.json(str);
                final String res = SPUtils.get(AboutUsActivity.this, "response", "").toString();
                if (object.getStatus() == 200) {
                    closeDialog();
                    try {
                        String result = AES.Decrypt((String) object.getData(), res);
                        KLog.json(result);
                        UpdateVo updateVo = JsonUtil.getObject(result, UpdateVo.class);
                        int i = AppUtils.compareVersion(updateVo.getVerson(), AppUtils.getAppVersionName(AboutUsActivity.this));
                        KLog.d(i + "-----");
                        if ( i == 1){
                            // The dialog cannot be dismissed by touching outside it, and its
                            // confirm callback starts the download with the URL from the same
                            // reply.
                            UpdateDialog updateDialog = new UpdateDialog(AboutUsActivity.this, updateVo);
                            updateDialog.setCanceledOnTouchOutside(false);
                            updateDialog.setSweeDialogInter(new ConfirmOneCallBack() {
                                @Override
                                public void yesCallback() {
                                    onlyDownload(updateVo.getUrl());
                                }
                            });
                            updateDialog.show();
                        }else{
                            // Reached for any compareVersion result other than 1, including equal
                            // versions.
                            ToastShow("当前已是最新版本");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(AboutUsActivity.this,true);
                } else {
                    sweetDialog(object.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, okhttp3.Response response, Exception e) {
                KLog.d(response);

                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }

        });
    }

    /**
     * Downloads the APK at the given URL through UpdateAppManager, with UpdateAppHttpUtil as the
     * network layer, and mirrors progress in a horizontal progress dialog.
     */
    public void onlyDownload(String mApkFileUrl) {
        UpdateAppBean updateAppBean = new UpdateAppBean();
        //设置 apk 的下载地址
        updateAppBean.setApkFileUrl(mApkFileUrl);
        //设置apk 的保存路径
        String targetPath = "";
        // If external storage is mounted or not removable, the external cache dir is tried first.
        // If that throws or gives an empty path, the public Downloads dir is used; otherwise the
        // internal cache dir is used. For example, mounted storage with a null external cache dir
        // ends up in Downloads.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ||
                !Environment.isExternalStorageRemovable()) {
            try {
                targetPath = getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(targetPath))
                targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            targetPath = getCacheDir().getAbsolutePath();
        }
        updateAppBean.setTargetPath(targetPath);
        //设置下载用的网络管理
        updateAppBean.setHttpManager(new UpdateAppHttpUtil());

        UpdateAppManager.download(this, updateAppBean, new DownloadService.DownloadCallback() {
            @Override
            public void onStart() {
                // Opened when the download starts; both onFinish and onError close it.
                HProgressDialogUtils.showHorizontalProgressDialog(AboutUsActivity.this, "下载进度", false);
            }

            @Override
            public void onProgress(float progress, long totalSize) {
                // Progress is scaled by 100 and rounded, so a progress of 0.456 shows as 46.
                HProgressDialogUtils.setProgress(Math.round(progress * 100));
            }

            @Override
            public void setMax(long totalSize) {

            }

            @Override
            public boolean onFinish(File file) {
                HProgressDialogUtils.cancel();
                return true;
            }

            @Override
            public void onError(String msg) {
                HProgressDialogUtils.cancel();
            }

            @Override
            public boolean onInstallAppAndAppOnForeground(File file) {
                return false;
            }
        });
    }
}
