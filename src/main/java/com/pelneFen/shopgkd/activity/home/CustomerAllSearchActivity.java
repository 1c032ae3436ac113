/*
 * Search page for the customer list. The IME search key and the search button both run search(),
 * and cancel finishes with no result.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.utils.UIUtils;

import elledor.zsw.baselibrary.util.StringUtils;

/**
 * 搜索客户：输入姓名或手机号，把关键字（"search"）返回给客户列表
 */
public class CustomerAllSearchActivity extends BaseActivity {

    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_customer_all_search);
        hideTitle();
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Input is trimmed, so spaces alone count as blank and only show a toast. A non-blank keyword
     * is returned with result code 1 under the extra "search" before the page closes.
     */
    private void search() {
        String search = etSearch.getText().toString().trim();
        if (StringUtils.isBlank(search)) {
            UIUtils.showToast("请输入客户姓名或手机号");
            return;
        }
        setResult(1, new Intent().putExtra("search", search));
        finish();
    }

    @Override
    public void rightClick() {
    }
}
