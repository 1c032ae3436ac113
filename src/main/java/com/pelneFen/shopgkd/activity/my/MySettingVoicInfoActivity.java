/*
 * Shows a stored greeting for a reminder type and sends an edited version to the server. initArgs
 * reads type, greeting and an optional card_id from the starting intent, and initData fills the
 * edit box and unlocks editing only when a stored flag allows it. On confirm, spaces are stripped
 * and one of two changeRequest overloads posts the update. The fields are packed into JSON,
 * AES-encrypted with the stored "accept" key, Base64-encoded, signed with a lowercase MD5 of an
 * alphabetically ordered key=value string, and sent with the stored token and phone. The reply
 * status decides whether the page finishes, the user is logged out, or the server's message is
 * shown.
 */
package com.pelneFen.shopgkd.activity.my;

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
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.StringUtils;
import com.pelneFen.shopgkd.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class MySettingVoicInfoActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_greeting)
    EditText etGreeting;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.ly_down)
    LinearLayout lyDown;
    /**
     * getStringExtra returns null for an absent extra, which replaces these empty defaults.
     */
    private String phone = "";
    private String type = "";
    private String greeting = "";
    private String card_id = "";

    @Override
    protected void initArgs(Intent intent) {
        type = intent.getStringExtra("type");
        greeting = intent.getStringExtra("greeting");
        card_id = intent.getStringExtra("card_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_voic_info);
        ButterKnife.bind(this);
        mTitleBar.setTitle("预设提醒");
        mTitleBar.setBackOnclickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Sent as the "id" parameter of every update request.
        phone = SPUtils.get(this, "phone", "").toString();
        etGreeting.setText(greeting);
        // The flag defaults to false when nothing is stored, so the text stays read-only and the
        // confirm area is hidden.
        boolean canEdit = (Boolean) SPUtils.get(this, "qx48", false);
        if (canEdit) {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm://确认按钮
                // Every space is removed, not just the outer ones: "Hi there " becomes "Hithere".
                greeting = etGreeting.getText().toString().replace(" ", "");
                // A blank card_id selects the overload that leaves card_id out of both the JSON
                // body and the signature.
                if (StringUtils.isBlank(card_id)) {
                    changeRequest(type, greeting);
                } else {
                    changeRequest(type, greeting, card_id);
                }
                break;

        }
    }

    private void changeRequest(String type, String greeting) {
        //加载页面
        sweetDialog("正在加载...", 5, true);
        String org_id = (String) SPUtils.get(this, "org_id", "");

        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("type", type);
        map.put("greeting", greeting);

        String result = JsonUtil.mapToJson(map);

        //签名验证
        String sign = "greeting=" + greeting + "&" + "org_id=" + org_id + "&" + "type=" + type;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        //获取密钥
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // If encryption throws, the trace is printed and params remains null, yet the request
            // below is still sent.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tagging with the activity lets pending requests be cancelled by that tag.
        PostRequest request = OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/greeting/updateGreeting")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                String res = SPUtils.get(MySettingVoicInfoActivity.this, "response", "").toString();
                // 200 means success, 401 means the account is no longer valid, and anything else
                // carries a server message.
                if (_responseVo.getStatus() == 200) {
                    MySettingVoicInfoActivity.this.closeDialog();
                    try {
                        // The decrypted data is only logged. If decryption throws, finish is
                        // skipped and the page stays open with the dialog already closed.
                        String result = AES.Decrypt((String) _responseVo.getData(), res);
                        KLog.json(result);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (_responseVo.getStatus() == 401) {
                    MySettingVoicInfoActivity.this.closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    // After the toast, the user is logged out.
                    LogoutUtils.logout(MySettingVoicInfoActivity.this, true);
                } else {
                    sweetDialog(_responseVo.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                // The loading dialog is replaced by a network-error message.
                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }
        });
    }

    /**
     * Matches the two-argument overload except that card_id is added to the body and goes first in
     * the signature, which keeps the keys alphabetical: "card_id=5&greeting=Hi&org_id=7&type=1".
     */
    private void changeRequest(String type, String greeting, String card_id) {
        //加载页面
        sweetDialog("正在加载...", 5, true);

        String org_id = (String) SPUtils.get(this, "org_id", "");

        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("type", type);
        map.put("greeting", greeting);
        map.put("card_id", card_id);

        String result = JsonUtil.mapToJson(map);

        //签名验证
        String sign = "card_id=" + card_id + "&" + "greeting=" + greeting + "&" + "org_id=" + org_id + "&" + "type=" + type;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        //获取密钥
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/greeting/updateGreeting")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo _responseVo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                String res = SPUtils.get(MySettingVoicInfoActivity.this, "response", "").toString();
                if (_responseVo.getStatus() == 200) {
                    MySettingVoicInfoActivity.this.closeDialog();
                    try {
                        String result = AES.Decrypt((String) _responseVo.getData(), res);
                        KLog.json(result);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (_responseVo.getStatus() == 401) {
                    MySettingVoicInfoActivity.this.closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(MySettingVoicInfoActivity.this, true);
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

    // 禁止输入空格
    public static void setEditTextInputSpace(EditText editText) {
        // Drops any input chunk that equals a single space, so typed spaces never enter the field,
        // while pasted text that contains spaces passes through unchanged.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ")) {
                    return "";
                }
                // Returning null accepts the source text as typed.
                return null;
            }
        };
        // setFilters replaces any filters the EditText already had.
        editText.setFilters(new InputFilter[]{inputFilter});
    }

}
