/*
 * Screen for starting a face update. The user enters a phone number and an SMS code. Tapping
 * tv_yzm checks that the phone is non-blank and 11 characters long, then requests a code with key
 * "updateface" and locks that label for 60 seconds. A single TextWatcher on both fields enables
 * the login button only when the phone has 11 characters and the code has 4. Submitting posts the
 * phone and code to the same verification endpoint the registration screen uses; on status 200 it
 * opens FaceGetActivity with the phone and key "updateface".
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class UpdataFaceActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_djs)
    TextView tvDjs;
    /**
     * The timer that is running now; sendRequest replaces it through countDown, and onPause
     * cancels it.
     */
    private CountDownTimer time;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_updata_face);
        ButterKnife.bind(this);
        imgDelete.setOnClickListener(this);
        tvYzm.setOnClickListener(this);
        // setOnClickListener makes btnLogin clickable, so the setClickable(false) in codeListener,
        // which runs later from initData, must stay after this line.
        btnLogin.setOnClickListener(this);
        mTitleBar.setBackOnclickListener(this);
    }

    @Override
    protected void initData() {
        codeListener();
    }

    @Override
    public void onPause() {
        KLog.d("onPause");
        // time stays null until a code has been sent. Cancelling skips onFinish, so the label is
        // reset here by hand.
        if (time != null){
            time.cancel();
            tvYzm.setText("获取验证码");
        }
        // The code label is unlocked even in mid-countdown, so after returning the user can
        // request a new code at once.
        tvYzm.setClickable(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the seconds text left from the timer cancelled in onPause; the countdown is not
        // resumed.
        tvDjs.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete:
                etPhone.setText("");
                break;
            case R.id.tv_yzm:
                String phone = etPhone.getText().toString();
                // Only blankness and length are checked, so any 11 characters pass, for example 11
                // digits; 10 or 12 characters get the toast and no request.
                if (StringUtils.isBlank(phone)||phone.length()!=11){
                    ToastShow("请输入正确的手机号码");
                    return;
                }
                sendRequest(phone);
                break;
            case R.id.btn_login:
                // No validation is done here, because the watcher keeps the button unclickable
                // until both lengths match.
                phone = etPhone.getText().toString();
                codeRequest(phone,etYzm.getText().toString());
                break;
        }
    }


    /**
     * edittext的监听事件
     */
    private void codeListener(){
        //按钮
        btnLogin.setClickable(false);
        // Before anything is typed, the button looks and acts disabled.
        btnLogin.setBackgroundResource(R.drawable.bg_btn_un_login);
        //监听
        TextWatcher mCodeWatcher;
        mCodeWatcher = new TextWatcher() {
            // One watcher serves both fields, so this holds the text of whichever field changed
            // last.
            private CharSequence temp;  // 最近一次变化后的文本
            private int editStart;
            private int editEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // If the field just edited is empty, the button is disabled. Otherwise both fields
                // decide: an 11-character phone with code "123" stays disabled, and typing a
                // fourth digit enables it.
                if (temp != null && temp.length() > 0){
                    if (etPhone.getText().length() == 11 && etYzm.getText().length() == 4){
                        //按钮
                        btnLogin.setClickable(true);
                        btnLogin.setBackgroundResource(R.drawable.bg_btn_login);
                    }else {
                        //按钮
                        btnLogin.setClickable(false);
                        btnLogin.setBackgroundResource(R.drawable.bg_btn_un_login);
                    }
                }else {
                    //按钮
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.bg_btn_un_login);
                }
            }
        };
        // The same watcher instance is added to both fields, so an edit in either one re-checks
        // the combined condition.
        etPhone.addTextChangedListener(mCodeWatcher);
        etYzm.addTextChangedListener(mCodeWatcher);
    }

    /**
     * 请求：发送验证码
     *
     * @param phone
     */
    private void sendRequest(String phone) {
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        // The key "updateface" separates this flow from registration, which sends "register" to
        // the same sendCode endpoint.
        map.put("key", "updateface");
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
                        if (vo.getStatus() == 200) { //成功
                            closeDialog();
                            ToastShow("验证码已发送");
                            // Unlike the registration screen, this countDown does not lock the
                            // label itself, so the lock is applied here before the timer starts.
                            tvYzm.setClickable(false);
                            // 60000 ms with a 1000 ms tick locks code requests for one minute.
                            countDown(60 * 1000);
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
     * 请求：短信验证码验证
     *
     * @param code
     */
    private void codeRequest(String phone, String code) {
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", "updateface");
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
                        // Success comes from the status field in the body; any other status shows
                        // the server's own message.
                        if (vo.getStatus() == 200) { //成功
                            closeDialog();
                            // FaceGetActivity receives the verified phone and the "updateface"
                            // key; this activity stays open underneath.
                            Intent intent = new Intent(UpdataFaceActivity.this,FaceGetActivity.class);
                            intent.putExtra("phone",phone);
                            intent.putExtra("key","updateface");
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
     *
     * @param time
     */
    public void countDown(long time) {
        this.time = new CountDownTimer(time, 1000) {
            //参数依次为总时长,和计时的时间间隔
            @Override
            public void onTick(long millisUntilFinished) {
                //计时过程显示
                tvDjs.setVisibility(View.VISIBLE);
                // Whole seconds by integer division: 30999 ms left shows as "30s".
                tvDjs.setText((millisUntilFinished / 1000) + "s");
                tvYzm.setText("后 重新获取验证码");
            }

            @Override
            public void onFinish() {
                // On expiry, code requests are allowed again and the label returns to its first
                // text.
                tvYzm.setClickable(true);
                tvYzm.setText("获取验证码");
                tvDjs.setVisibility(View.GONE);
            }
        };
        this.time.start();
    }
}
