/*
 * Store variant of MenuPopup with no role id; the store id is passed as both orgId and id.
 */
package com.pelneFen.shopgkd.activity.customer;

import android.app.Activity;

// 长按门店弹出的操作菜单：解除与该门店的绑定，回调的 id 即门店 org_id
public class MenuMDPopup extends MenuPopup {

    public MenuMDPopup(Activity context, int type, String orgId) {
        super(context, type, null, orgId, orgId);
    }
}
