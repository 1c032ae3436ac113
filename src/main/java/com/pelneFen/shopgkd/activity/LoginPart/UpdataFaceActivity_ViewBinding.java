/*
 * Binds seven views into the fields of an UpdataFaceActivity, among them a TitleBar, the EditTexts
 * etPhone and etYzm, and the TextViews tvYzm and tvDjs. unbind clears them and forgets the target.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

public class UpdataFaceActivity_ViewBinding<T extends UpdataFaceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UpdataFaceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Any id absent from source, or bound to a view of another class, throws at once, so the
    // layout must carry all seven.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.tvYzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvDjs = Utils.findRequiredViewAsType(source, R.id.tv_djs, "field 'tvDjs'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: target is nulled at the end, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.etPhone = null;
    target.imgDelete = null;
    target.etYzm = null;
    target.tvYzm = null;
    target.btnLogin = null;
    target.tvDjs = null;

    this.target = null;
  }
}
