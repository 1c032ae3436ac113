/*
 * Collects name, gender and birthday and saves them with one signed post to /admin/user/saveInfo.
 * onClick validates the input first. saveRequest then builds the AES-encrypted params, the token
 * and an MD5 sign from values that login stored in SPUtils. On status 200, the name and gender are
 * also stored locally and LoginNoApplyActivity opens; on 401 the user is logged out; any other
 * status shows the server message.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.view.PopBirthHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 首次登录完善资料：姓名、性别、生日
 */
public class RegisterSettingUserActivityNew extends BaseActivityNew implements View.OnClickListener {

    private EditText etName;
    private RadioGroup rgGender;
    private TextView tvBirth;

    @Override
    protected void initArgs(Intent intent) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register_user_new);
        etName = (EditText) findViewById(R.id.et_name);
        rgGender = (RadioGroup) findViewById(R.id.rg_gender);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        // The birthday can only be set through the picker, so the tvBirth text is whatever
        // PopBirthHelper passes to onClickOk.
        tvBirth.setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_birth:
                PopBirthHelper popBirthHelper = new PopBirthHelper(this);
                popBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String birthday) {
                        tvBirth.setText(birthday);
                    }
                });
                popBirthHelper.show(v);
                break;
            case R.id.btn_commit:
                String name = etName.getText().toString().trim();
                // The name is required after trimming, and the birthday counts as missing while
                // tvBirth has no text.
                if (StringUtils.isBlank(name)) {
                    ToastShow("请输入您的姓名");
                } else if (StringUtils.isBlank(tvBirth.getText().toString())) {
                    ToastShow("请选择您的生日");
                } else {
                    // rb_woman sends "0"; any other state, including no button checked (-1), sends
                    // "1".
                    saveRequest(name, rgGender.getCheckedRadioButtonId() == R.id.rb_woman ? "0" : "1", tvBirth.getText().toString());
                }
                break;
        }
    }

    private void saveRequest(final String real_name, final String gender, String birth_date) {
        sweetDialog("正在加载...", 5, true);
        // The id that login stored under "phone"; empty if nothing was stored.
        String phone = SPUtils.get(this, "phone", "").toString();
        Map<String, String> map = new HashMap<>();
        map.put("id", phone);
        map.put("real_name", real_name);
        map.put("gender", gender);
        map.put("birth_date", birth_date);
        // The sign covers the same four fields, with keys in alphabetical order joined as
        // key=value by &, e.g. birth_date=B&gender=1&id=P&real_name=N. Its MD5 is sent
        // lower-cased, so adding a field means changing both the map and this string.
        String sign = "birth_date=" + birth_date + "&gender=" + gender + "&id=" + phone + "&real_name=" + real_name;
        String params = null;
        try {
            // The JSON is AES-encrypted with the key that login saved as "accept", then sent as
            // Base64.
            params = Base64Utils.encode(AES.Encrypt(JsonUtil.mapToJson(map), SPUtils.get(this, "accept", "").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/user/saveInfo")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", MD5Util.getMD5String(sign).toLowerCase())
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            ToastShow("保存成功");
                            // Overwrites the values onLogin stored from the login response, so the
                            // local copies match the new profile.
                            SPUtils.put(RegisterSettingUserActivityNew.this, "real_name", real_name);
                            SPUtils.put(RegisterSettingUserActivityNew.this, "gender", gender);
                            startActivity(new Intent(RegisterSettingUserActivityNew.this, LoginNoApplyActivity.class));
                            finish();
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(RegisterSettingUserActivityNew.this, true);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }
}
