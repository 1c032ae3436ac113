/*
 * Binds eleven views of a UserInfoActivity, all found by id under source. They are the back icon,
 * the head, name and face rows, three right-side images, a round head image, and the phone, name
 * and face texts. unbind clears every field and then the activity, and throws if the binding was
 * already cleared.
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

import elledor.zsw.baselibrary.widget.CircleImageView;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.lyHead = Utils.findRequiredViewAsType(source, R.id.ly_head, "field 'lyHead'", RelativeLayout.class);
    target.lyName = Utils.findRequiredViewAsType(source, R.id.ly_name, "field 'lyName'", RelativeLayout.class);
    target.lyFace = Utils.findRequiredViewAsType(source, R.id.ly_face, "field 'lyFace'", RelativeLayout.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    // imgRight4 and imgRight3 are bound after imgRight. The order does not affect success, but it
    // decides which missing view is reported first.
    target.imgRight4 = Utils.findRequiredViewAsType(source, R.id.img_right4, "field 'imgRight4'", ImageView.class);
    target.imgRight3 = Utils.findRequiredViewAsType(source, R.id.img_right3, "field 'imgRight3'", ImageView.class);
    // The head image is checked against CircleImageView from the base library, so a plain
    // ImageView under img_head fails this lookup.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFace = Utils.findRequiredViewAsType(source, R.id.tv_face, "field 'tvFace'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set here mirrors one assignment in the constructor. A field bound there but left
    // out here would keep its view after unbind.
    target.imgBack = null;
    target.lyHead = null;
    target.lyName = null;
    target.lyFace = null;
    target.imgRight = null;
    target.imgRight4 = null;
    target.imgRight3 = null;
    target.imgHead = null;
    target.tvPhone = null;
    target.tvName = null;
    target.tvFace = null;

    this.target = null;
  }
}
