/*
 * Lets a staff user enrol a customer as a member at a chosen card level. The caller passes the
 * customer's phone and user id as Intent extras. initData masks and locks the phone field when a
 * phone is given, then detailRequest loads the organisation's levels into list and preselects
 * entry 1. Tapping the level row opens a popup to change the level and its point value, and
 * confirm validates the form before calling beManageRequest, which closes the screen on success.
 * Both requests send JSON encrypted with the stored "accept" key plus a lowercase MD5 signature,
 * and a 401 reply clears the token and returns to face login.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.SlideYHBottomPopup;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.SearchMemberListVo;
import com.pelneFen.shopgkd.bean.SearchMemberVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class BeManageActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_hyinfo)
    TextView tvHyinfo;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.ly_manage)
    RelativeLayout lyManage;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Levels loaded by detailRequest; null until that reply arrives, so tapping the level row
     * earlier only shows a toast.
     */
    private List<SearchMemberVo> list;
    private String allPhone = "";
    private String user_id = "";
    /**
     * Point value of the selected level, always set together with the tvManage text and sent as
     * "point" in beManageRequest.
     */
    private String point = "";

    @Override
    protected void initArgs(Intent bundle) {
        // getStringExtra returns null for a missing extra, which replaces the empty-string
        // defaults.
        allPhone = bundle.getStringExtra("allPhone");
        user_id = bundle.getStringExtra("user_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cus_bemanage);

        // Binding must follow setContentView so the annotated fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        lyManage.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (StringUtils.isBlank(allPhone)) {
            tvHyinfo.setVisibility(View.GONE);
        } else {
            tvHyinfo.setVisibility(View.VISIBLE);
            // A phone supplied by the caller cannot be edited, and the field shows only its masked
            // form.
            etPhone.setFocusableInTouchMode(false);
            etPhone.setFocusable(false);

            etPhone.setText(settingphone(allPhone));
        }

        // The level list is requested in both branches.
        detailRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ly_manage:
                // Needs more than one entry because selection reads from index 1 onward.
                if (list != null && list.size() > 1) {
                    SlideYHBottomPopup slideNumBottomPopup = new SlideYHBottomPopup(this, list);
                    slideNumBottomPopup.setOnPickListener(new SlideYHBottomPopup.OnPickListener() {
                        @Override
                        public void onPicked(int selectedFirstIndex) {
                            KLog.d("选择" + selectedFirstIndex);
                            // The picked index is offset by one, so popup index 0 selects list
                            // entry 1, the same entry detailRequest preselects.
                            tvManage.setText(list.get(selectedFirstIndex + 1).getValue());
                            point = list.get(selectedFirstIndex + 1).getPoint();
                        }
                    });
                    slideNumBottomPopup.showPopupWindow();
                } else {
                    ToastShow("暂无数据");
                }
                break;
            case R.id.btn_confirm:
                if (StringUtils.isBlank(etPhone.getText().toString())) {
                    ToastShow("请输入用户手机号");
                } else if (StringUtils.isBlank(tvManage.getText().toString())) {
                    ToastShow("请选择会员等级");
                } else {
                    // When allPhone is set the field holds masked text such as "123****8901", so
                    // the unmasked allPhone is sent instead.
                    beManageRequest(StringUtils.isBlank(allPhone) ? etPhone.getText().toString() : allPhone, user_id);
                }
                break;
        }
    }

    /**
     * Fetches the card levels of the stored organisation and, on success, fills list and
     * preselects entry 1 with its point.
     */
    private void detailRequest() {
        // The org id, operator phone, token and both AES keys are read from preferences saved
        // elsewhere, and missing ones fall back to empty strings.
        String org_id = (String) SPUtils.get(this, "org_id", "");
        String phone = SPUtils.get(this, "phone", "").toString();
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        String result = JsonUtil.mapToJson(map);

        // The signature covers the plain values rather than the encrypted body: for org_id "12" it
        // is the lowercase MD5 hex of "org_id=12".
        String sign = "org_id=" + org_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // The encrypted JSON is Base64-encoded so it can travel as a form field.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.post("https://api.store.example/gkd_1_3.php?s=/admin/card_level/getorglevel")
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
                        String res = SPUtils.get(BeManageActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            BeManageActivity.this.closeDialog();
                            String data = null;
                            try {
                                // Reply data is decrypted with the stored "response" key, not the
                                // "accept" key used to encrypt the request.
                                data = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(data);
                                SearchMemberListVo searchMemberListVo = JsonUtil.getObject(data, SearchMemberListVo.class);
                                list = searchMemberListVo.getList();
                                // With one entry or none, no level is preselected and the level
                                // row later answers with the no-data toast.
                                if (list != null && list.size() > 1) {
                                    tvManage.setText(list.get(1).getValue());
                                    point = list.get(1).getPoint();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            SPUtils.remove(BeManageActivity.this, "token");
                            Intent intent = new Intent(BeManageActivity.this, FaceLoginActivity.class);
                            // NEW_TASK combined with CLEAR_TASK discards this activity and its
                            // back stack, so Back cannot return to screens that relied on the
                            // removed token.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        KLog.d(response);
                        sweetDialog("网络异常，请检查网络", 1, true);
                        // The base callback still runs after the network-error dialog is shown.
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Submits the member enrolment with the chosen level's point value and closes the screen once
     * the server accepts it.
     */
    private void beManageRequest(String userphone, String user_id) {
        String org_id = (String) SPUtils.get(this, "org_id", "");
        String phone = SPUtils.get(this, "phone", "").toString();
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("user_id", user_id);
        map.put("phone", userphone);
        map.put("point", point);
        // current_point is fixed at "0" and must match the literal written into the signature
        // string below.
        map.put("current_point", "0");
        String result = JsonUtil.mapToJson(map);

        // The keys appear in alphabetical order and use the same values as the map; for example
        // org_id "12", phone "5", point "100" and user_id "7" sign
        // "current_point=0&org_id=12&phone=5&point=100&user_id=7".
        String sign = "current_point=0&org_id="+org_id + "&phone="+userphone+"&point="+point+"&user_id="+ user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.post("https://api.store.example/gkd_1_3.php?s=/admin/member/becomeMember")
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
                        String res = SPUtils.get(BeManageActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            BeManageActivity.this.closeDialog();
                            String data = null;
                            try {
                                data = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(data);
                                // The screen closes only after decryption succeeds; if decryption
                                // throws, it stays open even though the loading dialog is already
                                // closed.
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            SPUtils.remove(BeManageActivity.this, "token");
                            Intent intent = new Intent(BeManageActivity.this, FaceLoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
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
     * 隐藏手机号中间四位
     *
     * @param phone
     * @return
     */
    public static String settingphone(String phone) {
        // Masks the middle four digits of each run of eleven digits, turning "12345678901" into
        // "123****8901"; a string without such a run is returned unchanged.
        String phone_s = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        return phone_s;
    }
}
