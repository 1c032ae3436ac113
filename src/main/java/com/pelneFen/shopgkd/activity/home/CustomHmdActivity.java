/*
 * Lists one customer's blacklist records. user_id comes from the launching intent, and initData
 * posts an encrypted, signed request. On success the decrypted list replaces the adapter's data.
 * Status 401 logs the user out; any other non-200 status shows the server message.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.adapter.CusHmdAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.CusHmdVo;
import com.pelneFen.shopgkd.bean.HmdList;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 顾客的黑名单记录
 */
public class CustomHmdActivity extends BaseActivityNew {

    private String user_id = "";
    private CusHmdAdapter adapter;

    @Override
    protected void initArgs(Intent intent) {
        // getStringExtra returns null when the extra is absent, which overrides the empty default.
        // The sign and params are then built from that null.
        user_id = intent.getStringExtra("user_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cus_hmd);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rvHmd = (RecyclerView) findViewById(R.id.rv_hmd);
        rvHmd.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list so the RecyclerView has an adapter before the response
        // arrives; setNewData fills it later.
        adapter = new CusHmdAdapter(new ArrayList<HmdList>());
        rvHmd.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        String org_id = SPUtils.get(this, "org_id", "").toString();
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("user_id", user_id);
        // The sign is the lowercased MD5 of the two fields, always in the order org_id then
        // user_id.
        String sign = MD5Util.getMD5String("org_id=" + org_id + "&user_id=" + user_id).toLowerCase();
        String params = null;
        try {
            // The map is turned into JSON, encrypted with the key stored under "accept", then
            // Base64-encoded. If anything throws, params stays null.
            params = Base64Utils.encode(AES.Encrypt(JsonUtil.mapToJson(map), SPUtils.get(this, "accept", "").toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading dialog stays up until a response arrives. 200 and 401 close it; other
        // statuses and errors replace it with a message dialog.
        sweetDialog("正在加载...", 5, true);
        OkGo.post("https://api.store.example/gkd_1_3.php?s=/admin/member/blacklist")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", SPUtils.get(this, "phone", "").toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                // The payload is decrypted with a different stored key,
                                // "response", before being parsed into CusHmdVo. A decryption or
                                // parse failure is only logged, so the list stays as it was.
                                String data = AES.Decrypt((String) vo.getData(), SPUtils.get(CustomHmdActivity.this, "response", "").toString());
                                adapter.setNewData(JsonUtil.getObject(data, CusHmdVo.class).getList());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // Toast first, then logout, so the message is queued before the screen
                            // changes.
                            LogoutUtils.logout(CustomHmdActivity.this, true);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        sweetDialog("网络异常，请检查网络", 1, true);
                        // After showing the message, the parent callback's default error handling
                        // still runs.
                        super.onError(call, response, e);
                    }
                });
    }
}
