/*
 * Edits the user's real name and returns it to the caller. The current name arrives as the
 * "real_name" extra and fills the field, and Commit sends the trimmed-check name to the
 * profile-save endpoint with the stored phone as id. On status 200 it finishes with RESULT_OK and
 * the submitted name under "real_name", which UserInfoActivity shows. The payload is AES-encrypted
 * with the "accept" key, and reply data is decrypted with the "response" key.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

/**
 * 修改姓名
 */
public class UserRenameActivity extends BaseActivityNew implements View.OnClickListener {
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    private String real_name;
    @BindView(R.id.img_delete)
    ImageView imgDelete;
    private String phone="";
    @Override
    protected void initArgs(Intent intent) {
        // Null if the caller passed no extra; setText(null) then shows an empty field.
        real_name = intent.getStringExtra("real_name");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rename);
        ButterKnife.bind(this);
        mTitleBar.setBackOnclickListener(this);
        imgDelete.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

    }

    @Override
    protected void initData() {
   // Only Enter key events are consumed, after hiding the keyboard; editor actions that come with
   // a null event return false and get default handling.
   etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                //判断回车键
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
                    hideInputMethod();
                    flag = true;
                }
                return flag;
            }
        });
        // Falls back to an empty string when no phone is stored; it is sent both as the signed id
        // and as the plain "id" field.
        etName.setText(real_name);
        phone = SPUtils.get(this, "phone", "").toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String real_name = etName.getText().toString();
                // isBlank rejects empty and whitespace-only input, so only a real name reaches the
                // request.
                if (!StringUtils.isBlank(real_name)){
                    detailRequest(phone,real_name);
                }else {
                    ToastShow("请输入您的姓名");
                }
                break;
            case R.id.img_delete:
                etName.setText("");
                break;
        }
    }
    private void detailRequest(String id, String real_name){
        sweetDialog("正在加载...", 5, true);
        Map<String, String> map = new HashMap<>();
        map.put("real_name", real_name);
        map.put("id", id);
        String param = JsonUtil.mapToJson(map);
        // Fields are signed as id then real_name; for id "138" and name "Li" the text is
        // "id=138&real_name=Li" and the sign is its lowercase MD5.
        String sign = "id=" + id + "&" + "real_name=" + real_name;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String response = (String) SPUtils.get(this, "accept", "");
        String split = null;
        try {
            // If encryption throws, split stays null and the request is still sent.
            split = Base64Utils.encode(AES.Encrypt(param, response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/user/saveInfo").tag(this)
                .params("params",split, new boolean[0])
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("id",phone, new boolean[0])
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        _ResponseVo infoVo = JsonUtil.getObject(body, _ResponseVo.class);
                        KLog.json(body);
                        String response1 = (String) SPUtils.get(UserRenameActivity.this, "response", "").toString();
                        if (infoVo.getStatus()==200){
                            closeDialog();
                            try {
                                // The decrypted data is only logged; success is decided by the
                                // status alone.
                                String decrypt = new String(AES.Decrypt((String) infoVo.getData(),response1));
                                KLog.json(decrypt);
                                ToastShow("修改成功");
                                Intent intent = new Intent(UserRenameActivity.this, UserInfoActivity.class);
                                // real_name here is the method parameter, the submitted text,
                                // which shadows the field holding the original name.
                                intent.putExtra("real_name",real_name);
                                // UserInfoActivity reads this intent in onActivityResult under its
                                // RENAME request code.
                                setResult(RESULT_OK,intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else if (infoVo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // A 401 hands the session end to LogoutUtils.
                            LogoutUtils.logout(UserRenameActivity.this, true);

                        }  else {
                            // Any other status replaces the loading dialog with the server's
                            // message.
                            sweetDialog(infoVo.getMessage(), 1, true);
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
}
