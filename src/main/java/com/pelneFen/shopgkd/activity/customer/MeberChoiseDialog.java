/*
 * Shows a yes/no dialog and passes the user's answer to a ConfirmCallBack. The constructor
 * inflates the layout and wires both buttons right away. The window width is set later, in
 * onCreate, once the dialog window exists. Callers must supply the callback through
 * setSweeDialogInter before the dialog can be answered, because each button handler calls it
 * directly and then dismisses the dialog.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelneFen.shopgkd.Interface.ConfirmCallBack;
import com.pelneFen.shopgkd.R;

public class MeberChoiseDialog extends Dialog {
    private Context context;
    private View mDialogView;
    private String title;
    private TextView saveTitle;
    private TextView tvNo;
    private TextView tvYes;
    /**
     * Receives the user's answer. It is package-visible and stays null until setSweeDialogInter
     * runs.
     */
    ConfirmCallBack confirmCallBack;

    public MeberChoiseDialog(Context context, String title) {
        super(context, R.style.dialog_untran);
        this.title = title;
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 80% of the display's pixel width, truncated to an int; a 1080-pixel-wide
        // display gives 864.
        lp.width = (int) (display.getWidth() * 0.8F);
        this.getWindow().setAttributes(lp);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_member_choise, null);
        tvNo = (TextView) mDialogView.findViewById(R.id.tv_no);
        tvYes = (TextView) mDialogView.findViewById(R.id.tv_yes);

        setContentView(mDialogView);

        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so the callee acts while the dialog is still
                // showing.
                confirmCallBack.noCallback();
                dismiss();
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the "no" button: notify first, then close.
                confirmCallBack.yesCallback();
                dismiss();
            }
        });

    }


    public void setSweeDialogInter(ConfirmCallBack confirmCallBack) {
        this.confirmCallBack = confirmCallBack;
    }
}
