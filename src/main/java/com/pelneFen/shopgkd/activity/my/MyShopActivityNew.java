/*
 * Lets the user see the companies they can switch between and the shops under the chosen company,
 * then pick the current shop, unbind a shop, scan to add one, or open shop management. initData
 * reads the stored pid and org_id and calls listGSRequest, whose reply picks the current company
 * and chains into listMDRequest to load that company's shops into shopListAdapter. Each request
 * AES-encrypts a JSON body with the stored "accept" key, Base64-encodes it, and sends it with an
 * MD5 sign, the token and the phone; the reply data is decrypted with the stored "response" key.
 * Selection state is shared through the flags on ShopBean items, the adapters' K index, and the
 * preference keys shop_id, org_id, pid, shop_name, loginVo and shopBean. "changeshopname" is
 * posted on EventBus when the current shop is set from here, and a 401 status in any reply logs
 * the user out.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.Interface.ManageCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.MenuMDPopup;
import com.pelneFen.shopgkd.adapter.ShopListAdapter;
import com.pelneFen.shopgkd.adapter.ShopPopNoAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.LoginShopListVo;
import com.pelneFen.shopgkd.bean.MyshopGSListVo;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.bean.UnBindResponesVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.constans.Constants;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.zxing.CaptureActivity;

import org.greenrobot.eventbus.EventBus;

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
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;
import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

/**
 * Acts as its own click listener for the header views and as the child click and long-click
 * listener for the shop list rows.
 */
