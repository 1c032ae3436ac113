/*
 * Shows the user's stored videos in a grid with sticky headers and lets them select items to
 * delete or share. getVedio (refresh) and getVedioMore (next page) build a page/limit map, sign it
 * with an MD5 of the key-sorted query string, AES-encrypt its JSON with the "accept" key from
 * preferences, and hand the Base64 result to getVedioList or getPhotoListMore. Those methods POST
 * through the shared Volley queue and decrypt the "data" field of the reply with the "response"
 * key. fileInfo holds only the items parsed from the latest reply, while SelectfileInfo is the
 * adapter's backing list of wrappers carrying edit and select flags. The edit field, toggled by
 * tv_select, decides whether a tap selects an item or opens its detail screen, and the bottom
 * buttons act on whichever wrappers are selected.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.adapter.ImageVedioAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ImageVedioTime;
import com.pelneFen.shopgkd.bean.SelectImageVedioTime;
import com.pelneFen.shopgkd.bean.VedioListBean;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.swipe.RefreshLayout;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for pull-to-refresh and for load-more on the same RefreshLayout, which calls onRefresh
 * and onLoad below.
 */
public class MineVedioActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private ImageVedioAdapter adapter;
    private ImageView bottom_share, bottom_delete;
    public int selectNum = 0;
    /**
     * Scratch list of the items parsed from the most recent list reply; both reply handlers clear
     * it before parsing, so it never spans pages.
     */
    private ArrayList<ImageVedioTime> fileInfo;
    /**
     * Same instance that initView passes to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the grid: refresh clears and refills it, load-more appends to
     * it, and delete removes from it.
     */
    private ArrayList<SelectImageVedioTime> SelectfileInfo;
    private StickyGridHeadersGridView gv_Image;
    private RefreshLayout swipeLayout;
    private StringRequest stringRequest;
    private RequestQueue mQueue;
    /**
     * Current page number: getVedio resets it to 1 and getVedioMore increments it before each
     * request, so after a refresh the next load-more asks for page 2.
     */
    private int page = 1;
    private int limit = 20;
    private TextView tv_select;
    private TextView tv_more, main_bottom;
    Handler handler = new Handler();


    /**
     * 统计选中数量并更新底部按钮
     */
    public void selectNum() {
        // Counts into a local variable, so the public field of the same name is not changed here.
        int selectNum = 0;
        for (SelectImageVedioTime selectImageTime : SelectfileInfo) {
            if (selectImageTime.isSelect()) {
                selectNum++;
            }
        }
        // The label shows the live count, e.g. two selected wrappers give a count of 2 in the
        // text.
        main_bottom.setText("已选到" + selectNum + "张图片");
        // With nothing selected, both buttons are dimmed and made unclickable, so delete and share
        // cannot be triggered with an empty selection; any non-zero count switches them back to
        // the active drawables.
        if (selectNum == 0) {//选择数字为0时
            bottom_delete.setBackgroundResource(R.drawable.dark_delete);
            bottom_share.setBackgroundResource(R.drawable.dark_share);
            bottom_delete.setClickable(false);
            bottom_share.setClickable(false);
        } else {//选择的数字不为0
            bottom_delete.setBackgroundResource(R.drawable.blue_delete);
            bottom_share.setBackgroundResource(R.drawable.blue_share);
            bottom_delete.setClickable(true);
            bottom_share.setClickable(true);
        }
    }

    /**
     * 图片删除选中更新
     */

    public void update() {
        // The adapter is created in initView, so this guard only matters if the method is called
        // before that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();//手动强制刷新
        }


    }


    public void initTitle() {
        // Hides the base activity's title bar; this screen supplies its own controls.
        hideTitle();
    }


    /**
     * Takes a View so the layout can bind it as a click handler.
     */
    public void cancel(View v) {
        finish();
    }

    /**
     * 点击右键执行此方法
     */
    @Override
    public void rightClick() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: preferences and the queue must exist before initView, because
        // initView schedules a refresh, and the response handlers need the lists and adapter that
        // initView creates.
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_vedio);
        // Holds the keys read later: "accept" and "response" for AES, "user_id" and "token" for
        // the form fields of every request.
        sp = getSharedPreferences("sp", MODE_PRIVATE);
        // One queue is shared by the list, load-more and delete requests.
        mQueue = Volley.newRequestQueue(this);
        initTitle();
        initView();
        getVedio();
        setListener();
    }

    private void setListener() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
    }


    public void getVedio() {
        // With no connection, a toast is shown and no request is made.
        if (!NetUtils.isConnected(this)) {
            PromptManager.showToastNoNetWork(this);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // Resetting to page 1 here is what makes a refresh start over instead of continuing from
        // the last loaded page.
        page = 1;
        limit = 20;
        map.put("page", page + "");
        map.put("limit", limit + "");
        String sign2 = "";
        // The signing string is key=value pairs in key order joined by "&"; with ascending order,
        // page 1 and limit 20 give "limit=20&page=1", whose lowercase MD5 becomes the sign.
        Map<String, String> map2 = MapSort.sortMapByKey(map);    //按Key进行排序
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            // An empty string means this is the first pair, so no leading "&" is added.
            if (sign2.equals("")) {
                sign2 += entry.getKey() + "=" + entry.getValue();
            } else {
                sign2 += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        LogUtils.d("zzzzHH:" + sign2);
        LogUtils.d("zzzz:" + sign);
        // The encrypted payload is the JSON of the unsorted map, while the sign covers the sorted
        // key=value text, so the two use different encodings of the same values.
        String result = GsonUtil.mapToJson(map);
        try {
            // The cipher key is read from preferences each time, and the result is Base64-encoded
            // so it can travel as a form field.
            String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            LogUtils.d("zzzzAES:" + afterencrypt);
            getVedioList(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频更多
     */
    public void getVedioMore() {
        if (!NetUtils.isConnected(this)) {
            PromptManager.showToastNoNetWork(this);
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        // Moves to the next page before building the request, e.g. page 1 becomes 2 on the first
        // load-more after a refresh.
        page = page + 1;
        limit = 20;
        map.put("page", page + "");
        map.put("limit", limit + "");
        String sign2 = "";
        Map<String, String> map2 = MapSort.sortMapByKey(map);    //按Key进行排序
        for (Map.Entry<String, String> entry : map2.entrySet()) {
            if (sign2.equals("")) {
                sign2 += entry.getKey() + "=" + entry.getValue();
            } else {
                sign2 += "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        LogUtils.d("zzzzHH:" + sign2);
        LogUtils.d("zzzz:" + sign);
        String result = GsonUtil.mapToJson(map);
        try {
            String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            LogUtils.d("zzzzAES:" + afterencrypt);
            // Hands off to the appending handler rather than getVedioList, which would replace the
            // list.
            getPhotoListMore(afterencrypt, sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 视频列表
     */

    private void getVedioList(final String afterencrypt, final String sign) {
        // Posts the first-page request and, on success, replaces everything the grid shows with
        // the decrypted reply.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/mine/storage/video_lists", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                // Turns escaped "\/" sequences back into "/" before the reply is parsed, so URLs
                // in it come out plain.
                final String replace = s.replace("\\/", "/");
                JsonObject obj;
                // A reply that is not a JSON object stops the refresh spinner and loading dialog
                // and returns, leaving the grid unchanged.
                try {
                    obj = new JsonParser().parse(replace).getAsJsonObject();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    swipeLayout.setRefreshing(false);
                    PromptManager.getInstance().dismissLoading();
                    return;
                }
                // Status 200 carries encrypted data; 400 and any other unknown code show the
                // server message; 401 also logs the user out. Every branch stops the spinner and
                // dismisses the loading dialog.
                final int status = obj.get("status").getAsInt();
                final String message = obj.get("message").getAsString();
                final Gson gson = new Gson();
                if (status == 200) { //成功
                    JsonElement data = obj.get("data");
                    // "data" is an encrypted string, decrypted with the "response" key from
                    // preferences.
                    String data2 = data.getAsString();
                    try {

                        //对证数据进行解密
                        String result = AES.Decrypt(data2, sp.getString("response", ""));
                        String dec = new String(result);
                        if (result != null) {
                            LogUtils.d("result", dec);
                            // Both lists are cleared so that a refresh replaces the contents
                            // instead of adding to them.
                            fileInfo.clear();
                            SelectfileInfo.clear();
                            JsonObject obj2 = new JsonParser().parse(dec).getAsJsonObject();
                            // "lists" is an array of groups; each is decoded to a VedioListBean
                            // and its inner items are flattened into fileInfo, e.g. groups of 3
                            // and 2 items give 5 grid entries.
                            JsonArray lists = obj2.get("lists").getAsJsonArray();
                            if (!lists.isJsonNull()) {
                                for (JsonElement e : lists) {
                                    VedioListBean detailBean = gson.fromJson(e, VedioListBean.class);       //最外层数据
                                    fileInfo.addAll(detailBean.getLists());

                                }
                                for (ImageVedioTime time : fileInfo) {
                                    // Each item is wrapped with the current edit flag, so items
                                    // loaded while select mode is on show the selection state.
                                    SelectImageVedioTime selectImageTime = new SelectImageVedioTime(time, edit);
                                    SelectfileInfo.add(selectImageTime);
                                }
                                adapter.setData(SelectfileInfo);
                                // Rebinds the grid to the adapter after the data is replaced.
                                gv_Image.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Decryption or parsing errors only stop the spinner here; the code after
                        // the try stops it again and dismisses the dialog.
                        swipeLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                    swipeLayout.setRefreshing(false);
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) { //异常

                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                    swipeLayout.setRefreshing(false);
                } else if (status == 401) {//未登录
                    LogoutUtils.logout(MineVedioActivity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                    swipeLayout.setRefreshing(false);
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                    swipeLayout.setRefreshing(false);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors and the 30-second timeout only reset the spinner and dialog,
                // without a message.
                swipeLayout.setRefreshing(false);
                PromptManager.getInstance().dismissLoading();
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError { //map值即为传递的参数
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }

        };
        // 30-second timeout with zero retries, so a POST that times out is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f));
        mQueue.add(request);

    }

    /**
     * 获取视频的更多数据
     */
    private void getPhotoListMore(final String afterencrypt, final String sign) {

        // Same endpoint as getVedioList, but on success the new page is appended instead of
        // replacing the list.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/mine/storage/video_lists", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                // Unescapes "\/" like the refresh handler, but the parse below has no try around
                // it.
                final String replace = s.replace("\\/", "/");
                JsonObject obj = new JsonParser().parse(replace).getAsJsonObject();
                final int status = obj.get("status").getAsInt();
                final String message = obj.get("message").getAsString();
                final Gson gson = new Gson();
                if (status == 200) { //成功
                    JsonElement data = obj.get("data");
                    String data2 = data.getAsString();
                    try {

                        //对证数据进行解密
                        String result = AES.Decrypt(data2, sp.getString("response", ""));
                        String dec = new String(result);
                        if (result != null) {
                            LogUtils.d("result", dec);
                            // Only the scratch list is cleared; SelectfileInfo keeps the earlier
                            // pages, so 20 items on page 1 plus 20 on page 2 show 40 entries.
                            fileInfo.clear();
                            JsonObject obj2 = new JsonParser().parse(dec).getAsJsonObject();
                            JsonArray lists = obj2.get("lists").getAsJsonArray();
                            if (!lists.isJsonNull()) {
                                for (JsonElement e : lists) {
                                    VedioListBean detailBean = gson.fromJson(e, VedioListBean.class);       //最外层数据
                                    fileInfo.addAll(detailBean.getLists());

                                }
                                for (ImageVedioTime time : fileInfo) {
                                    // New wrappers take the current edit flag, like in
                                    // getVedioList.
                                    SelectImageVedioTime selectImageTime = new SelectImageVedioTime(time, edit);
                                    SelectfileInfo.add(selectImageTime);
                                }
                                // The adapter already holds this list instance, so a notify is
                                // enough and the grid is not rebound.
                                adapter.setData(SelectfileInfo);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        swipeLayout.setLoading(false);
                    }
                    // The load-more indicator is reset with setLoading rather than setRefreshing.
                    swipeLayout.setLoading(false);
                    PromptManager.getInstance().dismissLoading();
                } else if (status == 400) { //异常
                    // Unlike the refresh handler, status 400 here shows no message.
                    PromptManager.getInstance().dismissLoading();
                    swipeLayout.setLoading(false);
                } else if (status == 401) {//未登录
                    LogoutUtils.logout(MineVedioActivity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                    swipeLayout.setLoading(false);
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                    swipeLayout.setLoading(false);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                swipeLayout.setLoading(false);
                PromptManager.getInstance().dismissLoading();
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError { //map值即为传递的参数
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f));
        mQueue.add(request);
    }


    /**
     * 视频删除
     */
    public void deleteVedio() {
        // Builds two strings from the same selected ids: a JSON body and a signing string. For ids
        // "7" and "12" they become {"id":[7,12]} and id=[7,12].
        String sign1 = "id=[";//sign的拼接id
        String json = "{\"id\":[";//json的拼接id
        // The integer ids are collected only for the log line further down.
        List<Integer> idList = new ArrayList<>();
        for (SelectImageVedioTime selectImageTime : SelectfileInfo) {
            if (selectImageTime.isSelect()) {
                // Integer.parseInt throws NumberFormatException for a non-numeric id, and that
                // exception is not caught in this method.
                idList.add(Integer.parseInt(selectImageTime.getImageTime().getId()));
                // While the string is still just the prefix, no comma is added before the first
                // id.
                if (json.equals("{\"id\":[")) {
                    json += Integer.parseInt(selectImageTime.getImageTime().getId());
                } else {
                    json += "," + Integer.parseInt(selectImageTime.getImageTime().getId());
                }
                if (sign1.equals("id=[")) {
                    sign1 += Integer.parseInt(selectImageTime.getImageTime().getId());
                } else {
                    sign1 += "," + Integer.parseInt(selectImageTime.getImageTime().getId());
                }
            }
        }
        json += "]}";
        sign1 += "]";
        LogUtils.d("jsonss" + json);
        // The connectivity check runs only after the strings are built; without a network nothing
        // is sent.
        if (!NetUtils.isConnected(this)) {
            PromptManager.showToastNoNetWork(this);
            return;
        }

        // The sign is the lowercase MD5 of the id=[...] text, not of the JSON body.
        String sign2 = MD5Util.getMD5String(sign1).toLowerCase();


        String result = json;

        try {
            // The JSON body is encrypted with the same "accept" key and Base64 encoding used for
            // the list requests.
            String afterencrypt = Base64Utils.encode(AES.Encrypt(result, sp.getString("accept", "")));
            LogUtils.d("zzzzAES:" + idList);
            deleteVedioN(afterencrypt, sign2);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void deleteVedioN(final String afterencrypt, final String sign) {
        // On status 200, the decrypted reply is only logged, and the selected wrappers are then
        // removed locally.
        StringRequest request = new StringRequest(Request.Method.POST, "https://api.example/gkd_1_3.php?s=/security/video/delete", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                LogUtils.d("TAG2", s);
                final String replace = s.replace("\\/", "/");
                // Same unescaping and status handling as the list requests, but 400 and other
                // codes only show the message.
                JsonObject obj = new JsonParser().parse(replace).getAsJsonObject();
                final int status = obj.get("status").getAsInt();
                final String message = obj.get("message").getAsString();
                final Gson gson = new Gson();
                if (status == 200) { //成功
                    JsonElement data = obj.get("data");
                    String data2 = data.getAsString();
                    try {

                        //对证数据进行解密
                        String result = AES.Decrypt(data2, sp.getString("response", ""));
                        String dec = new String(result);
                        if (result != null) {
                            LogUtils.d("resultZZZ", dec);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Selected wrappers are collected first and then removed with removeAll,
                    // because removing inside the for-each over the same list would throw
                    // ConcurrentModificationException.
                    List<SelectImageVedioTime> deleList = new ArrayList<>();
                    for (SelectImageVedioTime selectImageTime : SelectfileInfo) {
                        if (selectImageTime.isSelect()) {
                            deleList.add(selectImageTime);
                        }
                    }
                    //使用removeAll()方法 非主流内存操作
                    SelectfileInfo.removeAll(deleList);
                    // The fileInfo scratch list is not touched; only the displayed list shrinks.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Recounting after removal gives 0, which dims and disables the delete and
                    // share buttons.
                    selectNum();
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast("删除成功");
                } else if (status == 400) { //异常
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {//未登录
                    LogoutUtils.logout(MineVedioActivity.this, true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Also stops the swipe spinner, although a delete does not start it.
                swipeLayout.setRefreshing(false);
                PromptManager.getInstance().dismissLoading();
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError { //map值即为传递的参数
                Map<String, String> map = new HashMap<String, String>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }

        };
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                1.0f));
        mQueue.add(request);

    }

    /**
     * Bound as a click handler; the delete request is sent right away, with no confirmation step.
     */
    public void delete(View v) {
        deleteVedio();
    }

    /**
     * 方法描述：     把res/drawable中图片转为uri
     * 使用方法:      demo：getUriFromDrawableRes(MainActivity.this, R.drawable.timg)
     */
    public Uri getUriFromDrawableRes(Context context, int id) {
        Resources resources = context.getResources();
        String path = ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://" + resources.getResourcePackageName(id)
                + "/" + resources.getResourceTypeName(id)
                + "/" + resources.getResourceEntryName(id);
        return Uri.parse(path);
    }

    /**
     * Same URI format as getUriFromDrawableRes, but for this activity's resources, and it returns
     * the text instead of a Uri.
     */
    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(id) +
                "/" + resources.getResourceTypeName(id) +
                "/" + resources.getResourceEntryName(id);
        return uriPath;
    }


    /**
     * Registers every file in the my_photp folder under the public Pictures directory with the
     * MediaStore image table and returns the row URIs that the inserts return.
     */
    private ArrayList<Uri> getUriListForImages() {
        ArrayList<Uri> myList = new ArrayList<>();
        File myPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String fileNameLOG = "my_photp";
        // The folder path as text with a trailing slash, so appending a file name gives that
        // file's full path.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "my_photp" + "/";
        File myPath2 = new File(myPath, fileNameLOG);

        LogUtils.d("myPath2:" + myPath2);
        // Lists only the names, not full paths; each name is joined to path below.
        String fList[] = myPath2.list();
        if (fList.length != 0) {
            for (int i = 0; i < fList.length; i++) {
                try {
                    //uri其实是一个对象，相当于是文件在SD卡中的存放路径

                    ContentValues values = new ContentValues(7);
                    /**
                     *存入所需要的信息
                     *值得一提的是，在文件与数据库建立关联的时候，title其实并没有什么作用，因为文件已经存在，不存在一个
                     *为文件建立基本信息的说法，因此我们就随意取一个名称就好了
                     */
                    values.put(MediaStore.Images.Media.TITLE, fList[i]);
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, fList[i]);
                    values.put(MediaStore.Images.Media.DATE_TAKEN, new Date().getTime());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                    // The bucket id is the hash of the folder path, so every inserted row lands in
                    // one bucket.
                    values.put(MediaStore.Images.ImageColumns.BUCKET_ID, path.hashCode());
                    values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, fList[i]);

                    // "_data" points each new row at the existing file on disk.
                    values.put("_data", path + fList[i]);

                    ContentResolver resolver = getApplicationContext().getContentResolver();
                    // Each insert is in its own try, so a failure skips that file and the loop
                    // continues with the next one.
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    myList.add(uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //insert会返回一个uri，这个uri其实是数据库中的，可能对应不到实际的图片文件
            }
        }

        return myList;
    }

    /**
     * 分享多张图片
     */
    private void sendMultiple() {
        // Sends every image URI from getUriListForImages in one multi-item send through a chooser.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");

        ArrayList<Uri> imageUris = getUriListForImages();

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        intent.putExtra(Intent.EXTRA_TEXT, "你好 ");
        intent.putExtra(Intent.EXTRA_TITLE, "");
        // NEW_TASK is set on the send intent; the chooser itself is started from this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, "请选择"));
    }

    /**
     * 保存图片
     *
     * @param context
     * @param bmp
     */
    public void saveImageTo(Context context, Bitmap bmp) {
        // 尝试创建目录
        File pictruePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        // Writes to Pictures/my_photp2/mypho.jpg, a fixed name, so each call overwrites the
        // previous file.
        String fileNameLOG = "my_photp2";
        File appDir = new File(pictruePath, fileNameLOG);
        // mkdirs also creates any missing parent folders.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileNameLOG2 = "mypho.jpg";
        File currentFile = new File(appDir, fileNameLOG2);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(currentFile);
            // JPEG at quality 100, then flushed before the finally block closes the stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released even when compressing or flushing
            // throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void shareImages(Context context, ArrayList<Uri> uri) {
        // Static: the caller supplies the context that starts the intent.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Copies the caller's list into a new ArrayList, as putParcelableArrayListExtra requires.
        ArrayList<Uri> imageUris = new ArrayList<>();
        for (int i = 0; i < uri.size(); i++) {
            imageUris.add(uri.get(i));
        }
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        shareIntent.setType("image/*");
        // Sets an explicit component, so the send is routed to that one package and activity and
        // not to any app that accepts images.
        ComponentName mComponentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        shareIntent.setComponent(mComponentName);
        context.startActivity(Intent.createChooser(shareIntent, "分享图片"));
    }

    /**
     * 文本分享
     */
    public void shareMsg(String activityTitle, String msgTitle, String msgText,
                         String imgPath) {
        // Sends plain text through a chooser titled activityTitle; the image path argument is not
        // read.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); // 纯文本

        // The same text goes into an extra used by SMS apps, a custom "Kdescription" extra and the
        // standard EXTRA_TEXT, so several kinds of receiver get it.
        intent.putExtra("sms_body", msgText);//短信
        intent.putExtra("Kdescription", msgText);
        intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle); //主题
        intent.putExtra(Intent.EXTRA_TEXT, msgText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, activityTitle));
    }

    /**
     * 分享选中视频的播放地址
     */
    public void share(View v) {
        // Counts the selection again, since only one video's address can be shared at a time.
        int selectNum = 0;
        //判断多选的视频的数量,一次只能分享一个
        for (SelectImageVedioTime selectImageTime : SelectfileInfo) {
            if (selectImageTime.isSelect()) {
                selectNum++;
            }
        }
        // With two or more selected, a toast is shown and nothing is shared.
        if (selectNum > 1) {
            UIUtils.showToast("一次只能分享一个视频");
            return;
        } else {
            String url = "";
            // The dialog is shown and dismissed on the same thread with no wait in between, so it
            // is only briefly visible.
            PromptManager.getInstance().LodingDialog(this, "正在分享,请稍后");
            for (SelectImageVedioTime SelectfileInfo : SelectfileInfo) {
                if (SelectfileInfo.isSelect()) {
                    // With exactly one selection, the loop leaves url equal to that item's
                    // address.
                    url += SelectfileInfo.getImageTime().getUrl();
                }


            }

            PromptManager.getInstance().dismissLoading();

            BitmapDrawable bmpDraw = (BitmapDrawable) getResources().getDrawable(R.drawable.icn_share);
            assert bmpDraw != null;
            Bitmap bmp = bmpDraw.getBitmap();
            // Only the address text is shared; the loaded bitmap is not passed on.
            shareMsg("分享视频地址", "店流宝录像播放地址", "店流宝录像播放地址:\n" + url, "");
        }


    }

    /**
     * 是否处于编辑（选择）状态
     */
    public int edit = 0;

    private void initView() {
        // Finds the views, creates the lists and adapter, wires the listeners, and then schedules
        // the first refresh.
        tv_more = (TextView) findViewById(R.id.tv_more);
        swipeLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        swipeLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        gv_Image = (StickyGridHeadersGridView) findViewById(R.id.gv_image);
        // Glide image loads pause while the grid is dragged or flung and resume when it is idle,
        // so scrolling stays smooth.
        gv_Image.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                switch (i) {
                    // 当不滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        Glide.with(MineVedioActivity.this).resumeRequests();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        Glide.with(MineVedioActivity.this).pauseRequests();
                        break;
                }

                //GridView.OnScrollListener.SCROLL_STATE_IDLE：不滚动状态
                //GridView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL：拖动状态
                //GridView.OnScrollListener.SCROLL_STATE_FLING：飞滚状态
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        main_bottom = (TextView) findViewById(R.id.main_bottom);
        bottom_share = (ImageView) findViewById(R.id.bottom_share);
        bottom_delete = (ImageView) findViewById(R.id.bottom_delete);
        tv_select = (TextView) findViewById(R.id.tv_select);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label text is the mode switch: entering select mode sets edit to 1 on the
                // activity and on every wrapper and clears all selections; leaving does the
                // reverse with 0.
                if (tv_select.getText().toString().trim().equals("选择")) {    // 进入选择状态
                    edit = 1;
                    for (SelectImageVedioTime selectImageTime : SelectfileInfo) {
                        selectImageTime.setEdit(1);
                        selectImageTime.setSelect(false);
                    }
                    // Recounting right after clearing gives 0, which resets the bottom buttons to
                    // disabled.
                    selectNum();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    tv_select.setText("取消选择");
                } else if (tv_select.getText().toString().trim().equals("取消选择")) { //编辑状态-》取消按钮
                    edit = 0;
                    for (SelectImageVedioTime selectImageTime : SelectfileInfo) {
                        selectImageTime.setEdit(0);
                        selectImageTime.setSelect(false);
                    }
                    selectNum();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    tv_select.setText("选择");
                }

            }
        });
        // The lists must exist before the adapter, because the adapter is given SelectfileInfo
        // itself and the reply handlers fill that same instance.
        fileInfo = new ArrayList<>();
        SelectfileInfo = new ArrayList<>();
        adapter = new ImageVedioAdapter(this, SelectfileInfo);
        // Buttons start dimmed and unclickable, matching an empty selection.
        bottom_delete.setBackgroundResource(R.drawable.dark_delete);
        bottom_share.setBackgroundResource(R.drawable.dark_share);
        bottom_delete.setClickable(false);
        bottom_share.setClickable(false);
        gv_Image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // In select mode a tap flips that item's select flag and recounts; otherwise it
                // opens the detail screen with the item's URL under the "vedio" extra.
                if (edit == 1) {
                    if (!SelectfileInfo.get(i).isSelect()) {
                        SelectfileInfo.get(i).setSelect(true);
                    } else {
                        SelectfileInfo.get(i).setSelect(false);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    selectNum();
                } else {
                    Log.d("pretty", SelectfileInfo.get(i).getImageTime().getUrl());
                    Intent intent = new Intent(MineVedioActivity.this, VedioDetailActivity.class);
                    intent.putExtra("vedio", SelectfileInfo.get(i).getImageTime().getUrl());
                    startActivity(intent);
                }
            }
        });
        // post runs the Runnable on the UI thread after layout, so the spinner can be shown; the
        // Thread object is only used as a Runnable and is never started.
        swipeLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        }));
        // Schedules the first-page request through the same path as a pull-to-refresh.
        onRefresh();
    }


    @Override
    public void onLoad() {
        // Waits 500 ms before asking for the next page; the load indicator stays on until the
        // reply handler clears it.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {

                getVedioMore();

            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        // Waits 500 ms, then reloads page 1, which replaces the whole list.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getVedio();

            }
        }, 500);
    }
}
