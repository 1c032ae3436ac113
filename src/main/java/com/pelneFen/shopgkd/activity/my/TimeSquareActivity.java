/*
 * Date-range picker that returns start_date and end_date strings to its caller, always with result
 * code 1. The user either selects a range on the calendar and confirms, or taps a shortcut (last 7
 * days, this week, this month, last month) that computes the range and returns at once. The back
 * button finishes with no result. All dates are formatted as strings before they go into the
 * result intent.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.utils.DataUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import elledor.zsw.baselibrary.util.CalendarUtil;
import elledor.zsw.baselibrary.util.klog.KLog;
import elledor.zsw.baselibrary.view.TimesSquare.CalendarPickerView;

public class TimeSquareActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_7day)
    TextView tv7day;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_bMonth)
    TextView tvBMonth;
    @BindView(R.id.tv_sMonth)
    TextView tvSMonth;
    @BindView(R.id.calendar_view)
    CalendarPickerView calendarView;

    private String start_date;
    private String end_date;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timessquare);
        ButterKnife.bind(this);
        imgBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tv7day.setOnClickListener(this);
        tvWeek.setOnClickListener(this);
        tvBMonth.setOnClickListener(this);
        tvSMonth.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        final Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);

        Calendar lastYear = Calendar.getInstance();
        // The earliest selectable day is two years before now. The upper bound comes from
        // CalendarUtil.getriqi.
        lastYear.add(Calendar.YEAR, -2);
        Calendar today = Calendar.getInstance();
        final ArrayList<Date> dates = new ArrayList<Date>();
        calendarView.setDecorators(Collections.emptyList());
        // RANGE mode lets the user pick a first and last day. The empty list means nothing starts
        // selected.
        calendarView.init(lastYear.getTime(), CalendarUtil.getriqi(new Date(), 1))
                .inMode(CalendarPickerView.SelectionMode.RANGE)
                .withSelectedDates(dates);
    }


    @Override
    public void onClick(View v) {
        // A fresh result intent and a Calendar set to now are built per click, so shortcuts always
        // measure from the moment of the tap.
        Intent intent = new Intent();
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.img_back://返回

                finish();
                break;
            case R.id.tv_confirm://确定
                // In RANGE mode the first and last elements are the ends of the range, so a
                // one-tap selection has the same day at both ends.
                List<Date> dateList = calendarView.getSelectedDates();
                int size = dateList.size();
                if (size > 0) {
                    KLog.d(dateList.size());
                    KLog.d(dateList.get(0).toString());
                    KLog.d(dateList.get(size - 1).toString());

                    try {
                        int bDay = CalendarUtil.daysBetween(dateList.get(0), dateList.get(size - 1));
                        KLog.d(bDay + "");
                        // daysBetween counts the gap between the ends, so a gap of 30 (for example
                        // the 1st to the 31st) is the widest accepted. That is 31 days inclusive,
                        // matching the toast. A ParseException leaves the picker open with no
                        // result.
                        if (bDay > 30) {
                            ToastShow("日期区间不能大于31天");
                            return;
                        }
                        start_date = CalendarUtil.getDateDString(dateList.get(0), CalendarUtil.STR_FOMATER_DATA);
                        end_date = CalendarUtil.getDateDString(dateList.get(size - 1), CalendarUtil.STR_FOMATER_DATA);
                        intent.putExtra("start_date", start_date);
                        intent.putExtra("end_date", end_date);
                        setResult(1, intent);
                        finish();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    //不选时间默认当天
                    start_date = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                    end_date = CalendarUtil.getDateTimeNow(CalendarUtil.STR_FOMATER_DATA);
                    intent.putExtra("start_date", start_date);
                    intent.putExtra("end_date", end_date);
                    setResult(1, intent);
                    finish();
                }

                break;
            case R.id.tv_7day://近7天
                end_date = CalendarUtil.getDateTimeNow("yyyy-MM-dd");
                date.setTime(beginDate);
                // Going back 6 days gives 7 days including today. Lenient Calendar carries
                // negative days into the previous month.
                date.set(Calendar.DATE, date.get(Calendar.DATE) - 6);
                start_date = CalendarUtil.getCalDateString(date, "yyyy-MM-dd");
                KLog.d(start_date + "-" + end_date);
                intent.putExtra("start_date", start_date);
                intent.putExtra("end_date", end_date);
                setResult(1, intent);
                finish();
                break;
            case R.id.tv_week://本周
                end_date = CalendarUtil.getDateTimeNow("yyyy-MM-dd");

                // 本周一
                int a = DataUtils.getMondayPlus();
                date.setTime(beginDate);
                // The offset from DataUtils.getMondayPlus is added to today's day of month to land
                // on the start of the week.
                date.set(Calendar.DATE, date.get(Calendar.DATE) + a);

                start_date = CalendarUtil.getCalDateString(date, "yyyy-MM-dd");
                KLog.d(start_date + "-" + end_date);
                intent.putExtra("start_date", start_date);
                intent.putExtra("end_date", end_date);
                setResult(1, intent);
                finish();
                break;
            case R.id.tv_bMonth://本月
                end_date = CalendarUtil.getDateTimeNow("yyyy-MM-dd");
                // Today's Calendar is passed to DataUtils.getStartMounth for the start, and the
                // end is today.
                start_date = CalendarUtil.getCalDateString(DataUtils.getStartMounth(date), "yyyy-MM-dd");
                KLog.d(start_date + "-" + end_date);
                intent.putExtra("start_date", start_date);
                intent.putExtra("end_date", end_date);
                setResult(1, intent);
                finish();
                break;
            case R.id.tv_sMonth://上一月

                // Each helper gets its own Calendar instance, so computing one bound cannot alter
                // the instance the other bound is computed from.
                Calendar c1 = Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                Calendar endLastMounth = DataUtils.getEndLastMounth(c1);
                Calendar startLastMounth = DataUtils.getStartLastMounth(c2);
                end_date = CalendarUtil.getCalDateString(endLastMounth, "yyyy-MM-dd");
                start_date = CalendarUtil.getCalDateString(startLastMounth, "yyyy-MM-dd");
                KLog.d(start_date + "-" + end_date);
                intent.putExtra("start_date", start_date);
                intent.putExtra("end_date", end_date);
                setResult(1, intent);
                finish();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
