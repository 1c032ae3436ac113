/*
 * Shows the staff members of the current organisation as a paged list and lets the user add,
 * configure or unbind them. listRequest and unBindRequest both build a JSON body from stored
 * values, AES-encrypt it with the key saved under "accept", Base64-encode it, sign the fields with
 * a lowercase MD5, and decrypt replies with the key saved under "response". The page, total_count
 * and isLoadRefresh fields are shared by onResume, onRefresh, onLoadMore and the list callback,
 * and decide whether a reply replaces or extends lists. Long-pressing a row opens a MenuPopup
 * whose callbacks lead either to ManageSetActivity or, after confirmation, to an unbind request.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.Interface.ManageCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.MenuPopup;
import com.pelneFen.shopgkd.adapter.ManageListAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ManageListItemVo;
import com.pelneFen.shopgkd.bean.ManageListVo;
import com.pelneFen.shopgkd.bean.ShopBean;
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
import elledor.zsw.baselibrary.view.BasePopupWindow.BasePopupWindow;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAOnItemChildClickListener;
import elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter.BGAOnItemChildLongClickListener;
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnLoadMoreListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.OnRefreshListener;
import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

public class MyShopMangeActivity extends BaseActivityNew implements View.OnClickListener, BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * The same list object is handed to the adapter, so in-place changes such as setLongClick or
     * remove only need notifyDataSetChanged; a refresh swaps in the list object from the reply
     * instead.
     */
    private List<ManageListItemVo> lists = new ArrayList<>();
    private ManageListAdapter manageListAdapter;
    private SwipeMenuCreator creator;
    private MenuPopup mMenuPopup;
    /**
     * Overwritten in initArgs by the "shopBeanSend" extra, which leaves it null when the extra is
     * absent; onClick checks for null before reading it.
     */
    private ShopBean shopBeanSend = new ShopBean();

    /**
     * 1-based page number sent to the server; reset to 1 on every resume and every
     * pull-to-refresh.
     */
    private int page = 1;
    /**
     * Total reported by the last list reply; onLoadMore compares the adapter's count with it to
     * decide whether another page exists.
     */
    private int total_count = 0;
    /**
     * true makes the next list reply replace lists, false makes it append; set just before each
     * listRequest call.
     */
    private boolean isLoadRefresh = true;

    @Override
    protected void initArgs(Intent intent) {
        shopBeanSend = (ShopBean) intent.getSerializableExtra("shopBeanSend");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_mange);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        manageListAdapter = new ManageListAdapter(this);
        swipeTarget.setAdapter(manageListAdapter);
        manageListAdapter.setOnItemChildClickListener(this);
        manageListAdapter.setOnItemChildLongClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        isLoadRefresh = true;
        listRequest(page);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add:
                if (shopBeanSend != null && "0".equals(shopBeanSend.getPid()) && "管理员".equals(shopBeanSend.getRole_name())) {
                    Intent intent = new Intent(this, MyShopManageAddJLActivity.class);
                    intent.putExtra("shopBeanSend", shopBeanSend);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, MyShopManageAddActivity.class);
                    intent.putExtra("shopBeanSend", shopBeanSend);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        setLoadingRefreshing();
        super.onPause();
    }

    //列表请求
    private void listRequest(int page) {
        setLoadingRefreshing();
        String limit = "20";
        sweetDialog("正在加载...", 5, true);
        String phone = (String) SPUtils.get(this, "phone", "");
        String org_id = (String) SPUtils.get(this, "org_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("limit", limit);
        map.put("page", page + "");
        String result = JsonUtil.mapToJson(map);
        // Fields are joined in alphabetical key order; with org_id 7 and page 2 the signed string
        // is limit=20&org_id=7&page=2, which is then MD5-hashed and lower-cased.
        String sign = "limit=" + limit + "&org_id=" + org_id + "&page=" + page;
        sign = MD5Util.getMD5String(sign).toLowerCase();

        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // org_id, limit and page travel only inside this encrypted value; the phone, token and
            // signature go as separate plain parameters.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://shop.example/gkd_1_3.php?s=/admin/organize/lists")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        // Key for decrypting the reply's data field, read from preferences under
                        // "response".
                        String res = SPUtils.get(MyShopMangeActivity.this, "response", "").toString();
                        // Status 200 carries encrypted data, 401 means the account state changed
                        // and forces a logout, and any other status shows the server's message.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {

                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                ManageListVo manageListVo = JsonUtil.getObject(result, ManageListVo.class);
                                total_count = manageListVo.getTotal_count();
                                // Example: page 1 returns 20 of 45 rows and replaces the list;
                                // load-more then appends page 2 to reach 40 rows and page 3 to
                                // reach 45.
                                if (isLoadRefresh) {
                                    lists = manageListVo.getLists();
                                    manageListAdapter.setDatas(lists);
                                } else {
                                    lists.addAll(manageListVo.getLists());
                                    manageListAdapter.setDatas(lists);
                                }

                                // The add button is shown when the reply's join field is "0".
                                if ("0".equals(manageListVo.getJoin())) {
                                    tvAdd.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MyShopMangeActivity.this, true);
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
    public void onItemChildClick(View v, int position) {

    }

    @Override
    public boolean onItemChildLongClick(View v, int position) {
        if (manageListAdapter.getItem(position).getIs_complete().equals("0") && !manageListAdapter.getItem(position).getRole_name().equals("管理员")) {
            lists.get(position).setLongClick(true);
            manageListAdapter.notifyDataSetChanged();
            if (manageListAdapter.getItem(position).getRole_name().equals("区域经理")) {
                mMenuPopup = new MenuPopup(this, 2, manageListAdapter.getItem(position).getRole_id(), manageListAdapter.getItem(position).getOrg_id(), manageListAdapter.getItem(position).getId());
            } else {
                mMenuPopup = new MenuPopup(this, 1, manageListAdapter.getItem(position).getRole_id(), manageListAdapter.getItem(position).getOrg_id(), manageListAdapter.getItem(position).getId());
            }

            mMenuPopup.showPopupWindow(v);
            mMenuPopup.setCallBack(new ManageCallBack() {
                @Override
                public void setCallback(String role_id, String org_id, String id) {
                    Intent intent = new Intent(MyShopMangeActivity.this, ManageSetActivity.class);
                    intent.putExtra("role_id", role_id);
                    intent.putExtra("org_id", org_id);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }

                @Override
                public void unBindCallback(String id) {
                    sweetDialogCustom(3, "提示", "操作后不可恢复，是否确认解除绑定？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Runs only after the user confirms the irreversible unbind; the row
                            // position captured at long-press time is used to drop the row on
                            // success.
                            unBindRequest(id, position);
                        }
                    }, null);
                }
            });
            mMenuPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    lists.get(position).setLongClick(false);
                    manageListAdapter.notifyDataSetChanged();
                }
            });
        }
        return false;
    }

    //解绑请求
    private void unBindRequest(String user_id, final int position) {
        sweetDialog("正在加载...", 5, true);
        String phone = (String) SPUtils.get(this, "phone", "");
        String org_id = (String) SPUtils.get(this, "org_id", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("user_id", user_id);
        String result = JsonUtil.mapToJson(map);
        KLog.json(result);
        String sign = "org_id=" + org_id + "&user_id=" + user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();

        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://shop.example/gkd_1_3.php?s=/admin/organize/unsetBind")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(MyShopMangeActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {

                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                lists.remove(position);
                                manageListAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MyShopMangeActivity.this, true);
                        } else {
                            closeDialog();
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
        page = 1;
        isLoadRefresh = true;
        listRequest(page);
    }

    @Override
    public void onLoadMore() {
        if (manageListAdapter.getCount() >= total_count) {
            setLoadingRefreshing();
            ToastShow("没有更多数据了");
        } else {
            page += 1;
            isLoadRefresh = false;
            listRequest(page);
        }
    }

    /**
     * Each indicator is reset only if it is currently active; the null check covers calls made
     * when the layout view is not bound.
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
