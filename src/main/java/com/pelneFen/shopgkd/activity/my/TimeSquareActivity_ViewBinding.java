/*
 * Binds eight views of a layout to fields of a TimeSquareActivity and clears them again. The
 * constructor fills the target's fields from the given root view. unbind must then run at most
 * once, after which this binding holds no target.
 */
package com.pelneFen.shopgkd.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelneFen.shopgkd.R;

import elledor.zsw.baselibrary.view.TimesSquare.CalendarPickerView;

public class TimeSquareActivity_ViewBinding<T extends TimeSquareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TimeSquareActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and throws if it is missing or not of the
    // stated type; the quoted field name goes into that error message.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.mainTitle = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'mainTitle'", TextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", CalendarPickerView.class);
    target.tv7day = Utils.findRequiredViewAsType(source, R.id.tv_7day, "field 'tv7day'", TextView.class);
    target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
    target.tvBMonth = Utils.findRequiredViewAsType(source, R.id.tv_bMonth, "field 'tvBMonth'", TextView.class);
    target.tvSMonth = Utils.findRequiredViewAsType(source, R.id.tv_sMonth, "field 'tvSMonth'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.mainTitle = null;
    target.tvConfirm = null;
    target.calendarView = null;
    target.tv7day = null;
    target.tvWeek = null;
    target.tvBMonth = null;
    target.tvSMonth = null;

    // The target is dropped last so the null check above can catch repeated calls.
    this.target = null;
  }
}
