package com.pelneFen.shopgkd.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import elledor.zsw.baselibrary.view.SweetAlertDialog.SweetAlertDialog;

/** Base of the newer screens: onCreate runs initArgs(intent), initView(state), initData(); toasts and one SweetAlertDialog at a time. */
public abstract class BaseActivityNew extends AppCompatActivity implements View.OnClickListener {
    private SweetAlertDialog dialog;

    protected abstract void initArgs(Intent intent);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArgs(getIntent());
        initView(savedInstanceState);
        initData();
    }

    /** Screens that don't handle clicks themselves only hand over their title bar's back button: it closes the screen. */
    @Override
    public void onClick(View v) {
        finish();
    }

    public void ToastShow(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows text in a dialog of the given SweetAlertDialog type (1 error, 5 loading...), replacing the one shown. */
    public void sweetDialog(String text, int type, boolean cancelable) {
        closeDialog();
        dialog = new SweetAlertDialog(this, type).setTitleText(text);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /** A dialog with title, content and buttons; a null text leaves its part out, a null listener makes its button just close. */
    public void sweetDialogCustom(int type, String title, String content, String confirmText, String cancelText,
                                  SweetAlertDialog.OnSweetClickListener onConfirm, SweetAlertDialog.OnSweetClickListener onCancel) {
        closeDialog();
        dialog = new SweetAlertDialog(this, type).setTitleText(title).setContentText(content).setConfirmText(confirmText)
                .setCancelText(cancelText).setConfirmClickListener(onConfirm).setCancelClickListener(onCancel);
        dialog.show();
    }

    public void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    /** Opens url inside webView; progress shows the loading, titleView (if any) gets the page title. */
    public void setWebData(String url, WebView webView, final TextView titleView, final ProgressBar progress) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    public void hideInputMethod() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        closeDialog();
        super.onDestroy();
    }
}
