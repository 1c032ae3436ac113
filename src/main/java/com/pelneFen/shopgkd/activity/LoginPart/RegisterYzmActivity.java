/*
 * Second registration step: it shows the phone number passed in, waits until VerifyCodeView
 * reports a complete code, and then posts the phone, the code and the key "register" RSA-encrypted
 * to the server. When the server answers with status 200, it opens FaceGetActivity with the phone
 * and key "register". A 60-second CountDownTimer, started in initData and again after each
 * successful resend, locks the resend label and shows the remaining seconds in tvDjs. onPause
 * cancels that timer and unlocks resend. initData uses views that are bound in initView, so
 * initView must run first.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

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
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.widget.TitleBar;
import com.pelneFen.shopgkd.widget.VerifyCodeView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.klog.KLog;

public class RegisterYzmActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_1)
    EditText et1;
    @BindView(R.id.et_2)
    EditText et2;
    @BindView(R.id.et_3)
    EditText et3;
    @BindView(R.id.et_4)
    EditText et4;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.tv_show_phone)
    TextView tvShowPhone;
    @BindView(R.id.tv_resend)
    TextView tvResend;
    @BindView(R.id.verify_code_view)
    VerifyCodeView verifyCodeView;
    @BindView(R.id.tv_djs)
    TextView tvDjs;
    private String phone = "";
    /**
     * The timer that is running now; each countDown call replaces it, and onPause cancels it.
     */
    private CountDownTimer time;
    /**
     * Set from VerifyCodeView when input is complete and reset to "" when it is invalid;
     * codeRequest sends whatever it holds.
     */
    private String code = "";

    @Override
    protected void initArgs(Intent intent) {
        // getStringExtra returns null when the intent has no "phone" extra, and that null then
        // replaces the "" default.
        phone = intent.getStringExtra("phone");
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_register_yzm);
        ButterKnife.bind(this);
        mTitleBar.setBackOnclickListener(this);
        tvResend.setOnClickListener(this);
        // setOnClickListener also makes the views clickable, so the setClickable(false) calls in
        // initData and countDown have to come after this.
        btnCommit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvShowPhone.setText("验证码已发送至手机：+86" + phone);
        // Commit stays disabled and greyed out until inputComplete fires.
        btnCommit.setClickable(false);
        btnCommit.setBackgroundResource(R.drawable.bg_btn_un_login);
        // 60 * 1000 = 60000 ms total with a 1000 ms tick, so the countdown runs for one minute.
        countDown(60 * 1000);

        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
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
        // time is null if countDown never ran. cancel() also stops onFinish from firing, so the
        // label is reset here by hand.
        if (time != null){
            time.cancel();
            tvResend.setText("重新获取验证码");
        }
        // Resend is unlocked even if the minute has not elapsed, so the user can resend at once
        // after returning to this screen.
        tvResend.setClickable(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Hides the seconds text left over from the timer that onPause cancelled; nothing restarts
        // the countdown on resume.
        tvDjs.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Clicks from views whose id matches neither case do nothing here.
        switch (view.getId()) {
            case R.id.btn_commit:
                // code holds the last complete entry, because the button only becomes clickable
                // after inputComplete has stored it.
                codeRequest(phone,code,"register");
                break;
            case R.id.tv_resend:
                sendRequest(phone,"register");
                break;
        }
    }


    /**
     * 请求：发送验证码
     *
     */

    private void sendRequest(String phone,String type) {
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", type);
        // The map is serialized to JSON and passed through RSAUtils.RSA. The result is sent as the
        // single form field "params".
        String result = JsonUtil.mapToJson(map);
        KLog.d("result:" + result);
        String params = RSAUtils.RSA(result);
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/login/sendCode")
                .tag(this)
                .params("params", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        // Success is read from the status in the response body, not from the HTTP
                        // code; any other status shows the server's message.
                        if (vo.getStatus() == 200) { //成功
                            closeDialog();
                            ToastShow("验证码已发送");
                            // Starts a fresh 60-second lock, which countDown applies by making
                            // resend unclickable again.
                            countDown(60 * 1000);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Covers request failures, which get one generic network message.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }


    /**
     * 请求：短信验证码验证
     * @param code
     */

    private void codeRequest(String phone, String code,String key) {
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", key);
        map.put("code", code);
        String result = JsonUtil.mapToJson(map);
        String params = RSAUtils.RSA(result);
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/login/code")
                .tag(this)
                .params("params", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        if (vo.getStatus() == 200) { //成功
                            closeDialog();
                            // This activity is not finished, so it stays on the back stack under
                            // FaceGetActivity.
                            Intent intent = new Intent(RegisterYzmActivity.this,FaceGetActivity.class);
                            intent.putExtra("phone",phone);
                            intent.putExtra("key","register");
                            startActivity(intent);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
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


    /**
     * 计时器
     * @param time
     */

    public void countDown(long time) {
        // Resend is locked before the timer starts and stays locked until onFinish or onPause.
        tvResend.setClickable(false);
        this.time = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                tvDjs.setVisibility(View.VISIBLE);
                // Integer division truncates, so 45600 ms left shows as "45s".
                tvDjs.setText((millisUntilFinished / 1000) + "s");
                // The resend label keeps only the trailing text, and the number of seconds is
                // shown separately in tvDjs.
                tvResend.setText("后 重新获取验证码");
            }

            @Override
            public void onFinish() {
                // When the time is up, resend is unlocked, the original label comes back and the
                // seconds text is hidden.
                tvResend.setClickable(true);
                tvResend.setText("重新获取验证码");
                tvDjs.setVisibility(View.GONE);
            }
        };
        this.time.start();
    }
}
