/*
 * Binds seven views, among them a TitleBar and a SurfaceView, into the target's fields. unbind
 * sets each one back to null and forgets the target.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

public class FaceGetActivity_ViewBinding<T extends FaceGetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FaceGetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent from source or its view is not of the
    // named class, so the layout must contain all seven ids with these types.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceView, "field 'surfaceView'", SurfaceView.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.img_face, "field 'imgFace'", ImageView.class);
    target.lyCercle = Utils.findRequiredViewAsType(source, R.id.ly_cercle, "field 'lyCercle'", LinearLayout.class);
    target.viewDian = Utils.findRequiredViewAsType(source, R.id.view_dian, "field 'viewDian'", View.class);
    target.viewLine = Utils.findRequiredViewAsType(source, R.id.view_line, "field 'viewLine'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first one clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity let go of its views after unbind.
    target.mTitleBar = null;
    target.flContainer = null;
    target.surfaceView = null;
    target.imgFace = null;
    target.lyCercle = null;
    target.viewDian = null;
    target.viewLine = null;

    this.target = null;
  }
}
