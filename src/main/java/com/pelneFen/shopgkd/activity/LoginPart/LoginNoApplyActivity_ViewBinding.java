/*
 * Connects a LoginNoApplyActivity to its layout. The constructor looks up seven views under the
 * given source view by id and stores each one in a field of the target activity, and unbind later
 * clears those same fields. The constructor runs on the UI thread and must finish before the
 * activity uses the fields. unbind can be called only once per binding.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class LoginNoApplyActivity_ViewBinding<T extends LoginNoApplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginNoApplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes ButterKnife throw,
    // and the quoted field name identifies the field in that error.
    target.btnBd = Utils.findRequiredViewAsType(source, R.id.btn_bd, "field 'btnBd'", Button.class);
    target.btnQx = Utils.findRequiredViewAsType(source, R.id.btn_qx, "field 'btnQx'", TextView.class);
    target.tvBeMerchant = Utils.findRequiredViewAsType(source, R.id.tv_be_merchant, "field 'tvBeMerchant'", TextView.class);
    target.vIvLeft = Utils.findRequiredViewAsType(source, R.id.vIvLeft, "field 'vIvLeft'", ImageView.class);
    target.vIvRigth = Utils.findRequiredViewAsType(source, R.id.vIvRigth, "field 'vIvRigth'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.lyMessage = Utils.findRequiredViewAsType(source, R.id.ly_message, "field 'lyMessage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBd = null;
    target.btnQx = null;
    target.tvBeMerchant = null;
    target.vIvLeft = null;
    target.vIvRigth = null;
    target.tvCount = null;
    target.lyMessage = null;

    this.target = null;
  }
}
