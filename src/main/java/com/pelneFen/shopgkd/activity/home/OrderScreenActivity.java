/*
 * Lets the user pick an order filter (a day that is not in the future and one or more customer
 * types) and hands both back to the calling screen. tv_date and tv_type are the shared state: the
 * date popup and the type dialog write into them, and the confirm button reads their text into the
 * result extras with result code 0 before finishing. areaState carries the checked types between
 * openings of the type dialog, so each opening starts from the last confirmed choice. The
 * background is dimmed while the date popup is open and restored when it closes.
 */
package com.pelneFen.shopgkd.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.activity.base.BaseActivity;
import com.pelneFen.shopgkd.dialog.CustomSingleChoiceDialog;
import com.pelneFen.shopgkd.utils.DataUtils;
import com.pelneFen.shopgkd.utils.DensityUtil;
import com.pelneFen.shopgkd.utils.UIUtils;
import com.pelneFen.shopgkd.view.PopdDateHelper;

import java.util.Date;

public class OrderScreenActivity extends BaseActivity {
    private TextView tv_date;
    private TextView tv_type;
    private RelativeLayout rl_date;
    private RelativeLayout rl_type;
    private Button btn_sure;
    /**
     * Created once in initview and reused for every opening of the type dialog; its checked states
     * are read back when the user confirms.
     */
    private CustomSingleChoiceDialog.Builder multiChoiceDialogBuilder;
    private PopdDateHelper popdDateHelper;
    /**
     * Parallel to areaState: areaState[j] tells whether areas[j] is checked, and the first entry
     * starts checked.
     */
    private String[] areas = {"所有客户", "新客户", "老客户"};
    private boolean[] areaState = {true, false, false};
    private ListView areaRadioListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutView(R.layout.activity_orderscreen);
        hideTitle();
        initview();
        initdata();
    }

    private void initdata() {

        // Starts from today in the same yyyy-MM-dd form that the date check and the result extra
        // use.
        tv_date.setText(DataUtils.currentFormatDate("yyyy-MM-dd"));

    }

    private void initview() {

        multiChoiceDialogBuilder = new CustomSingleChoiceDialog.Builder(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_date = (RelativeLayout) findViewById(R.id.rl_date);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        rl_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is rebuilt from the current areaState on each click, so earlier
                // confirmations are shown as preselected.
                CustomSingleChoiceDialog multiChoiceDialog = multiChoiceDialogBuilder.setTitle("客户类型")
                        .setMultiChoiceItems(areas, areaState, null,false,1)
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String s = "";
                                // Replacing areaState here is what carries the choice into the
                                // next opening of the dialog.
                                areaState = multiChoiceDialogBuilder.getCheckedItems();
                                // Joins checked labels with commas in array order; for states
                                // {true, false, true} s becomes "所有客户,老客户".
                                for(int j = 0;j<areaState.length;j++){
                                    if(areaState[j]){
                                        if (!s.equals("")){
                                            s = s + "," + areas[j];
                                        }else {
                                            s = s  + areas[j];
                                        }
                                    }
                                }
                                // When nothing is checked, s stays empty and the type text is
                                // cleared.
                                tv_type.setText(s);
                            }
                        })
                        .setPositiveButton("取消", null)
                        .create();

                multiChoiceDialog.show();
                WindowManager.LayoutParams params =
                        multiChoiceDialog.getWindow().getAttributes();
                // The dialog is 280dp wide, converted to pixels for this screen's density.
                params.width = DensityUtil.dip2px(OrderScreenActivity.this,280);
                multiChoiceDialog.getWindow().setAttributes(params);
            }
        });
        rl_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup is made on each click and seeded with the shown date.
                popdDateHelper = new PopdDateHelper(OrderScreenActivity.this,tv_date.getText().toString());
                popdDateHelper.setOnClickOkListener(new PopdDateHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String birthday) {
                        Log.d("=====",birthday);
                        Date d = DataUtils.stringToDate(birthday,"yyyy-MM-dd");
                        // A date that does not parse is ignored, so the shown date stays as it
                        // was.
                        if (d != null) {
                            // Removing the dashes turns yyyy-MM-dd into a yyyyMMdd integer, so a
                            // later day always gives a larger number.
                            int nowdate = Integer.parseInt(DataUtils.currentFormatDate("yyyy-MM-dd").replaceAll("-",""));
                            int time = Integer.parseInt(birthday.replaceAll("-",""));
                            Log.d("=====",""+nowdate);
                            Log.d("=====",""+time);

                            // A future day only shows a toast; the shown date is not changed.
                            if(time > nowdate){
                                UIUtils.showToast("不能选择未来的时间!");
                            }else {
                                tv_date.setText(birthday);
                            }
                        }
                    }
                });
                // Dims the window while the popup is open; the dismiss listener below restores
                // full opacity.
                setBackgroundAlpha(0.5f);
                popdDateHelper .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                    }
                });
                popdDateHelper .show(view);

            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver gets the shown texts as "type" and "time"; the type may be empty.
                Intent intent = new Intent();
                intent.putExtra("type",tv_type.getText().toString());
                intent.putExtra("time",tv_date.getText().toString());
                setResult(0,intent);
                finish();
            }
        });

    }

    public void cancel(View view) {
        finish();
    }
    /**
     * Sets the alpha of this activity's window, from 0 (transparent) to 1 (opaque).
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    @Override
    public void rightClick() {

    }


}
