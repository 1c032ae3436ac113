/*
 * Wires the views of a MySettingVoicActivity layout into that activity's fields and later clears
 * them. The constructor looks up six views by id in the source view, each required and cast to its
 * declared type, and stores them on the target. unbind nulls the same six fields and drops the
 * target reference.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.widget.TitleBar;

public class MySettingVoicActivity_ViewBinding<T extends MySettingVoicActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MySettingVoicActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of another class fails here, naming the quoted field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.lyNew = Utils.findRequiredViewAsType(source, R.id.ly_new, "field 'lyNew'", RelativeLayout.class);
    target.lyOld = Utils.findRequiredViewAsType(source, R.id.ly_old, "field 'lyOld'", RelativeLayout.class);
    target.lyMember = Utils.findRequiredViewAsType(source, R.id.ly_member, "field 'lyMember'", RelativeLayout.class);
    target.myRecycle = Utils.findRequiredViewAsType(source, R.id.myRecycle, "field 'myRecycle'", RecyclerView.class);
    target.lyHmd = Utils.findRequiredViewAsType(source, R.id.ly_hmd, "field 'lyHmd'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.lyNew = null;
    target.lyOld = null;
    target.lyMember = null;
    target.myRecycle = null;
    target.lyHmd = null;

    this.target = null;
  }
}
