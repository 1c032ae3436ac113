/*
 * Face login for a phone number that has not been saved: the user types an 11-digit phone, and the
 * login button posts it with the stored face image for a check. countResult, passed in by the
 * caller, says which attempt this is. Every call goes through request(), which RSA-wraps the
 * parameter map as JSON; its success branch either starts the SMS countdown, hands the login to
 * onLogin, or calls onFailed. A failed face check from the third attempt on turns smsMode on and
 * shows the code field, so later clicks send phone plus SMS code; earlier failures close the
 * screen. onLogin saves the session with SPUtils and opens the next screen.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 未保存手机号时的人脸登录：输入手机号验证刚采集的人脸，验证失败满3次后改用短信验证码登录
 */
public class PhoneYzmActivity extends BaseActivityNew implements View.OnClickListener {

    /**
     * File name, under getFilesDir(), of the face image that the face login uploads.
     */
    private static final String face_name = "face.jpg";
    /**
     * Attempt number from the intent extra (0 when absent); at 3 or more a failed face check
     * switches to SMS login instead of closing.
     */
    private int countResult;
    /**
     * Set only by onFailed and never cleared here; once true, the login button sends the SMS-code
     * login instead of the face login.
     */
    private boolean smsMode = false;
    private TextView tvTip, tvYzm, tvDjs;
    private EditText etPhone, etYzm;
    /**
     * Resend countdown, null until the first code is sent; onPause cancels it.
     */
    private CountDownTimer time;

    @Override
    protected void initArgs(Intent intent) {
        countResult = intent.getIntExtra("countResult", 0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_phone_yzm);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        tvYzm = (TextView) findViewById(R.id.tv_yzm);
        tvDjs = (TextView) findViewById(R.id.tv_djs);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etYzm = (EditText) findViewById(R.id.et_yzm);
        Button btnLogin = (Button) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        tvYzm.setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvTip.setText("请输入手机号，完成第" + countResult + "次人脸验证");
    }

