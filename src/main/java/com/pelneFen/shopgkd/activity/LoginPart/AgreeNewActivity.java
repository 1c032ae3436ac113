/*
 * Shows the agreement page. The layout is bound with ButterKnife, the back image closes the
 * screen, and initData loads a fixed page into the web view through the base class's setWebData,
 * together with a progress bar created in code.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivityNew;

public class AgreeNewActivity extends BaseActivityNew {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.main_title)
    TextView mainTitle;
    @BindView(R.id.img_agree)
    ImageView imgAgree;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.btn_agree)
    Button btnAgree;
    @BindView(R.id.mWebView)
    WebView mWebView;

    /**
     * This screen reads no extras.
     */
    @Override
    protected void initArgs(Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_agree);
        ButterKnife.bind(this);

        // Back only finishes this screen; nothing is recorded about whether the user agreed.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // The ProgressBar is built here rather than taken from the layout and is handed to
        // setWebData with the web view.
        setWebData("http://test.shop-service.example/html/app_web_view/views/protocol.html", mWebView, null, new ProgressBar(this));
    }

}
