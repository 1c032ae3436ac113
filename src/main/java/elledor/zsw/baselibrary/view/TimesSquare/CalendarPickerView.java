package elledor.zsw.baselibrary.view.TimesSquare;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import elledor.zsw.baselibrary.R;

// 按月竖排的日历：init(最小日期, 最大日期(不含)) 后可点选一天或一个区间，getSelectedDates 返回所选的每一天
public class CalendarPickerView extends ListView {
    public enum SelectionMode { SINGLE, RANGE }

    public interface CalendarCellDecorator {
        void decorate(TextView cell, Date date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final List<Calendar> months = new ArrayList<>();
    private List<? extends CalendarCellDecorator> decorators = Collections.emptyList();
    private SelectionMode mode = SelectionMode.SINGLE;
    /**
     * All four are midnights made by day(). min is inclusive and max exclusive. start null means
     * nothing is chosen. end null means a single day, or a range still waiting for its second tap.
     */
    private Calendar min, max, start, end;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode selectionMode) {
            mode = selectionMode;
            // A selection never carries over into another mode.
            start = end = null;
            adapter.notifyDataSetChanged();
            return this;
        }

        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            start = end = null;
            // Each date goes through select in order, and dates outside [min, max) are skipped. In
            // RANGE mode, the earlier day must come first; a third date starts a new selection.
            for (Date d : dates) {
                select(day(d));
            }
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    public FluentInitializer init(Date minDate, Date maxDate) {
        min = day(minDate);
        max = day(maxDate);
        start = end = null;
        months.clear();
        // One entry per month, from min's month through the month before max's midnight. For
        // example, min on the 15th of Jan and max on Mar 1 give Jan and Feb; max on Mar 2 adds
        // Mar. The list is empty if max is not after the first of min's month.
        Calendar m = day(minDate);
        m.set(Calendar.DAY_OF_MONTH, 1);
        while (m.before(max)) {
            months.add((Calendar) m.clone());
            m.add(Calendar.MONTH, 1);
        }
        adapter.notifyDataSetChanged();
        Calendar today = day(new Date());
        // Scrolls to today's month only when it is in the list; otherwise the list stays at the
        // top.
        for (int i = 0; i < months.size(); i++) {
            if (sameMonth(months.get(i), today)) {
                setSelection(i);
            }
        }
        return new FluentInitializer();
    }

    public void setDecorators(List<? extends CalendarCellDecorator> decorators) {
        this.decorators = decorators;
        adapter.notifyDataSetChanged();
    }

    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        if (start != null) {
            Calendar c = (Calendar) start.clone();
            // Both ends are included. A range from Jan 30 to Feb 2 gives 4 midnights; a single day
            // gives one.
            Calendar last = end == null ? start : end;
            while (!c.after(last)) {
                dates.add(c.getTime());
                c.add(Calendar.DATE, 1);
            }
        }
        return dates;
    }

    private void select(Calendar d) {
        if (d.before(min) || !d.before(max)) {
            return;
        }
        // A tap on or after start closes a pending range, and a tap on start itself makes a
        // one-day range. A tap before start, or any tap once the range is complete, starts over.
        if (mode == SelectionMode.RANGE && start != null && end == null && !d.before(start)) {
            end = d;
        } else {
            start = d;
            end = null;
        }
    }

    /**
     * Midnight in the default time zone, so equals and before compare whole days.
     */
    private static Calendar day(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static boolean sameMonth(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.MONTH) == b.get(Calendar.MONTH);
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 shares the row equally among the seven cells. The height is 44 dp,
        // truncated to whole pixels.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, (int) (44 * getResources().getDisplayMetrics().density), 1));
        return tv;
    }

    private class MonthAdapter extends BaseAdapter implements View.OnClickListener {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled month view is emptied and rebuilt, so no rows from another month remain.
            LinearLayout month = convertView != null ? (LinearLayout) convertView : new LinearLayout(getContext());
            month.setOrientation(LinearLayout.VERTICAL);
            month.removeAllViews();
            Calendar first = months.get(position);
            TextView title = cell(first.get(Calendar.YEAR) + "年" + (first.get(Calendar.MONTH) + 1) + "月");
            title.setTypeface(Typeface.DEFAULT_BOLD);
            month.addView(title);
            LinearLayout row = new LinearLayout(getContext());
            for (String w : WEEK) {
                TextView tv = cell(w);
                tv.setTextColor(getResources().getColor(R.color.base_text_light));
                row.addView(tv);
            }
            month.addView(row);
            Calendar c = (Calendar) first.clone();
            // Steps back to the Sunday that begins the first row, matching WEEK's order.
            // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) moves back 3
            // days.
            c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
            Calendar today = day(new Date());
            // Always adds whole weeks. It stops after the row in which the month ends, so days of
            // the next month fill that row as blanks. Blank cells get no tag and no listener.
            while (c.before(first) || sameMonth(c, first)) {
                row = new LinearLayout(getContext());
                for (int i = 0; i < 7; i++, c.add(Calendar.DATE, 1)) {
                    TextView tv = cell(sameMonth(c, first) ? String.valueOf(c.get(Calendar.DAY_OF_MONTH)) : "");
                    if (sameMonth(c, first)) {
                        bindDay(tv, (Calendar) c.clone(), today);
                    }
                    row.addView(tv);
                }
                month.addView(row);
            }
            return month;
        }

        private void bindDay(TextView tv, Calendar d, Calendar today) {
            // Days outside [min, max) are greyed but still clickable; select ignores them.
            boolean selectable = !d.before(min) && d.before(max);
            boolean edge = d.equals(start) || d.equals(end);
            boolean inRange = start != null && end != null && d.after(start) && d.before(end);
            tv.setTextColor(getResources().getColor(edge ? android.R.color.white : selectable ? R.color.base_text : R.color.base_divider));
            if (edge || inRange) {
                tv.setBackgroundResource(edge ? R.color.base_accent : R.color.base_accent_light);
            }
            if (d.equals(today)) {
                tv.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // The tag carries the day to onClick and select. Decorators run last, so they can
            // override any style set above.
            tv.setTag(d);
            tv.setOnClickListener(this);
            for (CalendarCellDecorator decorator : decorators) {
                decorator.decorate(tv, d.getTime());
            }
        }

        @Override
        public void onClick(View v) {
            select((Calendar) v.getTag());
            // Redraws every month, because one tap can change highlighting across months.
            notifyDataSetChanged();
        }
    }
}
