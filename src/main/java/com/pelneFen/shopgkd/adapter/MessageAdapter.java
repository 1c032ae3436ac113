/*
 * Lists MessageItemBean entries in one recycled row layout that holds three sections, and shows
 * only the section that matches the message type: warning, bind request, or any other type as a
 * bind-success notice. Warning rows can dial the manager or open SafetyListActivity. Bind-request
 * rows send an agree or disagree answer through loadDate, which signs and encrypts the parameters
 * and hands them to getAgreeData for a Volley POST. A 200 reply is decrypted and announced on
 * EventBus; other statuses show a toast, and 401 also logs the user out. Every row and request
 * shares the preferences and the queue made in the constructor.
 */
package com.pelneFen.shopgkd.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.pelneFen.shopgkd.activity.shop.SafetyListActivity;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageItemBean;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageAdapter extends BaseAdapter {
    List<MessageItemBean> list;
    private Context context;
    /**
     * The preference file "sp" supplies shop_id, user_id, token and the two AES keys stored under
     * "accept" and "response".
     */
    private SharedPreferences sp;
    private RequestQueue mQueue;//volley(联网框架) 的请求队列

    public MessageAdapter(Context context, List<MessageItemBean> list) {
        this.context = context;
        this.list = list;
        sp = context.getSharedPreferences("sp", Context.MODE_PRIVATE);

        // Each adapter builds its own queue, and every agree or disagree request from its rows
        // goes through it.
        mQueue = Volley.newRequestQueue(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //第一个问题: getView()方法会有多次的调用,每次调用都要findViewById()
        //解决方案: ViewHolder
        View view = convertView;
        final ViewHolder holder;
        // The bean is fetched on every call, so the listeners set below capture the message at
        // this position and not one from the row's earlier use.
        final MessageItemBean messageItemBean = list.get(position);
        //第二个问题: 复用缓存
        if (view == null) {
            //代表convertview 位置 没有被缓存
            //在这边我们从指定的xml布局进行布局的加载对象
            view = LayoutInflater.from(context).inflate(R.layout.item_messge1, parent, false);
            holder = new ViewHolder();
            holder.tv_adddatetime = (TextView) view.findViewById(R.id.tv_adddatetime);
            holder.ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            holder.tv_call = (TextView) view.findViewById(R.id.tv_call);
            holder.tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
            holder.tv_check = (TextView) view.findViewById(R.id.tv_check);
            holder.iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);

            holder.tv_adddatetime2 = (TextView) view.findViewById(R.id.tv_adddatetime2);
            holder.tv_adddatetime3 = (TextView) view.findViewById(R.id.tv_adddatetime3);
            holder.tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
            holder.tv_date2 = (TextView) view.findViewById(R.id.tv_date2);


            holder.ll_message1 = (LinearLayout) view.findViewById(R.id.ll_message1);
            holder.ll_message2 = (LinearLayout) view.findViewById(R.id.ll_message2);
            holder.ll_message3 = (LinearLayout) view.findViewById(R.id.ll_message3);

            holder.tv_shop = (TextView) view.findViewById(R.id.tv_shop);
            holder.tv_disagree = (TextView) view.findViewById(R.id.tv_disagree);
            holder.tv_agree = (TextView) view.findViewById(R.id.tv_agree);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);

            holder.tv_bindshop = (TextView) view.findViewById(R.id.tv_bindshop);
            holder.tv_bindshopdate = (TextView) view.findViewById(R.id.tv_bindshopdate);

            holder.tv_bind_status = (TextView) view.findViewById(R.id.tv_bind_status);
            // The holder is stored as the tag so the recycled-row branch can get it back without
            // looking up views again.
            view.setTag(holder);


        } else {
            //代表此item 的 view是被缓存过的
            holder = (ViewHolder) view.getTag();
        }
        // A null type fails both checks and falls to the last branch, so it shows as a
        // bind-success notice. Every branch sets the visibility of all three sections because a
        // recycled row may still show the section of its previous type.
        if (messageItemBean.getType() != null && messageItemBean.getType().equals("warning")) {
            holder.ll_message1.setVisibility(View.VISIBLE);
            holder.ll_message2.setVisibility(View.GONE);
            holder.ll_message3.setVisibility(View.GONE);

            //店铺安全播报出来
            holder.tv_title2.setText(messageItemBean.getData().getTitle());
            holder.tv_adddatetime.setText(messageItemBean.getAdd_datetime());
            holder.tv_name.setText(messageItemBean.getData().getReal_name());
            holder.tv_date.setText(messageItemBean.getData().getRequest_datetime());
            DisplayImageOptions options;
            // If loading fails, login_defaut is shown. Loaded images are kept in the memory and
            // disk caches and shown unscaled in ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageOnFail(R.drawable.login_defaut)
                    .resetViewBeforeLoading(false)
                    .delayBeforeLoading(0)
                    .cacheInMemory(true) // 将图片存入内存
                    .cacheOnDisk(true) // 将图片，缓存在本地
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.NONE)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .displayer(new SimpleBitmapDisplayer())
                    .handler(new Handler())
                    .build();
            ImageLoader.getInstance().displayImage(messageItemBean.getData().getAvatar(), holder.iv_avatar, options);

            //点击电话
            holder.tv_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This opens the dialer with the manager phone filled in; ACTION_DIAL does not
                    // place the call itself. NEW_TASK lets startActivity work even when the
                    // adapter was given a non-Activity context.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + messageItemBean.getData().getManager_phone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            });
            //点击查看
            holder.tv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SafetyListActivity.class);
                    context.startActivity(intent);
                }
            });
        } else if (messageItemBean.getType() != null && messageItemBean.getType().equals("bind")) {
            holder.ll_message1.setVisibility(View.GONE);
            holder.ll_message2.setVisibility(View.VISIBLE);
            holder.ll_message3.setVisibility(View.GONE);

            //店长询问绑定店铺出来
            holder.tv_adddatetime2.setText(messageItemBean.getAdd_datetime());
            holder.tv_name2.setText(messageItemBean.getData().getReal_name());
            holder.tv_date2.setText(messageItemBean.getData().getRequest_datetime());
            holder.tv_shop.setText(messageItemBean.getData().getShop_name());
            holder.tv_title.setText(messageItemBean.getData().getTitle());
            holder.tv_bind_status.setText(messageItemBean.getData().getTitle());
            // Only an is_complete of exactly "0" shows the ll_show block, and any other string
            // hides it. The value must not be null, because equals is called on it.
            if (messageItemBean.getData().getIs_complete().equals("0")) {
                holder.ll_show.setVisibility(View.VISIBLE);
            } else {
                holder.ll_show.setVisibility(View.GONE);
            }

            // Both buttons call loadDate with this message's id and sender user id, using apply 0
            // for disagree and 1 for agree. The bind-status view is passed along with the request.
            ViewHolder holder1 = holder;
            //点击不同意
            holder.tv_disagree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //0是不同意
                    loadDate(0, messageItemBean.getId(), messageItemBean.getUser_id(), holder1.tv_bind_status);
                }
            });

            //点击同意
            holder.tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //1是同意
                    loadDate(1, messageItemBean.getId(), messageItemBean.getUser_id(), holder1.tv_bind_status);
                }
            });
        } else {
            holder.ll_message1.setVisibility(View.GONE);
            holder.ll_message2.setVisibility(View.GONE);
            holder.ll_message3.setVisibility(View.VISIBLE);
            //用户绑定成功
            holder.tv_adddatetime3.setText(messageItemBean.getAdd_datetime());
            holder.tv_title.setText(messageItemBean.getData().getTitle());
            holder.tv_bindshop.setText(messageItemBean.getData().getBind_shop());
            holder.tv_bindshopdate.setText(messageItemBean.getData().getBind_datetime());
        }
        return view;
    }

    /**
     * One holder covers all three sections because every row inflates the same item_messge1 layout
     * and only toggles which section is visible.
     */
    class ViewHolder {
        TextView tv_adddatetime;
        TextView tv_name, tv_date, tv_call, tv_check, tv_title2;
        CircleImageView iv_avatar;
        LinearLayout ll_show;
        LinearLayout ll_message1;
        LinearLayout ll_message2;
        LinearLayout ll_message3;

        TextView tv_shop, tv_bind_status;
        TextView tv_disagree, tv_agree, tv_title, tv_adddatetime2;
        TextView tv_adddatetime3, tv_bindshop, tv_bindshopdate;
        TextView tv_name2, tv_date2;
    }

    /**
     * 同意或者不同意
     */
    private void loadDate(int apply, String messageID, String talk_user, final TextView tbind_status) {
        // The request parameters are shop_id from preferences, the sender's user id, the message
        // id, and apply as "0" or "1". This one map is both signed and encrypted.
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", sp.getString("shop_id", ""));
        map.put("user_id", talk_user);
        map.put("id", messageID);
        map.put("apply", apply + "");
        // sign2 starts empty so the loop can tell which entry comes first; that entry gets no
        // leading &.
        String sign2 = "";
        Map<String, String> sortMap = MapSort.sortMapByKey(map);
        // Entries are joined in the order MapSort returns as key=value pairs separated by &. For
        // example, entries apply=1 then id=7 give apply=1&id=7.
        for (Map.Entry<String, String> entry : sortMap.entrySet()) {
            if (sign2.equals("")) {
                sign2 = sign2 + entry.getKey() + "=" + entry.getValue();
            } else {
                sign2 = sign2 + "&" + entry.getKey() + "=" + entry.getValue();
            }
        }
        // The signature is the lower-case MD5 of that string. It is sent as its own sign form
        // field, apart from the encrypted body.
        String sign = MD5Util.getMD5String(sign2).toLowerCase();
        //加密参数
        String result = GsonUtil.mapToJson(map);
        try {
            byte[] str = AES.Encrypt(result, sp.getString("accept", ""));
            String afterencrypt1 = Base64Utils.encode(str);
            getAgreeData(afterencrypt1, sign, tbind_status);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void getAgreeData(final String afterencrypt, final String sign, final TextView textView) {
        // POSTs to the apply endpoint. The encrypted text and the sign reach the server as form
        // fields built in getParams below.
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/staff/modify/apply",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("TAG2", response);
                        JsonParser parser = new JsonParser();
                        // The reply must be a JSON object with an integer status and a string
                        // message. data is read only when status is 200.
                        JsonObject obj = parser.parse(response).getAsJsonObject();
                        int status = obj.get("status").getAsInt();
                        String message = obj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                            String data = obj.get("data").getAsString();
                            try {
                                // data is decrypted with the key stored under "response". If
                                // decryption fails, the error is only printed and no event is
                                // posted.
                                String	result = new String(AES.Decrypt(data, sp.getString("response", "")));

                                if (result != null) {
                                    LogUtils.d("result", result);

                                    // Posting the plain string "message" tells any EventBus
                                    // subscriber that takes a String that the answer went through.
                                    EventBus.getDefault().post("message");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // A 401 logs the user out through LogoutUtils before the loading
                            // prompt is closed and the server message is shown.
                            LogoutUtils.logout(context, true);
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
                // Network and timeout errors only close the loading prompt; no message is shown.
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The form body holds the fixed client and version values, the encrypted params,
                // the stored user id and token, and the sign taken over the unencrypted
                // parameters.
                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", sign);
                return map;
            }
        };
        // The policy uses a 30-second timeout, zero retries and a backoff multiplier of 1, so a
        // failed agree or disagree is never resent automatically.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        // Adding the request to the queue starts it. Volley delivers the callbacks on the main
        // thread, which lets them show toasts and dismiss the prompt.
        mQueue.add(stringRequest2);
    }


}
