/*
 * Copies three views of a RegisterSuccessActivityNew out of a root view into the activity's
 * fields, and unbind later sets those fields and the target back to null. Each lookup throws when
 * the id is missing or the view has the wrong type. A second unbind call throws because target is
 * already null.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class RegisterSuccessActivityNew_ViewBinding<T extends RegisterSuccessActivityNew> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterSuccessActivityNew_ViewBinding(T target, View source) {
    this.target = target;

    target.btnBd = Utils.findRequiredViewAsType(source, R.id.btn_bd, "field 'btnBd'", Button.class);
    // The btn_qx view is only required to be a TextView, so a Button or any other TextView
    // subclass in the layout satisfies this lookup.
    target.btnQx = Utils.findRequiredViewAsType(source, R.id.btn_qx, "field 'btnQx'", TextView.class);
    target.tvBeMerchant = Utils.findRequiredViewAsType(source, R.id.tv_be_merchant, "field 'tvBeMerchant'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBd = null;
    target.btnQx = null;
    target.tvBeMerchant = null;

    this.target = null;
  }
}
