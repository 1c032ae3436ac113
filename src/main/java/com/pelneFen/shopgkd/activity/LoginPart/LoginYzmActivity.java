/*
 * Screen for logging in with a saved phone number and an SMS code. initData reads the saved phone
 * and avatar from SPUtils and starts watching the code field. The code button calls sendRequest,
 * which on success starts a countdown that blocks new requests until it ends. The login button
 * calls loginRequest with the saved phone and the typed code. Both requests turn a map into JSON,
 * pass it through RSAUtils.RSA, send the result as one "params" form field, and count a response
 * status of 200 as success. The timer field is shared by countDown and onPause, which cancels it.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.Interface.DSCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.SlideMorePopup;
import com.pelneFen.shopgkd.activity.home.MainActivity;
import com.pelneFen.shopgkd.bean.LoginVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.constans.Constants;
import com.pelneFen.shopgkd.rsa.RSAUtils;
import com.pelneFen.shopgkd.utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.widget.CircleImageView;

/**
 * 手机号验证码登录
 */
public class LoginYzmActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.tv_djs)
    TextView tvDjs;
    @BindView(R.id.tv_yzm)
    TextView tvYzm;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_yzm)
    EditText etYzm;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_face_login)
    TextView tvFaceLogin;
    @BindView(R.id.tv_more)
    TextView tvMore;
    /**
     * Filled from SPUtils in initData; both requests send it as the id, so if nothing was saved
     * they send an empty string.
     */
    private String phone = "";
    private String userHead;
    /**
     * Latest timer created by countDown; it stays null until a code has been sent successfully,
     * which is why onPause checks it.
     */
    private CountDownTimer time;

    @Override
    protected void initArgs(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(R.layout.activity_login_yzm);
        ButterKnife.bind(this);

        tvYzm.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvFaceLogin.setOnClickListener(this);
        tvMore.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // setOnClickListener marks a view clickable again, so codeListener can only keep the login
        // button disabled if it runs after the listeners are attached.
        codeListener();

        // SPUtils.get falls back to the "" default; loginRequest writes the "phone" key after a
        // successful login.
        phone = (String) SPUtils.get(this, "phone", "");
        userHead = (String) SPUtils.get(this, "userHead", "");
        if (!StringUtils.isBlank(phone)) {
            tvPhone.setText(phone);
        }

        if (!StringUtils.isBlank(userHead)) {
            ImageUtil.loadUser(imgHead, userHead);
        }
    }


    @Override
    public void onPause() {
        KLog.d("onPause");
        // Leaving the screen stops the countdown and restores the label, so on return the user can
        // ask for a new code at once; onResume hides the seconds label to match.
        if (time != null) {
            time.cancel();
            tvYzm.setText("获取验证码");
        }
        tvYzm.setClickable(true);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvDjs.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The phone sent here is the saved one, not typed on this screen; the code has at
                // least four characters because the watcher keeps the button unclickable below
                // that.
                loginRequest(phone, etYzm.getText().toString());
                break;
            case R.id.tv_face_login:
                startActivity(new Intent(this, FaceLoginActivity.class));
                // Finishing means Back from face login does not return to this screen.
                finish();
                break;
            case R.id.tv_yzm:
                sendRequest(phone);
                break;
            case R.id.tv_more:
                //手机密码登录
                SlideMorePopup slideMorePopup = new SlideMorePopup(this);
                // pzCallback replaces this screen with the password login, while xcCallback opens
                // registration on top and leaves this screen underneath.
                slideMorePopup.setDsCallBack(new DSCallBack() {
                    @Override
                    public void pzCallback() {
                        startActivity(new Intent(LoginYzmActivity.this, LoginActivityNew.class));
                        finish();
                    }

                    @Override
                    public void xcCallback() {
                        startActivity(new Intent(LoginYzmActivity.this, RegisterActivityNew.class));
                    }
                });
                slideMorePopup.showPopupWindow();
                break;
        }
    }


    private void codeListener() {
        btnLogin.setClickable(false);
        btnLogin.setBackgroundResource(R.drawable.bg_btn_un_login);//背景设置灰色
        //监听验证码
        TextWatcher mCodeWatcher = new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // afterTextChanged runs after this for the same edit, so the check there sees the
                // current text.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断是否有输入验证码
                if (temp != null && temp.length() > 0) {
                    // Example: "123" leaves the button grey and unclickable, the fourth digit
                    // ("1234") enables it, and deleting back to three disables it again.
                    if (etYzm.getText().length() >= 4) {
                        btnLogin.setClickable(true);//验证码长度大于等于4才可以点击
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
        etYzm.addTextChangedListener(mCodeWatcher);
    }

    //发送验证码
    private void sendRequest(String phone) {
        //显示加载框
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("key", "login");
        String result = JsonUtil.mapToJson(map);
        KLog.d("result:" + result);
        String params = RSAUtils.RSA(result);
        // Tagging the request with this activity lets OkGo group and cancel its requests by that
        // tag.
        PostRequest request = (PostRequest) OkGo.post("https://shop.example/gkd_1_3.php?s=/admin/login/sendCode")
                .tag(this);
        request.params("params", params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                // Only status 200 closes the loading dialog and starts the countdown; any other
                // status shows the server message through sweetDialog instead, and the code button
                // stays clickable.
                if (vo.getStatus() == 200) {
                    //关闭加载框
                    closeDialog();
                    ToastShow("验证码已发送");
                    //开始倒计时
                    tvYzm.setClickable(false);
                    // 60000 ms with one-second ticks gives about sixty updates of the seconds
                    // label before onFinish makes the button clickable again.
                    countDown(60000);
                } else {
                    sweetDialog(vo.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                // On a network failure the code button stays clickable, so the user can try again.
                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }
        });
    }

    //登录
    private void loginRequest(String phone, String code) {
        //显示加载框
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("code", code);
        String result = JsonUtil.mapToJson(map);
        String params = RSAUtils.RSA(result);
        PostRequest request = (PostRequest) OkGo.post("https://shop.example/gkd_1_3.php?s=/admin/login/login")
                .tag(this);
        request.params("params", params);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                if (vo.getStatus() == 200) {
                    //关闭加载框
                    closeDialog();
                    // All the values the app needs later are saved to SPUtils before any
                    // navigation starts.
                    LoginVo loginVo = JsonUtil.getObjectFromObject(vo.getData(), LoginVo.class);

                    SPUtils.put(LoginYzmActivity.this, "token", loginVo.getToken());
                    // Both "phone" and "user_id" take the user's id, and this saved phone is what
                    // initData shows next time.
                    SPUtils.put(LoginYzmActivity.this, "phone", loginVo.getUser_info().getId());
                    SPUtils.put(LoginYzmActivity.this, "user_id", loginVo.getUser_info().getId());
                    // Removing ".0" turns a number-formatted id such as "123.0" into "123"; the
                    // org_id and pid lines below do the same.
                    SPUtils.put(LoginYzmActivity.this, "user_id_new", loginVo.getUser_info().getUser_id().replace(".0", ""));
                    SPUtils.put(LoginYzmActivity.this, "accept", loginVo.getSecret().getAccept());
                    SPUtils.put(LoginYzmActivity.this, "response", loginVo.getSecret().getResponse());

                    String real_name = loginVo.getUser_info().getReal_name();
                    String gender = loginVo.getUser_info().getGender();
                    SPUtils.put(LoginYzmActivity.this, "real_name", real_name);
                    SPUtils.put(LoginYzmActivity.this, "gender", gender);
                    // A blank real name sends the user to profile setup, and in that case no shop
                    // data or permissions are saved.
                    if (StringUtils.isBlank(real_name)) {
                        Intent intent = new Intent(LoginYzmActivity.this, RegisterSettingUserActivityNew.class);
                        startActivity(intent);
                    } else {
                        //有数据
                        SPUtils.put(LoginYzmActivity.this, "shop_list", loginVo.getShop_list() != null ? loginVo.getShop_list().size() : 0);
                        if (loginVo.getShop_list() != null && loginVo.getShop_list().size() > 0) {
                            // The first shop becomes the current one: its ids and name are saved
                            // along with its JSON, and the whole list is saved as JSON under
                            // "loginVo".
                            SPUtils.put(LoginYzmActivity.this, "org_id", loginVo.getShop_list().get(0).getOrg_id().replace(".0", ""));
                            SPUtils.put(LoginYzmActivity.this, "pid", loginVo.getShop_list().get(0).getPid().replace(".0", ""));
                            SPUtils.put(LoginYzmActivity.this, "shop_id", loginVo.getShop_list().get(0).getOrg_id());
                            SPUtils.put(LoginYzmActivity.this, "shop_name", loginVo.getShop_list().get(0).getOrg_name());
                            SPUtils.put(LoginYzmActivity.this, "loginVo", JsonUtil.getJsonString(loginVo.getShop_list()));
                            SPUtils.put(LoginYzmActivity.this, "shopBean", JsonUtil.getJsonString(loginVo.getShop_list().get(0)));
                            //筛选权限
                            Constants.searchQX(loginVo.getUser_info().getMenu_list(), LoginYzmActivity.this);
                            Intent intent = new Intent(LoginYzmActivity.this, MainActivity.class);
                            // NEW_TASK combined with CLEAR_TASK empties the back stack, so this
                            // login screen is gone once the main screen opens.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // A user with a name but no shops goes to the no-shop screen, which
                            // opens on top of this one.
                            Intent intent = new Intent(LoginYzmActivity.this, LoginNoApplyActivity.class);
                            startActivity(intent);
                        }
                    }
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
     * 发送短信倒计时
     *
     */
    public void countDown(long time_seconds) {
        // The argument is in milliseconds and the timer ticks every 1000 ms; each call replaces
        // the stored timer that onPause cancels.
        time = new CountDownTimer(time_seconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvDjs.setVisibility(View.VISIBLE);
                // Example: with 45000 ms left the label reads "45s", shown next to the text "后
                // 重新获取验证码".
                tvDjs.setText(millisUntilFinished / 1000 + "s");
                tvYzm.setText("后 重新获取验证码");
            }

            @Override
            public void onFinish() {
                // Restores the same state that onPause restores: the code button is clickable, its
                // label is the original text and the seconds label is hidden.
                tvYzm.setClickable(true);
                tvYzm.setText("获取验证码");
                tvDjs.setVisibility(View.GONE);
            }
        };
        time.start();
    }


}
