/*
 * Shows one customer's detail: every onResume posts an encrypted, signed request for the customer
 * named by the intent's idKey extra, fills the header's name, tag and greeting from the decrypted
 * bean and passes the same bean to the three fragments. The fragments share one container and the
 * tabs only show or hide them, so each keeps its state. Tapping the tag or greeting opens its own
 * screen with the userId and greeting kept from the last good response.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.bean.customerbean.CustomerDetailBean;
import com.pelneFen.shopgkd.fragment.ConsumptionFragment;
import com.pelneFen.shopgkd.fragment.MemberFragment;
import com.pelneFen.shopgkd.fragment.StoreFragment;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 顾客详情（按user_id）：会员信息、到店记录、消费记录三页，数据通过各页的setData下发
 */
public class CustomerDetailNewActivity extends BaseActivityNew implements View.OnClickListener {

    /** 请求顾客详情时所用的标识字段，CustomerDetailActivity用member_id */
    protected String idKey = "user_id";
    /**
     * Read under idKey in initArgs and sent under the same key, so a subclass that changes idKey
     * changes both the extra it reads and the request field.
     */
    private String idValue;
    /**
     * Empty until the first successful response, so tapping tag or greeting before that sends an
     * empty user_id.
     */
    private String userId = "";
    private String greeting = "";
    private final MemberFragment memberFragment = new MemberFragment();
    private final StoreFragment storeFragment = new StoreFragment();
    private final ConsumptionFragment consumptionFragment = new ConsumptionFragment();
    /**
     * Index-aligned with tabs: selectTab shows fragments[i] exactly when tabs[i] is the chosen id.
     */
    private final Fragment[] fragments = {memberFragment, storeFragment, consumptionFragment};
    private final int[] tabs = {R.id.tv_tab_member, R.id.tv_tab_store, R.id.tv_tab_consumption};
    private TextView tvName, tvTag, tvGreeting;

    @Override
    protected void initArgs(Intent intent) {
        idValue = intent.getStringExtra(idKey);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_detail_new);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTag = (TextView) findViewById(R.id.tv_tag);
        tvGreeting = (TextView) findViewById(R.id.tv_greeting);
        findViewById(R.id.img_back).setOnClickListener(this);
        tvTag.setOnClickListener(this);
        tvGreeting.setOnClickListener(this);
        for (int tab : tabs) {
            findViewById(tab).setOnClickListener(this);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : fragments) {
            // After the activity is recreated, the fragment manager restores earlier fragments
            // under the same class-name tags; removing them keeps the new field instances from
            // stacking on stale copies in fl_detail.
            Fragment old = getSupportFragmentManager().findFragmentByTag(f.getClass().getName());
            if (old != null) {
                ft.remove(old);
            }
            f.setArguments(new Bundle());
            ft.add(R.id.fl_detail, f, f.getClass().getName());
        }
        ft.commit();
        // Runs after the add is committed; both transactions are queued in order, so show and hide
        // act on fragments already added.
        selectTab(R.id.tv_tab_member);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the header after returning from the tag or greeting
        // screen.
        detailRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tag:
                startActivity(new Intent(this, CustomerTagActivity.class).putExtra("user_id", userId));
                break;
            case R.id.tv_greeting:
                startActivity(new Intent(this, CusVoicInfoActivity.class).putExtra("user_id", userId).putExtra("greeting", greeting));
                break;
            default:
                // Only the tab views remain registered with this listener, so any other id is one
                // of tabs.
                selectTab(v.getId());
                break;
        }
    }

    private void selectTab(int tabId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = tabs[i] == tabId;
            ((TextView) findViewById(tabs[i])).setTextColor(getResources().getColor(selected ? R.color.main_buttom_select : R.color.data_intput_text));
            if (selected) {
                ft.show(fragments[i]);
            } else {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    private void detailRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("org_id", SPUtils.get(this, "org_id", "").toString());
        map.put(idKey, idValue);
        String sign = "";
        // Each entry adds key=value joined by &, in the order MapSort.sortMapByKey returns; org_id
        // 12 then user_id 34 yields org_id=12&user_id=34, whose lowercase MD5 is sent as sign.
        for (Map.Entry<String, String> entry : MapSort.sortMapByKey(map).entrySet()) {
            sign += (sign.equals("") ? "" : "&") + entry.getKey() + "=" + entry.getValue();
        }
        String params = null;
        try {
            // The JSON of the same map is AES-encrypted with the stored accept value and then
            // Base64-encoded; the reply is decrypted with the stored response value instead.
            params = Base64Utils.encode(AES.Encrypt(JsonUtil.mapToJson(map), SPUtils.get(this, "accept", "").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Type 5 is the loading dialog; every outcome below either closes it or replaces it.
        sweetDialog("正在加载...", 5, true);
        OkGo.post("https://api.store.example/gkd_1_3.php?s=/admin/member/detail")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", MD5Util.getMD5String(sign).toLowerCase())
                .params("id", SPUtils.get(this, "phone", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                // If decryption or parsing throws, the error is only printed and
                                // the header and fragments keep what they showed before.
                                String data = AES.Decrypt((String) vo.getData(), SPUtils.get(CustomerDetailNewActivity.this, "response", "").toString());
                                showDetail(JsonUtil.getObject(data, CustomerDetailBean.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(CustomerDetailNewActivity.this, true);
                        } else {
                            // Any other status shows the server's message as an error dialog,
                            // replacing the loading one.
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

    private void showDetail(CustomerDetailBean bean) {
        userId = bean.getTop().getUser_id();
        tvName.setText(bean.getTop().getName());
        // Tag and greeting are optional; when absent, their views keep earlier text and greeting
        // keeps its last value.
        if (bean.getTag() != null) {
            tvTag.setText(bean.getTag().getValue());
        }
        if (bean.getGreeting() != null) {
            greeting = bean.getGreeting().getValue();
            tvGreeting.setText(greeting);
        }
        // All three fragments get the bean whether or not they are shown, so switching tabs needs
        // no new request.
        memberFragment.setData(bean);
        storeFragment.setData(bean);
        consumptionFragment.setData(bean);
    }
}
