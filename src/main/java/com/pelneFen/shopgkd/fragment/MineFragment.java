/*
 * Shows the signed-in user's profile tab: the avatar, real name and shop name, plus links to the
 * shop, photo, data-entry, settings and profile-edit screens. The values live in the shared
 * preferences file "sp". onCreateView opens that file and the Volley queue, so both exist before
 * onResume calls initMyInfo. initMyInfo encrypts an empty JSON request and hands it to myInfo. The
 * reply handler in myInfo decrypts the answer, writes token, Avatar and name back into
 * preferences, then refreshes the avatar and name views. The shop name is re-read from preferences
 * on each resume and whenever an EventBus String event equal to "changeshopname" arrives.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.home.DatainsertActivity;
import com.pelneFen.shopgkd.activity.my.MinePhotoActivity;
import com.pelneFen.shopgkd.activity.my.MyShopActivity;
import com.pelneFen.shopgkd.activity.my.SettingActivity;
import com.pelneFen.shopgkd.activity.my.UpdateMyInfoActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MyInfoBean;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends Fragment implements View.OnClickListener {

    private CircleImageView iv_ava;
    private TextView tv_name;
    private TextView tv_shop;
    private ImageView main_edit;
    private LinearLayout ll_my_shop, ll_photo, ll_data_input, ll_setting;
    /**
     * Created in onCreateView; myInfo adds its profile request to this queue.
     */
    private RequestQueue mQueue;
    /**
     * Session values are read from and written to this file: the accept and response keys, token,
     * user_id, Avatar, name and shop_name.
     */
    SharedPreferences sp;


    /**
     * Runs after onCreateView each time the tab comes back, so profile data is fetched again and
     * shop-name edits made in other screens show up; it depends on sp and the views already being
     * set.
     */
    @Override
    public void onResume() {
        super.onResume();
        initMyInfo();
        tv_shop.setText(sp.getString("shop_name",""));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Private preferences named "sp", the same file SafetyFragment reads its session values
        // from.
        sp = getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());
        // Guarded because onCreateView can run again for the same instance while it is still
        // registered (unregister happens only in onDestroy), and EventBus refuses a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        return view;
    }


    /**
     * Binds the views, routes the five clickable views to onClick, and shows the avatar cached in
     * preferences so an image appears before the network reply.
     */
    public void initView(View view){
        iv_ava = (CircleImageView) view.findViewById(R.id.iv_ava);
        tv_shop = (TextView) view.findViewById(R.id.tv_shop1);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        ll_my_shop = (LinearLayout) view.findViewById(R.id.ll_my_shop);
        ll_photo = (LinearLayout) view.findViewById(R.id.ll_photo);
        ll_data_input = (LinearLayout) view.findViewById(R.id.ll_data_input);
        ll_setting = (LinearLayout) view.findViewById(R.id.ll_setting);
        main_edit = (ImageView)view.findViewById(R.id.main_edit);
        main_edit=(ImageView) view.findViewById(R.id.main_edit);
        main_edit.setOnClickListener(this);
        ll_my_shop.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
        ll_data_input.setOnClickListener(this);
        ll_photo.setOnClickListener(this);

        // Avatar load options: cache in memory and on disk, no scaling, ARGB_8888 bitmaps, and the
        // default login drawable when loading fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.login_defaut) //设置加载失败的图片
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.NONE) // 可选ImageScaleType.IN_SAMPLE_POWER_OF_2
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        // 照片不为空
        if (!sp.getString("Avatar", "").equals("")) {
            ImageLoader.getInstance().displayImage(sp.getString("Avatar", ""), iv_ava, options);
        } else {
            // An empty Avatar value shows the default drawable directly instead of handing
            // ImageLoader an empty URI.
            iv_ava.setImageResource(R.drawable.login_defaut);
        }
    }

    /**
     * Builds the profile request only when a connection exists; otherwise it shows the no-network
     * toast and sends nothing.
     */
    public void initMyInfo(){

        if (NetUtils.isConnected(getActivity())) {
            Map<String, String> params2 = new HashMap<>();
            // No request parameters go into this signature, so the key string stays empty, unlike
            // the sorted key=value string SafetyFragment signs.
            String key2 = "";

            String sign = MD5Util.getMD5String(key2).toLowerCase();
            LogUtils.d("zzzzHH:" + key2);
            LogUtils.d("zzzz:" + sign);

            // The payload carries no fields; the user is named by the id and token fields added in
            // getParams.
            String json = "{}";
            //加密
            try {
                // Encrypts with the key stored under "accept", then Base64-encodes the result. A
                // failure here is only logged, so no request goes out and the views keep their
                // cached values.
                String afterencrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));//加密后的字符串
                LogUtils.d("zzzzAES:" + afterencrypt);
                myInfo(afterencrypt, sign);
            } catch (Exception e) {
                e.printStackTrace();
            }
    } else {
        PromptManager.showToastNoNetWork(getActivity());
    }
}



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Posts the signed, encrypted payload. Volley calls the listener on the main thread with a
     * JSON reply holding status and message, and on status 200 an encrypted data string.
     */
    private void myInfo(final String afterencrypt, final String sign) {
        final StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/mine/info", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.d("TAG2", response);

                JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();
                int status = jsonObject.get("status").getAsInt();
                String message = jsonObject.get("message").getAsString();

                Gson gson = new Gson();
                if (status == 200) {
                    String data = jsonObject.get("data").getAsString();

                    //jsonobject转对象,data数据解密
                    try {
                        // Decrypts with the separate key stored under "response", not the "accept"
                        // key used for sending.
                        String decryptResult = AES.Decrypt(data, sp.getString("response", ""));
                        //将byte[]转为string类型
                        String result = new String(decryptResult);
                        if (result!=null) {
                            LogUtils.d("result-", result);
                            //反转义
                            String jsonres = result.replace("\\/", "/");

                            // Maps the decrypted JSON onto MyInfoBean. The fresh token is saved
                            // because every later request sends the stored token from getParams.
                            MyInfoBean myInfoBean = gson.fromJson(jsonres, MyInfoBean.class);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("token",myInfoBean.getToken());
                            edit.putString("Avatar",myInfoBean.getAvatar());
                            edit.putString("name",myInfoBean.getReal_name());
                            // commit writes synchronously, so the Avatar read just below already
                            // sees the new URL.
                            edit.commit();
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnFail(R.drawable.login_defaut) //设置加载失败的图片
                                    .resetViewBeforeLoading(false)
                                    .delayBeforeLoading(0)
                                    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                                    .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                                    .considerExifParams(false)
                                    .imageScaleType(ImageScaleType.NONE) // 可选ImageScaleType.IN_SAMPLE_POWER_OF_2
                                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                                    .displayer(new SimpleBitmapDisplayer())
                                    .handler(new Handler())
                                    .build();
                            // 照片不为空
                            if (!"".equals(sp.getString("Avatar",""))) {
                                ImageLoader.getInstance().displayImage(sp.getString("Avatar",""), iv_ava, options);
                            } else {
                                iv_ava.setImageResource(R.drawable.login_defaut);
                            }
                            tv_name.setText(myInfoBean.getReal_name());

                        } else {
                            LogUtils.d("result","dkkk");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A decryption or parsing failure is shown to the user as the exception
                        // text.
                        UIUtils.showToast(e.toString(), 6);
                    }
                } else if (status == 400) {     //请求错误
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else if (status == 401) {    // 如果401 跳到登录界面
                    // Status 401 logs the user out through LogoutUtils before the loading prompt
                    // is dismissed and the server message is shown.
                    LogoutUtils.logout(getActivity(), true);
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                } else {
                    PromptManager.getInstance().dismissLoading();
                    UIUtils.showToast(message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only dismiss the loading prompt; the views keep
                // their cached values.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            //重写getParams，设置POST请求参数
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the body, so user_id and token are read from
                // preferences at send time, not when myInfo ran.
                Map<String, String> params = new HashMap<>();
                params.put("client", "android");
                params.put("version", "1.0");
                params.put("params",afterencrypt);
                params.put("id",sp.getString("user_id",""));
                params.put("token",sp.getString("token",""));
                params.put("sign",sign);
                return params;
            }
        };
        // A 30-second timeout, zero retries and a backoff multiplier of 1.0, so a slow reply fails
        // once instead of being resent.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(stringRequest2);
    }

    @Override
    public void onClick(View view) {
        // Each clickable view opens its own activity; any other id does nothing.
        switch (view.getId()){
            case R.id.ll_my_shop:
                Intent intent4 = new Intent(getActivity(), MyShopActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_setting:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;


            case R.id.ll_data_input:
                Intent intent3 = new Intent(getActivity(), DatainsertActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_photo:
                Intent intent5 = new Intent(getActivity(), MinePhotoActivity.class);
                startActivity(intent5);
                break;
            case R.id.main_edit:
                Intent intent2 = new Intent(getActivity(), UpdateMyInfoActivity.class);
                startActivity(intent2);
                break;

        }
    }

    @Subscribe   //订阅事件的方法,eventbus订阅器
    public void changeshopname(String etShop) {
        // Only the "changeshopname" event is handled. The name itself is re-read from preferences,
        // not taken from the event.
        if (etShop.equals("changeshopname")) {
            tv_shop.setText(sp.getString("shop_name",""));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the bus stops delivering events to this
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
