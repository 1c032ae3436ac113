/*
 * Runs the phone-number registration screen. The user enters a phone number, requests an SMS code
 * and types it in; after ticking the agreement, they submit both for server verification, and
 * success hands off to FaceGetActivity. initView binds the views and routes every tap through
 * onClick, while initData installs one shared TextWatcher that gates the register button. Both
 * server calls build a map, serialize it to JSON, pass it through RSAUtils.RSA and post the result
 * as the single form field params, tagged with this activity. The time field holds the resend
 * countdown, which a successful code request starts and onPause cancels.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class RegisterActivityNew extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.tv_agree)
    TextView tvAgree;
    @BindView(R.id.tv_djs)
    TextView tvDjs;
    @BindView(R.id.checkBox)
    CheckBox checkBox;
    /**
     * Resend countdown: null until the first successful code request, replaced by each later one,
     * and cancelled in onPause.
     */
    private CountDownTimer time;

    @Override
    protected void initArgs(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_new);
        ButterKnife.bind(this);
        tvYzm.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        tvAgree.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        codeListener();
    }

    @Override
    public void onPause() {
        KLog.d("onPause");
        // Leaving the screen ends any running cooldown. The timer is cancelled and the label
        // reset, so onFinish never runs; the seconds view tvDjs is hidden later, in onResume.
        if (time != null) {
            time.cancel();
            tvYzm.setText("获取验证码");
        }
        // Runs whether or not a timer existed, so the request label is always tappable again after
        // a pause.
        tvYzm.setClickable(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvDjs.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_delete:
                etPhone.setText("");
                break;
            case R.id.tv_yzm:
                String phone=etPhone.getText().toString();
                // Accepts only a non-blank 11-character string starting with 1. For example, 1
                // followed by ten digits passes, while a 10-character entry or one starting with 2
                // shows the toast; later characters are not checked to be digits.
                if (!StringUtils.isBlank(phone)&&phone.length()==11&&phone.substring(0,1).equals("1")){
                    sendRequest(phone,"1");
                }else {
                    ToastShow("请输入正确的手机号码");
                }
                break;
            case R.id.btn_register:
                // Only the agreement checkbox is checked here; the phone and code lengths are
                // enforced solely by the watcher that toggles this button's clickability.
                if (checkBox.isChecked()) {
                            String phone2 = etPhone.getText().toString();
                            codeRequest(phone2, etYzm.getText().toString(), "register");
                } else {
                    ToastShow("请勾选同意注册协议，同意后方可完成注册！");
                }
                break;
            case R.id.tv_agree:
                Intent intent = new Intent(this, AgreeNewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 手机号与验证码输入监听
     */
    private void codeListener() {
        // The button starts disabled and stays so until the watcher sees valid lengths in both
        // fields.
        btnRegister.setClickable(false);
        btnRegister.setBackgroundResource(R.drawable.bg_btn_un_login);
        // One watcher serves both fields, so every edit to either one re-evaluates the button from
        // the current contents of both.
        TextWatcher mCodeWatcher = new TextWatcher() {
            private CharSequence temp;//当前输入内容
            private int editStart;//光标开始位置
            private int editEnd;//光标结束位置
            //输入文本之前的状态

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            //输入文字中的状态
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            //输入文字后的状态
            @Override
            public void afterTextChanged(Editable s) {
                // temp is the text of whichever field just changed. If that field is now empty the
                // button is disabled at once; otherwise it is enabled only for an 11-character
                // phone and a 4-character code. For example, with an 11-character phone, typing
                // the fourth code digit enables it and deleting one disables it.
                if (temp != null && temp.length() > 0) {
                    if (etPhone.getText().length() == 11 && etYzm.getText().length() == 4) {//手机号11位且验证码4位时注册按钮可点击
                        btnRegister.setClickable(true);
                        btnRegister.setBackgroundResource(R.drawable.bg_btn_login);
                    } else {
                        btnRegister.setClickable(false);
                        btnRegister.setBackgroundResource(R.drawable.bg_btn_un_login);
                    }
                } else {
                    btnRegister.setClickable(false);
                    btnRegister.setBackgroundResource(R.drawable.bg_btn_un_login);
                }

            }
        };
        etPhone.addTextChangedListener(mCodeWatcher);
        etYzm.addTextChangedListener(mCodeWatcher);
    }

    /**
     * 获取验证码接口
     *
     * @param phone
     */
    private void sendRequest(String phone,String type) {
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        // type comes from the caller (1 from onClick), while key is fixed to register.
        map.put("type", type);
        map.put("key", "register");
        String result = JsonUtil.mapToJson(map);
        KLog.d("result:" + result);
        String params = RSAUtils.RSA(result);
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/login/sendCode")
                .tag(this)
                .params("params", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        // Only status 200 locks the request label and starts the 60000 ms
                        // cooldown; any other status shows the server's message in a dialog.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            ToastShow("验证码已发送");
                            tvYzm.setClickable(false);
                            countDown(60 * 1000);

                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // A transport failure shows a generic network message and leaves the label
                        // clickable, so the user can retry at once.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 校验验证码，通过后进入人脸采集
     *
     * @param phone
     * @param code
     */
    private void codeRequest(String phone, String code, String key) {
        // key comes from the caller (register from onClick), and code is the raw text of the code
        // field.
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", key);
        map.put("code", code);
        String result = JsonUtil.mapToJson(map);
        String params = RSAUtils.RSA(result);
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/login/code")
                .tag(this)
                .params("params", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        // On status 200 the verified phone and the key register are handed to
                        // FaceGetActivity; this activity is not finished, so back returns here.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            Intent intent = new Intent(RegisterActivityNew.this, FaceGetActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("key", "register");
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
     * 倒计时
     *
     * @param millisInFuture
     */
    public void countDown(long millisInFuture) {
        // Ticks every 1000 ms, and onTick shows the whole seconds left by integer division. For
        // example, 59400 ms left reads 59s, shown beside the label 后 重新获取验证码.
        time = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDjs.setVisibility(View.VISIBLE);
                tvDjs.setText((millisUntilFinished / 1000) + "s");
                tvYzm.setText("后 重新获取验证码");
            }

            @Override
            public void onFinish() {
                // Only a full run reaches here: the label becomes tappable again and the seconds
                // view is hidden.
                tvYzm.setClickable(true);
                tvYzm.setText("获取验证码");
                tvDjs.setVisibility(View.GONE);
            }
        };
        time.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
