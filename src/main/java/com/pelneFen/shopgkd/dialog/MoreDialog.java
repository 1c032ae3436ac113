/*
 * Shows a menu of seven rows inflated from dialog_more and turns a tap on a row into the matching
 * MoreCallBack call. The constructor inflates the layout and makes this dialog the click listener
 * of every row. onCreate then sets the window width. A callback must be set through
 * setMoreCallBack before any row is tapped, and every click ends by closing the dialog.
 */
package com.pelneFen.shopgkd.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelneFen.shopgkd.R;

public class MoreDialog extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private LinearLayout ll_increase;
    private LinearLayout ll_trend;
    private LinearLayout ll_weight;
    private LinearLayout ll_date;
    private LinearLayout ll_retention;
    private LinearLayout ll_height;
    private LinearLayout ll_than;

    private Context context;
    MoreCallBack moreCallBack;

    public MoreDialog(Context context) {
        // The dialog_untran style is applied here, before the content view is set in
        // setCustomDialog.
        super(context, R.style.dialog_untran);
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialog takes 80% of the screen width
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();
        // On a display 1080 px wide this gives (int) 864.0f = 864 px, and the height is left as
        // the style sets it.
        p.width = (int) (d.getWidth() * 0.8f);
        // The changed attributes must be written back to the window for the new width to take
        // effect.
        getWindow().setAttributes(p);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_more, null);
        ll_increase = (LinearLayout) mDialogView.findViewById(R.id.ll_increase);
        ll_trend = (LinearLayout) mDialogView.findViewById(R.id.ll_trend);
        ll_weight = (LinearLayout) mDialogView.findViewById(R.id.ll_weight);
        ll_date = (LinearLayout) mDialogView.findViewById(R.id.ll_date);
        ll_retention = (LinearLayout) mDialogView.findViewById(R.id.ll_retention);
        ll_height = (LinearLayout) mDialogView.findViewById(R.id.ll_height);
        ll_than = (LinearLayout) mDialogView.findViewById(R.id.ll_than);
        // The rows are looked up on the inflated view before it becomes the content, so all the
        // fields are ready when the constructor returns.
        setContentView(mDialogView);

        ll_increase.setOnClickListener(this);
        ll_trend.setOnClickListener(this);
        ll_weight.setOnClickListener(this);
        ll_date.setOnClickListener(this);
        ll_retention.setOnClickListener(this);
        ll_height.setOnClickListener(this);
        ll_than.setOnClickListener(this);
    }

    /**
     * Replaces any earlier callback, so only the last one set is called.
     */
    public void setMoreCallBack(MoreCallBack moreCallBack) {
        this.moreCallBack = moreCallBack;
    }

    @Override
    public void onClick(View v) {
        // ll_date maps to saleDate and ll_height maps to heightLow. Any other id matches no case,
        // so dismiss runs without a callback.
        switch (v.getId()) {
            case R.id.ll_increase:
                moreCallBack.increase();
                break;
            case R.id.ll_trend:
                moreCallBack.trend();
                break;
            case R.id.ll_weight:
                moreCallBack.weight();
                break;
            case R.id.ll_date:
                moreCallBack.saleDate();
                break;
            case R.id.ll_than:
                moreCallBack.than();
                break;
            case R.id.ll_retention:
                moreCallBack.retention();
                break;
            case R.id.ll_height:
                moreCallBack.heightLow();
                break;


        }
        // Runs after every click, so each choice closes the menu.
        dismiss();
    }

}
