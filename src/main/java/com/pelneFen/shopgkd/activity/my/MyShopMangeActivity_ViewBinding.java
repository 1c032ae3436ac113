/*
 * Attaches six views of a MyShopMangeActivity, each found by id under source: header parts, an add
 * button, and a ListView together with a SwipeToLoadLayout. unbind nulls them and the held
 * activity, and throws if called twice.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

import elledor.zsw.baselibrary.view.SwipeToLoadLayout.SwipeToLoadLayout;

public class MyShopMangeActivity_ViewBinding<T extends MyShopMangeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyShopMangeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    // The list is looked up under swipe_target as a ListView. The SwipeToLoadLayout is bound
    // separately on the next line, so both ids must be present in the layout.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", ListView.class);
    // SwipeToLoadLayout comes from the base library, so the class check here is against that type.
    target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.mainTitle = null;
    target.rlTitle = null;
    target.tvAdd = null;
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;

    this.target = null;
  }
}
