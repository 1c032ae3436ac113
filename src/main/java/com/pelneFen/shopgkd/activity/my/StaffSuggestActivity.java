/*
 * Shows a shop's staffing suggestions for a date range as a list of time slots plus a
 * passenger-flow line chart. initData opens with a 30-day window ending today. Tapping the date
 * label opens TimeSquareActivity, and onActivityResult receives the new range. When a single day
 * is shown, the left and right arrows step that day. Every path stores the range in start_date and
 * end_date and ends in listRequest. listRequest encrypts and signs the parameters, posts them, and
 * on status 200 decrypts the reply into the adapter and the chart.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.adapter.StaffSuggestAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.StaffSuggestVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.bean.mainbean.CoordinateBean;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.view.chartview.CombineChartLine4;
import com.pelneFen.shopgkd.widget.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.CalendarUtil;
import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;

public class StaffSuggestActivity extends BaseActivityNew implements View.OnClickListener {


    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.line_chart_view1)
    CombineChartLine4 lineChartView1;

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_right)
    ImageView imgRight;
    private StaffSuggestAdapter staffSuggestAdapter;

    /**
     * Parallel arrays rebuilt on each successful reply: index i holds the name and the first value
     * of the i-th coordinate point passed to the chart.
     */
    private String[] titleData1;
    private String[] lineData1;
    private String start_date;
    private String end_date;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind so the annotated views can be found, and
        // initInfoRecycleView needs swipeTarget already bound.
        setContentView(R.layout.activity_staff_suggest);
        ButterKnife.bind(this);
        mTitleBar.setTitle("排班建议");
        mTitleBar.setBackOnclickListener(this);

        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        // Subtracting 29 gives a 30-day window that includes both ends. Calendar is lenient by
        // default, so a result below 1 (for example day 10 minus 29 = -19) rolls back into the
        // previous month instead of failing.
        date.set(Calendar.DATE, date.get(Calendar.DATE) - 29);
        start_date = CalendarUtil.getCalDateString(date, "yyyy-MM-dd");
        end_date = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
        tvTime.setText(start_date + "~" + end_date);
        // The arrows only make sense for a single day, and the default range spans 30 days, so
        // they start hidden.
        imgLeft.setVisibility(View.GONE);
        imgRight.setVisibility(View.GONE);
        listRequest(start_date, end_date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every confirming path in TimeSquareActivity sets result code 1. Its back button finishes
        // without a result, so nothing is reloaded in that case.
        if (resultCode == 1) {
            start_date = data.getStringExtra("start_date");
            end_date = data.getStringExtra("end_date");
            // Equal start and end means one day, so only the date is shown and the day-stepping
            // arrows become usable.
            if (start_date.equals(end_date)) {
                tvTime.setText(start_date);
                imgLeft.setVisibility(View.VISIBLE);
                imgRight.setVisibility(View.VISIBLE);
            } else {
                tvTime.setText(start_date + "~" + end_date);
                imgLeft.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
            }
            //单天的话显示左右跳转
            listRequest(start_date, end_date);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                // The arrows are visible only when the label holds a single date, so its text is
                // passed straight to DataUtils.getDateStr. The result becomes both start and end
                // of the next request.
                String nowtime2 = tvTime.getText().toString();
                tvTime.setText(DataUtils.getDateStr(nowtime2, 1));
                start_date = tvTime.getText().toString();
                end_date = tvTime.getText().toString();
                listRequest(start_date, end_date);
                break;
            case R.id.img_right:
                String nowtime = tvTime.getText().toString();
                // Stripping the dashes from yyyy-MM-dd gives an eight-digit yyyyMMdd integer, so
                // numeric order matches calendar order. The step is refused when the resulting day
                // would be after today.
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                int date = Integer.parseInt(DataUtils.getDateStr(nowtime, -1).replaceAll("-", ""));
                if (date > nowdate) {
                    ToastShow("不能选择未来的时间!");
                    return;
                }
                tvTime.setText(DataUtils.getDateStr(nowtime, -1));
                start_date = tvTime.getText().toString();
                end_date = tvTime.getText().toString();
                listRequest(start_date, end_date);

                break;
            case R.id.tv_time:
                Intent intent = new Intent(this, TimeSquareActivity.class);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void initInfoRecycleView() {

        staffSuggestAdapter = new StaffSuggestAdapter( new ArrayList<>());
        staffSuggestAdapter.openLoadAnimation();
        swipeTarget.setAdapter(staffSuggestAdapter);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        swipeTarget.setLayoutManager(layoutManager);
    }

    private void listRequest(String start_date, String end_date) {
        // The loading dialog is closed on status 200 or 401. Any other status replaces it with a
        // message dialog, and a network error does the same.
        sweetDialog("正在加载...", 5, true);
        // Shop id, phone, token and both cipher keys come from stored preferences, defaulting to
        // empty strings when missing.
        String shop_id = (String) SPUtils.get(StaffSuggestActivity.this, "org_id", "");
        String phone = (String) SPUtils.get(StaffSuggestActivity.this, "phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        String jsonString = JsonUtil.mapToJson(map);
        // 签名：参数按名称排序拼接后取MD5
        String param = "end_date=" + end_date + "&shop_id=" + shop_id + "&start_date=" + start_date;
        // If a key is added to the map, it must also be added to this signed string in its sorted
        // position, or the signature will not match the sent parameters.
        String strMD5 = MD5Util.getMD5String(param).toLowerCase();
        // Requests are encrypted with the stored "accept" key, while replies are decrypted with
        // the separate "response" key read in onSuccess.
        String accept = (String) SPUtils.get(StaffSuggestActivity.this, "accept", "");
        String params = null;
        try {
            // If encryption throws, params stays null and the post is still sent.
            params = Base64Utils.encode(AES.Encrypt(jsonString, accept));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        OkGo.post("https://api.example/gkd_1_3.php?s=/admin/user_guest/scheduling")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(StaffSuggestActivity.this, "token", "").toString())
                .params("sign", strMD5)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(StaffSuggestActivity.this, "response", "").toString();
                        // Status 200 carries encrypted data, and 401 means the session is no
                        // longer valid, so it triggers a forced logout.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                StaffSuggestVo staffSuggestVo = JsonUtil.getObject(result, StaffSuggestVo.class);
                                staffSuggestAdapter.setNewData(staffSuggestVo.getSlot());
                                // Only the first entry of each point's data list is charted, and
                                // it is cast to String, so the chart gets one value per named
                                // point.
                                List<CoordinateBean> coordinateBeanList = staffSuggestVo.getGraphic().getPassenger().getData();
                                titleData1 = new String[coordinateBeanList.size()];
                                lineData1 = new String[coordinateBeanList.size()];
                                for (int i = 0; i < coordinateBeanList.size(); i++) {
                                    titleData1[i] = coordinateBeanList.get(i).getName();
                                    lineData1[i] = (String) coordinateBeanList.get(i).getData().get(0);
                                }

                                // The point count, the values and the names are passed, with the
                                // series labelled "passenger flow".
                                lineChartView1.setData(titleData1.length, lineData1, null, titleData1, "客流量");

                            } catch (Exception e) {
                                // A decrypt or parse failure is only printed. The dialog is
                                // already closed, and anything set before the failure, such as new
                                // list data, stays in place.
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(StaffSuggestActivity.this, true);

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
}
