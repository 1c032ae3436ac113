package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.pelneFen.shopgkd.Interface.ManageCallBack;
import com.pelneFen.shopgkd.R;

import elledor.zsw.baselibrary.view.BasePopupWindow.BasePopupWindow;

// 长按员工弹出的操作菜单：type 2（区域经理）可设置管辖区域，都可解除绑定
public class MenuPopup extends BasePopupWindow implements View.OnClickListener {
    private final String roleId, orgId, id;
    private ManageCallBack callBack;

    public MenuPopup(Activity context, int type, String roleId, String orgId, String id) {
        super(context);
        this.roleId = roleId;
        this.orgId = orgId;
        this.id = id;
        TextView setItem = (TextView) mPopupView.findViewById(R.id.pop_item1);
        TextView unBindItem = (TextView) mPopupView.findViewById(R.id.pop_item2);
        setItem.setText("设置管辖区域");
        setItem.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        unBindItem.setText("解除绑定");
        setItem.setOnClickListener(this);
        unBindItem.setOnClickListener(this);
        mPopupView.findViewById(R.id.pop_cancel).setOnClickListener(this);
    }

    @Override
    public Animation getShowAnimation() {
        return getTranslateAnimation(500, 0, 300);
    }

    @Override
    protected View getClickToDismissView() {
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

    public void setCallBack(ManageCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (callBack == null) {
            return;
        }
        if (v.getId() == R.id.pop_item1) {
            callBack.setCallback(roleId, orgId, id);
        } else if (v.getId() == R.id.pop_item2) {
            callBack.unBindCallback(id);
        }
    }
}
