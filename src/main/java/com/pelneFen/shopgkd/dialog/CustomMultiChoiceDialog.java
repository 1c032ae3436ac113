/*
 * Shows a titled list of check boxes with optional negative and positive buttons, built through
 * the nested Builder. The Builder owns its own copy of the checked states. create() inflates the
 * layout and adds one CheckBox per item. Every tap goes through toggle(), which enforces the
 * limits, rewrites the array and then calls the caller's listener. Because the state lives in the
 * Builder, the caller keeps the Builder and reads getCheckedItems() after a button press.
 * setMultiChoiceItems must come before create(), which reads items at that moment.
 */
package com.pelneFen.shopgkd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.utils.DensityUtil;

// 勾选列表对话框：最多勾选 maxChecked 项（为 1 时即单选），至少保留一项；用 Builder 的 getCheckedItems() 取结果
public class CustomMultiChoiceDialog extends Dialog {

    /**
     * Package-private, so a dialog is made only through a Builder's newDialog(), with the
     * dialog_untran style.
     */
    CustomMultiChoiceDialog(Activity context) {
        super(context, R.style.dialog_untran);
    }

    public static class Builder {
        protected final Activity context;
        private String title, negativeText, positiveText;
        private String[] items = new String[0];
        /**
         * Holds one flag per item and is kept in step with the CheckBoxes by toggle(). Every
         * dialog this Builder creates shares it.
         */
        private boolean[] checkedItems = new boolean[0];
        private DialogInterface.OnMultiChoiceClickListener choiceListener;
        private DialogInterface.OnClickListener negativeListener, positiveListener;
        private boolean cancelable = true;
        /**
         * The upper limit of ticked items. A value of 1 makes toggle() replace the current choice
         * instead of refusing the new tick.
         */
        private int maxChecked;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        // listener 在每次勾选变化时回调；cancelable 为 false 时只能点按钮关闭
        public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener, boolean cancelable, int maxChecked) {
            this.items = items;
            // The array is copied, so the caller's array is not written here. copyOf pads a short
            // array with false and cuts a long one, so the length equals items.length, which
            // create() and toggle() index by.
            this.checkedItems = checkedItems == null ? new boolean[items.length] : java.util.Arrays.copyOf(checkedItems, items.length);
            this.choiceListener = listener;
            this.cancelable = cancelable;
            this.maxChecked = maxChecked;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public boolean[] getCheckedItems() {
            // Returns a copy, so callers can't change the live state behind the dialog.
            return checkedItems.clone();
        }

        /**
         * A factory hook that subclasses override so create() builds their dialog type.
         */
        protected CustomMultiChoiceDialog newDialog() {
            return new CustomMultiChoiceDialog(context);
        }

        public CustomMultiChoiceDialog create() {
            final CustomMultiChoiceDialog dialog = newDialog();
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
            TextView titleView = (TextView) view.findViewById(R.id.alert_title);
            titleView.setText(title);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            final LinearLayout list = (LinearLayout) view.findViewById(R.id.alert_list);
            for (int i = 0; i < items.length; i++) {
                final int which = i;
                CheckBox box = new CheckBox(context);
                box.setText(items[i]);
                box.setChecked(checkedItems[i]);
                box.setPadding(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10));
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isChecked() already holds the state this tap produced; toggle() may
                        // reverse it.
                        toggle(dialog, list, which, ((CheckBox) v).isChecked());
                    }
                });
                list.addView(box);
            }
            bindButton(dialog, (TextView) view.findViewById(R.id.alert_neg), negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) view.findViewById(R.id.alert_pos), positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // The width is fixed at 280dp converted to pixels; the height wraps the list.
            dialog.setContentView(view, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private void toggle(CustomMultiChoiceDialog dialog, LinearLayout list, int which, boolean checked) {
            // The count is taken before this tap is applied.
            int count = 0;
            for (boolean b : checkedItems) {
                count += b ? 1 : 0;
            }
            // In the single-choice case every box is cleared first, and the tapped one is set true
            // below.
            if (checked && maxChecked == 1) {
                for (int i = 0; i < checkedItems.length; i++) {
                    checkedItems[i] = false;
                    ((CheckBox) list.getChildAt(i)).setChecked(false);
                }
            } else if (checked && count >= maxChecked) {
                // The limit is reached, e.g. maxChecked 2 with two already ticked, so a third tick
                // is refused and its box is unticked again.
                Toast.makeText(context, "最多选择" + maxChecked + "项", Toast.LENGTH_SHORT).show();
                checked = false;
            } else if (!checked && count <= 1) {
                // Unticking the only ticked item is undone, so at least one item stays selected.
                checked = true;
            }
            checkedItems[which] = checked;
            ((CheckBox) list.getChildAt(which)).setChecked(checked);
            // The listener gets the final state, including a change that was refused or undone.
            if (choiceListener != null) {
                choiceListener.onClick(dialog, which, checked);
            }
        }

        private void bindButton(final CustomMultiChoiceDialog dialog, TextView button, String text, final DialogInterface.OnClickListener listener, final int which) {
            // With no text, the button is left as the layout has it and gets no click handler.
            if (text == null) {
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    // The dialog is dismissed after the listener on every press, whether or not a
                    // listener was set.
                    dialog.dismiss();
                }
            });
        }
    }
}
