/*
 * Shows a paged list of messages for the organization stored in SPUtils and lets the user accept
 * or decline each one. onResume calls onRefresh, which resets to page 1 and calls listRequest.
 * listRequest turns the page query into JSON, AES-encrypts it with the stored "accept" key,
 * Base64-encodes it, and posts it with the token, phone and an MD5 sign of the plain fields. It
 * then decrypts the reply's data with the stored "response" key. isLoadRefresh decides whether the
 * reply replaces or extends the list, and onLoadMore checks total_count before asking for the next
 * page. Taps on an item's buttons go through onItemChildClick to agreeRequest, which posts the
 * decision the same way and, on success, may open MessageAgreeActivity before refreshing.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.adapter.MessageNewAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageAgreeVo;
import com.pelneFen.shopgkd.bean.MessageBean;
import com.pelneFen.shopgkd.bean.MessageVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.widget.TitleBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnLoadMoreListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnRefreshListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

/**
 * Serves as its own child-click, refresh and load-more listener; initView and initInfoRecycleView
 * register it with the layout and the adapter.
 */
public class MessageActivityNew extends BaseActivityNew implements BaseQuickAdapter.OnRecyclerViewItemChildClickListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    private MessageNewAdapter messageNewAdapter;
    /**
     * Sent as the "id" parameter of every request; stays empty until initData reads it from
     * SPUtils.
     */
    private String phone = "";
    /**
     * One-based page number: onRefresh resets it to 1 and onLoadMore increments it before each
     * further request.
     */
    private int page = 1;
    /**
     * Item count reported by the server on the last successful list reply; onLoadMore stops
     * requesting pages once the adapter holds this many.
     */
    private int total_count = 0;
    /**
     * Set true by onRefresh and false by onLoadMore, but read only in the asynchronous reply, so
     * it reflects whichever of them ran last.
     */
    private boolean isLoadRefresh = true;

    @Override
    protected void initArgs(Intent bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_new);
        ButterKnife.bind(this);
        mTitleBar.setBackOnclickListener(this);
        mTitleBar.setTitle("我的消息");
        // Pull-down calls onRefresh and pull-up calls onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        phone = SPUtils.get(this, "phone", "").toString();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onPageStart("消息页面"); //统计页面
        MobclickAgent.onResume(this);          //统计时长
        super.onResume();
        // Reloads page 1 every time the screen comes back, including the return from
        // MessageAgreeActivity.
        onRefresh();
    }
    @Override
    public void onPause() {
        // Stops any running refresh or load-more indicator so it is not left spinning while the
        // screen is hidden.
        setLoadingRefreshing();
        MobclickAgent.onPageEnd("消息页面");
        MobclickAgent.onPause(this);
        super.onPause();
    }



    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        switch (view.getId()) {
            case R.id.tv_agree://同意
                // Sends apply "1" for the agree button; tv_disagree below sends "0", with the same
                // organization, user and message ids from item i.
                agreeRequest(messageNewAdapter.getItem(i).getOrg_id(), messageNewAdapter.getItem(i).getUser_id(), messageNewAdapter.getItem(i).getId(), "1");
                break;
            case R.id.tv_disagree://拒绝
                agreeRequest(messageNewAdapter.getItem(i).getOrg_id(), messageNewAdapter.getItem(i).getUser_id(), messageNewAdapter.getItem(i).getId(), "0");
                break;
            default:
                break;
        }
    }

    private void initInfoRecycleView() {
        // Starts with an empty list; listRequest fills it through setNewData or addData.
        messageNewAdapter = new MessageNewAdapter(new ArrayList<>());
        messageNewAdapter.openLoadAnimation();
        messageNewAdapter.setOnRecyclerViewItemChildClickListener(this);
        swipeTarget.setAdapter(messageNewAdapter);
        // 设置布局管理器
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        swipeTarget.setLayoutManager(layoutManager);
    }

    private void listRequest(int page) {
        // Stops the pull indicators as soon as a request starts; the reply only closes the dialog
        // or shows a message.
        setLoadingRefreshing();
        String org_id = (String) SPUtils.get(this, "org_id", "");
        //加密规则
        MessageVo messageVo = new MessageVo();
        messageVo.setPage(page);
        // Pages hold 20 items, which together with total_count decides when onLoadMore stops.
        messageVo.setLimit(20);
        messageVo.setOrg_id(org_id);
        String result = JsonUtil.getJsonString(messageVo);
        // Fields are joined in alphabetical key order before hashing. For example, page 2 with
        // org_id "7" gives "limit=20&org_id=7&page=2", and its lowercased MD5 becomes the sign.
        String sign = "limit=" + messageVo.getLimit() + "&org_id=" + org_id + "&page=" + messageVo.getPage();

        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String afterencrypt = null;
        try {
            // If encryption throws, afterencrypt stays null and the post below still goes out with
            // that value.
            afterencrypt = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tagging with this groups the request under this activity in OkGo.
        OkGo.post("https://shop-server.example/gkd_1_3.php?s=/admin/natification")
                .tag(this)
                .params("params", afterencrypt)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(MessageActivityNew.this, "response", "").toString();
                        // Only a 200 status carries data; it is an encrypted string decrypted with
                        // the "response" key, not the "accept" key used for sending.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String result2 = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result2);
                                MessageBean messageBean = JsonUtil.getObject(result2, MessageBean.class);
                                total_count = messageBean.getTotal_count();
                                // A refresh replaces the adapter contents, while a load-more
                                // appends the new page to them.
                                if (isLoadRefresh) {
                                    messageNewAdapter.setNewData(messageBean.getLists());
                                } else {
                                    messageNewAdapter.addData(messageBean.getLists());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MessageActivityNew.this, true);
                        } else {
                            // Any other status shows the server's own message.
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Transport failures show a generic network error in place of a server
                        // message.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }

    private void agreeRequest(String org_id, String user_id, String id, String apply) {
        //加密规则
        Map<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("id", id);
        map.put("apply", apply);
        map.put("org_id", org_id);
        String result = JsonUtil.mapToJson(map);
        KLog.json(result);
        // Keys again go in alphabetical order. For example, apply "1", id "5", org_id "7" and
        // user_id "9" give "apply=1&id=5&org_id=7&user_id=9" before MD5 and lowercasing.
        String sign = "apply=" + apply + "&id=" + id + "&org_id=" + org_id + "&user_id=" + user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String afterencrypt = null;
        try {
            afterencrypt = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://shop-server.example/gkd_1_3.php?s=admin/organize/apply")
                .tag(this)
                .params("params", afterencrypt)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(MessageActivityNew.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                MessageAgreeVo messageAgreeVo = JsonUtil.getObject(result, MessageAgreeVo.class);
                                // MessageAgreeActivity opens only when the reply lists items; it
                                // receives them along with the same four request values.
                                if (messageAgreeVo.getLists() != null && !messageAgreeVo.getLists().isEmpty()) {
                                    startActivity(new Intent(MessageActivityNew.this, MessageAgreeActivity.class).putExtra("lists", (java.io.Serializable) messageAgreeVo.getLists())
                                            .putExtra("org_id", org_id).putExtra("user_id", user_id).putExtra("id", id).putExtra("apply", apply));
                                }
                                // Reloads page 1 so the list shows the result of the decision.
                                onRefresh();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MessageActivityNew.this, true);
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

    @Override
    public void onRefresh() {
        // Resets paging so the next reply replaces the whole list with page 1.
        page = 1;
        isLoadRefresh = true;
        listRequest(page);
    }

    @Override
    public void onLoadMore() {
        // For example, with total_count 45 and 40 items loaded, page 3 is requested; once 45 are
        // loaded, only the toast appears. Before any reply, total_count is 0, so this branch is
        // taken as well.
        if (messageNewAdapter.getItemCount() >= total_count) {
            setLoadingRefreshing();
            ToastShow("没有更多数据了");
        } else {
            page++;
            isLoadRefresh = false;
            listRequest(page);
        }
    }

    /**
     * Skips the work when the layout is not bound, and turns off only the indicators that are
     * currently active.
     */
    private void setLoadingRefreshing() {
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
