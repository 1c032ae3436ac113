/*
 * Connects MemberManageActivity's annotated view fields to the views in a layout and releases them
 * again. The constructor looks up each id under the given source view as the required type and
 * assigns it to the matching field on the target. unbind clears every such field and the target
 * reference, and a second call fails with IllegalStateException. Any field added to or removed
 * from the activity must be matched here in both the constructor and unbind.
 */
package com.pelneFen.shopgkd.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;
import com.pelneFen.shopgkd.view.chartview.PieChartMember;

public class MemberManageActivity_ViewBinding<T extends MemberManageActivity> implements Unbinder {
  /**
   * Held until unbind. Clearing it to null is what marks the bindings as released.
   */
  protected T target;

  @UiThread
  public MemberManageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // source or the view is of another type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.lyBar = Utils.findRequiredViewAsType(source, R.id.ly_bar, "field 'lyBar'", RelativeLayout.class);
    target.tvMemberAll = Utils.findRequiredViewAsType(source, R.id.tv_member_all, "field 'tvMemberAll'", TextView.class);
    target.tvMemberToday = Utils.findRequiredViewAsType(source, R.id.tv_member_today, "field 'tvMemberToday'", TextView.class);
    target.tvMemberMonth = Utils.findRequiredViewAsType(source, R.id.tv_member_month, "field 'tvMemberMonth'", TextView.class);
    target.tvMemberRate = Utils.findRequiredViewAsType(source, R.id.tv_member_rate, "field 'tvMemberRate'", TextView.class);
    target.pieChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChartMember.class);
    target.btnLookMember = Utils.findRequiredViewAsType(source, R.id.btn_look_member, "field 'btnLookMember'", TextView.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvAll'", TextView.class);
    target.imgInfo = Utils.findRequiredViewAsType(source, R.id.img_info, "field 'imgInfo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double release: the second call throws instead of touching the cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.mainTitle = null;
    target.lyBar = null;
    target.tvMemberAll = null;
    target.tvMemberToday = null;
    target.tvMemberMonth = null;
    target.tvMemberRate = null;
    target.pieChart = null;
    target.btnLookMember = null;
    target.tvAll = null;
    target.imgInfo = null;

    this.target = null;
  }
}
