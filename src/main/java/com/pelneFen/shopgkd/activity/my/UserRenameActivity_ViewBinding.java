/*
 * Binds a UserRenameActivity's title bar, name input, commit button and delete image by id under
 * source. unbind nulls those four fields and the activity, so the binding cannot be unbound again.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

public class UserRenameActivity_ViewBinding<T extends UserRenameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserRenameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    // The name field must be an EditText in the layout, since the lookup checks the class before
    // assigning.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
    target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.etName = null;
    target.btnCommit = null;
    target.imgDelete = null;

    // With target null, any later unbind fails the check at the top.
    this.target = null;
  }
}
