/*
 * Binds views from an inflated layout to fields of a MemberFragment and later clears them again.
 * The constructor finds each view by resource id under the given source view and stores it, cast
 * to TextView or RelativeLayout, in the matching field of the target. unbind nulls those same
 * fields and drops the target. Each instance can be unbound once; a second call finds the target
 * already cleared and throws.
 */
package com.pelneFen.shopgkd.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class MemberFragment_ViewBinding<T extends MemberFragment> implements Unbinder {
  /**
   * The fragment whose fields were filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread. source must contain every id looked up below.
   */
  @UiThread
  public MemberFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view is not the requested class,
    // naming the quoted field in the message. A layout that loses a view therefore fails here
    // instead of leaving a null field.
    target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
    target.tvMemberTime = Utils.findRequiredViewAsType(source, R.id.tv_member_time, "field 'tvMemberTime'", TextView.class);
    target.tvMemberPhone = Utils.findRequiredViewAsType(source, R.id.tv_member_phone, "field 'tvMemberPhone'", TextView.class);
    target.tvMemberBirth = Utils.findRequiredViewAsType(source, R.id.tv_member_birth, "field 'tvMemberBirth'", TextView.class);
    target.tvMemberChart = Utils.findRequiredViewAsType(source, R.id.tv_member_chart, "field 'tvMemberChart'", TextView.class);
    target.tvMemberCar = Utils.findRequiredViewAsType(source, R.id.tv_member_car, "field 'tvMemberCar'", TextView.class);
    target.tvMemberHeight = Utils.findRequiredViewAsType(source, R.id.tv_member_height, "field 'tvMemberHeight'", TextView.class);
    target.tvMemberSizesy = Utils.findRequiredViewAsType(source, R.id.tv_member_sizesy, "field 'tvMemberSizesy'", TextView.class);
    target.tvMemberSizekz = Utils.findRequiredViewAsType(source, R.id.tv_member_sizekz, "field 'tvMemberSizekz'", TextView.class);
    target.tvMemberSizexm = Utils.findRequiredViewAsType(source, R.id.tv_member_sizexm, "field 'tvMemberSizexm'", TextView.class);
    target.tvMemberJob = Utils.findRequiredViewAsType(source, R.id.tv_member_job, "field 'tvMemberJob'", TextView.class);
    target.tvMemberCompany = Utils.findRequiredViewAsType(source, R.id.tv_member_company, "field 'tvMemberCompany'", TextView.class);
    target.tvMemberSchool = Utils.findRequiredViewAsType(source, R.id.tv_member_school, "field 'tvMemberSchool'", TextView.class);
    target.tvMemberAddr = Utils.findRequiredViewAsType(source, R.id.tv_member_addr, "field 'tvMemberAddr'", TextView.class);
    target.tvMemberReaddr = Utils.findRequiredViewAsType(source, R.id.tv_member_readdr, "field 'tvMemberReaddr'", TextView.class);
    target.tvMemberMail = Utils.findRequiredViewAsType(source, R.id.tv_member_mail, "field 'tvMemberMail'", TextView.class);
    target.tvMemberIsChild = Utils.findRequiredViewAsType(source, R.id.tv_member_is_child, "field 'tvMemberIsChild'", TextView.class);
    target.tvMemberIsStu = Utils.findRequiredViewAsType(source, R.id.tv_member_is_stu, "field 'tvMemberIsStu'", TextView.class);
    target.tvMemberMark = Utils.findRequiredViewAsType(source, R.id.tv_member_mark, "field 'tvMemberMark'", TextView.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    // lyHmd is the only field bound as a RelativeLayout, so changing that view's type in the
    // layout breaks binding.
    target.lyHmd = Utils.findRequiredViewAsType(source, R.id.ly_hmd, "field 'lyHmd'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local so the check and the clearing below use the same reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field leaves the fragment holding no references to these views once
    // unbound.
    target.tvMemberName = null;
    target.tvMemberTime = null;
    target.tvMemberPhone = null;
    target.tvMemberBirth = null;
    target.tvMemberChart = null;
    target.tvMemberCar = null;
    target.tvMemberHeight = null;
    target.tvMemberSizesy = null;
    target.tvMemberSizekz = null;
    target.tvMemberSizexm = null;
    target.tvMemberJob = null;
    target.tvMemberCompany = null;
    target.tvMemberSchool = null;
    target.tvMemberAddr = null;
    target.tvMemberReaddr = null;
    target.tvMemberMail = null;
    target.tvMemberIsChild = null;
    target.tvMemberIsStu = null;
    target.tvMemberMark = null;
    target.tvLook = null;
    target.lyHmd = null;

    // Cleared last, so any later unbind call hits the IllegalStateException above.
    this.target = null;
  }
}