    @Override
    public void onPause() {
        // A cancelled CountDownTimer never calls onFinish, so the label and the seconds view are
        // reset here by hand.
        if (time != null) {
            time.cancel();
            tvYzm.setText("获取验证码");
            tvDjs.setVisibility(View.GONE);
        }
        // Re-enabled even when no timer exists, so a code can be requested again after returning;
        // the old countdown does not resume.
        tvYzm.setClickable(true);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Only the back button skips validation; the code request and both logins need exactly 11
        // characters, e.g. a 10-digit entry is refused with a toast.
        String phone = etPhone.getText().toString().trim();
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (StringUtils.isBlank(phone) || phone.length() != 11) {
            ToastShow("请输入正确的手机号码");
        } else if (v.getId() == R.id.tv_yzm) {
            Map<String, String> map = new HashMap<>();
            map.put("id", phone);
            map.put("key", "login");
            request("/admin/login/sendCode", map, null);
        } else if (smsMode) {
            String code = etYzm.getText().toString().trim();
            // Codes shorter than 4 characters are refused locally; anything longer goes to the
            // server as typed.
            if (code.length() < 4) {
                ToastShow("请输入验证码");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("id", phone);
            map.put("code", code);
            request("/admin/login/login", map, null);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("id", phone);
            map.put("avatar", "avatar");
            map.put("face", "1");
            map.put("check_login", "1");
            // Passing the file is what makes onFailed treat a rejection as a failed face check.
            request("/admin/login/login", map, new File(getFilesDir() + "/" + face_name));
        }
    }

    /**
     * route picks the endpoint and, by its suffix, what success means; a non-null avatar marks a
     * face check. The loading dialog opened here is closed by each success branch or replaced by a
     * message dialog.
     */
    private void request(final String route, Map<String, String> map, final File avatar) {
        sweetDialog("正在加载...", 5, true);
        PostRequest request = OkGo.post("https://shop-api.example/gkd_1_3.php?s=" + route)
                .tag(this)
                .params("params", RSAUtils.RSA(JsonUtil.mapToJson(map)));
        if (avatar != null) {
            request.params("avatar", avatar);
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                // Any status other than 200 goes to onFailed, with avatar != null telling it
                // whether the face check failed.
                if (vo.getStatus() != 200) {
                    onFailed(vo.getMessage(), avatar != null);
                } else if (route.endsWith("sendCode")) {
                    closeDialog();
                    ToastShow("验证码已发送");
                    countDown();
                } else {
                    closeDialog();
                    ToastShow("登录成功");
                    onLogin(JsonUtil.getObjectFromObject(vo.getData(), LoginVo.class));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport errors never reach onFailed, so they neither switch to SMS mode nor
                // close the screen.
                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Non-face failures only show the message in a dialog. A face failure with countResult 3 or
     * more, e.g. entering with countResult=3, keeps the screen and reveals ly_yzm; with 1 or 2 the
     * screen just closes.
     */
    private void onFailed(String message, boolean faceCheck) {
        if (!faceCheck) {
            sweetDialog(message, 1, true);
            return;
        }
        closeDialog();
        ToastShow(message);
        if (countResult >= 3) {
            smsMode = true;
            findViewById(R.id.ly_yzm).setVisibility(View.VISIBLE);
            tvTip.setText("人脸验证失败，请使用短信验证码登录");
        } else {
            finish();
        }
    }

    /**
     * Saves the session under fixed SPUtils keys, then chooses the next screen: a blank real_name
     * goes to profile setup, a non-empty shop list makes the first shop current and opens
     * MainActivity, and a null or empty list stores shop_list 0 and opens LoginNoApplyActivity.
     */
    private void onLogin(LoginVo loginVo) {
        SPUtils.put(this, "token", loginVo.getToken());
        // Both "phone" and "user_id" take the same getId() value.
        SPUtils.put(this, "phone", loginVo.getUser_info().getId());
        SPUtils.put(this, "user_id", loginVo.getUser_info().getId());
        // Removes ".0" from the text, e.g. "25.0" is saved as "25".
        SPUtils.put(this, "user_id_new", loginVo.getUser_info().getUser_id().replace(".0", ""));
        SPUtils.put(this, "accept", loginVo.getSecret().getAccept());
        SPUtils.put(this, "response", loginVo.getSecret().getResponse());
        String real_name = loginVo.getUser_info().getReal_name();
        SPUtils.put(this, "real_name", real_name);
        SPUtils.put(this, "gender", loginVo.getUser_info().getGender());
        Intent intent;
        if (StringUtils.isBlank(real_name)) {
            intent = new Intent(this, RegisterSettingUserActivityNew.class);
        } else if (loginVo.getShop_list() != null && loginVo.getShop_list().size() > 0) {
            SPUtils.put(this, "shop_list", loginVo.getShop_list().size());
            // org_id and pid get the same ".0" removal, while shop_id keeps the raw org_id text.
            SPUtils.put(this, "org_id", loginVo.getShop_list().get(0).getOrg_id().replace(".0", ""));
            SPUtils.put(this, "pid", loginVo.getShop_list().get(0).getPid().replace(".0", ""));
            SPUtils.put(this, "shop_id", loginVo.getShop_list().get(0).getOrg_id());
            SPUtils.put(this, "shop_name", loginVo.getShop_list().get(0).getOrg_name());
            SPUtils.put(this, "loginVo", JsonUtil.getJsonString(loginVo.getShop_list()));
            SPUtils.put(this, "shopBean", JsonUtil.getJsonString(loginVo.getShop_list().get(0)));
            Constants.searchQX(loginVo.getUser_info().getMenu_list(), this);
            intent = new Intent(this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK empties the task, so back from MainActivity cannot return
            // to the login screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            SPUtils.put(this, "shop_list", 0);
            intent = new Intent(this, LoginNoApplyActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Disables tvYzm for 60 s with a tick each second; tvDjs shows the seconds left, e.g. "59s",
     * before the label, and onFinish restores the label and clickability.
     */
    private void countDown() {
        tvYzm.setClickable(false);
        time = new CountDownTimer(60000, 1000) {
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
