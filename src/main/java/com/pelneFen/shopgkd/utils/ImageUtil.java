package com.pelneFen.shopgkd.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelneFen.shopgkd.R;

/** Glide loads of remote pictures, with the default head while loading and on failure. */
public class ImageUtil {

    /** A user's head picture (round views: no cross-fade). */
    public static void loadUser(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).placeholder(R.drawable.login_defaut).error(R.drawable.login_defaut)
                .dontAnimate().centerCrop().into(view);
    }

    public static void loadImgFitCenter(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).placeholder(R.drawable.login_defaut).error(R.drawable.login_defaut)
                .dontAnimate().fitCenter().into(view);
    }
}
