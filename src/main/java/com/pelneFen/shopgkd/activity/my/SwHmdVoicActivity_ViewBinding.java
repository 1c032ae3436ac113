/*
 * Binds a SwHmdVoicActivity's back icon plus four ImageViews and four RelativeLayout rows, all
 * looked up by id under source. unbind clears all nine fields and the activity.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class SwHmdVoicActivity_ViewBinding<T extends SwHmdVoicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SwHmdVoicActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // Images and rows alternate in assignment order: img0 then ly_voic_none, then img1 and
    // ly_voic1, and so on up to img3 and ly_voic3.
    target.img0 = Utils.findRequiredViewAsType(source, R.id.img0, "field 'img0'", ImageView.class);
    target.lyVoicNone = Utils.findRequiredViewAsType(source, R.id.ly_voic_none, "field 'lyVoicNone'", RelativeLayout.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.lyVoic1 = Utils.findRequiredViewAsType(source, R.id.ly_voic1, "field 'lyVoic1'", RelativeLayout.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.lyVoic2 = Utils.findRequiredViewAsType(source, R.id.ly_voic2, "field 'lyVoic2'", RelativeLayout.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.lyVoic3 = Utils.findRequiredViewAsType(source, R.id.ly_voic3, "field 'lyVoic3'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of doing nothing, because the first one set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All nine fields are nulled, each image and each row included.
    target.imgBack = null;
    target.img0 = null;
    target.lyVoicNone = null;
    target.img1 = null;
    target.lyVoic1 = null;
    target.img2 = null;
    target.lyVoic2 = null;
    target.img3 = null;
    target.lyVoic3 = null;

    this.target = null;
  }
}
