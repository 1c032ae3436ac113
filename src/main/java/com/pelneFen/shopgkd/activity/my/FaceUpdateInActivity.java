/*
 * First step of changing the stored face: a verification code is sent to the phone passed in the
 * intent, the user types it into a VerifyCodeView, and the server checks it before FaceGetActivity
 * opens. sendRequest asks for a code and starts a 60 second countdown that locks the resend label.
 * codeRequest submits the typed code, which the input listener keeps in the code field and which
 * also gates the commit button. Both requests put their fields into JSON encrypted with the
 * "accept" key, sign the same fields as a lowercased MD5 of key=value pairs, and decrypt replies
 * with the "response" key.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.FaceGetActivity;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.widget.TitleBar;
import com.pelneFen.shopgkd.widget.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 修改人脸第一步
 */
public class FaceUpdateInActivity extends BaseActivityNew implements View.OnClickListener {
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_show_phone)
    TextView tvShowPhone;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.et_2)
    EditText et2;
    @BindView(R.id.et_3)
    EditText et3;
    @BindView(R.id.et_4)
    EditText et4;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_djs)
    TextView tvDjs;
    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;

    /**
     * phone is the launching intent's "phone" extra; code is the last complete input, or empty
     * after invalid input; time is the resend countdown, null until the first successful send.
     */
    private String phone = "";
    private String code = "";
    private CountDownTimer time;

    @Override
    protected void initArgs(Intent intent) {
        phone = intent.getStringExtra("phone");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Reuses the code entry layout; the button text for this flow is set in initData.
        setContentView(R.layout.activity_register_yzm);
        ButterKnife.bind(this);
        mTitleBar.setBackOnclickListener(this);
        tvResend.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        btnCommit.setText("下一步");
        tvShowPhone.setText("验证码将发送至手机：+86" + phone);
        // setOnClickListener in initView makes the button clickable, so it has to be turned off
        // here, after that call, until a full code is entered.
        btnCommit.setClickable(false);
        btnCommit.setBackgroundResource(R.drawable.bg_btn_un_login);
        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Stores the entered digits for onClick to send and makes the button active;
                // invalidContent undoes both.
                code = verifyCodeView.getEditContent();
                btnCommit.setClickable(true);
                btnCommit.setBackgroundResource(R.drawable.bg_btn_login);
            }

            @Override
            public void invalidContent() {
                code = "";
                btnCommit.setClickable(false);
                btnCommit.setBackgroundResource(R.drawable.bg_btn_un_login);
            }
        });
    }

    @Override
    public void onPause() {
        KLog.d("onPause");
        // Cancelling a CountDownTimer does not fire onFinish, so its label reset and unlock are
        // repeated here; leaving the screen ends the wait early, and the user can request again on
        // return.
        if (time != null) {
            time.cancel();
            tvResend.setText("重新获取验证码");
        }
        tvResend.setClickable(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Hides the seconds label on return, since a cancelled countdown will no longer tick or
        // hide it.
        tvDjs.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit:
                // Sends the last stored code; the button is only clickable after inputComplete has
                // filled it.
                codeRequest(code);
                break;
            case R.id.tv_resend:
                sendRequest();
                break;
        }
    }

    private void sendRequest() {
        sweetDialog("正在加载...", 5, true);
        KLog.d("phone" + phone);
        // The JSON and the signature carry the same two fields; the sign string lists them
        // alphabetically as key=value joined by &, giving id=<phone>&key=updateface.
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", "updateface");
        //最后一层json
        String resultJson = JsonUtil.mapToJson(map);
        KLog.json(resultJson);
        String signStr = "id=" + phone + "&key=updateface";
        String s = MD5Util.getMD5String(signStr).toLowerCase();
        //请求参数加密秘钥
        String res = (String) SPUtils.get(this, "accept", "");

        String parmas = null;
        try {
            parmas = Base64Utils.encode(AES.Encrypt(resultJson, res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The phone is also sent unencrypted as the id form field, next to the encrypted body and
        // the token.
        PostRequest request = OkGo.<String>post("https://shopapi.example/gkd_1_3.php?s=/index/code/sendCode")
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
                final String res = SPUtils.get(FaceUpdateInActivity.this, "response", "").toString();
                if (object.getStatus() == 200) {
                    closeDialog();
                    try {
                        String result = AES.Decrypt((String) object.getData(), res);
                        KLog.json(result);
                        // On success the label says the code was sent, and a 60 000 ms countdown
                        // blocks resending.
                        ToastShow("验证码已发送");
                        tvShowPhone.setText("验证码已发送至手机：+86" + phone);
                        countDown(60 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(FaceUpdateInActivity.this,true);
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

    private void codeRequest(String code) {
        sweetDialog("正在加载...", 5, true);
        KLog.d("phone" + phone);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("code", code);
        map.put("key", "updateface");
        //最后一层json
        String resultJson = JsonUtil.mapToJson(map);
        KLog.json(resultJson);
        // Three fields here, still alphabetical (code, id, key), so code 1234 gives
        // code=1234&id=<phone>&key=updateface.
        String signStr = "code=" + code + "&id=" + phone + "&key=updateface";
        String s = MD5Util.getMD5String(signStr).toLowerCase();
        //请求参数加密秘钥
        String res = (String) SPUtils.get(this, "accept", "");

        String parmas = null;
        try {
            parmas = Base64Utils.encode(AES.Encrypt(resultJson, res));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = OkGo.<String>post("https://shopapi.example/gkd_1_3.php?s=/index/code/code")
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
                final String res = SPUtils.get(FaceUpdateInActivity.this, "response", "").toString();
                if (object.getStatus() == 200) {
                    closeDialog();
                    try {
                        String result = AES.Decrypt((String) object.getData(), res);
                        KLog.json(result);
                        // The extras tell FaceGetActivity which flow started it and which key to
                        // use; this screen is not finished, so it stays on the back stack.
                        Intent intent = new Intent(FaceUpdateInActivity.this, FaceGetActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("from", "FaceUpdateInActivity");
                        intent.putExtra("key", "updateface");
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (object.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(FaceUpdateInActivity.this,true);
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
     * Counts down l milliseconds in one-second ticks. Each tick shows the remaining whole seconds
     * in tvDjs beside the resend label, and integer division truncates, so 59 400 ms left shows as
     * 59s.
     */
    public void countDown(long l){
        // Resend stays locked for the whole countdown; either onFinish or onPause unlocks it.
        tvResend.setClickable(false);
        time = new CountDownTimer(l, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDjs.setVisibility(View.VISIBLE);
                tvDjs.setText(millisUntilFinished / 1000 + "s");
                tvResend.setText("后 重新获取验证码");
            }

            @Override
            public void onFinish() {
                // When time runs out, the resend label returns to its plain text and the seconds
                // label is hidden.
                tvResend.setClickable(true);
                tvResend.setText("重新获取验证码");
                tvDjs.setVisibility(View.GONE);
            }
        };
        time.start();
    }
}
