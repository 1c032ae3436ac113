/*
 * Bottom popup built on BasePopupWindow from the popup_slide_menu layout, with two labeled items
 * and a cancel button. The public constructor uses the photo and album labels, and subclasses pass
 * their own. Every click dismisses the popup before item 1 or item 2 is forwarded to the
 * DSCallBack.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelneFen.shopgkd.Interface.DSCallBack;
import com.pelneFen.shopgkd.R;

import elledor.zsw.baselibrary.view.BasePopupWindow.BasePopupWindow;

// 底部滑出的两项选择框：拍照（pzCallback）/ 从相册选择（xcCallback）/ 取消
public class SlideFromBottomPopup extends BasePopupWindow implements View.OnClickListener {
    private DSCallBack dsCallBack;

    public SlideFromBottomPopup(Activity context) {
        this(context, "拍照", "从相册选择");
    }

    /**
     * Package-private, so only classes in this package can relabel the items. Both items and
     * cancel share this class as their click listener, so a subclass that overrides onClick
     * receives all three.
     */
    SlideFromBottomPopup(Activity context, String first, String second) {
        super(context);
        TextView item1 = (TextView) mPopupView.findViewById(R.id.pop_item1);
        TextView item2 = (TextView) mPopupView.findViewById(R.id.pop_item2);
        item1.setText(first);
        item2.setText(second);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        mPopupView.findViewById(R.id.pop_cancel).setOnClickListener(this);
    }

    @Override
    public Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View getClickToDismissView() {
        // Taps on this view close the popup, through the base class.
        return mPopupView.findViewById(R.id.click_to_dismiss);
    }

    @Override
    public View getPopupView() {
        return LayoutInflater.from(mContext).inflate(R.layout.popup_slide_menu, null);
    }

    @Override
    public View getAnimaView() {
        return mPopupView.findViewById(R.id.popup_anima);
    }

    public void setDsCallBack(DSCallBack dsCallBack) {
        this.dsCallBack = dsCallBack;
    }

    /**
     * Cancel matches neither item id, so it only dismisses. When no callback is set, item taps
     * also only dismiss.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (dsCallBack == null) {
            return;
        }
        if (v.getId() == R.id.pop_item1) {
            dsCallBack.pzCallback();
        } else if (v.getId() == R.id.pop_item2) {
            dsCallBack.xcCallback();
        }
    }
}
