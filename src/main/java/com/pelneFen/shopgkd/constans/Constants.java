package com.pelneFen.shopgkd.constans;

import android.content.Context;

import com.pelneFen.shopgkd.bean.MenuListVo;

import java.util.List;

import elledor.zsw.baselibrary.util.SPUtils;

public class Constants {

    /**
     * Saves the account's permissions for the current shop: SP "qx" + menu id is true for each menu in
     * user_info.menu_list (e.g. "qx22" become-member, "qx48" edit greetings); flags of the previous login are dropped.
     */
    public static void searchQX(List<MenuListVo> menus, Context context) {
        for (String key : context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.startsWith("qx")) {
                SPUtils.remove(context, key);
            }
        }
        if (menus == null) {
            return;
        }
        for (MenuListVo menu : menus) {
            String id = menu.getId();
            if (id != null) {
                // ids that went through a parsed Object come back as "48.0"
                SPUtils.put(context, "qx" + (id.endsWith(".0") ? id.substring(0, id.length() - 2) : id), true);
            }
        }
    }
}
