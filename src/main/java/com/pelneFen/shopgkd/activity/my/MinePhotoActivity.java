/*
 * Shows the user's photos in a sticky-header grid and lets them select and delete some. Loading
 * and deleting both go through request(), which AES-encrypts the JSON params with the saved
 * "accept" key, signs a separate key=value string with MD5, and on status 200 decrypts data with
 * the "response" key before passing it to onResult. selectfileInfo is the adapter's list and holds
 * the selection state; ids maps each photo to its server id so deletePhoto can build the id array.
 * edit switches a tap between opening the photo and toggling its selection.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.adapter.ImageAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ImageTime;
import com.pelneFen.shopgkd.bean.SelectImageTime;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的照片：按日期分组的抓拍照片，可多选删除，点击查看大图
 */
public class MinePhotoActivity extends BaseActivity {

    /**
     * Shared with ImageAdapter and changed in place; update() must follow each change so the grid
     * shows it.
     */
    private final ArrayList<SelectImageTime> selectfileInfo = new ArrayList<>();
    /**
     * Server id of each photo, keyed by the same ImageTime instance that its SelectImageTime
     * holds.
     */
    private final Map<ImageTime, String> ids = new HashMap<>();
    private ImageAdapter adapter;
    private RequestQueue mQueue;
    private TextView tvSelectNum, tvDelete;
    /**
     * 0 while browsing, 1 while selecting; rightClick flips it.
     */
    private int edit = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_mine_photo);
        setTitleText("我的照片");
        showLeft();
        setRightText("选择");
        // One Volley queue for this screen, used by every request.
        mQueue = Volley.newRequestQueue(this);
        tvSelectNum = (TextView) findViewById(R.id.tv_select_num);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto();
            }
        });
        findViewById(R.id.tv_vedio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MinePhotoActivity.this, MineVedioActivity.class));
            }
        });
        StickyGridHeadersGridView gvImage = (StickyGridHeadersGridView) findViewById(R.id.gv_image);
        adapter = new ImageAdapter(this, selectfileInfo);
        gvImage.setAdapter(adapter);
        gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // In select mode a tap toggles the item and refreshes the count; otherwise it
                // opens the picture with its URL and date.
                SelectImageTime item = selectfileInfo.get(i);
                if (edit == 1) {
                    item.setSelect(!item.isSelect());
                    update();
                    selectNum();
                } else {
                    Intent intent = new Intent(MinePhotoActivity.this, PictureDetailActivity.class);
                    intent.putExtra("picture", item.getImageTime().getUrl());
                    intent.putExtra("title", item.getImageTime().getDate());
                    startActivity(intent);
                }
            }
        });
        // Runs before any data arrives, so the counter shows 0 and delete starts disabled.
        selectNum();
        // json and signStr carry the same page and limit: JSON for the encrypted params, key=value
        // text for the sign; only the first 100 photos are fetched.
        request("/mine/storage/image_lists", "{\"page\":\"1\",\"limit\":\"100\"}", "limit=100&page=1");
    }

    /** 统计选中数量并更新底部删除按钮 */
    public void selectNum() {
        int num = 0;
        for (SelectImageTime item : selectfileInfo) {
            if (item.isSelect()) {
                num++;
            }
        }
        tvSelectNum.setText("已选中" + num + "张照片");
        // A disabled view gets no clicks, so the delete button never runs deletePhoto with nothing
        // selected.
        tvDelete.setEnabled(num > 0);
    }

    /** 选中状态变化后刷新列表 */
    public void update() {
        adapter.notifyDataSetChanged();
    }

    /** 标题右侧"选择"/"取消"：进入或退出选择状态 */
    @Override
    public void rightClick() {
        // 1 - edit swaps 0 and 1; every item takes the new mode and loses its selection, so
        // re-entering select mode starts with nothing chosen.
        edit = 1 - edit;
        for (SelectImageTime item : selectfileInfo) {
            item.setEdit(edit);
            item.setSelect(false);
        }
        setRightText(edit == 1 ? "取消" : "选择");
        findViewById(R.id.ll_bottom).setVisibility(edit == 1 ? View.VISIBLE : View.GONE);
        update();
        selectNum();
    }

    private void deletePhoto() {
        List<String> idList = new ArrayList<>();
        for (SelectImageTime item : selectfileInfo) {
            if (item.isSelect()) {
                idList.add(ids.get(item.getImageTime()));
            }
        }
        // Ids are joined unquoted, e.g. ids 12 and 15 give [12,15], sent as {"id":[12,15]} and
        // signed as id=[12,15].
        String idArray = "[" + TextUtils.join(",", idList) + "]";
        request("/security/image/delete", "{\"id\":" + idArray + "}", "id=" + idArray);
    }

    /**
     * A delete success removes the still-selected items locally without reloading; any other route
     * is the list response, which replaces both the list and ids.
     */
    private void onResult(String route, String dec) {
        if (route.endsWith("delete")) {
            // Collected first and removed afterwards, because removing while iterating the list
            // would throw ConcurrentModificationException.
            List<SelectImageTime> deleList = new ArrayList<>();
            for (SelectImageTime item : selectfileInfo) {
                if (item.isSelect()) {
                    deleList.add(item);
                }
            }
            selectfileInfo.removeAll(deleList);
            UIUtils.showToast("删除成功");
        } else {
            Gson gson = new Gson();
            selectfileInfo.clear();
            ids.clear();
            // Two levels: the top-level lists holds day groups, each with its own lists of photos,
            // flattened here into one list in response order.
            for (JsonElement day : new JsonParser().parse(dec).getAsJsonObject().get("lists").getAsJsonArray()) {
                for (JsonElement e : day.getAsJsonObject().get("lists").getAsJsonArray()) {
                    ImageTime imageTime = gson.fromJson(e, ImageTime.class);
                    ids.put(imageTime, e.getAsJsonObject().get("id").getAsString());
                    // New items take the current edit value, so a reload during selection stays in
                    // select mode.
                    selectfileInfo.add(new SelectImageTime(imageTime, edit));
                }
            }
        }
        update();
        selectNum();
    }

    private void request(final String route, String json, String signStr) {
        // Without a connection nothing is sent and no loading dialog opens.
        if (!NetUtils.isConnected(this)) {
            PromptManager.showToastNoNetWork(this);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        params.put("client", "android");
        params.put("version", "1.0");
        // Session fields come from preferences saved at login; missing ones go out as empty
        // strings.
        params.put("id", sp.getString("user_id", ""));
        params.put("token", sp.getString("token", ""));
        params.put("sign", MD5Util.getMD5String(signStr).toLowerCase());
        try {
            // If encryption throws, the request is dropped after printing the stack trace and no
            // dialog is shown.
            params.put("params", Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", ""))));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        PromptManager.getInstance().LodingDialog(this, "正在加载中……");
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=" + route, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                PromptManager.getInstance().dismissLoading();
                // "\/" sequences are turned into "/" before parsing.
                JsonObject obj = new JsonParser().parse(s.replace("\\/", "/")).getAsJsonObject();
                int status = obj.get("status").getAsInt();
                String message = obj.get("message").getAsString();
                // Only status 200 is decrypted and handled; 401 logs out and shows the message,
                // any other status only shows it.
                if (status == 200) {
                    try {
                        onResult(route, AES.Decrypt(obj.get("data").getAsString(), sp.getString("response", "")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (status == 401) {
                    LogoutUtils.logout(MinePhotoActivity.this, true);
                    UIUtils.showToast(message);
                } else {
                    UIUtils.showToast(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PromptManager.getInstance().dismissLoading();
                UIUtils.showToast("网络无法连接，请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // 30 s timeout with no retries, so a slow POST such as a delete is not sent twice.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(request);
    }
}
