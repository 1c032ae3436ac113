/*
 * An order-entry form with a date row that opens a picker, fields for amount, item count and
 * phone, and a submit button. onViewCreated sets up the saved preferences and the Volley queue
 * that commit() needs, so commit() must only run after the view exists. commit() checks the
 * inputs, signs the sorted fields with MD5, AES-encrypts their JSON with the key stored under
 * "accept", and posts them with the session id and token. On success it clears the form back to
 * today.
 */
package com.pelneFen.shopgkd.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.GsonUtil;
import com.pelneFen.shopgkd.utils.LogUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.utils.MapSort;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据录入-POS：录入一笔订单（日期、金额、件数、顾客手机号）
 */
public class DataposFragment extends Fragment {

    private TextView tvDate;
    private EditText etPrice, etCount, etPhone;
    private SharedPreferences sp;
    private RequestQueue mQueue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_datapos, container, false);
        tvDate = view.findViewById(R.id.data_pos_date);
        etPrice = view.findViewById(R.id.data_pos_price);
        etCount = view.findViewById(R.id.data_pos_count);
        etPhone = view.findViewById(R.id.data_pos_phone);
        // The date starts on today, in the same fixed-width pattern that the picker and the
        // future-date check use.
        tvDate.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
        view.findViewById(R.id.ll_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopdDateHelper popdDateHelper = new PopdDateHelper(getActivity(), tvDate.getText().toString());
                popdDateHelper.setOnClickOkListener(new PopdDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        // Plain string comparison works because zero-padded yyyy-MM-dd strings
                        // sort in date order. A later day is refused and the row keeps its old
                        // value.
                        if (date.compareTo(DataUtils.currentFormatDate("yyyy-MM-dd")) > 0) {
                            UIUtils.showToast("不能选择未来的时间!");
                        } else {
                            tvDate.setText(date);
                        }
                    }
                });
                // The window is dimmed while the picker is open; the dismiss listener restores
                // full opacity.
                setBackgroundAlpha(0.5f);
                popdDateHelper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                popdDateHelper.show(v);
            }
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // commit() reads the session values shop_id, user_id, token and accept from this file.
        sp = getActivity().getSharedPreferences("sp", getActivity().MODE_PRIVATE);
        mQueue = Volley.newRequestQueue(getActivity());
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private void commit() {
        String price = etPrice.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        // Accepts digits with an optional one- or two-digit fraction: "12.5" passes, while "12.",
        // ".5" and "1.234" fail. "0.00" matches the pattern but is refused as not above zero.
        if (!price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) <= 0) {
            UIUtils.showToast("请输入正确的订单金额!");
            return;
        }
        // The phone is optional; if given, only its length is checked, and it must be exactly 11
        // characters.
        if (!phone.equals("") && phone.length() != 11) {
            UIUtils.showToast("请输入正确的顾客手机号!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", sp.getString("shop_id", ""));
        map.put("input_time", tvDate.getText().toString());
        map.put("price", price);
        // A blank count is sent as 1; any other text goes out unchecked.
        map.put("item_count", etCount.getText().toString().trim().equals("") ? "1" : etCount.getText().toString().trim());
        map.put("phone", phone);
        String data = "";
        // The sign source is key=value pairs in sorted key order, joined by & with the values
        // unencoded: input_time, item_count, phone, price, shop_id. An empty phone still
        // contributes "phone=".
        for (Map.Entry<String, String> entry : MapSort.sortMapByKey(map).entrySet()) {
            data += (data.equals("") ? "" : "&") + entry.getKey() + "=" + entry.getValue();
        }
        final Map<String, String> params = new HashMap<>();
        params.put("client", "android");
        params.put("version", "1.0");
        params.put("id", sp.getString("user_id", ""));
        params.put("token", sp.getString("token", ""));
        params.put("sign", MD5Util.getMD5String(data).toLowerCase());
        try {
            // If encryption throws, nothing is sent and no message is shown.
            params.put("params", Base64Utils.encode(AES.Encrypt(GsonUtil.mapToJson(map), sp.getString("accept", ""))));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop-api.example/gkd_1_3.php?s=/pos/write/input",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String reponse) {
                        LogUtils.d("TAG2", reponse);
                        JsonObject jsonObject = new JsonParser().parse(reponse).getAsJsonObject();
                        // The response body must be JSON with status and message fields.
                        int status = jsonObject.get("status").getAsInt();
                        String message = jsonObject.get("message").getAsString();
                        if (status == 200) {
                            UIUtils.showToast("订单录入成功!");
                            // On success the form resets: the date goes back to today and the
                            // other fields are emptied.
                            tvDate.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));
                            etPrice.setText("");
                            etCount.setText("");
                            etPhone.setText("");
                        } else if (status == 401) {
                            // A 401 ends the session, which clears the saved values and opens the
                            // login screen, and then the server's message is shown.
                            LogoutUtils.logout(getActivity(), true);
                            UIUtils.showToast(message);
                        } else {
                            UIUtils.showToast(message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Every Volley failure, timeouts included, shows this same message.
                UIUtils.showToast("网络无法连接，请检查网络");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as the form body of the POST.
                return params;
            }
        };
        // A 30-second timeout with zero retries, so a slow request fails instead of being resent.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        mQueue.add(request);
    }
}
