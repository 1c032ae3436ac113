/*
 * Shows an update notice with the latest version number and its change notes. One button confirms,
 * and a separate area only closes the dialog. The constructor builds everything from the UpdateVo:
 * it prepares the RecyclerView and adapter, sets the content view, fills the version label and
 * loads the notes into the adapter. onCreate later widens the window to 80% of the display width.
 * Confirming calls the ConfirmOneCallBack set through setSweeDialogInter and then dismisses, so
 * that callback must be set before the button is tapped.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneFen.shopgkd.Interface.ConfirmOneCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.adapter.UpdateAdapter;
import com.pelneFen.shopgkd.bean.UpdateVo;

import java.util.ArrayList;

import elledor.zsw.baselibrary.view.RecyleView.FullyLinearLayoutManager;

public class UpdateDialog extends Dialog {
    ConfirmOneCallBack confirmOneCallBack;
    private Context context;
    private View mDialogView;
    private TextView tv_code;
    private Button btn_confirm;
    private UpdateVo updateVo;
    private UpdateAdapter updateAdapter;
    private RecyclerView myRecycle;
    private LinearLayout ly_dismiss;

    public UpdateDialog(Context context, UpdateVo updateVo) {
        super(context, R.style.dialog_untran);
        // setCustomDialog reads updateVo right away, so it must be non-null.
        this.updateVo = updateVo;
        setCustomDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The width is 80% of the display's pixel width, truncated; a 720-pixel display gives 576.
        lp.width = (int) (display.getWidth() * 0.8F);
        this.getWindow().setAttributes(lp);
    }

    private void setCustomDialog(Context context) {
        this.context = context;
        mDialogView = View.inflate(context, R.layout.dialog_update, null);
        tv_code = (TextView) mDialogView.findViewById(R.id.tv_code);
        btn_confirm = (Button) mDialogView.findViewById(R.id.btn_confirm);
        myRecycle = (RecyclerView) mDialogView.findViewById(R.id.myRecycle);
        ly_dismiss = (LinearLayout) mDialogView.findViewById(R.id.ly_dismiss);
        // This must run before setNewData below, because it is what creates updateAdapter.
        initInfoRecycleView();
        setContentView(mDialogView);
        // The version gets a V prefix, so version 2.1.0 shows as 最新版本：V2.1.0.
        tv_code.setText("最新版本：V" + updateVo.getVerson());
        // Without notes, the adapter keeps the empty list it was created with.
        if (updateVo.getUpdate_info() != null) {
            updateAdapter.setNewData(updateVo.getUpdate_info());
        }
        setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });

        btn_confirm.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, while the dialog is still showing.
                confirmOneCallBack.yesCallback();
                dismiss();
            }
        });
        // This area closes the dialog without notifying confirmOneCallBack.
        ly_dismiss.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setSweeDialogInter(ConfirmOneCallBack confirmOneCallBack) {
        this.confirmOneCallBack = confirmOneCallBack;
    }

    private void initInfoRecycleView() {
        // The adapter starts empty; the notes arrive later through setNewData in setCustomDialog.
        updateAdapter = new UpdateAdapter(new ArrayList<>());
        updateAdapter.openLoadAnimation();
        myRecycle.setAdapter(updateAdapter);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure lets the RecyclerView measure itself from its rows, so the list takes the
        // height of its notes inside the dialog.
        layoutManager.setAutoMeasureEnabled(true);
        myRecycle.setLayoutManager(layoutManager);
    }
}
