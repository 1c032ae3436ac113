/*
 * Binds TodayPassengerActivity's seven @BindView fields to views found by id in a source view, and
 * clears them again on unbind. The constructor does all lookups at once, while unbind nulls the
 * fields and drops the target, so it works only once.
 */
package com.pelneFen.shopgkd.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

public class TodayPassengerActivity_ViewBinding<T extends TodayPassengerActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TodayPassengerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent or the view has
        // another type.
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
        target.lyBar = Utils.findRequiredViewAsType(source, R.id.ly_bar, "field 'lyBar'", RelativeLayout.class);
        target.tvTabAll = Utils.findRequiredViewAsType(source, R.id.tv_tab_all, "field 'tvTabAll'", TextView.class);
        target.tvTabMember = Utils.findRequiredViewAsType(source, R.id.tv_tab_member, "field 'tvTabMember'", TextView.class);
        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgBack = null;
        target.mainTitle = null;
        target.lyBar = null;
        target.tvTabAll = null;
        target.tvTabMember = null;
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;

        this.target = null;
    }
}
