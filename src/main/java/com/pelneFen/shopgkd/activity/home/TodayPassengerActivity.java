/*
 * Lists guests for the stored organisation in a three-column grid, fifteen per page, with an
 * all/member tab switch, pull-to-refresh and load-more. Every fetch goes through listRequest,
 * which signs the page, limit, org_id and is_member fields, AES-encrypts their JSON and posts it
 * with OkGo. The callback decrypts the reply and either replaces or appends the adapter data,
 * depending on isLoadRefresh. The total_count in the reply decides whether load-more asks for
 * another page. The tabs and refresh reset page to 1 in replace mode, while load-more increments
 * page in append mode.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.pelneFen.shopgkd.adapter.TodayPassAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageVo;
import com.pelneFen.shopgkd.bean.ToastGuestVo;
import com.pelneFen.shopgkd.bean.TodayPassVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnLoadMoreListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnRefreshListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

/**
 * 当日客流列表
 */

public class TodayPassengerActivity extends BaseActivityNew implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.ly_bar)
    RelativeLayout lyBar;
    @BindView(R.id.tv_tab_all)
    TextView tvTabAll;
    @BindView(R.id.tv_tab_member)
    TextView tvTabMember;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private List<ToastGuestVo> lists = new ArrayList<>();
    private TodayPassAdapter todayPassAdapter;
    /**
     * Read from preferences in initData and sent as the id field of every list request.
     */
    private String phone = "";
    /**
     * 0 while the all tab is chosen, 1 for the member tab; sent as is_member and part of the
     * signature.
     */
    private String is_member = "0";
    /**
     * Page number for the next request, starting at 1; the tabs and refresh reset it, and
     * load-more increments it before requesting.
     */
    private int page = 1;
    /**
     * Total reported by the last successful reply; load-more stops once the adapter holds at least
     * this many items.
     */
    private int total_count = 0;
    /**
     * true makes the next reply replace the list and false appends it; it is set together with
     * page before each request.
     */
    private boolean isLoadRefresh = true;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding has to follow setContentView and precede the listener calls, because the
        // @BindView fields stay null until ButterKnife.bind runs.
        setContentView(R.layout.activity_main_passenger);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvTabAll.setOnClickListener(this);
        tvTabMember.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        phone = SPUtils.get(this, "phone", "").toString();
        listRequest(page, is_member);
    }

    @Override
    public void onPause() {
        // Stops any running refresh or load-more animation when the screen leaves the foreground.
        setLoadingRefreshing();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_tab_all:
                // Switching tabs restarts at page 1 in replace mode, so rows from the other filter
                // are not appended to the current ones.
                is_member = "0";
                page = 1;
                isLoadRefresh = true;
                tvTabAll.setTextColor(getResources().getColor(R.color.main_buttom_select));
                tvTabMember.setTextColor(getResources().getColor(R.color.data_intput_text));
                listRequest(page, is_member);
                sweetDialog("正在加载...", 5, true);
                break;
            case R.id.tv_tab_member:
                is_member = "1";
                page = 1;
                isLoadRefresh = true;
                tvTabAll.setTextColor(getResources().getColor(R.color.data_intput_text));
                tvTabMember.setTextColor(getResources().getColor(R.color.main_buttom_select));
                listRequest(page, is_member);
                sweetDialog("正在加载...", 5, true);
                break;
            default:
                break;
        }
    }

    private void initInfoRecycleView() {
        todayPassAdapter = new TodayPassAdapter(new ArrayList<>());
        todayPassAdapter.openLoadAnimation();
        todayPassAdapter.setOnRecyclerViewItemChildClickListener(this);
        swipeTarget.setAdapter(todayPassAdapter);
        // A vertical grid with three guests per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        swipeTarget.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the guest's detail screen and passes the user_id of the tapped item.
        Intent it = new Intent(this, CustomerDetailNewActivity.class);
        it.putExtra("user_id", todayPassAdapter.getItem(position).getUser_id());
        startActivity(it);
    }

    private void listRequest(int page, String is_member) {
        // The indicators are cleared as soon as a request is sent, not when its reply arrives.
        setLoadingRefreshing();
        String org_id = (String) SPUtils.get(this, "org_id", "");
        MessageVo messageVo = new MessageVo();
        messageVo.setPage(page);
        // The limit is fixed at 15, which drives paging together with total_count.
        messageVo.setLimit(15);
        messageVo.setOrg_id(org_id);
        messageVo.setIs_member(is_member);
        String result = JsonUtil.getJsonString(messageVo);
        // The signature string lists the four fields in alphabetical key order; e.g. is_member 0,
        // limit 15, org_id 7 and page 2 give is_member=0&limit=15&org_id=7&page=2, which is hashed
        // with MD5 and lowercased.
        String sign = "is_member=" + messageVo.getIs_member() + "&limit=" + messageVo.getLimit() + "&org_id=" + org_id + "&page=" + messageVo.getPage();
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // The JSON is AES-encrypted with the key saved under accept, then Base64-encoded and
            // posted as params.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((PostRequest) OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/guest/lists")
                .tag(this)
                .params("params", params, new boolean[0])
                .params("token", SPUtils.get(this, "token", "").toString(), new boolean[0])
                .params("sign", sign, new boolean[0])
                .params("id", phone, new boolean[0]))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(body, _ResponseVo.class);
                        KLog.json(body);
                        String res = SPUtils.get(TodayPassengerActivity.this, "response", "").toString();
                        // Only status 200 carries encrypted data, which is decrypted with the key
                        // saved under response; if decrypting or parsing throws, the dialog is
                        // already closed and the list stays as it was.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                TodayPassVo todayPassVo = JsonUtil.getObject(result, TodayPassVo.class);
                                total_count = todayPassVo.getTotal_count();
                                // Replaces or appends according to isLoadRefresh, as set by
                                // whoever called listRequest.
                                if (isLoadRefresh) {
                                    todayPassAdapter.setNewData(todayPassVo.getLists());
                                } else {
                                    todayPassAdapter.addData(todayPassVo.getLists());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            // Status 401 shows a toast and logs the user out.
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(TodayPassengerActivity.this, true);
                        } else {
                            // Any other status shows the server's message in a dialog.
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Network or HTTP failures show a generic network error dialog.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads page 1 of the current tab and replaces the list.
        page = 1;
        isLoadRefresh = true;
        listRequest(page, is_member);
    }

    @Override
    public void onLoadMore() {
        // Example: with total_count 20 and 15 items shown, this requests page 2 in append mode;
        // once 20 items are shown, the next pull only stops the animation and shows a no-more-data
        // toast.
        if (todayPassAdapter.getItemCount() >= total_count) {
            setLoadingRefreshing();
            ToastShow("没有更多数据了");
        } else {
            page++;
            isLoadRefresh = false;
            listRequest(page, is_member);
        }
    }

    private void setLoadingRefreshing() {
        // Does nothing until the layout is bound; otherwise it turns off whichever of the two
        // indicators is active.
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
