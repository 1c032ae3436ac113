/*
 * Shows one shop's staff list for a chosen month, or the same list with no month, depending on
 * which of two tabs is active. The selected month lives only in the text of tvTime as yyyy-MM: the
 * arrow buttons, the date picker and tab 1 all read that text, change it and pass it to
 * listRequest(String). Both request methods build a JSON body from values in SPUtils, AES-encrypt
 * it with the stored "accept" key, Base64-encode it and post it with an MD5 sign. They decrypt the
 * reply's data with the stored "response" key and load the parsed list into the shared adapter.
 * initView must run before initData, because initData writes to the bound views and the adapter.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.CustomDatePicker;
import com.pelneFen.shopgkd.adapter.StaffArriveJYAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.StaffArriveVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.CalendarUtil;
import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;

/**
 * Handles its own clicks for the back button, both tabs, both arrows and the month label through
 * the one onClick method.
 */
public class StaffJYBActivity extends BaseActivityNew  implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView     imgBack;
    @BindView(R.id.main_title)
    TextView      mainTitle;
    @BindView(R.id.ly_bar)
    RelativeLayout    lyBar;
    @BindView(R.id.tv_tab_1)
    TextView        tvTab1;
    @BindView(R.id.tv_tab_2)
    TextView        tvTab2;
    @BindView(R.id.img_left)
    ImageView     imgLeft;
    @BindView(R.id.tv_time)
    TextView      tvTime;
    @BindView(R.id.img_right)
    ImageView     imgRight;
    @BindView(R.id.ly_data)
    LinearLayout    lyData;
    @BindView(R.id.swipe_target)
    RecyclerView          swipeTarget;
    /**
     * Created once with an empty list; each successful reply replaces its contents through
     * setNewData.
     */
    private StaffArriveJYAdapter staffArriveJYAdapter;
    /**
     * Built in initData and reused on every tap of the month label.
     */
    private              CustomDatePicker datePicker;
    /**
     * Holds the month first shown on launch, in yyyy-MM form.
     */
    private String strDay;
    @Override
    protected void initArgs(Intent intent) {

    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_staff_jyb);
        // Binding must come before the listener calls below, since the @BindView fields stay null
        // until then.
        ButterKnife.bind(this);

        imgBack.setOnClickListener(this);
        tvTab1.setOnClickListener(this);
        tvTab2.setOnClickListener(this);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tvTime.setOnClickListener(this);

        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        // Today's date and time in the picker's own format becomes the latest date the picker
        // allows.
        SimpleDateFormat sdf    =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.CHINA);
        String           time   = sdf.format(new Date());
        datePicker = new CustomDatePicker(this, "请选择日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                KLog.d(time);
                // The picker returns yyyy-MM-dd HH:mm; the part before the space is yyyy-MM-dd,
                // and its first seven characters are the yyyy-MM month that the label and the
                // request use.
                String mainBirthday = time.split(" ")[0].substring(0, 7);
                KLog.d(mainBirthday);
                tvTime.setText(mainBirthday);
                listRequest(mainBirthday);
            }
        }, "1930-01-01 00:00", time); // 日期格式：yyyy-MM-dd HH:mm
        // Both flags are false, so only the date part is offered, which matches the callback
        // keeping only year and month.
        datePicker.showSpecificTime(false,false);
        datePicker.setIsLoop(false);

        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);



        // Formatting to yyyy-MM and parsing it back resets the calendar to the first day of the
        // current month before it steps back one month.
        Calendar calendar = Calendar.getInstance();
        strDay = CalendarUtil.getDateDString(calendar.getTime(), "yyyy-MM");
        calendar.setTime(CalendarUtil.getDate(strDay, "yyyy-MM"));
        // Calendar is lenient by default, so setting MONTH to one less than January becomes
        // December of the year before.
        calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) - 1));
        strDay = CalendarUtil.getDateDString(calendar.getTime(), "yyyy-MM");
        // The label, not strDay, is what later clicks read, so both have to be set here.
        tvTime.setText(strDay);
        listRequest(strDay);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Steps one month back from the label's month; as in initData, January rolls back to
            // December of the year before.
            case R.id.img_left:
                String nowData = tvTime.getText().toString();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(CalendarUtil.getDate(nowData, "yyyy-MM"));
                calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) - 1));
                nowData = CalendarUtil.getDateDString(calendar.getTime(), "yyyy-MM");
                tvTime.setText(nowData);
                listRequest(nowData);

                break;
            case R.id.img_right:
                String nowData2 = tvTime.getText().toString();
                String todayData = CalendarUtil.getDateTimeNow("yyyy-MM");
                // Only an exact match with the current month stops the step, so any earlier month
                // can move forward until it reaches the current one.
                if (todayData.equals(nowData2)) {
                    ToastShow("不能选择未来的时间!");
                } else {
                    calendar = Calendar.getInstance();
                    calendar.setTime(CalendarUtil.getDate(nowData2, "yyyy-MM"));
                    // Setting MONTH to one past December rolls over to January of the next year.
                    calendar.set(Calendar.MONTH, (calendar.get(Calendar.MONTH) + 1));
                    nowData2 = CalendarUtil.getDateDString(calendar.getTime(), "yyyy-MM");
                    tvTime.setText(nowData2);
                    listRequest(nowData2);

                }
                break;
            // Tab 1 shows the month bar again and reloads the list for the month still shown in
            // the label.
            case R.id.tv_tab_1:
                tvTab1.setTextColor(getResources().getColor(R.color.main_buttom_select));
                tvTab2.setTextColor(getResources().getColor(R.color.data_intput_text));
                lyData.setVisibility(View.VISIBLE);
                listRequest(tvTime.getText().toString());
                break;
            // Tab 2 hides the month bar and asks for the list without a month, so the label keeps
            // its old value for when tab 1 is chosen again.
            case R.id.tv_tab_2:
                tvTab2.setTextColor(getResources().getColor(R.color.main_buttom_select));
                tvTab1.setTextColor(getResources().getColor(R.color.data_intput_text));
                lyData.setVisibility(View.GONE);
                listRequest();
                break;
            case R.id.tv_time:
                String birth=tvTime.getText().toString();
                // The picker expects yyyy-MM-dd, so the first day of the month is added to the
                // label's text to open it there.
                datePicker.show(birth+"-01"); // 日期格式为：yyyy-MM-dd
                break;

        }
    }

    /**
     * Attaches the adapter first and then a vertical layout manager with auto-measure turned on.
     */
    private void initInfoRecycleView() {
        staffArriveJYAdapter = new StaffArriveJYAdapter(new ArrayList<>());
        staffArriveJYAdapter.openLoadAnimation();
        swipeTarget.setAdapter(staffArriveJYAdapter);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        swipeTarget.setLayoutManager(layoutManager);

    }

    /**
     * firstday is a yyyy-MM month string taken from the label. A loading dialog opens first; the
     * reply handler closes it or replaces it with a message dialog.
     */
    private void listRequest(String firstday) {

        sweetDialog("正在加载...", 5, true);
        // Missing preferences fall back to empty strings, so the request is still sent, with an
        // empty shop_id or key.
        String shop_id = (String) SPUtils.get(this, "org_id", "");
        String phone = (String) SPUtils.get(this, "phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("firstday", firstday);
        String result = JsonUtil.mapToJson(map);
        // The sign is the lowercase MD5 of the fields joined as key=value with &, in alphabetical
        // key order; the server must hash the same string for the request to be accepted.
        String sign = "firstday=" + firstday + "&shop_id=" + shop_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        // The request body is encrypted with the "accept" key, while the reply is decrypted with
        // the separate "response" key.
        String accept =  (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {

            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is tagged with this activity so it can be cancelled by that tag.
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/user_guest/dedicateList")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The outer reply is plain JSON with a status, a message and an encrypted
                        // data string; only data is encrypted.
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(StaffJYBActivity.this, "response", "").toString();
                        // 200 loads the list, 401 ends the session, and any other status shows the
                        // server's message in a dialog.
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            String result;
                            try {
                                result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                StaffArriveVo staffArriveVo = JsonUtil.getObject(result, StaffArriveVo.class);
                                // A reply with no list still clears the adapter, so rows from the
                                // last month never stay on screen.
                                if (staffArriveVo.getList()!=null){
                                    staffArriveJYAdapter.setNewData(staffArriveVo.getList());
                                }else {
                                    staffArriveJYAdapter.setNewData(new ArrayList<>());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (vo.getStatus() == 401) {

                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // The logout follows the toast, which tells the user why they are
                            // signed out.
                            LogoutUtils.logout(StaffJYBActivity.this, true);

                        } else {
                            sweetDialog(vo.getMessage(), 1,true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // On a network failure the loading dialog is replaced by an error dialog,
                        // and the list is left unchanged.
                        KLog.d(response);
                        sweetDialog("网络异常，请检查网络",1,true);
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Same flow as the month request, but the body and the sign carry only shop_id, giving the
     * list with no month filter for tab 2.
     */
    private void listRequest() {

        sweetDialog("正在加载...", 5, true);
        String shop_id = (String) SPUtils.get(this, "org_id", "");
        String phone = (String) SPUtils.get(this, "phone", "");
        Map<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id);
        String result = JsonUtil.mapToJson(map);
        // With one field the signed string is just shop_id=value, and it must still match the JSON
        // body field for field.
        String sign = "shop_id=" + shop_id;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept =  (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {

            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/user_guest/dedicateList")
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
                        String res = SPUtils.get(StaffJYBActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            String result;
                            try {
                                result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                StaffArriveVo staffArriveVo = JsonUtil.getObject(result, StaffArriveVo.class);
                                // Unlike the month request, the list is passed on as it comes,
                                // without a check for a missing list.
                                staffArriveJYAdapter.setNewData(staffArriveVo.getList());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } else if (vo.getStatus() == 401) {

                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            LogoutUtils.logout(StaffJYBActivity.this, true);

                        } else {
                            sweetDialog(vo.getMessage(), 1,true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        sweetDialog("网络异常，请检查网络",1,true);
                        // The base callback's own error handling runs after the dialog is shown.
                        super.onError(call, response, e);
                    }
                });
    }

}
