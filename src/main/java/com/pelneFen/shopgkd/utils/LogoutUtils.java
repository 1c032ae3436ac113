package com.pelneFen.shopgkd.utils;

import android.content.Context;
import android.content.Intent;

import com.pelneFen.shopgkd.activity.LoginPart.FaceLoginActivity;
import com.pelneFen.shopgkd.activity.LoginPart.FaceNoneLoginActivity;

import elledor.zsw.baselibrary.util.SPUtils;

/** Ends the session: drops every saved value but the phone, and opens the login screen in a new task. */
public class LogoutUtils {

    public static void logout(Context context, boolean toLogin) {
        String phone = (String) SPUtils.get(context, "phone", "");
        SPUtils.clear(context);
        SPUtils.put(context, "phone", phone);
        if (toLogin) {
            Intent intent = new Intent(context, phone.isEmpty() ? FaceNoneLoginActivity.class : FaceLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
