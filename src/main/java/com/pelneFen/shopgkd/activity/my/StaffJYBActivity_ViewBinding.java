/*
 * Wires ten views of a StaffJYBActivity to the layout under source: a header with back icon and
 * title, two tab texts, left and right images with a time text, a data layout and a RecyclerView.
 * Each is found and type-checked in the constructor. unbind nulls them all and drops the activity.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class StaffJYBActivity_ViewBinding<T extends StaffJYBActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StaffJYBActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    // The header container is bound as a RelativeLayout, so changing its tag in the layout to
    // another container class makes this lookup throw.
    target.lyBar = Utils.findRequiredViewAsType(source, R.id.ly_bar, "field 'lyBar'", RelativeLayout.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab_1, "field 'tvTab1'", TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab_2, "field 'tvTab2'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    // lyData is typed LinearLayout, so here too the layout tag and field type must agree.
    target.lyData = Utils.findRequiredViewAsType(source, R.id.ly_data, "field 'lyData'", LinearLayout.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All ten fields are reset, matching the ten assignments in the constructor.
    target.imgBack = null;
    target.mainTitle = null;
    target.lyBar = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.imgLeft = null;
    target.tvTime = null;
    target.imgRight = null;
    target.lyData = null;
    target.swipeTarget = null;

    this.target = null;
  }
}
