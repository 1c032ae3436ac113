/*
 * Runs the phone-number and SMS-code login screen. initView binds the views and sends every click
 * to onClick, and initData installs a text watcher that enables the login button only for an
 * 11-character phone and a 4-character code. sendRequest asks the server for a code; on success it
 * starts a 60-second countdown that keeps the "get code" label disabled, and onPause cancels that
 * countdown. loginRequest sends phone and code, stores the returned token, ids, AES keys and
 * profile through SPUtils, then opens profile setup, the main screen or the no-shop screen.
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
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.bean.LoginVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.constans.Constants;
import com.pelneFen.shopgkd.rsa.RSAUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

public class LoginActivityNew extends BaseActivityNew implements View.OnClickListener {

    /**
     * Shows the remaining seconds beside tvYzm while a countdown runs; onResume hides it and
     * onTick shows it again.
     */
    @BindView(R.id.tv_djs)
    TextView tvDjs;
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
    @BindView(R.id.tv_face_login)
    TextView tvFaceLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_new);
        ButterKnife.bind(this);
        tvYzm.setOnClickListener(this);//发送验证码接口
        btnLogin.setOnClickListener(this);//登录接口
        tvFaceLogin.setOnClickListener(this);//去人脸登录界面
        tvRegister.setOnClickListener(this);//去注册界面
        imgDelete.setOnClickListener(this);//清空输入账号
    }

    @Override
    protected void initData() {

        // Needs btnLogin, etPhone and etYzm to be bound already, because it changes the button and
        // attaches listeners to both fields.
        codeListener();
    }


    //清空计时器
    @Override
    public void onPause() {
        KLog.d("onPause");
        // Cancelling stops onTick from writing to the views while the screen is paused; time is
        // only non-null after a code was sent once.
        if (time != null) {
            time.cancel();
            tvYzm.setText("获取验证码");
        }

        // Re-enabled even when no timer ran, so a cancelled countdown never leaves the label stuck
        // unclickable after resume.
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
            case R.id.tv_yzm: {
                String phone = etPhone.getText().toString();
                // Only length is checked, so "1380013800" (10 chars) is rejected but any 11
                // characters pass; digits are not verified.
                if (StringUtils.isBlank(phone) || phone.length() != 11) {
                    ToastShow("请输入正确的手机号码");
                } else {
                    sendRequest(phone);//发送验证码
                }
                break;
            }
            case R.id.btn_login: {//登录接口
                String phone = etPhone.getText().toString();
                String yzm = etYzm.getText().toString();
                // No validation happens here; the watcher in codeListener is what gates the
                // button.
                loginRequest(phone, yzm);
                break;
            }
            case R.id.tv_face_login://去人脸登录界面
                startActivity(new Intent(this, FaceNoneLoginActivity.class));
                // Finishing means Back from the face-login screen does not return here, unlike the
                // register screen below which keeps this one on the stack.
                finish();
                break;
            case R.id.tv_register://去注册界面
                startActivity(new Intent(this, RegisterActivityNew.class));
                break;
            case R.id.img_delete://清空输入账号
                etPhone.setText("");
                break;
        }
    }

    //根据登录账号和密码显示登录按钮是否可以执行登录操作
    private void codeListener() {
        btnLogin.setClickable(false);
        btnLogin.setBackgroundResource(R.drawable.bg_btn_un_login);
        // One watcher serves both fields, so temp only holds the text of whichever field changed
        // last; that is why afterTextChanged re-reads both fields' lengths. Example: phone has 11
        // chars and code "123" gives a disabled button, and typing "4" enables it. Clearing the
        // edited field makes temp empty, which disables the button.
        TextWatcher mCodeWatcher = new TextWatcher() {

            private CharSequence temp;//变化后的文本
            private int editStart;// 光标开始位置
            private int editEnd;//光标结束位置

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (temp != null && temp.length() > 0) {
                    if (etPhone.getText().length() == 11 &&
                            etYzm.getText().length() == 4) {

                        btnLogin.setClickable(true);
                        btnLogin.setBackgroundResource(R.drawable.bg_btn_login);
                    } else {
                        btnLogin.setClickable(false);
                        btnLogin.setBackgroundResource(R.drawable.bg_btn_un_login);
                    }
                } else {
                    btnLogin.setClickable(false);
                    btnLogin.setBackgroundResource(R.drawable.bg_btn_un_login);
                }
            }
        };
        etPhone.addTextChangedListener(mCodeWatcher);
        etYzm.addTextChangedListener(mCodeWatcher);
    }

    //发送验证码
    private void sendRequest(String phone) {
        // Shows the loading dialog, which the success branch closes; the other branches open a new
        // dialog instead.
        sweetDialog("正在加载...", 5, true);

        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", "login");
        // The payload is {"id": phone, "key": "login"} as JSON. RSAUtils.RSA turns it into the
        // single form field "params", which is all the server receives.
        String result = JsonUtil.mapToJson(map);
        KLog.d("result:" + result);

        String params = RSAUtils.RSA(result);
        PostRequest post = (PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/login/sendCode")
                .tag(this)
                .params("params", params);

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                // 200 means the code was sent, 601 offers a dialog whose confirm button opens
                // RegisterYzmActivity with the same phone (cancel has no listener), and any other
                // status shows the server's message.
                if (_responseVo.getStatus() == 200) {
                    closeDialog();
                    ToastShow("验证码已发送");
                    // Disabled before the countdown starts; only onFinish or onPause make it
                    // clickable again.
                    tvYzm.setClickable(false);
                    // 60000 ms with the 1000 ms interval in countDown gives about 60 one-second
                    // ticks.
                    countDown(60000);

                } else if (_responseVo.getStatus() == 601) {
                    sweetDialogCustom(3, "提示", _responseVo.getMessage(), "确定", "取消",
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    Intent intent = new Intent(LoginActivityNew.this, RegisterYzmActivity.class);
                                    intent.putExtra("phone", phone);
                                    startActivity(intent);

                                }
                            }, null);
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

    //登录接口
    private void loginRequest(String phone, String code) {
        sweetDialog("正在加载...", 5, true);

        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("code", code);
        String result = JsonUtil.mapToJson(map);

        String params = RSAUtils.RSA(result);
        PostRequest post = (PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/login/login")
                .tag(this)
                .params("params", params);

        post.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                if (_responseVo.getStatus() == 200) {
                    closeDialog();

                    // The accept and response secrets saved below are the keys
                    // LoginNoApplyActivity uses to AES-encrypt requests and decrypt responses.
                    // Note "phone" is filled from user_info id, the same value as "user_id".
                    LoginVo loginVo = JsonUtil.getObjectFromObject(_responseVo.getData(), LoginVo.class);
                    SPUtils.put(LoginActivityNew.this, "token", loginVo.getToken());
                    SPUtils.put(LoginActivityNew.this, "user_id", loginVo.getUser_info().getId());
                    // Removes every ".0" in the id, so "123.0" becomes "123"; org_id and pid below
                    // get the same treatment while shop_id keeps the raw org id.
                    SPUtils.put(LoginActivityNew.this, "user_id_new", loginVo.getUser_info().getUser_id().replace(".0", ""));
                    SPUtils.put(LoginActivityNew.this, "phone", loginVo.getUser_info().getId());
                    SPUtils.put(LoginActivityNew.this, "accept", loginVo.getSecret().getAccept());
                    SPUtils.put(LoginActivityNew.this, "response", loginVo.getSecret().getResponse());

                    String real_name = loginVo.getUser_info().getReal_name();
                    String gender = loginVo.getUser_info().getGender();
                    SPUtils.put(LoginActivityNew.this, "real_name", real_name);
                    SPUtils.put(LoginActivityNew.this, "gender", gender);

                    // A blank real name sends the user to profile setup first, and shop data is
                    // not saved in that case.
                    if (StringUtils.isBlank(real_name)) {
                        Intent intent = new Intent(LoginActivityNew.this, RegisterSettingUserActivityNew.class);
                        startActivity(intent);
                    } else {

                        // Stores the shop count, with 0 when shop_list is null, so later screens
                        // can tell whether the account has shops.
                        SPUtils.put(LoginActivityNew.this, "shop_list", loginVo.getShop_list() == null ? 0 : loginVo.getShop_list().size());
                        // The first shop becomes the current one, its menu list feeds
                        // Constants.searchQX, and MainActivity opens. With no shops the user goes
                        // to LoginNoApplyActivity to apply.
                        if (loginVo.getShop_list() != null && loginVo.getShop_list().size() > 0) {
                            SPUtils.put(LoginActivityNew.this, "org_id", loginVo.getShop_list().get(0).getOrg_id().replace(".0", ""));
                            SPUtils.put(LoginActivityNew.this, "pid", loginVo.getShop_list().get(0).getPid().replace(".0", ""));
                            SPUtils.put(LoginActivityNew.this, "shop_id", loginVo.getShop_list().get(0).getOrg_id());
                            SPUtils.put(LoginActivityNew.this, "shop_name", loginVo.getShop_list().get(0).getOrg_name());
                            SPUtils.put(LoginActivityNew.this, "loginVo", JsonUtil.getJsonString(loginVo.getShop_list()));
                            SPUtils.put(LoginActivityNew.this, "shopBean", JsonUtil.getJsonString(loginVo.getShop_list().get(0)));
                            Constants.searchQX(loginVo.getUser_info().getMenu_list(), LoginActivityNew.this);
                            Intent intent = new Intent(LoginActivityNew.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK wipes the back stack, so Back from
                            // MainActivity cannot reach this login screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(LoginActivityNew.this, LoginNoApplyActivity.class);
                            startActivity(intent);
                        }
                    }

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


    /**
     * Latest countdown, kept so onPause can cancel it.
     */
    private CountDownTimer time;

    public void countDown(long Time) {
        //第一个参数是总时间，第二个参数是间隔
        time = new CountDownTimer(Time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvDjs.setVisibility(View.VISIBLE);
                tvDjs.setText(millisUntilFinished / 1000 + "s");
                tvYzm.setText("后 重新获取验证码");
            }

            @Override
            public void onFinish() {
                tvYzm.setClickable(true);
                tvYzm.setText("获取验证码");
                tvDjs.setVisibility(View.GONE);
            }
        };
        time.start();
    }

}
