/*
 * Butter Knife view binding for BeManageActivity. The constructor looks up six required views
 * under source and assigns them to the activity's fields, and unbind sets the same fields back to
 * null.
 */
package com.pelneFen.shopgkd.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class BeManageActivity_ViewBinding<T extends BeManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BeManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type;
    // the quoted field name is used in that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvHyinfo = Utils.findRequiredViewAsType(source, R.id.tv_hyinfo, "field 'tvHyinfo'", TextView.class);
    target.tvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvManage'", TextView.class);
    target.lyManage = Utils.findRequiredViewAsType(source, R.id.ly_manage, "field 'lyManage'", RelativeLayout.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.etPhone = null;
    target.tvHyinfo = null;
    target.tvManage = null;
    target.lyManage = null;
    target.btnConfirm = null;

    this.target = null;
  }
}
