/*
 * Two-item bottom menu that routes taps to a ManageCallBack instead of the parent's DSCallBack.
 * Item 1 is shown only when type is 2.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;
import android.view.View;

import com.pelneFen.shopgkd.Interface.ManageCallBack;
import com.pelneFen.shopgkd.R;

// 长按员工弹出的操作菜单：type 2（区域经理）可设置管辖区域，都可解除绑定
public class MenuPopup extends SlideFromBottomPopup {
    private final String roleId, orgId, id;
    private ManageCallBack callBack;

    public MenuPopup(Activity context, int type, String roleId, String orgId, String id) {
        super(context, "设置管辖区域", "解除绑定");
        this.roleId = roleId;
        this.orgId = orgId;
        this.id = id;
        mPopupView.findViewById(R.id.pop_item1).setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    public void setCallBack(ManageCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every click, cancel included. Item 1 passes roleId, orgId and id; item 2
        // passes only id. Nothing is forwarded if no callback was set.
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
