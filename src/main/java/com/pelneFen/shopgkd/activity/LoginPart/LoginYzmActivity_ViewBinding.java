/*
 * Binds eight views into the target's fields, among them tvDjs, etYzm, btnLogin and a
 * CircleImageView under img_head. unbind clears each one and then the target.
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

import elledor.zsw.baselibrary.widget.CircleImageView;

public class LoginYzmActivity_ViewBinding<T extends LoginYzmActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginYzmActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvDjs = Utils.findRequiredViewAsType(source, R.id.tv_djs, "field 'tvDjs'", TextView.class);
    target.tvYzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tvYzm'", TextView.class);
    // img_head must be a CircleImageView from the base library; a plain ImageView under that id
    // makes this lookup throw.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etYzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'etYzm'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvFaceLogin = Utils.findRequiredViewAsType(source, R.id.tv_face_login, "field 'tvFaceLogin'", TextView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDjs = null;
    target.tvYzm = null;
    target.imgHead = null;
    target.tvPhone = null;
    target.etYzm = null;
    target.btnLogin = null;
    target.tvFaceLogin = null;
    target.tvMore = null;

    this.target = null;
  }
}
