/*
 * Binds nine views into the target's fields and clears them in unbind.
 * FaceNoneLoginActivity_ViewBinding looks up the same nine ids, so both activities need layouts
 * that carry all of them with the same view classes.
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

public class FaceLoginActivity_ViewBinding<T extends FaceLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FaceLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of a different class, throws right here; fields set by earlier lines
    // keep their views.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.ivFace = Utils.findRequiredViewAsType(source, R.id.iv_face, "field 'ivFace'", ImageView.class);
    target.viewDian = Utils.findRequiredViewAsType(source, R.id.view_dian, "field 'viewDian'", View.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.lyCercle = Utils.findRequiredViewAsType(source, R.id.ly_cercle, "field 'lyCercle'", LinearLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'tvRegister'", TextView.class);
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the check, so the fields can be cleared while
    // this.target is nulled last; after that, a second unbind throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContainer = null;
    target.ivFace = null;
    target.viewDian = null;
    target.tvPhone = null;
    target.lyCercle = null;
    target.surfaceView = null;
    target.btnLogin = null;
    target.tvRegister = null;
    target.viewLine = null;

    this.target = null;
  }
}
