/*
 * Shows the shop statistics home screen: the title shows the current shop name read from the "sp"
 * preferences, and each statistics tile or "more" dialog entry opens its own detail activity. The
 * lifecycle sets things up in order: onCreateView binds the views, then onViewCreated loads
 * preferences, creates the Volley queue, registers for EventBus and wires the click handlers, and
 * onResume refreshes the title. getShop encrypts a request payload with a preference-stored AES
 * key and hands it to getShopList, which posts it and decrypts the reply into myShopBeanList. A
 * "changeshopname" String event refreshes the title from preferences.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.home.BusinessActivity;
import com.pelneFen.shopgkd.activity.home.DatainsertActivity;
import com.pelneFen.shopgkd.activity.home.HeightActivity;
import com.pelneFen.shopgkd.activity.home.IncreaseActivity;
import com.pelneFen.shopgkd.activity.home.MessageActivity;
import com.pelneFen.shopgkd.activity.home.OrderDetailActivity;
import com.pelneFen.shopgkd.activity.home.PassengerActivity;
import com.pelneFen.shopgkd.activity.home.PingActivity;
import com.pelneFen.shopgkd.activity.home.RetentionActivity;
import com.pelneFen.shopgkd.activity.home.SaleDateActivity;
import com.pelneFen.shopgkd.activity.home.TargetActivity;
import com.pelneFen.shopgkd.activity.home.ThanActivity;
import com.pelneFen.shopgkd.activity.home.TrendActivity;
import com.pelneFen.shopgkd.activity.home.WeightActivity;
import com.pelneFen.shopgkd.adapter.ShopPopAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.ShopBean;
import com.pelneFen.shopgkd.dialog.MoreCallBack;
import com.pelneFen.shopgkd.dialog.MoreDialog;
import com.pelneFen.shopgkd.net.NetUtils;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShopFragment extends Fragment {

    /**
     * Shows the shop name as text and carries the shop id as its view tag; onResume, initdata and
     * changeshopname each rewrite both together from preferences.
     */
    private TextView main_title;
    private ImageView iv_edit;
    private ImageView iv_message;
    private LinearLayout ll_message;
    private LinearLayout ll_security;

    //统计
    private LinearLayout ll_order;
    private LinearLayout ll_than;
    private LinearLayout ll_height;
    private LinearLayout ll_retention;
    private LinearLayout ll_ping;
    private LinearLayout ll_investment;
    private LinearLayout ll_date;
    private LinearLayout ll_increase;
    private LinearLayout ll_trend;
    private LinearLayout ll_weight;
    private LinearLayout ll_business;
    private LinearLayout ll_flow;
    private LinearLayout ll_turnover;
    private LinearLayout ll_price;
    private LinearLayout ll_joint;
    private LinearLayout ll_piece;
    private LinearLayout ll_num;
    private LinearLayout ll_univalent;
    private LinearLayout ll_all;
    private LinearLayout ll_name;
    private LinearLayout ll_more;

    /**
     * The app's "sp" preferences file, assigned in onViewCreated. It supplies the shop name and
     * id, the AES keys under "accept" and "response", and the user id and token sent with each
     * request, so any method reading it must run after onViewCreated.
     */
    private SharedPreferences sp;
    /**
     * Notified after myShopBeanList is refilled, and only when it is non-null.
     */
    private ShopPopAdapter adapter;
    /**
     * Shop entries parsed from the last successful list reply; each reply clears and refills it,
     * so entries are replaced rather than appended.
     */
    private List<ShopBean> myShopBeanList = new ArrayList<>();
    /**
     * Volley queue created in onViewCreated and used by getShopList to send the shop-list POST.
     */
    private RequestQueue mQueue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Starts MobclickAgent page tracking, paired with onPageEnd in onPause, then rereads the title
     * so a name or id changed in preferences while paused shows on return. This relies on sp and
     * main_title being set in onViewCreated and onCreateView, which run before onResume.
     */
    @Override
    public void onResume() {
        //统计事件
        MobclickAgent.onPageStart("统计");
        super.onResume();
        main_title.setText(sp.getString("shop_name", ""));
        main_title.setTag(sp.getString("shop_id", ""));
    }

    @Override
    public void onPause() {
        //统计事件
        MobclickAgent.onPageEnd("统计");
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);

        //统计
        ll_order = view.findViewById(R.id.ll_order);
        ll_than = view.findViewById(R.id.ll_than);
        ll_height = view.findViewById(R.id.ll_height);
        ll_retention = view.findViewById(R.id.ll_retention);
        ll_ping = view.findViewById(R.id.ll_ping);
        ll_investment = view.findViewById(R.id.ll_investment);
        ll_date = view.findViewById(R.id.ll_date);
        ll_increase = view.findViewById(R.id.ll_increase);
        ll_trend = view.findViewById(R.id.ll_trend);
        ll_weight = view.findViewById(R.id.ll_weight);
        ll_business = view.findViewById(R.id.ll_business);
        ll_flow = view.findViewById(R.id.ll_flow);
        ll_turnover = view.findViewById(R.id.ll_turnover);
        ll_price = view.findViewById(R.id.ll_price);
        ll_joint = view.findViewById(R.id.ll_joint);
        ll_piece = view.findViewById(R.id.ll_piece);
        ll_num = view.findViewById(R.id.ll_num);
        ll_univalent = view.findViewById(R.id.ll_univalent);
        ll_all = view.findViewById(R.id.ll_all);
        ll_name = view.findViewById(R.id.ll_name);
        iv_message = view.findViewById(R.id.iv_message);
        iv_edit = view.findViewById(R.id.iv_edit);
        ll_security = view.findViewById(R.id.ll_security);
        ll_message = view.findViewById(R.id.ll_message);
        main_title = view.findViewById(R.id.main_title);
        ll_more = view.findViewById(R.id.ll_more);
        return view;
    }

    /**
     * Runs after onCreateView, so every view field is bound before initdata attaches listeners.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sp = this.getActivity().getSharedPreferences("sp", Context.MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());
        // The guard keeps a second onViewCreated on the same fragment instance (view recreated
        // while the fragment lives on) from registering twice, which EventBus rejects with an
        // exception; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initdata();
    }

    /**
     * Sets the title and wires every click handler. Most handlers only start an activity with no
     * extras; the date handlers and the TargetActivity handlers add extras that tell the opened
     * screen what to show.
     */
    private void initdata() {

        main_title.setText(sp.getString("shop_name", ""));
        main_title.setTag(sp.getString("shop_id", ""));

        ll_security.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same yyyy-MM-dd string for today goes into both startTimeStr and endTimeStr,
                // so the range BusinessActivity receives starts and ends on the same day.
                String startTimeStr = DataUtils.currentFormatDate("yyyy-MM-dd");
                Intent intent = new Intent(getActivity(), BusinessActivity.class);
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", startTimeStr);
                startActivity(intent);
            }
        });
        ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }
        });

        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //数据录入此接口
                Intent intent = new Intent(getActivity(), DatainsertActivity.class);
                startActivity(intent);
            }
        });
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                startActivity(intent);
            }
        });
        ll_than.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ThanActivity.class);
                startActivity(intent);
            }
        });
        ll_height.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), HeightActivity.class);
                startActivity(intent);
            }
        });
        ll_retention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RetentionActivity.class);
                startActivity(intent);
            }
        });
        ll_ping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), PingActivity.class);
                startActivity(intent);
            }
        });
        ll_investment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the ll_security handler, sends today as both ends of the date range, here
                // to PassengerActivity.
                String startTimeStr = DataUtils.currentFormatDate("yyyy-MM-dd");
                Intent intent = new Intent(getActivity(), PassengerActivity.class);
                intent.putExtra("startTimeStr", startTimeStr);
                intent.putExtra("endTimeStr", startTimeStr);
                startActivity(intent);
            }
        });
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SaleDateActivity.class);
                startActivity(intent);
            }
        });
        ll_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), IncreaseActivity.class);
                startActivity(intent);
            }
        });
        ll_trend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TrendActivity.class);
                startActivity(intent);
            }
        });
        ll_weight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WeightActivity.class);
                startActivity(intent);
            }
        });
        ll_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This tile and the seven below all open TargetActivity and differ only in the
                // "spinner" extra; that label string is the only thing telling TargetActivity
                // which tile was tapped, so each must match what TargetActivity expects.
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "营业额");
                startActivity(intent);
            }
        });
        ll_flow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "客流量");
                startActivity(intent);
            }
        });
        ll_turnover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "成交率");
                startActivity(intent);
            }
        });
        ll_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "客单价");
                startActivity(intent);
            }
        });
        ll_joint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "连带率");
                startActivity(intent);
            }
        });
        ll_piece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "销售件数");
                startActivity(intent);
            }
        });
        ll_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "成交笔数");
                startActivity(intent);
            }
        });
        ll_univalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TargetActivity.class);
                intent.putExtra("spinner", "件单价");
                startActivity(intent);
            }
        });

        ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MoreDialog is built on each tap. Its callback offers seven shortcuts that
                // start the same activities as the matching tiles (increase, trend, weight, sale
                // date, retention, height and than), so changing a tile's destination means
                // changing it in both places.
                MoreDialog moreDialog = new MoreDialog(getActivity());
                moreDialog.setMoreCallBack(new MoreCallBack() {
                    @Override
                    public void increase() {
                        Intent intent = new Intent(getActivity(), IncreaseActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void trend() {
                        Intent intent = new Intent(getActivity(), TrendActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void weight() {
                        Intent intent = new Intent(getActivity(), WeightActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void saleDate() {
                        Intent intent = new Intent(getActivity(), SaleDateActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void retention() {
                        Intent intent = new Intent(getActivity(), RetentionActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void heightLow() {
                        Intent intent = new Intent(getActivity(), HeightActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void than() {
                        Intent intent = new Intent(getActivity(), ThanActivity.class);
                        startActivity(intent);
                    }
                });
                moreDialog.show();
            }
        });

    }

    /**
     * Sets the host window's alpha, where 1.0 is fully opaque and lower values make the whole
     * window more transparent, e.g. 0.5 shows it at half opacity. It must be called while the
     * fragment is attached to an activity.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds the shop-list request only when NetUtils reports a connection, otherwise shows the
     * no-network toast. The request carries a sign (lowercased MD5 of the plain parameter string)
     * and a params field (the JSON payload AES-encrypted with the key stored under "accept", then
     * Base64-encoded). If encryption throws, the trace is printed and no request is sent.
     */
    public void getShop() {
        if (NetUtils.isConnected(getActivity())) {
            //给请求参数MD5加密一下
            //先拿到你的请求参数，以字符串的形式,没有参数就传一个空字符串
            String params = "";
            // The sign is taken over the plain parameter string before any encryption; toLowerCase
            // makes the hex digits lowercase whatever case MD5Util returns.
            String paramsTemp = MD5Util.getMD5String(params).toLowerCase();
            //先转json串格式再加密
            String afterencrypt = "{}";
            try {
                //采用base64将byte[]数组转成字符串
                afterencrypt = Base64Utils.encode(AES.Encrypt(afterencrypt, sp.getString("accept", "")));
                LogUtils.d("zzzzshopAES:" + afterencrypt);
                // Reached only when encryption succeeded, so getShopList always receives the
                // Base64 payload.
                getShopList(afterencrypt, paramsTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            PromptManager.showToastNoNetWork(getActivity());
        }
    }

    /**
     * Posts the encrypted payload and handles the reply on Volley's callback. The retry policy set
     * below gives a 30-second timeout and zero retries, so a slow server yields one error callback
     * rather than a resent POST. The reply is a JSON object with an integer status, a message and,
     * on status 200, an encrypted data string.
     */
    private void getShopList(final String afterencrypt, final String paramsTemp) {
        //向服务器端请求店铺列表
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/shop/lists",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("shopTAG2", response);

                        // The outer reply is plain JSON; status and message are read for every
                        // status code, while data is read only on 200.
                        JsonObject userObj = new JsonParser().parse(response).getAsJsonObject();
                        int status = userObj.get("status").getAsInt();
                        String message = userObj.get("message").getAsString();
                        Gson gson = new Gson();
                        if (status == 200) {
                            // data must be a JSON string holding the encrypted text, since it is
                            // read with getAsString.
                            String data = userObj.get("data").getAsString();
                            try {
                                // Decrypts with the key stored under "response", a different
                                // preference from the "accept" key used to encrypt the request.
                                // The plaintext must be a JSON object whose "lists" array holds
                                // the shop entries.
                                String afterdecrypt = new String(AES.Decrypt(data, sp.getString("response", "")));
                                if (afterdecrypt != null) {
                                    LogUtils.d("result", afterdecrypt);
                                    JsonObject user = new JsonParser().parse(afterdecrypt).getAsJsonObject();
                                    JsonArray array = user.get("lists").getAsJsonArray();
                                    // Cleared before refilling so a new reply replaces the
                                    // previous shops; if decryption or reading "lists" throws
                                    // before this point, the catch below leaves the old list as it
                                    // was.
                                    myShopBeanList.clear();
                                    if (!array.isJsonNull()) {
                                        for (JsonElement element : array) {
                                            // Gson maps each array element to one ShopBean by
                                            // field name; an empty array leaves the list empty.
                                            ShopBean myModel = gson.fromJson(element, ShopBean.class);
                                            myShopBeanList.add(myModel);
                                        }
                                    }

                                    // The adapter is refreshed only after the whole list is
                                    // rebuilt for this reply.
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (status == 400) {
                            //提示错误
                            PromptManager.getInstance().dismissLoading();
                            // Status 400 dismisses any loading prompt and shows the server's
                            // message, leaving the list unchanged.
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            //需要退出重新登录
                            LogoutUtils.logout(getActivity(), true);
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else {
                            //其他状态码，提示后台信息
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and the 30-second timeout end here; the list and title stay
                // unchanged and only the loading prompt is dismissed.
                Log.e("TAG2", error.getMessage(), error);
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> map = new HashMap<>();
                map.put("client", "android");
                map.put("version", "1.0");
                map.put("params", afterencrypt);
                map.put("id", sp.getString("user_id", ""));
                map.put("token", sp.getString("token", ""));
                map.put("sign", paramsTemp);
                return map;
            }
        };
        //通过setRetryPolicy()方法将超时时间设置成30秒，不重试
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(stringRequest);
    }

    /**
     * Receives every String posted on the default EventBus; with the default thread mode it runs
     * on the posting thread. Only the exact string "changeshopname" rereads name and id, so the
     * poster must save them to preferences before posting.
     */
    @Subscribe
    public void changeshopname(String str) {
        if (str.equals("changeshopname")) {
            //更改名字
            main_title.setText(sp.getString("shop_name", ""));
            main_title.setTag(sp.getString("shop_id", ""));
        }
    }

    /**
     * Unregistering here pairs with the register in onViewCreated; it runs once per fragment
     * instance, which is why registration there is guarded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
