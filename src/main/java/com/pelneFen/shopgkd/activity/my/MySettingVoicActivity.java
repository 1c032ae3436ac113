/*
 * Shows the preset voice reminder screen and loads its greetings from the server each time the
 * screen resumes. The request is signed and AES-encrypted, and the reply is decrypted into one
 * object. That object supplies the four fixed visitor-type greetings and the list of card
 * greetings shown in the RecyclerView. Tapping a fixed row or a card item opens
 * MySettingVoicInfoActivity with a type key and the current greeting text.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.adapter.MyVoicAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MyVoicItemVo;
import com.pelneFen.shopgkd.bean.MyVoicVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.widget.TitleBar;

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

/**
 * 预设语音提醒
 */

public class MySettingVoicActivity extends BaseActivityNew implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.ly_new)
    RelativeLayout lyNew;
    @BindView(R.id.ly_old)
    RelativeLayout lyOld;
    @BindView(R.id.ly_member)
    RelativeLayout lyMember;
    @BindView(R.id.ly_hmd)
    RelativeLayout lyHmd;

    @BindView(R.id.myRecycle)
    RecyclerView myRecycle;
    private MyVoicAdapter myVoicAdapter;
    private List<MyVoicItemVo> greetingList;
    /**
     * Stays empty until initData reads the stored phone; it is sent as the request's id parameter.
     */
    private String phone = "";
    /**
     * Null until the first successful load; onClick depends on it being set.
     */
    private MyVoicVo myVoicVo;


    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_voic);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        greetingList = new ArrayList<>();
        mTitleBar.setTitle("预设提醒");
        mTitleBar.setBackOnclickListener(this);
        lyNew.setOnClickListener(this);
        lyOld.setOnClickListener(this);
        lyMember.setOnClickListener(this);
        lyHmd.setOnClickListener(this);

        // The adapter is created here with an empty list and gets its data only when listRequest
        // succeeds.
        initInfoRecycleView();
    }


    @Override
    protected void initData() {
        phone = SPUtils.get(this, "phone", "").toString();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means edits saved in the detail screen show up when the user
        // comes back.
        listRequest();
    }

    private void initInfoRecycleView() {
        myVoicAdapter = new MyVoicAdapter(new ArrayList<MyVoicItemVo>());
        myVoicAdapter.openLoadAnimation();
        myVoicAdapter.setOnRecyclerViewItemChildClickListener(this);
        myRecycle.setAdapter(myVoicAdapter);
        FullyLinearLayoutManager mLinearManager = new FullyLinearLayoutManager(this);
        mLinearManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearManager.setSmoothScrollbarEnabled(true);
        // RecyclerView的布局会需要知道根据内容Item的总高度进行布局
        mLinearManager.setAutoMeasureEnabled(true);
        myRecycle.setLayoutManager(mLinearManager);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MySettingVoicInfoActivity.class);
        // Taps on the fixed rows do nothing until a load has filled myVoicVo, so a row tapped
        // during the first request is silently ignored.
        if (myVoicVo == null) {
            return;
        }
        // Each row sends its own type key plus the matching greeting from myVoicVo, so the detail
        // screen can tell which preset it is editing.
        switch (v.getId()) {
            case R.id.ly_new:
                intent.putExtra("type", "new_visitor");
                intent.putExtra("greeting", myVoicVo.getNew_visitor());
                startActivity(intent);
                break;
            case R.id.ly_old:
                intent.putExtra("type", "frequent_visitor");
                intent.putExtra("greeting", myVoicVo.getFrequent_visitor());
                startActivity(intent);
                break;
            case R.id.ly_member:
                intent.putExtra("type", "member_visitor");
                intent.putExtra("greeting", myVoicVo.getMember_visitor());
                startActivity(intent);
                break;
            case R.id.ly_hmd:
                intent.putExtra("type", "blacklist_visitor");
                intent.putExtra("greeting", myVoicVo.getBlacklist_visitor());
                startActivity(intent);
                break;
        }

    }

    /**
     * 获取语音列表
     */
    private void listRequest() {
        sweetDialog("正在加载...", 5, true);
        String org_id = (String) SPUtils.get(this, "org_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        String param = JsonUtil.mapToJson(map);
        // The signature is the lowercase MD5 of the literal text org_id=<value>; for example,
        // org_id 7 is signed as the MD5 of "org_id=7".
        String signStr = "org_id=" + org_id;
        String sign = MD5Util.getMD5String(signStr).toLowerCase();
        // The encryption key comes from the stored "accept" value, while the reply is decrypted
        // with the "response" value read in onSuccess.
        String response = (String) SPUtils.get(this, "accept", "");
        String afterencrypt = null;
        try {
            // If encryption throws, the exception is only printed and afterencrypt remains null.
            afterencrypt = Base64Utils.encode(com.pelneFen.shopgkd.aes.AES.Encrypt(param, response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The tag ties the request to this activity, so OkGo can look it up by this tag.
        OkGo.post("https://api.example/gkd_1_3.php?s=/admin/greeting/getGreetingList").tag(this)//
                .params("params", afterencrypt)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        // This key is read on every callback, but only the 200 branch uses it.
                        String res = SPUtils.get(MySettingVoicActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            // The loading dialog is closed before decryption, so a decrypt or
                            // parse exception leaves the list unchanged with no message to the
                            // user.
                            closeDialog();
                            try {
                                String result = com.pelneFen.shopgkd.aes.AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                myVoicVo = JsonUtil.getObject(result, MyVoicVo.class);
                                // setNewData replaces the whole adapter list, so card greetings
                                // from an earlier load are not kept.
                                greetingList = myVoicVo.getCard_greeting();
                                myVoicAdapter.setNewData(greetingList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MySettingVoicActivity.this, true);
                        } else {
                            // Any other status shows the server's message in a dialog that takes
                            // the place of the loading one.
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }


                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Network failures reuse the dialog in the same way, and the list keeps
                        // whatever an earlier load put there.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Card items use the card_greeting type and also pass the card id, which the fixed rows
        // don't have. The values are read from the adapter at the tapped position, so they match
        // the list currently shown.
        Intent intent = new Intent(this, MySettingVoicInfoActivity.class);
        intent.putExtra("type", "card_greeting");
        intent.putExtra("card_id", myVoicAdapter.getItem(position).getId());
        intent.putExtra("greeting", myVoicAdapter.getItem(position).getGreeting());
        startActivity(intent);
    }
}
