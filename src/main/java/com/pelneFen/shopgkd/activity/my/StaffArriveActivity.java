/*
 * Shows a paged list of staff arrival records for one day or a date range, with totals above the
 * list. initView wires the click and swipe listeners and the adapter; initData sets both dates to
 * today and loads page 1. The arrow buttons, the date picker result, pull-to-refresh and load-more
 * all change the shared fields page, start_date, end_date and isLoadRefresh, then call
 * listRequest. listRequest encrypts and signs the query, posts it, and decrypts the reply;
 * isLoadRefresh then decides whether the list is replaced or extended, and total_count limits
 * further paging.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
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
import com.pelneFen.shopgkd.adapter.StaffArriveAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageVo;
import com.pelneFen.shopgkd.bean.StaffArriveVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.CalendarUtil;
import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnLoadMoreListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnRefreshListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

public class StaffArriveActivity extends BaseActivityNew implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_all_num)
    TextView tvAllNum;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.tv_ll)
    TextView tvLl;

    /**
     * Both dates hold the same day when one day is shown; they differ only after a range comes
     * back from the picker.
     */
    private String start_date;
    private String end_date;
    /**
     * One-based page index; every new query resets it to 1, only onLoadMore raises it.
     */
    private int page = 1;
    /**
     * Total record count from the last successful reply, compared with the adapter's item count to
     * stop paging.
     */
    private int total_count = 0;
    private StaffArriveAdapter staffArriveAdapter;
    /**
     * True replaces the adapter data with the next reply, false appends to it.
     */
    private boolean isLoadRefresh = true;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_staff_arrive);
        // Must follow setContentView so the annotated views exist when they are bound.
        ButterKnife.bind(this);

        imgBack.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        initInfoRecycleView();
    }

    @Override
    protected void initData() {

        // Start and end are the same day, so the first query covers today only.
        start_date = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
        end_date = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);

        tvTime.setText(start_date);

        listRequest(page, start_date, end_date);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("员工到店页面");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Any running refresh or load-more indicator is stopped before the screen leaves the
        // foreground.
        setLoadingRefreshing();
        MobclickAgent.onPageEnd("员工到店页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.img_left:
                // Shifts the shown day by DataUtils.getDateStr with offset 1 and queries that
                // single day; this branch has no future-date check.
                String nowtime2 = tvTime.getText().toString();
                tvTime.setText(DataUtils.getDateStr(nowtime2, 1));

                // Both dates are read back from the label so the query uses exactly the day now
                // shown.
                start_date = tvTime.getText().toString();
                end_date = tvTime.getText().toString();

                page = 1;
                isLoadRefresh = true;
                listRequest(page, start_date, end_date);
                break;
            case R.id.img_right:
                String nowtime = tvTime.getText().toString();
                String nowdate1 = DataUtils.currentFormatDate("yyyy-MM-dd");
                // Removing the dashes turns a yyyy-MM-dd day into an integer whose order matches
                // calendar order, so a plain comparison can detect a future day.
                int nowdate = Integer.parseInt(nowdate1.replaceAll("-", ""));
                String date1 = DataUtils.getDateStr(nowtime, -1);
                int date = Integer.parseInt(date1.replaceAll("-", ""));

                // A day after today is refused, leaving the label, dates and list untouched.
                if (date > nowdate) {
                    ToastShow("不能选择未来的时间!");
                    break;
                }

                tvTime.setText(DataUtils.getDateStr(nowtime, -1));

                start_date = tvTime.getText().toString();
                end_date = tvTime.getText().toString();

                page = 1;
                isLoadRefresh = true;
                listRequest(page, start_date, end_date);
                break;

            case R.id.tv_time:
                Intent intent = new Intent(StaffArriveActivity.this, TimeSquareActivity.class);
                // Request code 1; the result handler checks only the result code, not this request
                // code.
                startActivityForResult(intent, 1);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 is handled; it expects data carrying both date extras, since
        // start_date is dereferenced right away.
        if (resultCode == 1) {
            start_date = data.getStringExtra("start_date");
            end_date = data.getStringExtra("end_date");

            // The arrows parse the label as one date, so they are shown for a single day and
            // hidden when the label holds a range.
            if (start_date.equals(end_date)) {
                tvTime.setText(start_date);
                imgLeft.setVisibility(View.VISIBLE);
                imgRight.setVisibility(View.VISIBLE);
            } else {
                tvTime.setText(start_date + "~" + end_date);
                imgLeft.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
            }

            // A new range restarts paging and replaces the list.
            page = 1;
            isLoadRefresh = true;
            listRequest(page, start_date, end_date);
        }
    }

    private void initInfoRecycleView() {
        // Starts empty; listRequest fills it on each successful reply.
        staffArriveAdapter = new StaffArriveAdapter(new ArrayList<>());
        staffArriveAdapter.openLoadAnimation();
        swipeTarget.setAdapter(staffArriveAdapter);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(FullyLinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        swipeTarget.setLayoutManager(layoutManager);

    }

    /**
     * Parameters shadow the fields of the same names; every caller passes the current field
     * values.
     */
    private void listRequest(int page, String start_date, String end_date) {

        // Clears any swipe indicator first, so only the loading dialog shows progress during the
        // request.
        setLoadingRefreshing();
        sweetDialog("正在加载...", 5, true);

        String org_id = (String) SPUtils.get(this, "org_id", "");
        String phone = (String) SPUtils.get(this, "phone", "");

        MessageVo messageVo = new MessageVo();
        messageVo.setPage(page);
        // Page size 20; onLoadMore uses total_count and the item count to decide whether another
        // page exists.
        messageVo.setLimit(20);
        messageVo.setOrg_id(org_id);
        messageVo.setStart_date(start_date);
        messageVo.setEnd_date(end_date);

        String result = JsonUtil.getJsonString(messageVo);
        // The signature string lists the parameters in alphabetical key order and is hashed with
        // MD5, then lowercased.
        String sign2 = "end_date=" + end_date + "&limit=" + messageVo.getLimit() + "&org_id=" + org_id + "&page=" + messageVo.getPage() + "&start_date=" + start_date;
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // If encryption throws, params stays null and the request is still sent.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/user_guest/lists")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The status decides the path: 200 decrypts and shows data, 401 forces
                        // logout, anything else shows the server message.
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        // Replies are decrypted with the stored "response" key, not the "accept"
                        // key used to encrypt the request.
                        String res = SPUtils.get(StaffArriveActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                // A failed decryption or parse is only printed; totals and list
                                // keep their previous contents.
                                String result = AES.Decrypt((String) vo.getData(), res);

                                KLog.json(result);
                                StaffArriveVo staffArriveVo = JsonUtil.getObject(result, StaffArriveVo.class);

                                tvAllNum.setText(staffArriveVo.getTotal_count() + "");
                                tvLl.setText(staffArriveVo.getGuest_count() + "");

                                // Refreshed on every page, so the load-more limit follows the
                                // newest server total.
                                total_count = staffArriveVo.getTotal_count();

                                if (isLoadRefresh) {
                                    staffArriveAdapter.setNewData(staffArriveVo.getList());
                                } else {
                                    staffArriveAdapter.addData(staffArriveVo.getList());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(StaffArriveActivity.this, true);
                        } else {
                            // The loading dialog is left to this message dialog instead of being
                            // closed.
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // A network failure leaves the list as it was; the swipe indicator was
                        // already stopped when the request began.
                        KLog.d(response);
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }

                });


    }

    @Override
    public void onRefresh() {
        // A pull to refresh reloads the first page of the current dates and replaces the list.
        page = 1;
        isLoadRefresh = true;
        listRequest(page, start_date, end_date);
    }

    @Override
    public void onLoadMore() {

        // For example, with a total of 45 and pages of 20, two pages give 40 items, so page 3 is
        // requested; once 45 items are listed, paging stops.
        if (staffArriveAdapter.getItemCount() >= total_count) {
            // No request follows in this case, so the load-more indicator must be stopped here.
            setLoadingRefreshing();
            ToastShow("没有更多数据了");
        } else {
            page++;
            isLoadRefresh = false;
            listRequest(page, start_date, end_date);
        }

    }

    private void setLoadingRefreshing() {
        // Checked for null because this also runs from onPause and from every request.
        if (swipeToLoadLayout != null) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    }
}
