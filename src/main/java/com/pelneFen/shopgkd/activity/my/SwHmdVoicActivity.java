/*
 * Lets the user choose the voice prompt for blacklisted visitors: none, or one of three
 * recordings. The current choice arrives in the intent as blacklist_sound, along with a serialized
 * SettingSwitchVo. Each tap clears every check mark, shows one, plays the sample, writes the
 * choice into that object and saves the whole object at once through conRequest. Because the
 * object also carries the other switches, they are resent with each save as they arrived.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.SettingSwitchVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.SoundPoolUtil;
import elledor.zsw.baselibrary.util.klog.KLog;

public class SwHmdVoicActivity extends BaseActivityNew implements View.OnClickListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img0)
    ImageView img0;
    @BindView(R.id.ly_voic_none)
    RelativeLayout lyVoicNone;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.ly_voic1)
    RelativeLayout lyVoic1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.ly_voic2)
    RelativeLayout lyVoic2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.ly_voic3)
    RelativeLayout lyVoic3;
    /**
     * 0 means no sound and 1 to 3 select a recording. Any other value falls through to the
     * no-sound mark in initData.
     */
    private int blacklist_sound;
    /**
     * onClick dereferences this object on every option tap, so the starting activity must put it
     * in the intent.
     */
    private SettingSwitchVo settingSwitchVo;

    @Override
    protected void initArgs(Intent intent) {
        blacklist_sound = intent.getIntExtra("blacklist_sound", 0);
        settingSwitchVo = (SettingSwitchVo) intent.getSerializableExtra("settingSwitchVo");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hmd_voic);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        lyVoicNone.setOnClickListener(this);
        lyVoic1.setOnClickListener(this);
        lyVoic2.setOnClickListener(this);
        lyVoic3.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // setCheck hides all four marks first, so exactly one mark is visible afterwards.
        setCheck();
        if (blacklist_sound == 1) {
            img1.setVisibility(View.VISIBLE);
        } else if (blacklist_sound == 2) {
            img2.setVisibility(View.VISIBLE);
        } else if (blacklist_sound == 3) {
            img3.setVisibility(View.VISIBLE);
        } else {
            img0.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any sample still playing when the screen closes.
        SoundPoolUtil.dismisSoundPool();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.ly_voic1: //语音1
                setCheck();
                img1.setVisibility(View.VISIBLE);
                // setCheck has just dismissed the sound pool, so a new sample never overlaps the
                // previous one.
                SoundPoolUtil.create(SwHmdVoicActivity.this, R.raw.hmd1);//播放语音
                settingSwitchVo.setBlacklist_sound(1);
                // The choice is saved on every tap, with no confirm step. Tapping the same option
                // again sends the same request again.
                conRequest();
                break;
            case R.id.ly_voic2: //语音2
                setCheck();
                img2.setVisibility(View.VISIBLE);
                SoundPoolUtil.create(SwHmdVoicActivity.this, R.raw.hmd2);//播放语音
                settingSwitchVo.setBlacklist_sound(2);
                conRequest();
                break;
            case R.id.ly_voic3: //语音3
                setCheck();
                img3.setVisibility(View.VISIBLE);
                SoundPoolUtil.create(SwHmdVoicActivity.this, R.raw.hmd3);//播放语音
                settingSwitchVo.setBlacklist_sound(3);
                conRequest();
                break;
            case R.id.ly_voic_none://不播放语音
                setCheck();
                img0.setVisibility(View.VISIBLE);
                // No sample is played for this option, but the setting is still saved.
                settingSwitchVo.setBlacklist_sound(0);
                conRequest();
                break;
        }
    }

    private void setCheck() {
        img0.setVisibility(View.GONE);
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
        // Doing the dismissal here ties stopping playback to every selection change as well as to
        // initData.
        SoundPoolUtil.dismisSoundPool();
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    private void conRequest() {
        String shop_id = (String) SPUtils.get(SwHmdVoicActivity.this, "org_id", "");
        String user_id = (String) SPUtils.get(SwHmdVoicActivity.this, "user_id_new", "");
        String phone = SPUtils.get(SwHmdVoicActivity.this, "phone", "").toString();
        // Shop id, user id and the fixed key are written into the object before serialization, so
        // they appear both in the encrypted JSON and in the signed string.
        settingSwitchVo.setShop_id(shop_id);
        settingSwitchVo.setUser_id(user_id);
        settingSwitchVo.setKey("greeting");
        String jsonString = JsonUtil.getJsonString(settingSwitchVo);
        KLog.json(jsonString);
        // 签名：参数按名称排序拼接后取MD5
        String param = "blacklist_sound=" + settingSwitchVo.getBlacklist_sound()
                + "&blacklist_visitor=" + settingSwitchVo.getBlacklist_visitor()
                + "&card_greeting=" + JsonUtil.getJsonString(settingSwitchVo.getCard_greeting())
                + "&frequent_visitor=" + settingSwitchVo.getFrequent_visitor()
                + "&greeting=" + settingSwitchVo.getGreeting()
                + "&key=" + settingSwitchVo.getKey()
                + "&member_greeting=" + settingSwitchVo.getMember_greeting()
                + "&member_visitor=" + settingSwitchVo.getMember_visitor()
                + "&new_visitor=" + settingSwitchVo.getNew_visitor()
                + "&shop_id=" + settingSwitchVo.getShop_id()
                + "&user_id=" + settingSwitchVo.getUser_id();
        KLog.d(param);
        // The signed string lists eleven fields in alphabetical key order, with card_greeting
        // embedded as JSON. A new field that the object serializes must be added here in its
        // sorted position.
        String strMD5 = MD5Util.getMD5String(param).toLowerCase();
        String accept = (String) SPUtils.get(SwHmdVoicActivity.this, "accept", "");
        String params = null;
        try {
            // If encryption fails, params stays null and the request is still posted.
            params = Base64Utils.encode(AES.Encrypt(jsonString, accept));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkGo.post("https://api.example/gkd_1_3.php?s=/admin/user_config/updateUserConfig")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(SwHmdVoicActivity.this, "token", "").toString())
                .params("sign", strMD5)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(SwHmdVoicActivity.this, "response", "").toString();
                        // The check mark and the setting were changed before the request, so a
                        // non-200 reply only shows a toast and does not revert the screen.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                // The decrypted reply is only logged and is not used.
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(SwHmdVoicActivity.this, true);
                        } else {
                            // Here failures appear as toasts, while the scheduling screen uses
                            // dialogs instead.
                            ToastShow(vo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        ToastShow("网络异常，请检查网络");
                        super.onError(call, response, e);
                    }
                });

    }
}
