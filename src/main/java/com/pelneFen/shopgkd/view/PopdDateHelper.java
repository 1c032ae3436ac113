/*
 * A bottom popup with year, month and day NumberPickers that returns the picked date as text in a
 * given pattern. The constructor parses the start date, sizes the wheels around it and listens to
 * the year and month wheels. onValueChange keeps the day wheel's upper bound right for the chosen
 * month. onClick formats the picked values for the listener and then dismisses the popup.
 */
package com.pelneFen.shopgkd.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.utils.DataUtils;

import java.util.Calendar;
import java.util.Date;

// 底部日期选择弹窗：年/月/日滚轮，初始为传入的日期（解析不了则为今天），点确定把 "yyyy-MM-dd" 交给监听
public class PopdDateHelper extends PopupWindow implements NumberPicker.OnValueChangeListener, View.OnClickListener {
    /**
     * Pads month and day to two digits for display, e.g. 3 shows as 03. The picker values stay
     * plain ints.
     */
    private static final NumberPicker.Formatter TWO_DIGITS = new NumberPicker.Formatter() {
        @Override
        public String format(int value) {
            return String.format("%02d", value);
        }
    };
    private final NumberPicker year, month, day;
    /**
     * The same pattern is used to parse the start date and to format the result, so both sides
     * share one format.
     */
    private final String pattern;
    private OnClickOkListener onClickOkListener;

    public interface OnClickOkListener {
        void onClickOk(String date);
    }

    /**
     * Public form with yyyy-MM-dd and years from 2000. Subclasses call the package-private
     * constructor with their own values.
     */
    public PopdDateHelper(Activity context, String date) {
        this(context, date, "yyyy-MM-dd", 2000, "选择日期");
    }

    // pattern 不含 d 时只选年月
    PopdDateHelper(Activity context, String date, String pattern, int firstYear, String title) {
        // The last argument makes the popup focusable, so it takes input while shown and the back
        // key closes it.
        super(LayoutInflater.from(context).inflate(R.layout.pop_date_picker, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.pattern = pattern;
        View view = getContentView();
        ((TextView) view.findViewById(R.id.dp_title)).setText(title);
        view.findViewById(R.id.dp_cancel).setOnClickListener(this);
        view.findViewById(R.id.dp_ok).setOnClickListener(this);
        year = (NumberPicker) view.findViewById(R.id.dp_year);
        month = (NumberPicker) view.findViewById(R.id.dp_month);
        day = (NumberPicker) view.findViewById(R.id.dp_day);
        Calendar c = Calendar.getInstance();
        int thisYear = c.get(Calendar.YEAR);
        // When stringToDate gives null, c stays at the current date and time.
        Date picked = DataUtils.stringToDate(date, pattern);
        if (picked != null) {
            c.setTime(picked);
        }
        // The range is widened to include the start year. E.g. a date in 1850 with firstYear 1900
        // makes 1850 the minimum, so setValue below is not clamped.
        year.setMinValue(Math.min(firstYear, c.get(Calendar.YEAR)));
        // The upper end is normally the current year. A start date in a later year extends it.
        year.setMaxValue(Math.max(thisYear, c.get(Calendar.YEAR)));
        year.setValue(c.get(Calendar.YEAR));
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months count from 0, while the wheel shows 1 to 12.
        month.setValue(c.get(Calendar.MONTH) + 1);
        month.setFormatter(TWO_DIGITS);
        day.setMinValue(1);
        // The day limit follows the start month, e.g. 29 for February 2000.
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        day.setFormatter(TWO_DIGITS);
        day.setVisibility(pattern.contains("d") ? View.VISIBLE : View.GONE);
        // Only year and month change how many days a month has, so the day wheel needs no
        // listener.
        year.setOnValueChangedListener(this);
        month.setOnValueChangedListener(this);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    // 年或月变了，日的上限跟着变（如 2 月）
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar c = Calendar.getInstance();
        // Day 1 keeps set from rolling into the next month while the length is measured. If the
        // current day is above the new maximum, setMaxValue pulls it down, e.g. from 31 to 29 when
        // moving to February 2000.
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dp_ok && onClickOkListener != null) {
            Calendar c = Calendar.getInstance();
            // onValueChange keeps the day within the month's length, so set lands on the picked
            // date. When the pattern has no d, the day value is dropped by formatting.
            c.set(year.getValue(), month.getValue() - 1, day.getValue());
            onClickOkListener.onClickOk(DataUtils.DateToString(c.getTime(), pattern));
        }
        // Both buttons close the popup. Cancel, or OK with no listener, only closes it.
        dismiss();
    }
}
