/*
 * Shows organisation-wide member statistics. initView binds the views with ButterKnife and
 * registers this activity as the click listener for back, view-members and info. initData calls
 * manageRequest, which signs the org id and card ids, AES-encrypts them as JSON and posts them
 * with OkGo. On status 200 the reply is decrypted with the stored response key into MemberMangeVo.
 * That fills the totals, today's visits, monthly members and monthly rate, and feeds the member
 * levels to the pie chart. Status 401 logs out, and other statuses and network errors show a
 * dialog with a message.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.pelneFen.shopgkd.bean.MemberMangeVo;
import com.pelneFen.shopgkd.bean.MessageVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.dialog.AlertDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.view.chartview.PieChartMember;
import com.pelneFen.shopgkd.view.chartview.PieDataEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;

public class MemberManageActivity extends BaseActivityNew implements View.OnClickListener {


    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.ly_bar)
    RelativeLayout lyBar;
    @BindView(R.id.tv_member_all)
    TextView tvMemberAll;
    @BindView(R.id.tv_member_today)
    TextView tvMemberToday;
    @BindView(R.id.tv_member_month)
    TextView tvMemberMonth;
    @BindView(R.id.tv_member_rate)
    TextView tvMemberRate;
    @BindView(R.id.pieChart)
    PieChartMember pieChart;
    @BindView(R.id.btn_look_member)
    TextView btnLookMember;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.img_info)
    ImageView imgInfo;
    /**
     * Nine ARGB colours, one per entry in the loop in initData; that loop's bound of 9 must not
     * exceed this array's length.
     */
    private int[] mColors = new int[]{0xffccff00, 0xff6495ed, 0xffe32636, 0xff800000, 0xff808000, 0xffff8c69, 0xff808080, 0xffe6b800, 0xff7cfc00};

    /**
     * Hooks of BaseActivityNew; this screen reads no intent arguments.
     */
    @Override
    protected void initArgs(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_manage);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        btnLookMember.setOnClickListener(this);
        imgInfo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        manageRequest();
        // Builds nine sample entries named name0 to name8, with values 1 to 9 and the colours
        // taken in order from mColors.
        List<PieDataEntity> dataEntities = new ArrayList();
        for (int i = 0; i < 9; i++) {
            PieDataEntity pieData = new PieDataEntity("name" + i, i + 1, mColors[i]);
            dataEntities.add(pieData);
        }


    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("会员页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    public void onPause() {
        MobclickAgent.onPageEnd("会员页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        // One listener serves all three clickable views, told apart by view id.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_look_member:
                Intent intent=new Intent(MemberManageActivity.this,CustomerManageActivity.class);
                // The "from" extra tells CustomerManageActivity that it was opened from this
                // screen.
                intent.putExtra("from","MemberManageActivity");
                startActivity(intent);
                break;
            case R.id.img_info:
                new AlertDialog(this).builder()
                        .setMsg("该页面展示和统计的数据为当前公司/组织下所有门店的会员数据。" +
                                "\n" + "今日到店会员：到当前门店的会员人数")
                        .setNegativeButton("我知道了", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
        }
    }

    /**
     * Sends the member summary request while a loading dialog is shown. The dialog is closed or
     * replaced in each branch of the callback.
     */
    private void manageRequest() {
        sweetDialog("正在加载...", 5, true);
        String phone = (String) SPUtils.get(this, "phone", "");
        String org_id = (String) SPUtils.get(this, "org_id", "");
        MessageVo messageVo = new MessageVo();
        messageVo.setOrg_id(org_id);
        // card_id is sent as an empty array. It appears both inside the encrypted JSON and, in
        // JSON form, in the signing string.
        String[] roleinfo = {};
        messageVo.setCard_id(roleinfo);
        String result = JsonUtil.getJsonString(messageVo);
        // Signing string is "card_id=<card_id as JSON>&org_id=<org id>". Its MD5 is lower-cased
        // and sent as "sign".
        String str = "card_id=" + JsonUtil.getJsonString(messageVo.getCard_id()) + "&org_id=" + org_id;
        String sign = MD5Util.getMD5String(str).toLowerCase();
        byte[] crypt = null;
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // If encryption throws, params stays null and the request is still posted with that
            // null value.
            crypt = AES.Encrypt(result, accept);
            params = Base64Utils.encode(crypt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://store-service.example/gkd_1_3.php?s=/admin/member/memberMain")//
                .tag(this)//
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        // Decryption uses the stored "response" key, while encryption used the
                        // "accept" key.
                        String res = SPUtils.get(MemberManageActivity.this, "response", "").toString();
                        String result = null;
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String data = (String) vo.getData();
                                result = AES.Decrypt(data, res);
                                String m = new String(result);
                                KLog.json(m);
                                String s1 = new String(result);
                                MemberMangeVo memberMangeVo = JsonUtil.getObject(s1, MemberMangeVo.class);
                                // Each figure is taken from the value of a chart entry. A missing
                                // entry raises an exception, which the catch below only prints, so
                                // the remaining views stay unchanged.
                                tvMemberAll.setText(memberMangeVo.getChart().getTotal_member().getValue());
                                tvMemberToday.setText(memberMangeVo.getChart().getVisit_day().getValue());
                                tvMemberMonth.setText(memberMangeVo.getChart().getMonth_member().getValue());
                                tvMemberRate.setText(memberMangeVo.getChart().getMonth_member_rate().getValue()+"%");
                                pieChart.setDataList(memberMangeVo.getMember_level());

                                pieChart.startAnimation(2000);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MemberManageActivity.this, true);
                        } else {
                            // Other statuses replace the loading dialog with one that shows the
                            // server's message.
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Shows a network-error dialog in place of the loading one, then passes
                        // control on to the callback's own onError.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
