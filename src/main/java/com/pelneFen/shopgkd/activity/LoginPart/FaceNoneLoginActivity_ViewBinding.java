/*
 * Binds nine views into the fields of a FaceNoneLoginActivity. These are the same ids as in
 * FaceLoginActivity_ViewBinding, looked up in a different order. unbind sets them back to null and
 * forgets the target.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class FaceNoneLoginActivity_ViewBinding<T extends FaceNoneLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FaceNoneLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each call looks the id up under source and checks its class; if either check fails the call
    // throws, so the layout must hold every one of these ids.
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.viewDian = Utils.findRequiredViewAsType(source, R.id.view_dian, "field 'viewDian'", View.class);
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
    target.lyCercle = Utils.findRequiredViewAsType(source, R.id.ly_cercle, "field 'lyCercle'", LinearLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind has already run, and calling it again throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivFace = null;
    target.tvPhone = null;
    target.tvRegister = null;
    target.btnLogin = null;
    target.viewDian = null;
    target.viewLine = null;
    target.lyCercle = null;
    target.flContainer = null;
    target.surfaceView = null;

    // The target is cleared last, after every field, so the guard above catches any later call.
    this.target = null;
  }
}
