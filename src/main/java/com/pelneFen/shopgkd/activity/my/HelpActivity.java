/*
 * Shows the help page in a WebView under a titled bar; initView sets the layout, binds the views
 * and sets the title "使用帮助", and initData loads a fixed page address.
 */
package com.pelneFen.shopgkd.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;
import com.pelneFen.shopgkd.widget.TitleBar;

public class HelpActivity extends BaseActivityNew{

    @BindView(R.id.line)
    View line;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mWebView)
    WebView mWebView;

    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);
        mTitleBar.setTitle("使用帮助");
        mTitleBar.setBackOnclickListener(this);
    }

    @Override
    protected void initData() {
        String rightUrl = "http://test.shopapp.example/html/app_web_view/views/help.html";
        // setWebData from the base class loads the page into mWebView; a new ProgressBar made here
        // is passed rather than one from the layout, and the third argument is null.
        setWebData(rightUrl, mWebView, null, new ProgressBar(this));
    }


}