public class MyShopActivityNew extends BaseActivityNew implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, BaseQuickAdapter.OnRecyclerViewItemChildLongClickListener {
    /**
     * Companies from getSwitchOrg, or org_list after an unbind; it backs the company popup, and
     * the chosen company is the one whose flags are true.
     */
    private List<ShopBean> myShopBeanList = new ArrayList<>();
    /**
     * Currently chosen company, set by a popup choice, by the match in listGSRequest, or by
     * current_org after an unbind.
     */
    private ShopBean shopBean = new ShopBean();
    /**
     * Currently chosen shop, passed as the "shopBeanSend" extra to MyShopMangeActivity.
     */
    private ShopBean shopBeanSend = new ShopBean();
    private MenuMDPopup mMenuPopup;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ly_main)
    LinearLayout lyMain;
    @BindView(R.id.myRecycler)
    RecyclerView myRecycler;
    /**
     * Both are read in initData with ".0" removed; listGSRequest uses pid "0" to decide whether
     * org_id or pid is matched against the companies.
     */
    private String pid = "";
    private String org_id = "";
    private boolean isMyAdd = false;
    /**
     * Set true once the user picks a company in the popup, which makes listMDRequest select the
     * first shop instead of the stored one; nothing here sets it back to false.
     */
    private boolean clickGS = false;
    private MyshopGSListVo myshopGSListVo;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private ShopPopNoAdapter adapter;
    private ShopListAdapter shopListAdapter;
    /**
     * Shops of the chosen company; the same list is handed to shopListAdapter, so flags set on it
     * show in the rows, and positions from the row callbacks index into it.
     */
    private List<ShopBean> shoplist;
    /**
     * JSON of the current shop list, written to the "loginVo" preference whenever a shop is made
     * current.
     */
    private String loginVo;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the bound views would stay null.
        setContentView(R.layout.activity_mine_shop_new);
        ButterKnife.bind(this);
        // The back arrow, manage and add labels and the company name bar all route to onClick
        // below.
        imgBack.setOnClickListener(this);
        tvManage.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        llName.setOnClickListener(this);
        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        // A stored value read back as, say, "12.0" becomes "12", so it can be compared with the
        // string org ids in server replies.
        pid = SPUtils.get(this, "pid", "").toString().replace(".0", "");
        org_id = SPUtils.get(this, "org_id", "").toString().replace(".0", "");
        // Only companies are requested here; the shop list is requested from inside this call's
        // reply.
        listGSRequest();
    }

    private void initInfoRecycleView() {
        // Starts with no rows; the data arrives later through setNewData in listMDRequest or
        // unBindRequest.
        shopListAdapter = new ShopListAdapter(new ArrayList());
        shopListAdapter.openLoadAnimation();
        shopListAdapter.setOnRecyclerViewItemChildClickListener(this);
        shopListAdapter.setOnRecyclerViewItemChildLongClickListener(this);
        myRecycler.setAdapter(shopListAdapter);
        // Auto-measure is turned on so the RecyclerView is sized to its rows in a vertical list.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        myRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets shopChange to true each time this screen is destroyed, whether or not a shop was
        // changed.
        SPUtils.put(this, "shopChange", true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows marked unclick ignore taps; otherwise the tapped shop becomes the current one.
        if (!shoplist.get(position).isUnclick()) {
            if ("0".equals(shoplist.get(position).getIs_complete())) {
                tvManage.setVisibility(View.GONE);
            } else {
                tvManage.setVisibility(View.GONE);
            }
            // shop_id and org_id both get the shop's own org id, while pid gets its parent id,
            // matching how initData and listGSRequest read these keys back.
            SPUtils.put(this, "shop_id", "" + shoplist.get(position).getOrg_id());
            SPUtils.put(this, "org_id", "" + shoplist.get(position).getOrg_id());
            SPUtils.put(this, "pid", "" + shoplist.get(position).getPid());
            SPUtils.put(this, "shop_name", "" + shoplist.get(position).getOrg_name());
            SPUtils.put(this, "loginVo", loginVo);
            shopBeanSend = shoplist.get(position);
            // The whole bean is stored as JSON so it can be read back under "shopBean".
            SPUtils.put(this, "shopBean", JsonUtil.getJsonString(shopBeanSend));
            // Posted before initDefault moves the check mark, so subscribers see the new
            // preferences as soon as they handle the event.
            EventBus.getDefault().post("changeshopname");
            // Moves the selected mark from the previous row to this one.
            initDefault(position);
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, final int position) {
        // The unbind menu opens only for clickable rows whose is_bind is "0"; longClick highlights
        // the row while the popup is shown, and the dismiss listener clears it.
        if (!shoplist.get(position).isUnclick() && "0".equals(shoplist.get(position).getIs_bind())) {
            shoplist.get(position).setLongClick(true);
            shopListAdapter.notifyItemChanged(position);
            // The popup gets the row's org id; the id it passes back to unBindCallback is sent to
            // unBindRequest as org_id.
            mMenuPopup = new MenuMDPopup(this, 1, shopListAdapter.getItem(position).getOrg_id());
            mMenuPopup.showPopupWindow(view);
            mMenuPopup.setCallBack(new ManageCallBack() {
                @Override
                public void setCallback(String role_id, String org_id, String id) {

                }

                @Override
                public void unBindCallback(final String id) {
                    // The unbind request is sent only when the user confirms; the cancel button
                    // has no listener.
                    sweetDialogCustom(3, "提示", "操作后不可恢复，是否确认解除绑定？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            tvManage.setVisibility(View.GONE);
                            unBindRequest(id, position);
                        }
                    }, null);
                }
            });
            mMenuPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clears the highlight set on long press once the menu closes, by whatever
                    // route.
                    shoplist.get(position).setLongClick(false);
                    shopListAdapter.notifyItemChanged(position);
                }
            });
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.ll_name:
                // The company picker popup is built again on each tap and is fed the current
                // myShopBeanList.
                View contentView = LayoutInflater.from(this).inflate(R.layout.item_shoplist_new, null);
                final PopupWindow popWnd = new PopupWindow(this);
                popWnd.setContentView(contentView);
                popWnd.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                popWnd.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                // A background drawable together with focusable and outside-touchable lets a tap
                // outside the popup or the back key dismiss it.
                popWnd.setBackgroundDrawable(new BitmapDrawable());
                popWnd.setFocusable(true);
                popWnd.setOutsideTouchable(true);
                ListView listshop = (ListView) contentView.findViewById(R.id.list_shop);

                adapter = new ShopPopNoAdapter(this, myShopBeanList);
                listshop.setAdapter(adapter);
                listshop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing a company shows its name in the title, keeps its org id as the
                        // title's tag, and clears every company's flag before setting the chosen
                        // one, so exactly one is marked.
                        final ShopBean bean = myShopBeanList.get(position);
                        mainTitle.setText(bean.getOrg_name());
                        mainTitle.setTag(bean.getOrg_id());
                        for (int i = 0; i < myShopBeanList.size(); i++) {
                            myShopBeanList.get(i).setFlags(false);
                        }
                        shopBean = myShopBeanList.get(position);
                        shopBean.setFlags(true);
                        adapter.notifyDataSetChanged();
                        // Must be set before listMDRequest, since its reply reads clickGS to
                        // decide that the first shop of the new company becomes current.
                        clickGS = true;
                        listMDRequest(bean.getOrg_id());
                        tvManage.setVisibility(View.GONE);
                        if (shopListAdapter != null) {
                            // Clears the selected index, because it points into the previous
                            // company's shop list; listMDRequest sets it again for the new list.
                            shopListAdapter.setK(null);
                        }
                        popWnd.dismiss();
                    }
                });
                // Dims the window to half opacity while the popup is open; the dismiss listener
                // restores full opacity.
                setBackgroundAlpha(0.5f);
                popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                popWnd.showAtLocation(lyMain, Gravity.TOP, 0, 0);
                break;
            case R.id.tv_add:
                // The scanner is told it was opened from this screen through the "from" extra.
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("from", "MyShopActivity");
                startActivity(intent);
                break;
            case R.id.tv_manage:
                Intent intent1 = new Intent(this, MyShopMangeActivity.class);
                // The chosen shop travels as an intent extra, so ShopBean has to be a type
                // putExtra accepts.
                intent1.putExtra("shopBeanSend", shopBeanSend);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Changes the alpha of the whole activity window, from 0.0 for transparent to 1.0 for opaque;
     * it is used to dim the screen behind the company popup.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 切换公司
     */
    private void listGSRequest() {
        // The loading dialog is closed on a 200 or 401 status and is replaced by a message dialog
        // on any other status or on a network error.
        sweetDialog("正在加载...", 5, true);
        final String phone = (String) SPUtils.get(this, "phone", "");
        // This endpoint gets an empty JSON object as its encrypted body.
        String result = "{}";
        //签名
        String sign = "";
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            // If encryption throws, params stays null and the request is still sent with it.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tagging the request with the activity lets OkGo cancel it by that tag.
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/user/getSwitchOrg")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply is an envelope with status, message and data; on 200, data is
                        // the ciphertext string decrypted with the "response" key.
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(MyShopActivityNew.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                myshopGSListVo = JsonUtil.getObject(result, MyshopGSListVo.class);
                                // Replaces the company list; a failure to decrypt or parse is
                                // caught and leaves the previous list in place.
                                myShopBeanList = myshopGSListVo.getList();
                                KLog.d(myShopBeanList.size());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (myShopBeanList != null && myShopBeanList.size() > 0) {
                                KLog.d(pid);
                                KLog.d(myShopBeanList.get(0).getOrg_id());
                                // With pid "0", the stored org_id itself is looked for among the
                                // companies; otherwise the stored pid is. For example, pid "7"
                                // with org_id "12" selects the company whose org id is 7.
                                if (pid.equals("0")) {
                                    for (int i = 0; i < myShopBeanList.size(); i++) {
                                        if (org_id.equals(myShopBeanList.get(i).getOrg_id())) {
                                            mainTitle.setText(myShopBeanList.get(i).getOrg_name());
                                            mainTitle.setTag(myShopBeanList.get(i).getOrg_id());
                                            myShopBeanList.get(i).setFlags(true);
                                            KLog.e(i + "------------" + myShopBeanList.get(i).isFlags());
                                            shopBean = myShopBeanList.get(i);
                                            listMDRequest(myShopBeanList.get(i).getOrg_id());
                                            // Only the first match is used; if there is no match,
                                            // the title stays as it was and no shops are
                                            // requested.
                                            break;
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < myShopBeanList.size(); i++) {
                                        if (pid.equals(myShopBeanList.get(i).getOrg_id())) {
                                            mainTitle.setText(myShopBeanList.get(i).getOrg_name());
                                            mainTitle.setTag(myShopBeanList.get(i).getOrg_id());
                                            myShopBeanList.get(i).setFlags(true);
                                            KLog.e(i + "------------" + myShopBeanList.get(i).isFlags());
                                            shopBean = myShopBeanList.get(i);
                                            listMDRequest(myShopBeanList.get(i).getOrg_id());
                                            break;
                                        }
                                    }
                                }
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // A 401 closes the loading dialog and sends the user to log in again.
                            LogoutUtils.logout(MyShopActivityNew.this, true);
                        } else {
                            // Any other status shows the server's message in place of the loading
                            // dialog.
                            sweetDialog(vo.getMessage(), 1, true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // On a network failure, a message dialog replaces the loading dialog
                        // before OkGo's default handling runs.
                        sweetDialog("网络异常，请检查网络", 1, true);
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * 获取门店列表
     */
    private void listMDRequest(String org_id) {
        sweetDialog("正在加载...", 5, true);
        final String phone = (String) SPUtils.get(this, "phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        // The body is {"org_id": …}, and the sign is the lowercase MD5 of "org_id=" plus the id,
        // so org id 7 signs "org_id=7".
        String result = JsonUtil.mapToJson(map);
        //签名
        String sign = "org_id=" + org_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/user/getSwitchOrgList")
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
                        String res = SPUtils.get(MyShopActivityNew.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                LoginShopListVo loginShopListVo = JsonUtil.getObject(result, LoginShopListVo.class);
                                // The shop list is replaced and its JSON kept in loginVo; it is
                                // written to preferences only when a shop is made current.
                                shoplist = loginShopListVo.getShop_list();
                                loginVo = JsonUtil.getJsonString(loginShopListVo.getShop_list());
                                if (shoplist != null && shoplist.size() > 0) {
                                    // The stored org_id is read again here, since row taps may
                                    // have changed it since initData.
                                    String nowOrgId = SPUtils.get(MyShopActivityNew.this, "org_id", "").toString().replace(".0", "");
                                    KLog.d("nowOrgId" + nowOrgId);
                                    // When the company was not picked from the popup, the shop
                                    // whose org id equals the stored org_id is marked, indexed in
                                    // the adapter and made the one sent to management; if none
                                    // matches, no row is marked.
                                    if (!clickGS) {
                                        for (int i = 0; i < shoplist.size(); i++) {
                                            if (nowOrgId.equals(shoplist.get(i).getOrg_id())) {
                                                shoplist.get(i).setFlags(true);
                                                shopListAdapter.setK(i);
                                                shopBeanSend = shoplist.get(i);
                                                if ("0".equals(shoplist.get(i).getIs_complete())) {
                                                    tvManage.setVisibility(View.GONE);
                                                } else {
                                                    tvManage.setVisibility(View.GONE);
                                                }
                                                break;
                                            }
                                        }
                                    } else {
                                        // After a company is picked in the popup, its first shop
                                        // becomes current: the preferences are overwritten,
                                        // loginVo is stored and "changeshopname" is posted.
                                        SPUtils.put(MyShopActivityNew.this, "shop_id", "" + shoplist.get(0).getOrg_id());
                                        SPUtils.put(MyShopActivityNew.this, "org_id", "" + shoplist.get(0).getOrg_id());
                                        SPUtils.put(MyShopActivityNew.this, "pid", "" + shoplist.get(0).getPid());
                                        SPUtils.put(MyShopActivityNew.this, "shop_name", "" + shoplist.get(0).getOrg_name());
                                        shoplist.get(0).setFlags(true);
                                        shopListAdapter.setK(0);
                                        shopBeanSend = shoplist.get(0);
                                        if ("0".equals(shoplist.get(0).getIs_complete())) {
                                            tvManage.setVisibility(View.GONE);
                                        } else {
                                            tvManage.setVisibility(View.GONE);
                                        }
                                        SPUtils.put(MyShopActivityNew.this, "loginVo", loginVo);
                                        EventBus.getDefault().post("changeshopname");
                                    }
                                }
                                // The adapter gets the new list even when it is empty; a parse
                                // failure skips this and leaves the old rows.
                                shopListAdapter.setNewData(shoplist);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MyShopActivityNew.this, true);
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
     * 解除绑定
     */
    private void unBindRequest(String org_id, final int position) {
        sweetDialog("正在加载...", 5, true);
        final String phone = (String) SPUtils.get(this, "phone", "");
        // The user id comes from the "user_id_new" preference and is sent with the org id being
        // unbound.
        final String user_id = (String) SPUtils.get(this, "user_id_new", "");
        Map<String, String> map = new HashMap<>();
        map.put("org_id", org_id);
        map.put("user_id", user_id);
        String result = JsonUtil.mapToJson(map);
        KLog.json(result);
        //签名
        String sign = "org_id=" + org_id + "&user_id=" + user_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept = (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://shop-api.example/gkd_1_3.php?s=/admin/organize/unsetBind")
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
                        String res = SPUtils.get(MyShopActivityNew.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            try {
                                String result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                UnBindResponesVo unBindResponesVo = JsonUtil.getObject(result, UnBindResponesVo.class);
                                // The returned menu list is handed to Constants.searchQX together
                                // with this activity.
                                Constants.searchQX(unBindResponesVo.getMenu_list(), MyShopActivityNew.this);
                                // The reply carries the new company list, the new shop list and
                                // the current company, and all three replace the local state.
                                myShopBeanList = unBindResponesVo.getOrg_list();
                                shoplist = unBindResponesVo.getShop_list();
                                loginVo = JsonUtil.getJsonString(shoplist);
                                SPUtils.put(MyShopActivityNew.this, "loginVo", loginVo);
                                // The title and shopBean change only when current_org has at least
                                // one entry, and only the first entry is used.
                                if (unBindResponesVo.getCurrent_org() != null && unBindResponesVo.getCurrent_org().size() > 0) {
                                    mainTitle.setText(unBindResponesVo.getCurrent_org().get(0).getOrg_name());
                                    mainTitle.setTag(unBindResponesVo.getCurrent_org().get(0).getOrg_id());
                                    shopBean = unBindResponesVo.getCurrent_org().get(0);
                                }
                                if (shoplist != null && shoplist.size() > 0) {
                                    // Looks for the stored shop in the new list; ishas records
                                    // whether it is still there, in which case it is re-marked and
                                    // the preferences are left alone.
                                    String nowOrgId = (String) SPUtils.get(MyShopActivityNew.this, "org_id", "");
                                    KLog.d("nowOrgId" + nowOrgId);
                                    boolean ishas = false;
                                    for (int i = 0; i < shoplist.size(); i++) {
                                        if (nowOrgId.equals(shoplist.get(i).getOrg_id())) {
                                            shoplist.get(i).setFlags(true);
                                            shopListAdapter.setK(i);
                                            ishas = true;
                                            tvManage.setVisibility(View.GONE);
                                            break;
                                        }
                                    }
                                    // If the first shop is unclickable and the stored shop is
                                    // gone, the second shop becomes current when there is one. For
                                    // example, with [A unclickable, B, C] and the stored shop
                                    // removed, B is picked; with only A, nothing is picked.
                                    if (shoplist.get(0).isUnclick()) {
                                        if (!ishas && shoplist.size() > 1) {
                                            shoplist.get(1).setFlags(true);
                                            shopListAdapter.setK(1);
                                            shopBeanSend = shoplist.get(1);
                                            if ("0".equals(shoplist.get(1).getIs_complete())) {
                                                tvManage.setVisibility(View.GONE);
                                            } else {
                                                tvManage.setVisibility(View.GONE);
                                            }
                                            SPUtils.put(MyShopActivityNew.this, "pid", "" + shoplist.get(1).getPid());
                                            SPUtils.put(MyShopActivityNew.this, "org_id", shoplist.get(1).getOrg_id());
                                            SPUtils.put(MyShopActivityNew.this, "shop_name", shoplist.get(1).getOrg_name());
                                        }
                                    } else if (!ishas) {
                                        shoplist.get(0).setFlags(true);
                                        shopListAdapter.setK(0);
                                        shopBeanSend = shoplist.get(0);
                                        if ("0".equals(shoplist.get(0).getIs_complete())) {
                                            tvManage.setVisibility(View.GONE);
                                        } else {
                                            tvManage.setVisibility(View.GONE);
                                        }
                                        SPUtils.put(MyShopActivityNew.this, "pid", "" + shoplist.get(0).getPid());
                                        SPUtils.put(MyShopActivityNew.this, "org_id", shoplist.get(0).getOrg_id());
                                        SPUtils.put(MyShopActivityNew.this, "shop_name", shoplist.get(0).getOrg_name());
                                    }
                                    shopListAdapter.setNewData(shoplist);
                                } else {
                                    // When the reply holds no shops at all, the user is logged
                                    // out.
                                    LogoutUtils.logout(MyShopActivityNew.this, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (vo.getStatus() == 401) {
                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(MyShopActivityNew.this, true);
                        } else {
                            // The loading dialog is closed explicitly before the server's message
                            // is shown.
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

    // 标记选中的店铺
    private void initDefault(int position) {
        // Unmarks the row at the adapter's previous index, if there is one, then marks the new row
        // and redraws all rows; after a company switch the index is null, so nothing is unmarked.
        if (shopListAdapter.getK() != null) {
            shoplist.get(shopListAdapter.getK()).setFlags(false);
        }
        shoplist.get(position).setFlags(true);
        shopListAdapter.setK(position);
        shopListAdapter.notifyDataSetChanged();
    }

    // 标记选中的公司
    private void initDefaultGS(int position) {
        // Marks only the chosen company and stores its index in the popup adapter; it needs
        // adapter, which is created only when the company popup is opened.
        for (int i = 0; i < myShopBeanList.size(); i++) {
            myShopBeanList.get(i).setFlags(false);
        }
        myShopBeanList.get(position).setFlags(true);
        adapter.setK(position);
        adapter.notifyDataSetChanged();
    }
}
