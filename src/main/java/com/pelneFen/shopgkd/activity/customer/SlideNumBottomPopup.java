/*
 * Shows a popup at the bottom of the screen that lets the user pick one role name from a scrolling
 * picker, then reports the chosen position. The constructor copies each entry's role name into the
 * picker in list order, so the reported index matches a position in the list passed in. The
 * confirm control reports the picker's selection to an OnPickListener, if one is set. The cancel
 * control only closes the popup, and both controls dismiss it.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

import com.pelneFen.shopgkd.Interface.DSCallBack;
import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.bean.ShopManageAddZWVo;

import java.util.ArrayList;
import java.util.List;

import elledor.zsw.baselibrary.view.BasePopupWindow.BasePopupWindow;
import elledor.zsw.baselibrary.widget.ScrollerNumberPicker;

// 底部滑动弹框
public class SlideNumBottomPopup extends BasePopupWindow implements View.OnClickListener {
    private View popupView;
    private ScrollerNumberPicker mPicker1;
    private OnPickListener onPickListener;
    /**
     * Picker labels, filled once by initView; index i holds the role name of list.get(i).
     */
    private List<String> strings1 = new ArrayList<>();
    DSCallBack dsCallBack;
    private List<ShopManageAddZWVo> list = new ArrayList<>();

    public SlideNumBottomPopup(Activity context, List<ShopManageAddZWVo> list) {
        super(context);
        // Replaces the default empty list, so initView reads the caller's list; that list must be
        // non-null.
        this.list = list;
        // initView and bindEvent run after super(context) and read popupView, so popupView must
        // already hold the inflated layout by then.
        initView();
        bindEvent();
    }

    @Override
    public Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_scroller_picker, null);
        return popupView;
    }

    @Override
    public View getAnimaView() {
        return popupView.findViewById(R.id.popup_anima);
    }

    private void initView() {
        mPicker1 = (ScrollerNumberPicker) popupView.findViewById(R.id.mPicker1);
        for (int i = 0; i < list.size(); i++) {
            strings1.add(list.get(i).getRole_name());
        }
        mPicker1.setData(strings1);
        // The picker starts on the first entry, so confirming without scrolling reports index 0.
        mPicker1.setDefault(0);
    }

    private void bindEvent() {
        if (popupView != null) {
            popupView.findViewById(R.id.qx).setOnClickListener(this);
            popupView.findViewById(R.id.qd).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qx:
                // Cancel closes the popup without notifying onPickListener.
                dismiss();
                break;
            case R.id.qd:
                // With no listener set, confirming only closes the popup.
                if (onPickListener != null) {
                    onPickListener.onPicked(mPicker1.getSelected());
                }
                dismiss();
                break;
        }
    }

    public void setDsCallBack(DSCallBack dsCallBack) {
        this.dsCallBack = dsCallBack;
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.onPickListener = onPickListener;
    }

    public interface OnPickListener {
        /**
         * Receives the picker's selected position, which is an index into the list given to the
         * constructor.
         */
        void onPicked(int selectedThree);
    }
}
