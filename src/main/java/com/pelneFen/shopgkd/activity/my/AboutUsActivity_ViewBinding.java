/*
 * Butter Knife view binding for AboutUsActivity. The constructor assigns seven required views from
 * source to the activity's fields, and unbind nulls the same seven, so both lists must stay in
 * step when a field is added or removed.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.loginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'loginIcon'", ImageView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.lyAbout = Utils.findRequiredViewAsType(source, R.id.ly_about, "field 'lyAbout'", RelativeLayout.class);
    target.lyUpdate = Utils.findRequiredViewAsType(source, R.id.ly_update, "field 'lyUpdate'", RelativeLayout.class);
    // line is bound as a plain View, so any view type under that id is accepted.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", View.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind is called again after the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.loginIcon = null;
    target.tvCode = null;
    target.lyAbout = null;
    target.lyUpdate = null;
    target.line = null;
    target.tvUpdate = null;

    this.target = null;
  }
}
