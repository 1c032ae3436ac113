/*
 * Lets the user invite a new member into a shop organization. On start it fetches the invitation
 * data for the org id that came in the intent. From that reply it keeps the org id, the role id
 * and the whole reply, and shows the role name. The shop row passes the reply to a picker, whose
 * comma-separated result becomes shop_list. Confirm checks the phone and the selection, then posts
 * the invitation. Both requests AES-encrypt a JSON map with the stored "accept" key and Base64 it,
 * sign the plain values with a lowercase MD5 hash, and decrypt the reply data with the stored
 * "response" key.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.bean.ShopManAddJLItemVo;
import com.pelneFen.shopgkd.bean.ShopManAddJLVo;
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
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

/**
 * 添加成员页面
 */
public class MyShopManageAddJLActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    /**
     * Holds a default bean only until initArgs replaces it with the caller's "shopBeanSend" extra;
     * initData reads its org id from here.
     */
    private ShopBean shopBeanSend = new ShopBean();
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_line1)
    TextView tvLine1;
    @BindView(R.id.ly_role)
    RelativeLayout lyRole;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_line4)
    TextView tvLine4;
    @BindView(R.id.tv_role_name)
    TextView tvRoleName;
    private List<ShopManAddJLItemVo> list = new ArrayList<>();
    /**
     * Filled only when the invitation-data request succeeds; stays null before that and is sent
     * unchanged by confirm.
     */
    private String sendOrgId;
    /**
     * Null until the first request succeeds, so the shop row refuses to open the picker before
     * then.
     */
    private ShopManAddJLVo shopManAddJLVo;
    private String sendRoleId;
    /**
     * Comma-separated shop ids returned by the picker; confirm refuses to send while it is blank.
     */
    private String shop_list;

    @Override
    protected void initArgs(Intent intent) {
        // Replaces the default bean, so anything read from shopBeanSend later comes from the
        // caller's intent.
        shopBeanSend = (ShopBean) intent.getSerializableExtra("shopBeanSend");
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_my_manage_add);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        lyRole.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        tvLine1.setText("邀请职务");
        tvLine4.setText("管辖门店");
        tvRoleName.setHint("添加管辖门店");
        // Loads the role and shop data that both the picker and the confirm request depend on.
        listMDRequest(shopBeanSend.getOrg_id());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.ly_role://选择管辖门店
                // The picker needs the fetched reply to list its shops, so it opens only after a
                // successful load.
                if (shopManAddJLVo != null) {
                    Intent intent = new Intent(this, ManageSetResultActivity.class);
                    intent.putExtra("shopManAddJLVo", shopManAddJLVo);
                    // Request code 1 is passed, but onActivityResult tests only the result code.
                    startActivityForResult(intent, 1);
                } else {
                    ToastShow("未获取到数据");
                }
                break;
            case R.id.tv_confirm://邀请加入
                String phone = etPhone.getText().toString();
                String name = etName.getText().toString();
                String roleName = tvRoleName.getText().toString();
                // Only the length is checked, so digits are not enforced. A 10-character entry is
                // rejected, and the name field is never validated, so it may be sent empty.
                if (StringUtils.isBlank(phone) || phone.length() != 11) {
                    ToastShow("请输入正确的手机号码");
                    return;
                }
                // getText returns the shown text, not the hint, so this stays blank until a picker
                // result writes the selection label.
                if (StringUtils.isBlank(roleName)) {
                    ToastShow("请选择管辖门店");
                    return;
                }
                if (StringUtils.isBlank(shop_list)) {
                    ToastShow("请选择管辖门店");
                    return;
                }
                confirmRequest(phone, name, sendOrgId, sendRoleId, shop_list);
                break;
        }
    }

    @Override//选择门店页面回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a selection with result code 1; any other code leaves the previous
        // shop_list and label unchanged. Example: "12,15,20" splits into 3 parts and the label
        // reads 已选3家门店.
        if (resultCode == 1) {
            shop_list = data.getStringExtra("shop_list");
            String[] num = shop_list.split(",");
            tvRoleName.setText("已选" + num.length + "家门店");
        }
    }

    /**
     * 查询职务
     *
     * @param org_id
     */
    private void listMDRequest(String org_id) {
        sweetDialog("正在加载...", 5, true);
        // The stored login phone is sent as the "id" parameter, separately from the encrypted
        // payload.
        String phone = (String) SPUtils.get(this, "phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        String result = JsonUtil.mapToJson(map);
        // The signature covers the plain field values in key=value form, not the encrypted params.
        String sign = "org_id=" + org_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // The JSON map is AES-encrypted with the stored "accept" value and then Base64-encoded
            // for the form field.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/organize/invitation")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(MyShopManageAddJLActivity.this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(MyShopManageAddJLActivity.this, "response", "").toString();
                        // Status 200 means the data field holds an encrypted string to decrypt.
                        // 401 forces a logout, and any other status shows the server's message.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                // Replies are decrypted with the stored "response" value, not the
                                // "accept" value used for requests.
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                shopManAddJLVo = JsonUtil.getObject(result, ShopManAddJLVo.class);
                                // The role name from the reply is shown in tvShopName. Org and
                                // role ids are kept for the confirm request.
                                tvShopName.setText(shopManAddJLVo.getRole_name());
                                sendOrgId = shopManAddJLVo.getOrg_id();
                                sendRoleId = shopManAddJLVo.getRole_id();
                                list = shopManAddJLVo.getShop_list();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // Passing true here comes right after the toast telling the user to
                            // log in again.
                            LogoutUtils.logout(MyShopManageAddJLActivity.this, true);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Transport failures only show a dialog; the fields stay unset, so the
                        // picker and confirm stay blocked.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 邀请加入
     */
    private void confirmRequest(String phone, String name, String org_id, String role_id, String shop_list) {
        sweetDialog("正在加载...", 5, true);
        // As in the first request, the logged-in phone goes out as "id", while the invitee's phone
        // goes in the encrypted map.
        String id = (String) SPUtils.get(this, "phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("phone", phone);
        map.put("role_id", role_id);
        map.put("name", name);
        map.put("shop_list", shop_list);
        String result = JsonUtil.mapToJson(map);

        KLog.json(result);
        // Keys are joined in alphabetical order (name, org_id, phone, role_id, shop_list) with the
        // raw values, so the signature matches the encrypted map. Example:
        // name=A&org_id=7&phone=13800000000&role_id=3&shop_list=1,2 is hashed and lowercased.
        String sign = "name=" + name + "&org_id=" + org_id + "&phone=" + phone + "&role_id=" + role_id + "&shop_list=" + shop_list;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/organize/invitationJoin")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(MyShopManageAddJLActivity.this, "token", "").toString())
                .params("sign", sign)
                .params("id", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(MyShopManageAddJLActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            try {
                                // The decrypted reply is only logged. Success is shown only if
                                // decryption does not throw, and no other reply field is used.
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                sweetDialogCustom(2, "邀请成功", null, "确定", null, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Confirming the success dialog closes this screen and
                                        // returns to the caller.
                                        finish();
                                    }
                                }, null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MyShopManageAddJLActivity.this, true);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Same network-error handling as the load request; the form keeps its
                        // input so the user can retry.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }
}
