/*
 * Binds eleven views of a MyShopManageAddJLActivity by looking each id up under source and
 * assigning it into the activity. These include the back icon, title bar, phone and name inputs,
 * role row, confirm text and several text lines. unbind reverses this field by field and forgets
 * the activity.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class MyShopManageAddJLActivity_ViewBinding<T extends MyShopManageAddJLActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyShopManageAddJLActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in order and stop at the first missing or mistyped view, so fields after a
    // failing one stay unassigned.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.tvLine1 = Utils.findRequiredViewAsType(source, R.id.tv_line1, "field 'tvLine1'", TextView.class);
    target.lyRole = Utils.findRequiredViewAsType(source, R.id.ly_role, "field 'lyRole'", RelativeLayout.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.tvLine4 = Utils.findRequiredViewAsType(source, R.id.tv_line4, "field 'tvLine4'", TextView.class);
    target.tvRoleName = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvRoleName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to these views. Any field added to the
    // constructor needs a matching line here.
    target.imgBack = null;
    target.mainTitle = null;
    target.rlTitle = null;
    target.etPhone = null;
    target.etName = null;
    target.tvLine1 = null;
    target.lyRole = null;
    target.tvConfirm = null;
    target.tvShopName = null;
    target.tvLine4 = null;
    target.tvRoleName = null;

    // Clearing target last makes a repeated unbind hit the null check above and throw.
    this.target = null;
  }
}
