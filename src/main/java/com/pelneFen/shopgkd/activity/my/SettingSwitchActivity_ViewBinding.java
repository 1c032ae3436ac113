/*
 * Binds the views of a settings screen into a SettingSwitchActivity's fields and later releases
 * them. The constructor looks up each view by id under the given root, checks its type and assigns
 * it to the matching field. unbind sets all those fields to null and then drops the target, so the
 * binding can be cleared only once.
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

import elledor.zsw.baselibrary.view.SwitchButton.SwitchButton;

/**
 * The type parameter lets any SettingSwitchActivity subclass be passed as the target.
 */
public class SettingSwitchActivity_ViewBinding<T extends SettingSwitchActivity> implements Unbinder {
  /**
   * Holds the activity between construction and unbind; a null value marks the binding as already
   * cleared.
   */
  protected T target;

  @UiThread
  public SettingSwitchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.swAll = Utils.findRequiredViewAsType(source, R.id.sw_all, "field 'swAll'", SwitchButton.class);
    target.lyTxAll = Utils.findRequiredViewAsType(source, R.id.ly_tx_all, "field 'lyTxAll'", RelativeLayout.class);
    target.tvOptx = Utils.findRequiredViewAsType(source, R.id.tv_optx, "field 'tvOptx'", TextView.class);
    target.tvHy = Utils.findRequiredViewAsType(source, R.id.tv_hy, "field 'tvHy'", TextView.class);
    target.swPerson = Utils.findRequiredViewAsType(source, R.id.sw_person, "field 'swPerson'", SwitchButton.class);
    target.swNew = Utils.findRequiredViewAsType(source, R.id.sw_new, "field 'swNew'", SwitchButton.class);
    target.swOld = Utils.findRequiredViewAsType(source, R.id.sw_old, "field 'swOld'", SwitchButton.class);
    target.swMember = Utils.findRequiredViewAsType(source, R.id.sw_member, "field 'swMember'", SwitchButton.class);
    target.myRecycle = Utils.findRequiredViewAsType(source, R.id.myRecycle, "field 'myRecycle'", RecyclerView.class);
    target.lyAll = Utils.findRequiredViewAsType(source, R.id.ly_all, "field 'lyAll'", LinearLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.swHmd = Utils.findRequiredViewAsType(source, R.id.sw_hmd, "field 'swHmd'", SwitchButton.class);
    target.tvHmdYx = Utils.findRequiredViewAsType(source, R.id.tv_hmd_yx, "field 'tvHmdYx'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swAll = null;
    target.lyTxAll = null;
    target.tvOptx = null;
    target.tvHy = null;
    target.swPerson = null;
    target.swNew = null;
    target.swOld = null;
    target.swMember = null;
    target.myRecycle = null;
    target.lyAll = null;
    target.imgBack = null;
    target.mainTitle = null;
    target.tvConfirm = null;
    target.rlTitle = null;
    target.swHmd = null;
    target.tvHmdYx = null;

    // Cleared last, after the activity's own fields, so a repeated unbind is caught by the null
    // check above.
    this.target = null;
  }
}
