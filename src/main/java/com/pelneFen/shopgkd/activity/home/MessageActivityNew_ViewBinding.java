/*
 * Butter Knife view binding for MessageActivityNew. It fills the title bar, the RecyclerView and
 * its SwipeToLoadLayout from source, and unbind nulls those three fields.
 */
package com.pelneFen.shopgkd.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

public class MessageActivityNew_ViewBinding<T extends MessageActivityNew> implements Unbinder {
  protected T target;

  @UiThread
  public MessageActivityNew_ViewBinding(T target, View source) {
    this.target = target;

    // If a required view is missing or has the wrong type, binding fails here with the quoted
    // field name in the message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}
