/*
 * Lets the user edit a customer's member tags: it loads the shop's common tags and the customer's
 * current tags, then saves the edited list. tagRequest fills cyVals and member_tag from the
 * server, and setFlowLayout and setYXFlowLayout build the two tag views from them. member_tag is
 * the one shared list that every click handler edits. After each change, setTag recomputes which
 * common tags are highlighted, so it must run after member_tag changes. The confirm button sends
 * the list through tagChangeRequest, which closes the page when the save succeeds.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.PostRequest;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.CustomerTagVo;
import com.pelneFen.shopgkd.bean.TagConRequest;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.ScreenUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.StringUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.FlowLayout.FlowLayout;
import elledor.zsw.baselibrary.view.FlowLayout.TagAdapter;
import elledor.zsw.baselibrary.view.FlowLayout.TagFlowLayout;
import elledor.zsw.baselibrary.widget.OverNestedScrollView;

/**
 * 标签页面
 */
public class CustomerTagActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.cyFlowLayout)
    TagFlowLayout cyFlowLayout;
    @BindView(R.id.ly_tag_cy)
    LinearLayout lyTagCy;
    @BindView(R.id.yxFlowLayout)
    TagFlowLayout yxFlowLayout;
    @BindView(R.id.et_add_tag)
    EditText etAddTag;
    @BindView(R.id.tv_add_tag)
    TextView tvAddTag;
    @BindView(R.id.fScrollView)
    OverNestedScrollView fScrollView;
    /**
     * Customer whose tags are shown and saved; read from the "user_id" intent extra in initArgs
     * and sent in both requests and their signatures.
     */
    private String user_id;
    /**
     * 常用标签列表
     */
    private String[] cyVals;
    /**
     * 已选标签列表
     */
    private List<String> member_tag = new ArrayList<>();
    /**
     * Adapter for the common-tag view; stays null until the load request succeeds, which setTag
     * checks before using it.
     */
    private TagAdapter cyAdapter;
    /**
     * Adapter for the selected-tag view; setYXFlowLayout replaces it with a new one on every call,
     * always wrapping the current member_tag list.
     */
    private TagAdapter yxAdapter;

    @Override
    protected void initArgs(Intent intent) {
        user_id = intent.getStringExtra("user_id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cus_detail_tag);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvAddTag.setOnClickListener(this);
    }

    /**
     * The loading request is sent once here; cyVals and cyAdapter stay null until it succeeds.
     */
    @Override
    protected void initData() {
        //请求标签
        tagRequest();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("标签页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("标签页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add_tag:
                //添加标签到已选列表
                String name = etAddTag.getText().toString().replace(" ", "");
                // The 10-tag limit is checked before the blank check, so with 10 tags selected
                // even empty input only shows the limit message.
                if (member_tag.size() >= 10) {
                    ToastShow("已选标签上限10个！");
                } else {
                    if (!StringUtils.isBlank(name)) {

                        // Duplicates are matched exactly after spaces are removed, so " VIP " and
                        // "VIP" count as the same tag.
                        for (int i = 0; i < member_tag.size(); i++) {
                            if (name.equals(member_tag.get(i))) {
                                ToastShow("标签已存在");
                                return;
                            }
                        }
                        // The new tag goes into the shared list, then the selected view is rebuilt
                        // and setTag runs, so a typed name that equals a common tag also
                        // highlights that common tag.
                        member_tag.add(name);
                        setYXFlowLayout(member_tag);
                        etAddTag.setText("");
                        //更新selectPosSet，已选中状态
                        setTag();
                    } else {
                        ToastShow("请输入标签名称");
                    }
                }
                break;
            // Sends the whole current member_tag list; the page closes only after a successful
            // reply.
            case R.id.tv_confirm:
                //修改会员标签
                tagChangeRequest(member_tag);
                break;
        }
    }

    /**
     * 已选状态TAG
     */
    private void setTag() {
        // Returns early if the common tags have not loaded, which can happen when the selected
        // list changes before the load request succeeds.
        if (cyVals == null || cyAdapter == null) {
            return;
        }
        List<Integer> intSlect = new ArrayList<>();
        KLog.d("member_tag.size():" + member_tag.size());
        // For each selected tag, collects the index of every equal common tag. Example: cyVals
        // {"A","B","C"} and member_tag ["C","X"] give [2]; "X" is a typed tag with no common
        // position and is skipped.
        for (int i = 0; i < member_tag.size(); i++) {
            String s = member_tag.get(i);
            for (int j = 0; j < cyVals.length; j++) {
                if (s.equals(cyVals[j])) {
                    intSlect.add(j);
                }
            }
        }
        KLog.d(intSlect.toString());
        //设置选中状态
        cyAdapter.setSelectedList(intSlect);
    }

    /**
     * Builds the common-tag view over mVals, whose positions must match cyVals so that setTag's
     * indexes point at the right tags.
     */
    private void setFlowLayout(final String[] mVals) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        cyAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flowlayout_text_cy,
                        cyFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        //常用标签点击，已选标签改变
        cyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //如果已选列表已有此标签则删除，如果没有则添加
                boolean isRemove = false;
                // Tapping a common tag toggles it in the selected list: any equal entry is removed
                // and isRemove is set, otherwise the tag is added below.
                for (int i = 0; i < member_tag.size(); i++) {
                    if (mVals[position].equals(member_tag.get(i))) {
                        member_tag.remove(i);
                        yxAdapter.notifyDataChanged();
                        isRemove = true;
                    }
                }
                if (!isRemove) {
                    // At the limit the tag is not added, and setTag re-applies the highlight from
                    // member_tag so the common view still matches the selected list.
                    if (member_tag.size() >= 10) {
                        ToastShow("已选标签上限10个！");
                        setTag();
                    } else {
                        member_tag.add(mVals[position]);
                        setYXFlowLayout(member_tag);
                    }
                }
                return true;
            }
        });
        cyFlowLayout.setAdapter(cyAdapter);

        //fScrollView滑动处理
        fScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Caps the scroll view at 200dp once its content makes it taller; after the cap
                // the height equals 200dp, so later layout passes change nothing.
                if (fScrollView.getHeight() > ScreenUtils.dp2px(CustomerTagActivity.this, 200)) {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) fScrollView.getLayoutParams(); //取控件当前的布局参数
                    linearParams.height = ScreenUtils.dp2px(CustomerTagActivity.this, 200);// 控件的高限制为200dp
                    fScrollView.setLayoutParams(linearParams); //使设置好的布局参数应用到控件
                }
            }
        });
    }

    /**
     * Rebuilds the selected-tag view; callers pass the member_tag field, so the adapter and the
     * click handler below work on the same list.
     */
    private void setYXFlowLayout(List<String> mVals) {
        final LayoutInflater mInflater = LayoutInflater.from(this);
        yxAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                RelativeLayout ly = (RelativeLayout) mInflater.inflate(R.layout.flowlayout_text_yx,
                        yxFlowLayout, false);
                TextView tv = (TextView) ly.findViewById(R.id.tv_tag);
                tv.setText(s);
                return ly;
            }
        };
        //已选标签点击，从已选标签删除此标签
        yxFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                // The position is an index into member_tag, which is valid because this adapter
                // wraps that exact list.
                member_tag.remove(position);
                yxAdapter.notifyDataChanged();
                //更新selectPosSet，已选中状态
                setTag();
                return true;
            }
        });
        yxFlowLayout.setAdapter(yxAdapter);
        //更新selectPosSet，已选中状态
        setTag();
    }

    /**
     * Loads the common tags and the customer's tags. The JSON body is AES-encrypted with the
     * stored "accept" key and Base64-encoded, and it is sent with the token, the phone as "id",
     * and the signature.
     */
    private void tagRequest() {
        sweetDialog("正在加载...", 5, true);
        String org_id = (String) SPUtils.get(this, "org_id", "");
        String phone = (String) SPUtils.get(this, "phone", "");
        Map<String, String> map = new HashMap<String, String>();
        map.put("org_id", org_id);
        map.put("user_id", user_id);
        String result = JsonUtil.mapToJson(map);

        // The signature is the lowercase MD5 hex of the plain parameters joined as key=value pairs
        // with '&', in alphabetical key order.
        String sign = "org_id=" + org_id + "&user_id=" + user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // If encryption throws, params stays null and the request is still sent.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/tag/getMemberTagList").tag(this)
                .params("params", params, new boolean[0])
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("id", phone, new boolean[0]))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(CustomerTagActivity.this, "response", "").toString();
                        // Only status 200 carries data; 401 logs the user out, and any other
                        // status shows the server's message in the dialog.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                // Reply data is decrypted with the stored "response" key, which is
                                // a different key from the one used to encrypt the request.
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                CustomerTagVo customerTagVo = JsonUtil.getObject(result, CustomerTagVo.class);
                                cyVals = customerTagVo.getTag();
                                // Replaces the shared list with the server's list; later adds and
                                // removes act on this object, and it is also what the confirm
                                // button sends.
                                member_tag = customerTagVo.getMember_tag();
                                // Hides the common-tag section when the server returns no common
                                // tags, but both views are still built.
                                if (cyVals.length <= 0) {
                                    lyTagCy.setVisibility(View.GONE);
                                }
                                setFlowLayout(cyVals);
                                setYXFlowLayout(member_tag);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(CustomerTagActivity.this, true);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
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

    /**
     * Saves the edited tags using the same encryption, signing and status handling as tagRequest;
     * the parameter is the member_tag field passed from onClick.
     */
    private void tagChangeRequest(List<String> member_tag) {
        sweetDialog("正在加载...", 5, true);
        String org_id = (String) SPUtils.get(this, "org_id", "");
        String phone = (String) SPUtils.get(this, "phone", "");
        TagConRequest tagConRequest = new TagConRequest();
        tagConRequest.setOrg_id(org_id);
        tagConRequest.setUser_id(user_id);
        tagConRequest.setTag(member_tag);
        String result = JsonUtil.getJsonString(tagConRequest);

        // The tag list enters the signature as its JSON string, placed between org_id and user_id
        // to keep alphabetical key order.
        String sign = "org_id=" + org_id + "&tag=" + JsonUtil.getJsonString(member_tag) + "&user_id=" + user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/tag/modifyMemberTag").tag(this)
                .params("params", params, new boolean[0])
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("id", phone, new boolean[0]))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(CustomerTagActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                // The decrypted reply is only logged; if decryption throws, the
                                // success message is not shown and the page stays open.
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                ToastShow("标签修改成功");
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(CustomerTagActivity.this, true);
                        } else {
                            sweetDialog(vo.getMessage(), 1, true);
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


    /**
     * Blocks typed spaces in the given field by replacing its input filters with a single filter.
     */
    public static void setEditTextInputSpace(EditText et) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // Only input that is exactly one space is dropped by returning an empty
                // replacement; longer text that contains spaces, such as pasted text, passes
                // through, which is why onClick also strips spaces.
                if (source.equals(" ")) { //不允许输入空格
                    return "";
                }
                // Returning null keeps the input unchanged.
                return null;
            }
        };
        et.setFilters(new InputFilter[]{filter});

    }
}
