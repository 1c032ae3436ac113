/*
 * Reminder settings screen that loads the user's reminder flags on every resume and shows them in
 * switches and in a per-card list. The edited object is posted back when confirm is tapped.
 * listRequest replaces settingSwitchVo with the decrypted reply. The switch listeners and list
 * toggles then change that same object in place, and conRequest serializes and signs it. Each flag
 * is stored as 1 for on and -1 for off. Until the first successful load, settingSwitchVo is null,
 * so listeners ignore changes and confirm only shows a toast.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.adapter.SettingSwitchAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.SettingSwitchItemVo;
import com.pelneFen.shopgkd.bean.SettingSwitchVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;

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
import elledor.zsw.baselibrary.view.SwitchButton.SwitchButton;

/**
 * Handles the header button clicks and the child-view clicks that the card list adapter forwards.
 */
public class SettingSwitchActivity extends BaseActivityNew implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.sw_all)
    SwitchButton swAll;
    @BindView(R.id.sw_new)
    SwitchButton swNew;
    @BindView(R.id.sw_old)
    SwitchButton swOld;
    @BindView(R.id.tv_hy)
    TextView tvHy;
    @BindView(R.id.tv_hmd_yx)
    TextView tvHmdYx;
    @BindView(R.id.tv_optx)
    TextView tvOptx;
    @BindView(R.id.ly_tx_all)
    RelativeLayout lyTxAll;
    @BindView(R.id.ly_all)
    LinearLayout lyAll;
    @BindView(R.id.sw_hmd)
    SwitchButton swHmd;
    @BindView(R.id.sw_member)
    SwitchButton swMember;
    @BindView(R.id.sw_person)
    SwitchButton swPerson;
    @BindView(R.id.myRecycle)
    RecyclerView myRecycle;

    /**
     * Sound value copied from the last load and passed on to SwHmdVoicActivity.
     */
    private int blacklist_sound;
    /**
     * Settings object shared by the listeners, the list toggles and conRequest. It is null until
     * listRequest succeeds and is replaced by each later load.
     */
    private SettingSwitchVo settingSwitchVo;
    /**
     * Phone read in initData and sent as the "id" field of both requests.
     */
    private String phone = "";
    private SettingSwitchAdapter settingSwitchAdapter;
    /**
     * Same list instance as settingSwitchVo's card greetings after a load, which is also the list
     * handed to the adapter.
     */
    private List<SettingSwitchItemVo> greetingList = new ArrayList<>();

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle bundle) {
        // Binding has to follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        setContentView(R.layout.activity_set_btn_voic);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvHmdYx.setOnClickListener(this);
        // The adapter starts empty; listRequest fills it.
        initInfoRecycleView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including a return from SwHmdVoicActivity. Any unconfirmed
        // switch edits are replaced by server state.
        listRequest();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    protected void initData() {
        // The phone value is read once here and reused by both requests.
        phone = SPUtils.get(SettingSwitchActivity.this, "phone", "").toString();
        // The listeners only edit settingSwitchVo and visibility; nothing is sent until confirm.
        // This master switch also shows or hides the lyAll group.
        swAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // Before the first load there is no object to write into, so the change only moves
                // the switch.
                if (settingSwitchVo == null) return;
                if (isChecked) {
                    settingSwitchVo.setGreeting(1);
                    lyAll.setVisibility(View.VISIBLE);
                } else {
                    settingSwitchVo.setGreeting(-1);
                    lyAll.setVisibility(View.GONE);
                }
            }
        });
        // Sets the member-greeting flag to 1 or -1.
        swPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (settingSwitchVo == null) return;
                if (isChecked) {
                    settingSwitchVo.setMember_greeting(1);
                } else {
                    settingSwitchVo.setMember_greeting(-1);
                }
            }
        });
        // Sets the blacklist-visitor flag to 1 or -1.
        swHmd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (settingSwitchVo == null) return;
                if (isChecked) {
                    settingSwitchVo.setBlacklist_visitor(1);
                } else {
                    settingSwitchVo.setBlacklist_visitor(-1);
                }
            }
        });

        // Sets the new-visitor flag to 1 or -1.
        swNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (settingSwitchVo == null) return;
                if (isChecked) {
                    settingSwitchVo.setNew_visitor(1);
                } else {
                    settingSwitchVo.setNew_visitor(-1);
                }
            }
        });

        // Sets the frequent-visitor flag to 1 or -1.
        swOld.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (settingSwitchVo == null) return;
                if (isChecked) {
                    settingSwitchVo.setFrequent_visitor(1);
                } else {
                    settingSwitchVo.setFrequent_visitor(-1);
                }
            }
        });
        // Besides setting its flag, this switch shows or hides the card list.
        swMember.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                if (settingSwitchVo == null) return;
                if (isChecked) {
                    settingSwitchVo.setMember_visitor(1);
                    myRecycle.setVisibility(View.VISIBLE);
                } else {
                    settingSwitchVo.setMember_visitor(-1);
                    myRecycle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds an empty adapter that reports child clicks to onItemChildClick, with a vertical
     * FullyLinearLayoutManager.
     */
    private void initInfoRecycleView() {
        settingSwitchAdapter = new SettingSwitchAdapter(new ArrayList<>());
        settingSwitchAdapter.openLoadAnimation();
        settingSwitchAdapter.setOnRecyclerViewItemChildClickListener(this);
        myRecycle.setAdapter(settingSwitchAdapter);

        FullyLinearLayoutManager mgr = new FullyLinearLayoutManager(this);
        mgr.setOrientation(FullyLinearLayoutManager.VERTICAL);
        mgr.setSmoothScrollbarEnabled(true);//使其变得更平滑
        mgr.setAutoMeasureEnabled(true);//自动适应Wrap_content;
        myRecycle.setLayoutManager(mgr);
    }

    @Override
    public void onClick(View view) {
        // Only back, confirm and the blacklist sound entry are handled; other ids are ignored.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Confirm posts only after a load has produced settingSwitchVo.
                if (settingSwitchVo != null) {
                    conRequest();
                } else {
                    ToastShow("未获取到数据");
                }
                break;
            case R.id.tv_hmd_yx:
                Intent intent = new Intent(this, SwHmdVoicActivity.class);
                // Passes the last loaded sound value and the current settings object, which is
                // null if no load has succeeded yet.
                intent.putExtra("blacklist_sound", blacklist_sound);
                intent.putExtra("settingSwitchVo", settingSwitchVo);
                startActivity(intent);
                break;
        }
    }

    //获取提醒状态
    private void listRequest() {
        // Opens a loading dialog. Status 200 and 401 close it; other statuses and network errors
        // replace it with a message dialog.
        sweetDialog("正在加载...", 5, true);
        // The shop id is read from the "org_id" preference and the user id from "user_id_new".
        String shop_id = (String) SPUtils.get(SettingSwitchActivity.this, "org_id", "");
        String user_id = (String) SPUtils.get(SettingSwitchActivity.this, "user_id_new", "");
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("user_id", user_id);
        String user_json_str = JsonUtil.mapToJson(map);
        String params = null;
        String sign = "";
        // The sign text is key=value pairs in alphabetical key order joined by "&". For example,
        // shop_id=12&user_id=34 is hashed to lowercase MD5 hex.
        sign = "shop_id="+shop_id+"&user_id="+user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(SettingSwitchActivity.this, "accept", "");
        try {
            params = Base64Utils.encode(AES.Encrypt(user_json_str, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/user_config/getUserConfigGreeting")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(SettingSwitchActivity.this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                String res = SPUtils.get(SettingSwitchActivity.this, "response", "").toString();
                if (vo.getStatus() == 200) {
                    closeDialog();
                    try {
                        String result = AES.Decrypt((String) vo.getData(), res);
                        KLog.json(result);
                        // Replaces the whole settings object, dropping any edits made since the
                        // previous load.
                        settingSwitchVo = JsonUtil.getObject(result, SettingSwitchVo.class);
                        greetingList = settingSwitchVo.getCard_greeting();
                        // The adapter receives the same list that settingSwitchVo holds, so flag
                        // changes made through settingSwitchVo are made to the items the adapter
                        // shows.
                        settingSwitchAdapter.setNewData(greetingList);

                        // Stored so the blacklist sound screen receives the freshly loaded value.
                        blacklist_sound = settingSwitchVo.getBlacklist_sound();
                        if (settingSwitchVo.getGreeting() == 1) {
                            // setCheckedNoEvent moves the switch without firing the listeners
                            // above, so visibility is set here by hand instead. Any flag value
                            // other than 1, including 0, shows as off.
                            swAll.setCheckedNoEvent(true);
                            lyAll.setVisibility(View.VISIBLE);
                        } else {
                            swAll.setCheckedNoEvent(false);
                            lyAll.setVisibility(View.GONE);
                        }
                        if (settingSwitchVo.getMember_greeting() == 1) {
                            swPerson.setCheckedNoEvent(true);
                        } else {
                            swPerson.setCheckedNoEvent(false);
                        }
                        if (settingSwitchVo.getBlacklist_visitor() == 1) {
                            swHmd.setCheckedNoEvent(true);
                        } else {
                            swHmd.setCheckedNoEvent(false);
                        }
                        if (settingSwitchVo.getNew_visitor() == 1) {
                            swNew.setCheckedNoEvent(true);
                        } else {
                            swNew.setCheckedNoEvent(false);
                        }
                        if (settingSwitchVo.getFrequent_visitor() == 1) {
                            swOld.setCheckedNoEvent(true);
                        } else {
                            swOld.setCheckedNoEvent(false);
                        }
                        if (settingSwitchVo.getMember_visitor() == 1) {
                            swMember.setCheckedNoEvent(true);
                            myRecycle.setVisibility(View.VISIBLE);
                        } else {
                            swMember.setCheckedNoEvent(false);
                            myRecycle.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (vo.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(SettingSwitchActivity.this,true);
                } else {
                    // Other statuses replace the loading dialog with the server's message.
                    sweetDialog(vo.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                // Network failure replaces the loading dialog with an error message.
                sweetDialog("网络异常，请检查网络", 1, true);
                super.onError(call, response, e);
            }
        });
    }

    //提交设置请求
    private void conRequest() {
        // Posts the whole edited settings object. The caller has already checked that it is not
        // null.
        sweetDialog("正在加载...", 5, true);
        String shop_id = (String) SPUtils.get(SettingSwitchActivity.this, "org_id", "");
        String user_id = (String) SPUtils.get(SettingSwitchActivity.this, "user_id_new", "");
        // Sets the shop id, user id and key "greeting" on the object before serializing, so both
        // the JSON payload and the sign text carry them.
        settingSwitchVo.setShop_id(shop_id);
        settingSwitchVo.setUser_id(user_id);
        settingSwitchVo.setKey("greeting");
        String user_json_str = JsonUtil.getJsonString(settingSwitchVo);
        KLog.json(user_json_str);

        String params = null;
        String sign = "";
        // Sign text lists all eleven fields in alphabetical key order, with card_greeting embedded
        // as its JSON string. For example,
        // blacklist_sound=1&blacklist_visitor=-1&card_greeting=[...]&... ends with &user_id=34. A
        // field added to the payload would also need a place here in the same order.
        sign = "blacklist_sound="+settingSwitchVo.getBlacklist_sound()+"&blacklist_visitor="+settingSwitchVo.getBlacklist_visitor()
                +"&card_greeting="+ JsonUtil.getJsonString(settingSwitchVo.getCard_greeting())+"&frequent_visitor="+settingSwitchVo.getFrequent_visitor()
                +"&greeting="+settingSwitchVo.getGreeting()+"&key="+settingSwitchVo.getKey()+"&member_greeting="+settingSwitchVo.getMember_greeting()
                +"&member_visitor="+settingSwitchVo.getMember_visitor()+"&new_visitor="+settingSwitchVo.getNew_visitor()+"&shop_id="+settingSwitchVo.getShop_id()
                +"&user_id="+settingSwitchVo.getUser_id();
        KLog.d(sign);
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(SettingSwitchActivity.this, "accept", "");
        try {
            params = Base64Utils.encode(AES.Encrypt(user_json_str, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PostRequest request = OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/user_config/updateUserConfig")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(SettingSwitchActivity.this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone);

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                KLog.json(s);
                String res = SPUtils.get(SettingSwitchActivity.this, "response", "").toString();
                // Success closes the dialog and shows the toast before decrypting. The decrypted
                // reply is only logged.
                if (vo.getStatus() == 200) {
                    closeDialog();
                    ToastShow("设置成功");
                    try {
                        String result = AES.Decrypt((String) vo.getData(), res);
                        KLog.json(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (vo.getStatus() == 401) {
                    closeDialog();
                    ToastShow("账号状态已变更，请重新登录");
                    LogoutUtils.logout(SettingSwitchActivity.this,true);
                } else {
                    // Any other status shows the server's message in a dialog.
                    sweetDialog(vo.getMessage(), 1, true);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                KLog.d(response);
                // A network error only shows a toast; the loading dialog is closed only on a reply
                // with status 200 or 401.
                ToastShow("网络异常，请检查网络");
                super.onError(call, response, e);
            }
        });
    }


    //点击id处理
    @Override
    public void onItemChildClick(BaseQuickAdapter ba, View v, int position) {
        switch (v.getId()) {
            case R.id.sw_btn:
                if (settingSwitchVo.getCard_greeting().get(position).getFlag() == 1) {
                    settingSwitchVo.getCard_greeting().get(position).setFlag(-1);
                } else {
                    settingSwitchVo.getCard_greeting().get(position).setFlag(1);
                }
                break;
        }
    }
}
