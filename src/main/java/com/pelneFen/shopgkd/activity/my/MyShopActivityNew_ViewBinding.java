/*
 * Fills nine view fields of a MyShopActivityNew from the layout under source, and empties them
 * again on unbind. The constructor runs on the UI thread and needs the activity's views to exist
 * already, since every lookup searches source. unbind may follow it only once, as the held target
 * is the only record that the binding is live.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

public class MyShopActivityNew_ViewBinding<T extends MyShopActivityNew> implements Unbinder {
  protected T target;

  @UiThread
  public MyShopActivityNew_ViewBinding(T target, View source) {
    this.target = target;

    target.llName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.lyMain = Utils.findRequiredViewAsType(source, R.id.ly_main, "field 'lyMain'", LinearLayout.class);
    // The list is bound as a RecyclerView, so a layout that uses another view class under this id
    // fails here rather than at first use.
    target.myRecycler = Utils.findRequiredViewAsType(source, R.id.myRecycler, "field 'myRecycler'", RecyclerView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.tvManage = Utils.findRequiredViewAsType(source, R.id.tv_manage, "field 'tvManage'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    // line is typed as plain View, so any widget class under this id passes the type check.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", View.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llName = null;
    target.lyMain = null;
    target.myRecycler = null;
    target.mainTitle = null;
    target.tvAdd = null;
    target.tvManage = null;
    target.imgBack = null;
    target.line = null;
    target.rlTitle = null;

    this.target = null;
  }
}
