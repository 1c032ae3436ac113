/*
 * Contract for a counting view: set the target number, duration and end callback, then start.
 */
package com.pelneFen.shopgkd.view.chartview;

public interface IRiseNumber {

  void withNumber(float number);

  void withNumber(int number);

  void setDuration(long duration);

  void setOnEndListener(RiseNumberTextView.EndListener callback);

  void start();
}
