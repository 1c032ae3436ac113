/*
 * Runs the screen shown after login when the account has no shop. initData loads the phone, real
 * name and gender saved by LoginActivityNew, and clicks open the scanner, open the message list,
 * close the screen or send a merchant application. Every onResume polls the notification status to
 * update the unread badge. Both requests use the same scheme: a JSON payload AES-encrypted with
 * the stored "accept" key and Base64-encoded, sent with token, an MD5 "sign" and id. Response data
 * is decrypted with the stored "response" key, and status 401 returns the user to a login screen.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.home.MessageActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class LoginNoApplyActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.vIvLeft)
    ImageView vIvLeft;
    @BindView(R.id.vIvRigth)
    ImageView vIvRigth;
    @BindView(R.id.btn_qx)
    TextView btnQx;
    @BindView(R.id.btn_bd)
    Button btnBd;
    @BindView(R.id.tv_be_merchant)
    TextView tvBeMerchant;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ly_message)
    RelativeLayout lyMessage;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_noapply);
        ButterKnife.bind(this);

        btnBd.setOnClickListener(this);
        btnQx.setOnClickListener(this);
        tvBeMerchant.setOnClickListener(this);
        vIvLeft.setOnClickListener(this);
        vIvRigth.setOnClickListener(this);
        lyMessage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Missing keys fall back to "", so conRequest still sends all three fields, possibly
        // empty.
        phone = SPUtils.get(LoginNoApplyActivity.this, "phone", "").toString();

        real_name = SPUtils.get(LoginNoApplyActivity.this, "real_name", "").toString();
        gender = SPUtils.get(LoginNoApplyActivity.this, "gender", "").toString();
    }

    private String phone;
    private String real_name;
    private String gender;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bd:
                // Opens the QR capture screen from the zxing package.
                startActivity(new Intent(LoginNoApplyActivity.this, CaptureActivity.class));
                break;
            case R.id.btn_qx:
                // btn_qx and the ly_message row both open the same message list.
                startActivity(new Intent(LoginNoApplyActivity.this, MessageActivityNew.class));
                break;
            case R.id.ly_message:
                startActivity(new Intent(LoginNoApplyActivity.this, MessageActivityNew.class));
                break;
            case R.id.tv_be_merchant:
                conRequest();
                break;
            case R.id.vIvLeft:
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the badge refreshes after returning from the message list.
        hasMessageRequest();
    }

    private void conRequest() {
        sweetDialog("正在加载...", 5, true);

        Map<String, String> map = new HashMap<>();

        map.put("id", phone);
        map.put("real_name", real_name);
        map.put("gender", gender);
        //a.把用户信息转换成json字符串
        String result = JsonUtil.mapToJson(map);
        // The sign string lists the same fields in alphabetical key order as key=value pairs
        // joined by "&", for example gender "1", id "13800000000", real_name "A" gives
        // "gender=1&id=13800000000&real_name=A". The server gets its lower-cased MD5 hex.
        String md5 = "gender=" + gender + "&id=" + phone + "&real_name=" + real_name;
        md5 = MD5Util.getMD5String(md5).toLowerCase();
        //b.对传送的的参数进行aes加密
        String accept = (String) SPUtils.get(LoginNoApplyActivity.this, "accept", "");
        String params = null;
        try {
            // If encryption throws, the trace is printed and params stays null while the request
            // below is still built and sent.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PostRequest body = (PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/index/addOrgApply")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(LoginNoApplyActivity.this, "token", "").toString())
                .params("sign", md5)
                .params("id", phone);


        body.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                // The response key is read inside the callback, so it comes from preferences at
                // reply time.
                String res = SPUtils.get(LoginNoApplyActivity.this, "response", "").toString();

                if (_responseVo.getStatus() == 200) {
                    closeDialog();
                    try {
                        // The success data is taken to be an encrypted string. A decryption
                        // failure is caught, and startActivity is skipped with it because it sits
                        // in the same try block.
                        String result = AES.Decrypt((String) _responseVo.getData(), res);
                        KLog.json(result);
                        //申请成功后跳转
                        startActivity(new Intent(LoginNoApplyActivity.this, LoginBeMerchantActivity.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (_responseVo.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    SPUtils.remove(LoginNoApplyActivity.this, "token");
                    Intent intent2 = new Intent(LoginNoApplyActivity.this, FaceLoginActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent2);
                } else {
                    sweetDialog(_responseVo.getMessage(), 1, true);

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }
        });

    }


    private void hasMessageRequest() {
        // This local copy of the phone hides the field and is read fresh from preferences on each
        // call.
        String phone = (String) SPUtils.get(this, "phone", "");
        // The status query sends an empty JSON object, and its sign is the lower-cased MD5 of an
        // empty parameter string.
        String result = "{}";
        String md5 = "";
        md5 = MD5Util.getMD5String(md5).toLowerCase();
        //b.对传送的的参数进行aes加密
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest body = (PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/natification/status")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(LoginNoApplyActivity.this, "token", "").toString())
                .params("sign", md5)
                .params("id", phone);


        body.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                String res = SPUtils.get(LoginNoApplyActivity.this, "response", "").toString();

                if (_responseVo.getStatus() == 200) {
                    closeDialog();
                    try {
                        String result = AES.Decrypt((String) _responseVo.getData(), res);
                        KLog.json(result);
                        MessageVo messageVo = JsonUtil.getObject(result, MessageVo.class);

                        // A count of 3 shows "3" on the badge, and 0 or less hides it.
                        if (messageVo.getCount() > 0) {
                            tvCount.setVisibility(View.VISIBLE);
                            tvCount.setText("" + messageVo.getCount());
                        } else {
                            tvCount.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (_responseVo.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    // Logging out here also carries the caller's true flag into LogoutUtils.
                    LogoutUtils.logout(LoginNoApplyActivity.this, true);

                } else {
                    sweetDialog(_responseVo.getMessage(), 1, true);

                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }
        });

    }

}
