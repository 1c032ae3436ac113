/*
 * Binds a MySettingVoicInfoActivity to its layout. The constructor finds the title bar, greeting
 * input, confirm button and lower layout by id under source and writes them into the activity.
 * unbind nulls those four fields and drops the activity reference.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

public class MySettingVoicInfoActivity_ViewBinding<T extends MySettingVoicInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MySettingVoicInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested
    // class. The quoted field name is what that error message reports.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.etGreeting = Utils.findRequiredViewAsType(source, R.id.et_greeting, "field 'etGreeting'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    target.lyDown = Utils.findRequiredViewAsType(source, R.id.ly_down, "field 'lyDown'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.etGreeting = null;
    target.btnConfirm = null;
    target.lyDown = null;

    this.target = null;
  }
}
