/*
 * Shows a list of staff records fetched from the server for the current shop, for a single day or
 * a date range, starting with today. initView binds the views and sets up the RecyclerView, and
 * initData builds the date picker and sends the first request. The arrow buttons, the picker and a
 * returned activity result each set the shown date and call listRequest. listRequest encrypts and
 * signs the query, posts it, and on success decrypts the reply into the adapter. tvTime's text is
 * the shared state: the arrows and the picker read the current date back from it.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.activity.customer.CustomDatePicker;
import com.pelneFen.shopgkd.adapter.StaffArriveZDAdapter;
import com.pelneFen.shopgkd.aes.AES;
import com.pelneFen.shopgkd.bean.MessageVo;
import com.pelneFen.shopgkd.bean.StaffArriveVo;
import com.pelneFen.shopgkd.bean._ResponseVo;
import com.pelneFen.shopgkd.rsa.Base64Utils;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.LogoutUtils;
import com.pelneFen.shopgkd.utils.MD5Util;
import com.pelneFen.shopgkd.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import elledor.zsw.baselibrary.util.CalendarUtil;
import elledor.zsw.baselibrary.util.JsonUtil;
import elledor.zsw.baselibrary.util.SPUtils;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;

public class StaffFastActivity extends BaseActivityNew implements View.OnClickListener {
    @BindView(R.id.mTitleBar)
    TitleBar                mTitleBar;
    @BindView(R.id.img_left)
    ImageView               imgLeft;
    @BindView(R.id.tv_time)
    TextView                tvTime;
    @BindView(R.id.img_right)
    ImageView               imgRight;
    @BindView(R.id.swipe_target)
    RecyclerView            swipeTarget;
    /**
     * Starts empty and is refilled wholesale by setNewData on each successful response.
     */
    private StaffArriveZDAdapter staffArriveZDAdapter;
    private              CustomDatePicker datePicker;
    /**
     * Sent with every request; listRequest takes it as a parameter that shadows this field.
     */
    private int    page       = 1;
    /**
     * Both dates hold the same value except after a range comes back through onActivityResult.
     */
    private String start_date;
    private String end_date;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_staff_fast);
        ButterKnife.bind(this);

        mTitleBar.setTitle("早到榜");
        mTitleBar.setBackOnclickListener(this);
        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        initInfoRecycleView();
    }

    @Override
    protected void initData() {
        SimpleDateFormat sdf    =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm", Locale.CHINA);
        String           time   = sdf.format(new Date());
        // The picker allows a fixed lower bound up to the current minute, so future times cannot
        // be chosen here.
        datePicker = new CustomDatePicker(this, "请选择日期", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                KLog.d(time);
                // The picker returns "yyyy-MM-dd HH:mm"; keeping the part before the space turns
                // the choice into a single-day query with equal start and end.
                String mainBirthday = time.split(" ")[0];
                KLog.d(mainBirthday);
                tvTime.setText(mainBirthday);
                listRequest(page, mainBirthday, mainBirthday);

            }
        }, "1930-01-01 00:00", time); // 日期格式：yyyy-MM-dd HH:mm
        datePicker.showSpecificTime(false,true);
        datePicker.setIsLoop(false);

        datePicker.setDayIsLoop(true);
        datePicker.setMonIsLoop(true);


        // Both ends are today, so the first load covers exactly one day.
        start_date = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
        end_date = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
        tvTime.setText(start_date);
        listRequest(page, start_date, end_date);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                String nowtime2 = tvTime.getText().toString();
                // Steps from the date currently shown, so tvTime must hold a single yyyy-MM-dd
                // value; the fields and request are then taken from the new text.
                tvTime.setText(DataUtils.getDateStr(nowtime2, 1));
                start_date = tvTime.getText().toString();
                end_date = tvTime.getText().toString();
                listRequest(page, start_date, end_date);

                break;
            case R.id.img_right:
                String nowtime = tvTime.getText().toString();

                // Dropping the dashes turns yyyy-MM-dd into an eight-digit yyyyMMdd integer, whose
                // numeric order matches calendar order, so a plain comparison detects a later
                // date.
                int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-", ""));

                // The date this button would move to is checked against today before anything
                // changes; if it is later, a toast appears and tvTime, the dates and the list stay
                // as they were.
                int date = Integer.parseInt(DataUtils.getDateStr(nowtime, -1).replaceAll("-", ""));
                if (date > nowdate) {
                    ToastShow("不能选择未来的时间!");
                } else {
                    tvTime.setText(DataUtils.getDateStr(nowtime, -1));
                    start_date = tvTime.getText().toString();
                    end_date = tvTime.getText().toString();
                    listRequest(page, start_date, end_date);

                }
                break;
            case R.id.tv_time:
                String birth=tvTime.getText().toString();
                // The picker opens on the date currently shown.
                datePicker.show(birth); // 日期格式为：yyyy-MM-dd
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, and both extras are read as dates.
        if (resultCode == 1) {

            start_date = data.getStringExtra("start_date");
            end_date =  data.getStringExtra("end_date");
            // A single day keeps the arrows usable. A range is shown as "start~end" and the arrows
            // are hidden, because they parse tvTime as one date.
            if (start_date.equals(end_date)){
                tvTime.setText(start_date);
                imgLeft.setVisibility(View.VISIBLE);
                imgRight.setVisibility(View.VISIBLE);
            }else {
                tvTime.setText(start_date + "~" + end_date);
                imgLeft.setVisibility(View.GONE);
                imgRight.setVisibility(View.GONE);
            }
            listRequest(page, start_date, end_date);
        }
    }


    private void initInfoRecycleView() {
        staffArriveZDAdapter = new StaffArriveZDAdapter(new ArrayList<>());
        staffArriveZDAdapter.openLoadAnimation();
        swipeTarget.setAdapter(staffArriveZDAdapter);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        swipeTarget.setLayoutManager(layoutManager);

    }

    private void listRequest(final int page, String start_date, String end_date) {
        // Shows the loading dialog, which the 200 and 401 branches close.
        sweetDialog("正在加载...", 5,true);
        // Shop id and phone come from shared preferences; an empty default is sent if they are
        // unset.
        String shop_id = (String) SPUtils.get(this, "org_id", "");
        String phone = (String) SPUtils.get(this, "phone", "");
        MessageVo messageVo = new MessageVo();

        messageVo.setPage(page);
        messageVo.setLimit(20);
        messageVo.setShop_id(shop_id);
        messageVo.setStart_date(start_date);
        messageVo.setEnd_date(end_date);
        // The whole query object is serialized to JSON, then AES-encrypted with the stored
        // "accept" key and Base64-encoded into the params field.
        String result = JsonUtil.getJsonString(messageVo);
        // The signature string lists the fields as key=value pairs joined by "&" in alphabetical
        // key order. Its MD5 is lowercased, so the server can check the same values it decrypts
        // from params.
        String sign = "end_date=" + end_date + "&limit=" + messageVo.getLimit() + "&page=" + messageVo.getPage() + "&shop_id="
                + shop_id + "&start_date=" + start_date;
        sign = MD5Util.getMD5String(sign).toLowerCase();
        String accept =  (String) SPUtils.get(this, "accept", "");
        String params = null;
        try {

            // If encryption throws, the trace is printed and params stays null.
            params = Base64Utils.encode(AES.Encrypt(result, accept));
        } catch (Exception e) {
            e.printStackTrace();
        }
        OkGo.post("https://api.shop.example/gkd_1_3.php?s=/admin/user_guest/gearlyList")
                .tag(this)
                .params("params", params)
                .params("token", SPUtils.get(this, "token", "").toString())
                .params("sign", sign)
                .params("id", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // The reply is decoded with a different stored key, "response", than the
                        // one used for the request.
                        _ResponseVo vo = JsonUtil.getObject(s, _ResponseVo.class);
                        KLog.json(s);
                        String res = SPUtils.get(StaffFastActivity.this, "response", "").toString();
                        if (vo.getStatus() == 200) {
                            closeDialog();
                            String result;
                            try {
                                // data is cast to String; only this 200 branch decrypts and parses
                                // it.
                                result = AES.Decrypt((String) vo.getData(), res);
                                KLog.json(result);
                                StaffArriveVo staffArriveVo = JsonUtil.getObject(result, StaffArriveVo.class);
                                // A missing list is replaced by an empty one, so the adapter is
                                // always cleared rather than left showing the previous day.
                                if (staffArriveVo.getList()!=null){
                                    staffArriveZDAdapter.setNewData(staffArriveVo.getList());
                                }else {
                                    staffArriveZDAdapter.setNewData(new ArrayList<>());
                                }
                            } catch (Exception e) {
                                // A decryption or parse failure leaves the current list unchanged.
                                e.printStackTrace();
                            }


                        } else if (vo.getStatus() == 401) {

                            closeDialog();
                            ToastShow("账号状态已变更，请重新登录");
                            // Status 401 means the account state has changed: it shows a toast and
                            // then logs out through LogoutUtils.
                            LogoutUtils.logout(StaffFastActivity.this, true);

                        } else {
                            // Any other status shows the server's message in place of the loading
                            // dialog.
                            sweetDialog(vo.getMessage(), 1,true);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        KLog.d(response);
                        // Transport failures show a fixed network message; the list keeps its
                        // previous contents.
                        sweetDialog("网络异常，请检查网络",1,true);
                        super.onError(call, response, e);
                    }
                });

    }
}
