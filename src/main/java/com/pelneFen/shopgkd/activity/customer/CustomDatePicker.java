/*
 * Shows a bottom-anchored dialog whose five NumberPicker wheels (year, month, day, hour, minute)
 * stay inside the span between the parsed start and end times. The constructor fixes the year
 * range and preselects the end time. show() preselects a given time, clamped into the span, and
 * opens the dialog. Each wheel change calls refresh(), which narrows every lower wheel's range
 * using the values of the wheels above it. OK formats the five wheel values for the ResultHandler.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.utils.DataUtils;

import java.util.Calendar;
import java.util.Date;

// 底部日期时间选择框：只能选 [开始, 结束] 之间的时间（格式 yyyy-MM-dd HH:mm），点确定把选中时间按同一格式交给 ResultHandler
public class CustomDatePicker implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private final Dialog dialog;
    private final ResultHandler handler;
    /**
     * Both default to the current time, because setTime leaves a Calendar unchanged when parsing
     * returns null.
     */
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
    private final NumberPicker year, month, day, hour, minute;
    /**
     * loop controls wrapping of the year, hour and minute wheels; monthLoop and dayLoop control
     * only month and day.
     */
    private boolean loop = true, monthLoop = true, dayLoop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Activity context, String title, ResultHandler handler, String startDate, String endDate) {
        this.handler = handler;
        setTime(start, DataUtils.stringToDate(startDate, PATTERN));
        setTime(end, DataUtils.stringToDate(endDate, PATTERN));
        View view = LayoutInflater.from(context).inflate(R.layout.pop_date_picker, null);
        ((TextView) view.findViewById(R.id.dp_title)).setText(title);
        view.findViewById(R.id.dp_cancel).setOnClickListener(this);
        view.findViewById(R.id.dp_ok).setOnClickListener(this);
        year = picker(view, R.id.dp_year);
        month = picker(view, R.id.dp_month);
        day = picker(view, R.id.dp_day);
        hour = picker(view, R.id.dp_hour);
        minute = picker(view, R.id.dp_minute);
        year.setMinValue(start.get(Calendar.YEAR));
        // If the end year is earlier than the start year, the year wheel collapses to the single
        // start year instead of having an inverted range.
        year.setMaxValue(Math.max(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        dialog = new Dialog(context, R.style.dialog_untran);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives every wheel an in-range value before the dialog is first shown.
        select(end);
    }

    private NumberPicker picker(View view, int id) {
        NumberPicker picker = (NumberPicker) view.findViewById(id);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Pads wheel labels to two digits, e.g. 5 shows as "05"; years have four digits
                // and are unaffected.
                return String.format("%02d", value);
            }
        });
        picker.setOnValueChangedListener(this);
        return picker;
    }

    private static void setTime(Calendar calendar, Date date) {
        if (date != null) {
            calendar.setTime(date);
        }
    }

    // showTime：显示时、分；showDay：显示日（都不显示即只选年月）
    public void showSpecificTime(boolean showTime, boolean showDay) {
        hour.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minute.setVisibility(showTime ? View.VISIBLE : View.GONE);
        day.setVisibility(showDay ? View.VISIBLE : View.GONE);
    }

    // 各滚轮到头后是否循环
    public void setIsLoop(boolean isLoop) {
        // Wrapping is applied only inside refresh and range, so refresh runs here to make the new
        // flags take effect on the wheels.
        loop = monthLoop = dayLoop = isLoop;
        refresh();
    }

    public void setDayIsLoop(boolean isLoop) {
        dayLoop = isLoop;
        refresh();
    }

    public void setMonIsLoop(boolean isLoop) {
        monthLoop = isLoop;
        refresh();
    }

    // time：yyyy-MM-dd 或 yyyy-MM-dd HH:mm，超出范围时取最近的端点，解析不了则停在结束时间
    public void show(String time) {
        Calendar c = Calendar.getInstance();
        c.setTime(end.getTime());
        // Starting from a copy of end means an unparsable time leaves c at end. Strings longer
        // than 10 characters are parsed with the pattern that includes the time; shorter ones use
        // the date-only pattern.
        setTime(c, DataUtils.stringToDate(time, time.length() > 10 ? PATTERN : "yyyy-MM-dd"));
        select(c.before(start) ? start : c.after(end) ? end : c);
        dialog.show();
    }

    /**
     * Wheels are set from the top down, with a refresh after each one, so each lower wheel already
     * has the right range before its value is set. Setting February before the year could be
     * clamped by the previous year's month range.
     */
    private void select(Calendar c) {
        year.setValue(c.get(Calendar.YEAR));
        refresh();
        month.setValue(c.get(Calendar.MONTH) + 1);
        refresh();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        refresh();
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        refresh();
        minute.setValue(c.get(Calendar.MINUTE));
    }

    // 按已选的年月日时收紧下一级滚轮的范围，使结果不越出 [开始, 结束]
    private void refresh() {
        year.setWrapSelectorWheel(loop);
        // Trace with start 2020-03-15 08:30 and end 2021-06-10 18:00. Year 2020 gives months 3–12.
        // Month 3 keeps atStart, so days are 15–31. Day 15 gives hours 8–23. Hour 8 gives minutes
        // 30–59. Any wheel that leaves its boundary value clears the flag, and lower wheels get
        // their full range again.
        boolean atStart = year.getValue() == start.get(Calendar.YEAR), atEnd = year.getValue() == end.get(Calendar.YEAR);
        range(month, atStart ? start.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12, monthLoop);
        atStart &= month.getValue() == start.get(Calendar.MONTH) + 1;
        atEnd &= month.getValue() == end.get(Calendar.MONTH) + 1;
        Calendar c = Calendar.getInstance();
        // Day 1 of the selected year and month lets getActualMaximum return that month's real
        // length, e.g. 29 for February 2024.
        c.set(year.getValue(), month.getValue() - 1, 1);
        range(day, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1, atEnd ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH), dayLoop);
        atStart &= day.getValue() == start.get(Calendar.DAY_OF_MONTH);
        atEnd &= day.getValue() == end.get(Calendar.DAY_OF_MONTH);
        range(hour, atStart ? start.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23, loop);
        atStart &= hour.getValue() == start.get(Calendar.HOUR_OF_DAY);
        atEnd &= hour.getValue() == end.get(Calendar.HOUR_OF_DAY);
        range(minute, atStart ? start.get(Calendar.MINUTE) : 0, atEnd ? end.get(Calendar.MINUTE) : 59, loop);
    }

    /**
     * The current value is saved first because changing the bounds can clamp it. Dropping min to 0
     * before setting max keeps the new max from conflicting with the old min. The final setValue
     * clamps the old value into [min, max].
     */
    private static void range(NumberPicker picker, int min, int max, boolean loop) {
        int value = picker.getValue();
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setWrapSelectorWheel(loop);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        refresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dp_ok) {
            // Hour and minute are always included, even when showSpecificTime hides them; they
            // then carry whatever the hidden wheels hold.
            handler.handle(String.format("%04d-%02d-%02d %02d:%02d", year.getValue(), month.getValue(), day.getValue(), hour.getValue(), minute.getValue()));
        }
        // Cancel and OK both end here, so cancel dismisses without calling the handler.
        dialog.dismiss();
    }
}
