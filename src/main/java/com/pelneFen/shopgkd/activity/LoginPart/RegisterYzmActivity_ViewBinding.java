/*
 * Fills the ten view fields of a RegisterYzmActivity from a root view and clears them again in
 * unbind. The constructor resolves each id with findRequiredViewAsType, which throws when a view
 * is absent or not of the requested class, so the layout must hold all ten ids. unbind nulls every
 * field and then the target, which makes a second call throw IllegalStateException. Overrides must
 * call super because of @CallSuper.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;
import com.pelneFen.shopgkd.widget.VerifyCodeView;

public class RegisterYzmActivity_ViewBinding<T extends RegisterYzmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterYzmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.et1 = Utils.findRequiredViewAsType(source, R.id.et_1, "field 'et1'", EditText.class);
    target.et2 = Utils.findRequiredViewAsType(source, R.id.et_2, "field 'et2'", EditText.class);
    target.et3 = Utils.findRequiredViewAsType(source, R.id.et_3, "field 'et3'", EditText.class);
    target.et4 = Utils.findRequiredViewAsType(source, R.id.et_4, "field 'et4'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.tvShowPhone = Utils.findRequiredViewAsType(source, R.id.tv_show_phone, "field 'tvShowPhone'", TextView.class);
    target.tvResend = Utils.findRequiredViewAsType(source, R.id.tv_resend, "field 'tvResend'", TextView.class);
    // This lookup needs the project's VerifyCodeView widget, because the activity calls
    // setInputCompleteListener and getEditContent on this field.
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", VerifyCodeView.class);
    target.tvDjs = Utils.findRequiredViewAsType(source, R.id.tv_djs, "field 'tvDjs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.et1 = null;
    target.et2 = null;
    target.et3 = null;
    target.et4 = null;
    target.btnCommit = null;
    target.tvShowPhone = null;
    target.tvResend = null;
    target.verifyCodeView = null;
    target.tvDjs = null;

    // Clearing target last is what lets the null check above detect a repeated unbind.
    this.target = null;
  }
}
