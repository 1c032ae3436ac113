/*
 * Binds a StaffFastActivity's title bar, left and right images, time text and RecyclerView by id
 * under source. unbind later nulls all five and the activity reference.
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
import com.pelneFen.shopgkd.widget.TitleBar;

public class StaffFastActivity_ViewBinding<T extends StaffFastActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StaffFastActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The title bar is the app's own TitleBar widget, so the view under this id must be that class
    // or a subclass of it.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.img_left, "field 'imgLeft'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Each binding allows unbind once; this null check rejects reuse after clearing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.imgLeft = null;
    target.tvTime = null;
    target.imgRight = null;
    target.swipeTarget = null;

    this.target = null;
  }
}
