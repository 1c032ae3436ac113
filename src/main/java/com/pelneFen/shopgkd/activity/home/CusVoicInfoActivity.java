/*
 * Shows a customer's preset reminder greeting and lets the user edit and submit it. The launching
 * intent supplies the greeting and the customer id, and initData fills the text field from them. A
 * stored boolean decides whether the lower area is visible and the field is editable. Confirm
 * strips spaces and calls changeRequest. That method encrypts a JSON body with the stored "accept"
 * key, signs the raw fields with MD5 and posts them. A 200 reply decrypts the data with the stored
 * "response" key and closes the page, a 401 reply logs the user out, and any other status shows
 * the server message.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class CusVoicInfoActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_greeting)
    EditText etGreeting;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ly_down)
    LinearLayout lyDown;
    /**
     * Filled from preferences in initData and sent as the "id" request parameter; greeting and
     * user_id get replaced by the intent extras, which are null when the extra is absent.
     */
    private String phone = "";
    private String greeting = "";
    private String user_id = "";

    @Override
    protected void initArgs(Intent bundle) {
        greeting = bundle.getStringExtra("greeting");
        user_id = bundle.getStringExtra("user_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_khvoic_info);

        ButterKnife.bind(this);
        mTitleBar.setTitle("预设提醒");
        mTitleBar.setBackOnclickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phone = SPUtils.get(this, "phone", "").toString();
        etGreeting.setText(greeting);
        // The flag defaults to false, so without a stored value the lower area is hidden and the
        // text field cannot take focus, leaving the greeting read-only.
        boolean b48 = (boolean) SPUtils.get(this, "qx48", false);
        if (b48) {
            lyDown.setVisibility(View.VISIBLE);
            etGreeting.setFocusable(true);
            etGreeting.setFocusableInTouchMode(true);
        } else {
            lyDown.setVisibility(View.GONE);
            etGreeting.setFocusable(false);
            etGreeting.setFocusableInTouchMode(false);
        }
    }

    @Override
    protected void onResume() {//  友盟统计
        MobclickAgent.onPageStart("客户预设提醒页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("客户预设提醒页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Every ASCII space is removed, inner ones too, so "Hi there" is sent as
                // "Hithere"; tabs and other whitespace characters are kept.
                greeting = etGreeting.getText().toString().replace(" ", "");
                changeRequest(greeting);
                break;
        }
    }

    private void changeRequest(String greeting) {
        // The loading dialog stays open until a callback closes it or replaces it with a result
        // dialog.
        sweetDialog("正在加载...", 5, true);
        String org_id = (String) SPUtils.get(this, "org_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("user_id", user_id);
        map.put("greeting", greeting);
        String result = JsonUtil.mapToJson(map);

        // The signature covers the raw values, not the JSON, with keys in alphabetical order, e.g.
        // "greeting=Hi&org_id=7&user_id=3", then MD5 and lowercased.
        String sign = "greeting=" + greeting + "&org_id=" + org_id + "&user_id=" + user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        // If encryption throws, params stays null and the request is still sent.
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Tagging with the activity lets OkGo find or cancel this request by that tag.
        OkGo.post("https://api.store.example/gkd_1_3.php?s=/admin/member/addMemberGreeting")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {

                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(CusVoicInfoActivity.this, "response", "").toString();
                        // The decrypted data is only logged; finish() runs only if decryption
                        // succeeds, so a decrypt failure leaves the page open with the dialog
                        // already closed.
                        if (vo.getStatus() == 200) {
                            CusVoicInfoActivity.this.closeDialog();
                            String data = null;
                            try {
                                data = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(data);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(CusVoicInfoActivity.this, true);
                        } else {
                            // Any status other than 200 or 401 shows the server's message in a
                            // type-1 dialog, which replaces the loading dialog.
                            sweetDialog(vo.getMessage(), 1, true);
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
     * Posts to the greeting-update endpoint with a type in place of the customer id, encrypted the
     * same way; its signature string orders the keys greeting, org_id, type.
     */
    private void changeRequest(String type, String greeting) {
        sweetDialog("正在加载...", 5, true);

        String org_id = (String) SPUtils.get(this, "org_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("type", type);
        map.put("greeting", greeting);
        String result = JsonUtil.mapToJson(map);

        String sign = "&greeting=" + greeting + "&org_id=" + org_id + "&type=" + type;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.post("https://api.store.example/gkd_1_3.php?s=/admin/greeting/updateGreeting")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, okhttp3.Response response) {

                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(CusVoicInfoActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            CusVoicInfoActivity.this.closeDialog();
                            String data = null;
                            try {
                                data = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(data);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(CusVoicInfoActivity.this, true);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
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
     * 设置EditView不准输入空格
     *
     * @param mEditText
     */
    public static void setEditTextInputSpace(EditText mEditText) {
        // The filter drops an insertion only when the inserted text is exactly one space, by
        // returning ""; returning null keeps the input as typed. Pasting "a b" still inserts the
        // space, because the source is then longer than " ".
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        // setFilters replaces the field's whole filter array, so any earlier filter, such as a
        // length limit, no longer applies.
        mEditText.setFilters(new InputFilter[]{filter});
    }
}
