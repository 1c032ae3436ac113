/*
 * Fills ManageSetResultActivity's four view fields with views found by id under a source view, and
 * sets them back to null on unbind.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class ManageSetResultActivity_ViewBinding<T extends ManageSetResultActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ManageSetResultActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvChoise = Utils.findRequiredViewAsType(source, R.id.tv_choise, "field 'tvChoise'", TextView.class);
    target.myRecycle = Utils.findRequiredViewAsType(source, R.id.myRecycle, "field 'myRecycle'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvChoise = null;
    target.myRecycle = null;
    target.btnConfirm = null;

    this.target = null;
  }
}
