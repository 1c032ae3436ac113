/*
 * Lets a user record a shop expense by picking a date and a category, then typing an amount and a
 * note, and sends it to a server. initview wires the listeners and initdata later sets up the
 * preferences and request queue that the listeners use when clicked. On submit, checkdata
 * validates the form and the fields are collected into a map. That map is signed with an MD5 of
 * its sorted key=value pairs, turned into JSON, AES-encrypted with a stored key and
 * Base64-encoded. addData then posts it with the stored user id and token and handles the status
 * code in the reply.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.PromptManager;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DatainputFragment extends Fragment implements View.OnClickListener {

    private TextView tv_data_input_date;
    private TextView tv_data_input_type;
    private EditText data_input_urnover;
    private EditText data_input_deal;
    private Button btn_sure;
    private CustomSingleChoiceDialog.Builder multiChoiceDialogBuilder;
    private ListView areaRadioListView;
    /**
     * Category names shown in the picker. They are indexed in step with areaState, and the submit
     * handler maps each name to a numeric type code.
     */
    private String[] areas = {"店租", "薪资", "采购", "税费", "水费", "电费", "其他"};
    /**
     * Checked flags for areas, one per name at the same index. Only the first item is checked at
     * the start. The array is replaced by the builder's checked items each time the picker is
     * confirmed, so the next opening shows the last choice.
     */
    private boolean areaState[] = {true, false, false, false, false, false, false};
    /**
     * Set in initdata, which runs after initview. This works because the listeners only read it
     * when clicked, after the view exists.
     */
    private SharedPreferences sp;
    private RequestQueue mQueue;
    private PopdDateHelper popdDateHelper;
    private LinearLayout ll_date;
    private LinearLayout ll_type;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datainput, container, false);
        initview(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initdata();

    }

    /**
     * Binds the views, shows today's date as the default, and attaches the listeners for the
     * category picker, date picker, amount input filter and submit button.
     */
    private void initview(View view) {
        multiChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(getActivity());
        tv_data_input_date = view.findViewById(R.id.data_input_date);
        tv_data_input_type = view.findViewById(R.id.data_input_type);
        data_input_urnover = view.findViewById(R.id.data_input_urnover);
        data_input_deal = view.findViewById(R.id.data_input_deal);
        btn_sure = view.findViewById(R.id.btn_sure);
        ll_date = view.findViewById(R.id.ll_date);
        ll_type = view.findViewById(R.id.ll_type);

        tv_data_input_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));

        ll_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomSingleChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder.setTitle("费用类别")
                        .setMultiChoiceItems(areas, areaState, null, false, 1)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Joins every checked name with commas in array order. For
                                // example, checking the first and third items gives "店租,采购", and
                                // checking nothing gives an empty string.
                                String area = "";
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                for (int i = 0; i < areaState.length; i++) {
                                    if (areaState[i]) {
                                        if (!area.equals("")) {
                                            area = area + "," + areas[i];
                                        } else {
                                            area = area + areas[i];
                                        }
                                    }
                                }
                                tv_data_input_type.setText(area);
                            }
                        })
                        .setPositiveButton("取消", null).create();
                multiChoiceDialog.show();
                WindowManager.LayoutParams params = multiChoiceDialog.getWindow()
                        .getAttributes();
                // The dialog width is set in dp and converted to pixels. It is applied after
                // show() so that it replaces the width the window got when it was shown.
                params.width = DensityUtil.dip2px(getActivity(), 280);

                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });

        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //其它输入选择日期
                popdDateHelper = new PopdDateHelper(getActivity(), tv_data_input_date.getText().toString());
                popdDateHelper.setOnClickOkListener(new PopdDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        Log.d("=====", date);
                        // Parsing first lets a date string that cannot be parsed be silently
                        // ignored.
                        Date startdate = DataUtils.stringToDate(date, "yyyy-MM-dd");
                        if (startdate != null) {
                            // Both dates lose their dashes, giving yyyyMMdd integers. Because
                            // year, month and day sit in falling order of weight, comparing the
                            // integers compares the dates. A picked day after today is rejected,
                            // and today itself is accepted.
                            int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));
                            int time = Integer.parseInt(date.replaceAll("-", ""));
                            Log.d("=====", "" + nowdate);
                            Log.d("=====", "" + time);

                            if (time > nowdate) {
                                UIUtils.showToast("不能选择未来的时间!");
                            } else {
                                tv_data_input_date.setText(date);
                            }
                        }
                    }
                });
                // Dims the activity window while the popup is open. The dismiss listener below
                // restores full opacity however the popup closes.
                setBackgroundAlpha(0.5f);
                popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });

                popdDateHelper.show(view);
            }
        });

        data_input_urnover.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Limits the amount to two decimal places. Deleting from the Editable fires this
            // watcher again, and that second pass finds nothing left to change.
            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                // A lone "." typed as the first character is removed, so the amount cannot start
                // with a dot.
                if (data_input_urnover.getText().toString().length() == 1 && temp.equals(".")) {
                    edt.delete(0, 1);
                }
                int posDot = temp.indexOf(".");
                // Only a dot after at least one digit is checked. For "12.345", posDot is 2 and
                // 6-2-1=3 digits follow the dot, so the character at index 5 is deleted, leaving
                // "12.34".
                if (posDot > 0) {
                    if (temp.length() - posDot - 1 > 2) {
                        edt.delete(posDot + 3, posDot + 4);
                    }
                }
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkdata()) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("shop_id", sp.getString("shop_id", ""));
                    // Matches the whole category text exactly. Any text that is not one of the
                    // first six names maps to "7". That includes "其他" and any comma-joined
                    // multi-selection such as "店租,薪资".
                    if (tv_data_input_type.getText().toString().equals("店租")) {
                        map.put("type", "1");
                    } else if (tv_data_input_type.getText().toString().equals("薪资")) {
                        map.put("type", "2");
                    } else if (tv_data_input_type.getText().toString().equals("采购")) {
                        map.put("type", "3");
                    } else if (tv_data_input_type.getText().toString().equals("税费")) {
                        map.put("type", "4");
                    } else if (tv_data_input_type.getText().toString().equals("水费")) {
                        map.put("type", "5");
                    } else if (tv_data_input_type.getText().toString().equals("电费")) {
                        map.put("type", "6");
                    } else {
                        map.put("type", "7");
                    }
                    map.put("input_time", tv_data_input_date.getText().toString());
                    map.put("price", data_input_urnover.getText().toString());
                    map.put("reason", data_input_deal.getText().toString());
                    // Builds the string to sign as key=value pairs joined by "&", in the order the
                    // sorted map gives them, with values left unescaped. For the five keys this
                    // yields something like "input_time=…&price=…&reason=…&shop_id=…&type=…".
                    String data = "";
                    Map<String, String> sortedMap = MapSort.sortMapByKey(map);      //key升序排列排序后的Map
                    for (Map.Entry<String, String> entry : sortedMap.entrySet()) {
                        if (data.equals("")) {
                            data = data + entry.getKey() + "=" + entry.getValue();
                        } else {
                            data = data + "&" + entry.getKey() + "=" + entry.getValue();
                        }
                    }
                    String sign = MD5Util.getMD5String(data).toLowerCase();
                    // The JSON comes from the unsorted map. Only the signature depends on key
                    // order.
                    String json = GsonUtil.mapToJson(map);
                    String encrypt = null;
                    try {
                        // The key is the "accept" preference. If encryption or encoding throws,
                        // the stack trace is printed and no request is sent.
                        encrypt = Base64Utils.encode(AES.Encrypt(json, sp.getString("accept", "")));
                        addData(encrypt, sign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Changes the alpha of the whole activity window, where 0.5 dims and 1 restores.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void initdata() {
        sp = getActivity().getSharedPreferences("sp", getActivity().MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * Checks are made in order: amount, then date, then category. Only the first empty field gets
     * a toast. The reason field may be empty.
     */
    private boolean checkdata() {
        boolean flag = false;
        if (data_input_urnover.getText().toString().equals("")) {
            UIUtils.showToast("金额不允许为空!");
        } else if (tv_data_input_date.getText().toString().equals("")) {
            UIUtils.showToast("时间不允许为空!");
        } else if (tv_data_input_type.getText().toString().equals("")) {
            UIUtils.showToast("费用类别不允许为空!");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Posts the encrypted payload and signature as form fields, together with the client name,
     * version, user id and token read from preferences when the request body is built.
     */
    private void addData(final String afterencrypt, final String sign) {
        StringRequest stringRequest2 = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/pos/write/output",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reponse) {
                        LogUtils.d("TAG2", reponse);
                        // Expects a JSON object with an integer "status" and a string "message". A
                        // reply that cannot be parsed, or that lacks either field, throws here.
                        JsonObject jsonObject = new JsonParser().parse(reponse).getAsJsonObject();
                        int status = jsonObject.get("status").getAsInt();
                        String message = jsonObject.get("message").getAsString();
                        Gson gson = new Gson();
                        // On 200 the form is reset to the "店租" category, today's date, and an
                        // empty amount and note, ready for the next entry.
                        if (status == 200) {
                            UIUtils.showToast("收支插入成功!");
                            tv_data_input_type.setText("店租");
                            tv_data_input_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
                            data_input_urnover.setText("");
                            data_input_deal.setText("");
                        } else if (status == 400) {
                            PromptManager.getInstance().dismissLoading();
                            UIUtils.showToast(message);
                        } else if (status == 401) {
                            // A 401 logs the user out through LogoutUtils before the server
                            // message is shown.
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
            public void onErrorResponse(VolleyError volleyError) {
                // Fires on network or HTTP errors. The loading prompt is dismissed here just as in
                // the non-200 branches.
                UIUtils.showToast("网络无法连接，请检查网络");
                PromptManager.getInstance().dismissLoading();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params2 = new HashMap<String, String>();
                params2.put("client", "android");
                params2.put("version", "1.0");
                params2.put("params", afterencrypt);
                params2.put("id", sp.getString("user_id", ""));
                params2.put("token", sp.getString("token", ""));
                params2.put("sign", sign);
                return params2;
            }
        };
        // Uses a 30-second timeout with zero retries, so a slow reply fails once rather than being
        // posted again.
        stringRequest2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        // The request is queued on the queue made in initdata and sent on Volley's worker threads.
        // The listeners then run on the main thread.
        mQueue.add(stringRequest2);
    }

    @Override
    public void onClick(View v) {

    }
}
