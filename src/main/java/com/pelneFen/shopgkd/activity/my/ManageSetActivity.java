/*
 * Lets the user pick shops (org ids) for a role and user, then saves that choice to the server.
 * The ids arrive by intent in initArgs, and initData reads the stored phone and calls listRequest.
 * listRequest posts the ids encrypted and signed, decrypts the reply and hands its item list to
 * ManageSetAdapter. Row taps flip an item's checked string, and the select-all label drives
 * setAllFlag. The confirm button joins the org ids of items checked "0" and sends them through
 * agreeRequest, whose success dialog closes the screen; both requests treat status 401 as a forced
 * logout.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.adapter.ManageSetAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ManageSetMDItemVo;
import com.pelneFen.shopgkd.bean.ManageSetMDVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

public class ManageSetActivity extends BaseActivityNew implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_choise)
    TextView tvChoise;
    @BindView(R.id.myRecycle)
    RecyclerView myRecycle;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    private ManageSetAdapter manageSetAdapter;
    /**
     * Holds the server's items once listRequest succeeds; row toggles and the confirm loop both
     * read and change these same item objects by adapter position.
     */
    private List<ManageSetMDItemVo> lists = new ArrayList<>();
    /**
     * Read from SPUtils in initData and sent as the "id" form field of both requests; it stays
     * empty if nothing is stored.
     */
    private String phone = "";
    private String role_id;
    private String org_id;
    private String user_id;

    @Override
    protected void initArgs(Intent intent) {

        // These ids come straight from the intent, so a missing extra gives null; they feed both
        // the JSON body and the sign string of each request.
        role_id = intent.getStringExtra("role_id");
        org_id = intent.getStringExtra("org_id");
        user_id = intent.getStringExtra("id");
        KLog.d("role_id:"+role_id+"    org_id:"+org_id+"    user_id:"+user_id);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_agree);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvChoise.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        phone = SPUtils.get(this, "phone", "").toString();
        listRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Joins the org ids of every item whose checked value is "0": items 12 ("0"), 34
                // ("1") and 56 ("0") give "12,56,", and the trailing comma is then cut to "12,56".
                String shop_list = "";
                for (ManageSetMDItemVo item : lists) {
                    if ("0".equals(item.getChecked())) {
                        shop_list += item.getOrg_id() + ",";
                    }
                }
                if (!StringUtils.isBlank(shop_list)) {
                    shop_list = shop_list.substring(0, shop_list.length() - 1);
                }
                // With nothing checked the string stays empty, so no request is sent and no
                // message is shown.
                if (!StringUtils.isBlank(shop_list)) {
                    agreeRequest(shop_list);
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_choise:
                // The label doubles as state: while it reads "全选" a tap switches it to "取消全选" and
                // passes flag 1 to the adapter, otherwise flag 2; notifyDataSetChanged then
                // redraws every row.
                if ("全选".equals(tvChoise.getText().toString())) {
                    tvChoise.setText("取消全选");
                    manageSetAdapter.setAllFlag(1);
                } else {
                    tvChoise.setText("全选");
                    manageSetAdapter.setAllFlag(2);
                }
                manageSetAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void initInfoRecycleView() {


        // The adapter starts empty; listRequest later replaces its data with the server list.
        manageSetAdapter = new ManageSetAdapter(new ArrayList<>());
        manageSetAdapter.setOnRecyclerViewItemChildClickListener(this);
        myRecycle.setAdapter(manageSetAdapter);
        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure is turned on so the RecyclerView can size itself from its children.
        mLayoutManager.setAutoMeasureEnabled(true);
        myRecycle.setLayoutManager(mLayoutManager);

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A single-row tap first passes flag 0 to the adapter, then flips the tapped item: "0"
        // becomes "1", while "1" or any other value, null included, becomes "0".
        manageSetAdapter.setAllFlag(0);

        String str = lists.get(position).getChecked();
        if ("0".equals(str)) {
            lists.get(position).setChecked("1");
        } else {
            lists.get(position).setChecked("0");
        }
        // Only this row is redrawn; the select-all label is left as it is.
        manageSetAdapter.notifyItemChanged(position);
    }

    private void listRequest() {
        // Shows the loading dialog with type 5; the 200 and 401 branches call closeDialog, and
        // other statuses call sweetDialog with type 1 and the server message.
        sweetDialog("正在加载...",5, true);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("role_id", role_id);
        map.put("org_id", org_id);
        // The body is the JSON of the three ids, AES-encrypted with the key stored under "accept"
        // and Base64-encoded into the "params" field.
        String params = JsonUtil.mapToJson(map);
        KLog.json(params);
        // The sign is the lowercase MD5 of key=value pairs in alphabetical key order, for example
        // org_id=3&role_id=2&user_id=7, built from the plain values rather than the encrypted
        // body.
        String signStr = "org_id=" + org_id + "&role_id=" + role_id + "&user_id=" + user_id;
        String sign = MD5Util.getMD5String(signStr).toLowerCase();

        String accept = (String) SPUtils.get(this, "accept", "");

        String encodeStr = null;
        // If encryption throws, the trace is printed and encodeStr stays null, yet the request is
        // still sent with that value.
        try {
            encodeStr = Base64Utils.encode(AES.Encrypt(params, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is tagged with this activity; the stored token, the sign and the phone as
        // "id" go along as form fields.
        PostRequest request = OkGo.post("https://shopapp.example/gkd_1_3.php?s=/admin/organize/iphoneSetRegion")
                .tag(this)
                .params("params", encodeStr)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {

                _ResponseVo responseVo = JsonUtil.getObject(response, _ResponseVo.class);
                KLog.json(response);
                // The reply's data field is decrypted with a second stored key, "response", not
                // the "accept" key used for the request.
                String responseStr = SPUtils.get(ManageSetActivity.this, "response", "").toString();
                if (responseVo.getStatus() == 200) {
                    ManageSetActivity.this.closeDialog();
                    String results = null;
                    try {
                        // The dialog is already closed here, so a decrypt or parse failure only
                        // prints a trace and the screen keeps its earlier rows.
                        results = AES.Decrypt((String) responseVo.getData(), responseStr);
                        KLog.json(results);
                        ManageSetMDVo vo = JsonUtil.getObject(results, ManageSetMDVo.class);
                        // The field must be replaced, not just the adapter data, because onClick
                        // and onItemChildClick index into lists by position.
                        lists = vo.getLists();
                        manageSetAdapter.setNewData(lists);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (responseVo.getStatus() == 401) {
                    // Status 401 closes the dialog, shows a toast and calls LogoutUtils.logout
                    // with true.
                    ManageSetActivity.this.closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(ManageSetActivity.this, true);
                } else {
                    ManageSetActivity.this.sweetDialog(responseVo.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                // Any transport failure shows the same network message, and the base callback is
                // still called after it.
                ManageSetActivity.this.sweetDialog("网络异常，请检查网络", 1, true);

                super.onError(call, response, e);
            }
        });

    }

    private void agreeRequest(String str) {

        // Posts the chosen org ids to the save endpoint with the same encrypt-and-sign scheme as
        // listRequest, here over user_id, role_id and shop_list.
        sweetDialog("正在加载...",5, true);
        KLog.d("phone" + phone);
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("role_id", role_id);
        map.put("shop_list", str);
        String params = JsonUtil.mapToJson(map);
        KLog.json(params);
        // Keys stay in alphabetical order, for example role_id=2&shop_list=12,56&user_id=7.
        String signStr = "role_id=" + role_id + "&shop_list=" + str + "&user_id=" + user_id;
        String sign = MD5Util.getMD5String(signStr).toLowerCase();

        String accept = (String) SPUtils.get(this, "accept", "");

        String encodeStr = null;
        try {
            encodeStr = Base64Utils.encode(AES.Encrypt(params, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        PostRequest request = OkGo.post("https://shopapp.example/gkd_1_3.php?s=/admin/organize/saveRegion")
                .tag(this)
                .params("params", encodeStr)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {

                _ResponseVo responseVo = JsonUtil.getObject(response, _ResponseVo.class);
                KLog.json(response);
                String responseStr = SPUtils.get(ManageSetActivity.this, "response", "").toString();
                if (responseVo.getStatus() == 200) {

                    // On 200 the decrypted data is only logged; success is shown by a type-2
                    // custom dialog whose confirm button finishes the activity, and closeDialog is
                    // not called in this branch.
                    String results = null;
                    try {
                        results = AES.Decrypt((String) responseVo.getData(), responseStr);
                        KLog.json(results);
                        ManageSetActivity.this.sweetDialogCustom(2, "设置成功", null, "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {

                                ManageSetActivity.this.finish();
                            }
                        }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else if (responseVo.getStatus() == 401) {
                    ManageSetActivity.this.closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(ManageSetActivity.this, true);
                }else {
                    ManageSetActivity.this.sweetDialog(responseVo.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                ManageSetActivity.this.sweetDialog("网络异常，请检查网络", 1, true);

                super.onError(call, response, e);
            }
        });

    }
}
