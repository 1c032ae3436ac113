/*
 * Connects the activity's view fields to views in an inflated layout and later releases them. The
 * constructor looks up each view by id under the given source view, checks its type and assigns it
 * to the matching field of the target. unbind clears those same fields and drops the target. The
 * binding must be created once the layout exists, and unbind may be called at most once because a
 * second call throws.
 */
package com.pelneFen.shopgkd.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

import elledor.zsw.baselibrary.view.FlowLayout.TagFlowLayout;
import elledor.zsw.baselibrary.widget.OverNestedScrollView;

public class CustomerTagActivity_ViewBinding<T extends CustomerTagActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public CustomerTagActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes construction fail,
    // and the quoted field name appears in the error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.cyFlowLayout = Utils.findRequiredViewAsType(source, R.id.cyFlowLayout, "field 'cyFlowLayout'", TagFlowLayout.class);
    target.lyTagCy = Utils.findRequiredViewAsType(source, R.id.ly_tag_cy, "field 'lyTagCy'", LinearLayout.class);
    target.yxFlowLayout = Utils.findRequiredViewAsType(source, R.id.yxFlowLayout, "field 'yxFlowLayout'", TagFlowLayout.class);
    target.etAddTag = Utils.findRequiredViewAsType(source, R.id.et_add_tag, "field 'etAddTag'", EditText.class);
    target.tvAddTag = Utils.findRequiredViewAsType(source, R.id.tv_add_tag, "field 'tvAddTag'", TextView.class);
    target.fScrollView = Utils.findRequiredViewAsType(source, R.id.fScrollView, "field 'fScrollView'", OverNestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.mainTitle = null;
    target.tvConfirm = null;
    target.rlTitle = null;
    target.cyFlowLayout = null;
    target.lyTagCy = null;
    target.yxFlowLayout = null;
    target.etAddTag = null;
    target.tvAddTag = null;
    target.fScrollView = null;

    // Clearing the target last releases the activity and arms the repeated-unbind check above.
    this.target = null;
  }
}
