/*
 * Lets the user pick which shops to approve for a pending join request and sends that choice to
 * the server. initArgs reads the launching Intent for the MessageAgreeListVo list and the request
 * identifiers. The same list reference is given to the recycler adapter, and item taps and the
 * confirm handler read and write the entries' flags. Tapping a row flips that entry's flag, and
 * the select-all label switches every entry at once. Confirm gathers the flagged org ids into a
 * comma-separated string. agreeRequest signs, AES-encrypts and posts the request, then shows
 * success, logs out on 401, or shows the server's message.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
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
import com.pelneFen.shopgkd.adapter.MessageAgreeAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageAgreeListVo;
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

/**
 * 同意用户申请加入门店
 */
public class MessageAgreeActivity extends BaseActivityNew implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_choise)
    TextView tvChoise;
    @BindView(R.id.myRecycle)
    RecyclerView myRecycle;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Read from stored preferences in initData and sent as the POST's "id" form field, separate
     * from the user_id value carried in the encrypted payload.
     */
    private String phone = "";
    /**
     * Items are read by position in onItemChildClick and scanned with isFlag() on confirm; this
     * reference is also handed to the adapter through setNewData.
     */
    private List<MessageAgreeListVo> lists;
    private MessageAgreeAdapter messageAgreeAdapter;
    /**
     * These four Intent values go unchanged into both the encrypted JSON and the signature string
     * in agreeRequest.
     */
    private String org_id;
    private String user_id;
    private String id;
    private String apply;

    @Override
    protected void initArgs(Intent intent) {
        // Unchecked cast of a Serializable extra, so the caller must put a List of
        // MessageAgreeListVo under "lists".
        lists = (List<MessageAgreeListVo>) intent.getSerializableExtra("lists");
        org_id = intent.getStringExtra("org_id");
        user_id = intent.getStringExtra("user_id");
        id = intent.getStringExtra("id");
        apply = intent.getStringExtra("apply");
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_message_agree);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvChoise.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Called after ButterKnife.bind because it uses the bound myRecycle.
        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        phone = SPUtils.get(this, "phone", "").toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {//提交申请
                // Two flagged entries with org ids 12 and 35 build "12,35,", and the last comma is
                // then trimmed to give "12,35". With nothing flagged the string stays empty and is
                // sent empty.
                String shop_list = "";
                for (MessageAgreeListVo vo : lists) {
                    if (vo.isFlag()) {
                        shop_list += vo.getOrg_id() + ",";
                    }
                }
                if (!StringUtils.isBlank(shop_list)) {
                    shop_list = shop_list.substring(0, shop_list.length() - 1);
                }
                agreeRequest(shop_list);
            }
            break;
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_choise:
                // The label text itself holds the toggle state. Showing the select-all text passes
                // 1 to setAllFlag and switches to the cancel text; otherwise 2 is passed and the
                // label switches back. notifyDataSetChanged then redraws every row.
                if ("全选".equals(tvChoise.getText().toString())) {
                    tvChoise.setText("取消全选");
                    messageAgreeAdapter.setAllFlag(1);
                } else {
                    tvChoise.setText("全选");
                    messageAgreeAdapter.setAllFlag(2);
                }
                messageAgreeAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void initInfoRecycleView() {
        messageAgreeAdapter = new MessageAgreeAdapter(new ArrayList<>());
        messageAgreeAdapter.setOnRecyclerViewItemChildClickListener(this);
        myRecycle.setAdapter(messageAgreeAdapter);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        // Vertical list with auto-measure on, so the RecyclerView can size itself to its rows.
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        myRecycle.setLayoutManager(layoutManager);
        // The adapter was created with an empty list and receives the Intent's list only here.
        messageAgreeAdapter.setNewData(lists);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Passes 0 to setAllFlag before flipping this one entry; only this row is then rebound
        // through notifyItemChanged.
        messageAgreeAdapter.setAllFlag(0);
        boolean flag = lists.get(position).isFlag();
        if (flag) {//已选中变未选中
            lists.get(position).setFlag(false);
        } else {//未选中变选中
            lists.get(position).setFlag(true);
        }
        messageAgreeAdapter.notifyItemChanged(position);
    }

    private void agreeRequest(String shop_list) {
        // Shows the loading dialog that the response handlers later replace or close.
        sweetDialog("正在加载...",5,true);
        Map<String, String> params1 = new HashMap<String, String>();
        params1.put("user_id", user_id);
        params1.put("id", id);
        params1.put("apply", apply);
        params1.put("org_id", org_id);
        params1.put("shop_list", shop_list);
        String jsonStringOrgs = JsonUtil.mapToJson(params1);
        KLog.json(jsonStringOrgs);
        // Lists the same five fields as params1, with keys in alphabetical order, as key=value
        // pairs joined by &. Its lowercase MD5 hex is sent as "sign", so these values must match
        // the ones in the encrypted JSON.
        String beforeString = "apply=" + apply + "&id=" + id + "&org_id=" + org_id + "&shop_list=" + shop_list + "&user_id=" + user_id;
        String param = MD5Util.getMD5String(beforeString).toLowerCase();
        // Stored key for encrypting requests; responses are decrypted with the separate stored
        // "response" key.
        String accept = (String) SPUtils.get(this, "accept", "");
        String afterencrypt = null;
        try {
            afterencrypt = Base64Utils.encode(AES.Encrypt(jsonStringOrgs, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The form fields are the Base64 ciphertext, the stored token, the signature, and the
        // stored phone as "id".
        PostRequest request = (PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=admin/organize/apply")//
                .tag(this)//
                .params("params", afterencrypt, new boolean[0])//
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])//
                .params("sign", param, new boolean[0])//
                .params("id", phone, new boolean[0]);//
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                String response1 = SPUtils.get(MessageAgreeActivity.this, "response", "").toString();
                // On 200 the data field is decrypted and only logged; the success dialog's confirm
                // button closes this activity.
                if (vo.getStatus() == 200) {
                    String result = null;
                    try {
                        result = AES.Decrypt((String) vo.getData(), response1);
                        KLog.json(result);
                        sweetDialogCustom(SweetAlertDialog.SUCCESS_TYPE, "提交成功", null, "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                finish();
                            }
                        }, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (vo.getStatus() == 401) {//登录状态失效
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(MessageAgreeActivity.this, true);
                } else {
                    // Any other status shows the server's message in a dialog of type 1.
                    sweetDialog(vo.getMessage(),1,true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // On a network failure the response is logged and a network-error dialog is shown
                // before the superclass handler runs.
                KLog.d(response);
                sweetDialog("网络异常，请检查网络",1,true);
                super.onError(call, response, e);
            }
        });
    }
}
