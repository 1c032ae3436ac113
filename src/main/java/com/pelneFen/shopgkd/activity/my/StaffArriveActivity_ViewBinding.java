/*
 * Populates nine view fields of a StaffArriveActivity from the layout under source. These are the
 * back icon and title, left and right images, a time text, a total count text, a RecyclerView and
 * a SwipeToLoadLayout. unbind sets every one of them to null and releases the activity, refusing a
 * second call with an IllegalStateException.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

public class StaffArriveActivity_ViewBinding<T extends StaffArriveActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StaffArriveActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'tvAllNum'", TextView.class);
    // Here swipe_target is bound as a RecyclerView, while the shop management binding uses a
    // ListView under the same id name. Each activity's field type must match its own layout.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
    target.tvLl = Utils.findRequiredViewAsType(source, R.id.tv_ll, "field 'tvLl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the null check and the clearing below work on one
    // value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.mainTitle = null;
    target.imgLeft = null;
    target.tvTime = null;
    target.imgRight = null;
    target.tvAllNum = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.tvLl = null;

    this.target = null;
  }
}
