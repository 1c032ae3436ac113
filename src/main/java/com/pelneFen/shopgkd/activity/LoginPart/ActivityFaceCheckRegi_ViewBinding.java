/*
 * Binds the gif_face view to the target's gifFace field and clears it again in unbind. A missing
 * view, or one that is not an ImageView, throws in the constructor, and a second unbind throws
 * IllegalStateException.
 */
package com.pelneFen.shopgkd.activity.LoginPart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class ActivityFaceCheckRegi_ViewBinding<T extends ActivityFaceCheckRegi> implements Unbinder {
  protected T target;

  @UiThread
  public ActivityFaceCheckRegi_ViewBinding(T target, View source) {
    this.target = target;

    target.gifFace = Utils.findRequiredViewAsType(source, R.id.gif_face, "field 'gifFace'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.gifFace = null;

    // Dropping the target is what makes a repeated unbind fail.
    this.target = null;
  }
}
