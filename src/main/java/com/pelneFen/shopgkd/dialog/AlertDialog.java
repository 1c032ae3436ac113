/*
 * The dialog is built in two steps. The constructor applies the dialog_untran style, and builder()
 * inflates dialog_alert, caches its three TextViews and sets the content view. setMsg and the
 * button setters write into those cached views, so they must run after builder(); before it the
 * fields are null and the calls throw NullPointerException.
 */
package com.pelneFen.shopgkd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.utils.DensityUtil;

// 提示框（如各页面"?"图标的说明）：builder() 之后设置文字和按钮，点任一按钮先回调再关闭
public class AlertDialog extends Dialog {
    private final Activity context;
    private TextView msgView, negativeView, positiveView;

    public AlertDialog(Activity context) {
        super(context, R.style.dialog_untran);
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        msgView = (TextView) view.findViewById(R.id.alert_msg);
        negativeView = (TextView) view.findViewById(R.id.alert_neg);
        positiveView = (TextView) view.findViewById(R.id.alert_pos);
        // dip2px converts 280 density-independent pixels to device pixels, so the width keeps the
        // same physical size on every screen, while the height wraps the content.
        setContentView(view, new ViewGroup.LayoutParams(DensityUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setMsg(String msg) {
        msgView.setText(msg);
        msgView.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(negativeView, text, listener);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(positiveView, text, listener);
        return this;
    }

    /**
     * A button becomes visible only when its setter calls this, so a button that is never set
     * keeps whatever visibility the layout gives it.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the click then only dismisses the dialog.
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
