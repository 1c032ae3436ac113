/*
 * Wires the views of MyShopManageActivity's layout into its annotated fields and later clears
 * them. The constructor looks up each id under source, casts the view to the field's type and
 * stores it on target. unbind nulls the same seven fields and then the target, so a second unbind
 * throws.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

public class MyShopManageActivity_ViewBinding<T extends MyShopManageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyShopManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or has another
    // type, so the layout must contain all seven views.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.ly1 = Utils.findRequiredViewAsType(source, R.id.ly_1, "field 'ly1'", RelativeLayout.class);
    target.ly2 = Utils.findRequiredViewAsType(source, R.id.ly_2, "field 'ly2'", RelativeLayout.class);
    target.ly3 = Utils.findRequiredViewAsType(source, R.id.ly_3, "field 'ly3'", RelativeLayout.class);
    target.ly4 = Utils.findRequiredViewAsType(source, R.id.ly_4, "field 'ly4'", RelativeLayout.class);
    target.lyViewBottom = Utils.findRequiredViewAsType(source, R.id.ly_view_bottom, "field 'lyViewBottom'", LinearLayout.class);
    target.lyRsManage = Utils.findRequiredViewAsType(source, R.id.ly_rs_manage, "field 'lyRsManage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.ly1 = null;
    target.ly2 = null;
    target.ly3 = null;
    target.ly4 = null;
    target.lyViewBottom = null;
    target.lyRsManage = null;

    this.target = null;
  }
}
