/*
 * Shows a message dialog whose look follows an alert type. Error, success and warning get a
 * coloured symbol, the progress type a progress view, and every type can have a title, content,
 * confirm and cancel button. Each setter stores its value and calls refresh, which applies values
 * only once onCreate has found the views, so values set before show() appear then. Button clicks
 * go to the matching listener, or dismiss the dialog when none is set.
 */
package elledor.zsw.baselibrary.view.SweetAlertDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import elledor.zsw.baselibrary.R;

// 提示框：普通/错误/成功/警告/加载中，标题、内容、确定与取消按钮
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private int alertType;
    private String titleText, contentText, confirmText, cancelText;
    private OnSweetClickListener confirmListener, cancelListener;
    private TextView icon, title, content;
    private View progress;
    private Button confirm, cancel;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        // Tapping outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView. The transparent window background lets the layout's own
        // shape show instead of the default dialog frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_sweet_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        icon = (TextView) findViewById(R.id.base_sweet_icon);
        progress = findViewById(R.id.base_sweet_progress);
        title = (TextView) findViewById(R.id.base_sweet_title);
        content = (TextView) findViewById(R.id.base_sweet_content);
        confirm = (Button) findViewById(R.id.base_sweet_confirm);
        cancel = (Button) findViewById(R.id.base_sweet_cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        refresh();
    }

    private void refresh() {
        // Before onCreate the views are still null, so setters only store their values and
        // onCreate applies them later.
        if (icon == null) {
            return;
        }
        // Any type other than success or error, including normal and progress, gets the warning
        // colour and "!". The next statements hide the icon for every type except error, success
        // and warning.
        int color = alertType == SUCCESS_TYPE ? R.color.base_success : alertType == ERROR_TYPE ? R.color.base_error : R.color.base_warning;
        icon.setText(alertType == SUCCESS_TYPE ? "✓" : alertType == ERROR_TYPE ? "✕" : "!");
        icon.setTextColor(getContext().getResources().getColor(color));
        icon.setVisibility(alertType == ERROR_TYPE || alertType == SUCCESS_TYPE || alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        progress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        showText(title, titleText);
        showText(content, contentText);
        // A null confirm text falls back to the default label, while the cancel button stays
        // hidden until it has text. Both buttons are hidden in the progress type.
        confirm.setText(confirmText == null ? "确定" : confirmText);
        confirm.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        cancel.setText(cancelText);
        cancel.setVisibility(cancelText == null || alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
    }

    private static void showText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the view, so it takes no space in the layout.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        refresh();
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        refresh();
        return this;
    }

    // 设置了文字才显示取消按钮
    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        refresh();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    // 有监听时交给监听处理，没有时关闭对话框
    @Override
    public void onClick(View v) {
        // Any clicked view other than confirm is treated as cancel. A listener that is set
        // replaces the default dismiss, so it must dismiss the dialog itself if the dialog should
        // close.
        OnSweetClickListener listener = v == confirm ? confirmListener : cancelListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
