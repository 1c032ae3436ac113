/*
 * Title bar that inflates its own layout into itself and keeps the title text and back button
 * found there. setTitle changes the text, and setBackOnclickListener makes the back button finish
 * the given Activity.
 */
package com.pelneFen.shopgkd.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;

// 页面标题栏：左侧返回键，中间标题
public class TitleBar extends RelativeLayout {
    private final TextView titleText;
    private final View backView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this view must happen before the findViewById calls, which search the
        // newly added children.
        inflate(context, R.layout.view_title_bar, this);
        titleText = (TextView) findViewById(R.id.title_text);
        backView = findViewById(R.id.title_back);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    // 点返回键关闭该页面
    public void setBackOnclickListener(final Activity activity) {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
