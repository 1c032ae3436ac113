/*
 * Loads a fixed about page into the bound web view under a titled bar. initView inflates and binds
 * the layout, and initData then passes the page address to the base class's setWebData, so
 * initData relies on the bindings made in initView.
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

public class AboutActivity extends BaseActivityNew implements View.OnClickListener {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mWebView)
    WebView mWebView;
    @BindView(R.id.line)
    View line;


    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        mTitleBar.setTitle("关于我们");
        mTitleBar.setBackOnclickListener(this);
    }

    @Override
    protected void initData() {
        String contentStr = "http://test.shopapi.example/html/app_web_view/views/about.html";
        // A new ProgressBar built on this activity is passed rather than one from the layout, and
        // the third argument is left null.
        setWebData(contentStr, mWebView, null, new ProgressBar(AboutActivity.this));
    }

    @Override
    public void onClick(View v) {

    }
}
