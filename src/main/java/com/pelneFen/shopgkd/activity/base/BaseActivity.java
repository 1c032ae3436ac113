/*
 * Supplies a shared screen frame: a title bar with left, centre and right areas above a content
 * container that subclasses fill. onCreate inflates the frame, opens the private "sp" preferences,
 * looks up every title view and routes right-area clicks to the abstract rightClick. Subclasses
 * must call super.onCreate before setLayoutView or any title helper, because those read view
 * fields that stay null until findView runs. The title helpers only toggle visibility, text,
 * colours and backgrounds of those cached views, and later calls override earlier ones.
 */
package com.pelneFen.shopgkd.activity.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelneFen.shopgkd.R;

import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int msgKey1 = 1;
    public SharedPreferences sp;
    private LinearLayout ll_title_content;
    private LinearLayout ll_title_left;
    private LinearLayout ll_title_right;
    private LinearLayout ll_content;
    private ImageView iv_back, iv_right;
    private ImageView iv_title;
    private TextView tv_text;
    private TextView tv_back, tv_back2;
    private ViewGroup.LayoutParams layoutParams;
    private LinearLayout ll_title;
    private TextView tv_info;
    public Thread thread;
    /**
     * Plain holder for a network type string, read and written only through its getter and setter.
     */
    private String netWorkType = "";
    private TextView tv_right;
    private TextView tv_right_home, tv_right_deviceName;
    private int activity_base;

    public String getNetWorkType() {
        return netWorkType;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Walks the tree depth first and gives every TextView the font with fake bold turned off.
     * Recursive calls pass reflect as false, so the reflective setTypeface fallback applies only
     * to direct non-TextView, non-ViewGroup children of the top container. A view without such a
     * method, or one that throws, is skipped silently.
     */
    public static final void setAppFont(ViewGroup mContainer, Typeface mFont, boolean reflect) {
        if (mContainer == null || mFont == null) return;

        final int mCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < mCount; ++i) {
            final View mChild = mContainer.getChildAt(i);
            if (mChild instanceof TextView) {
                // Set the font if it is a TextView.
                ((TextView) mChild).setTypeface(mFont);
                TextPaint tp = ((TextView) mChild).getPaint();
                tp.setFakeBoldText(false);
            } else if (mChild instanceof ViewGroup) {
                // Recursively attempt another ViewGroup.
                setAppFont((ViewGroup) mChild, mFont, false);
            } else if (reflect) {
                try {
                    Method mSetTypeface = mChild.getClass().getMethod("setTypeface", Typeface.class);
                    mSetTypeface.invoke(mChild, mFont);
                } catch (Exception e) { }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        LayoutInflater inflater = getLayoutInflater();
        // The frame layout is inflated with no parent and set as the whole content view; subclass
        // layouts go inside ll_content later.
        View main = LayoutInflater.from(this).inflate(R.layout.activity_base, null);
        setContentView(main);
        // Available to subclasses as soon as super.onCreate returns.
        sp = getSharedPreferences("sp", Context.MODE_PRIVATE);
        // Must precede setClickListener, which uses ll_title_right found here.
        findView();
        setClickListener();
    }

    /**
     * Adds the fullscreen window flag, which hides the status bar; there is no matching call here
     * to clear it.
     */
    public void hideStatus() {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Only the right title area gets this activity as listener, so onClick sees no other id from
     * the frame.
     */
    public void setClickListener() {
        ll_title_right.setOnClickListener(this);
    }

    public void findView() {
        ll_title_content = (LinearLayout) findViewById(R.id.ll_title_content);
        ll_title_left = (LinearLayout) findViewById(R.id.ll_title_left);
        ll_title_right = (LinearLayout) findViewById(R.id.ll_title_right);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_text = (TextView) findViewById(R.id.tv_title);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        iv_title = (ImageView) findViewById(R.id.iv_title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back2 = (TextView) findViewById(R.id.tv_back2);
        tv_right_home = (TextView) findViewById(R.id.tv_right_home);
        tv_right_deviceName = (TextView) findViewById(R.id.tv_right_deviceName);
    }

    public void setTvRihtHome(String text) {
        tv_right_home.setText(text);
    }

    public void showRightHome() {
        tv_right_home.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.GONE);
        ll_title_right.setVisibility(View.VISIBLE);
    }

    public void showRightTitle() {
        ll_title_right.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the home text, right icon and right text so that only the device name shows on the
     * right.
     */
    public void showRightTitleOnlyDeviceName(String deviceName) {
        ll_title_right.setVisibility(View.VISIBLE);
        tv_right_home.setVisibility(View.GONE);
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        tv_right_deviceName.setVisibility(View.VISIBLE);
        tv_right_deviceName.setText(deviceName);
    }

    public void leftTitleDisClible() {
        ll_title_left.setClickable(false);
    }

    public void leftTitleClickable() {
        ll_title_left.setClickable(true);
    }

    /**
     * Shows the second back label and disables the left area, so that state does not act as a back
     * button.
     */
    public void showTvBack2() {
        ll_title_left.setVisibility(View.VISIBLE);
        tv_back.setVisibility(View.GONE);
        tv_back2.setVisibility(View.VISIBLE);
        ll_title_left.setEnabled(false);
        iv_back.setVisibility(View.GONE);
    }

    public LinearLayout getllLeft() {
        return ll_title_left;
    }

    /**
     * Re-enables the left area that showTvBack2 disables and switches back to the icon form.
     */
    public void showLeft() {
        ll_title_left.setEnabled(true);
        ll_title_left.setVisibility(View.VISIBLE);
        tv_back.setVisibility(View.GONE);
        tv_back2.setVisibility(View.GONE);
        iv_back.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the left container enabled while disabling the label inside it.
     */
    public void showTvBack() {
        ll_title_left.setEnabled(true);
        tv_back.setVisibility(View.VISIBLE);
        iv_back.setVisibility(View.GONE);
        tv_back2.setVisibility(View.GONE);
        tv_back.setEnabled(false);
        ll_title_left.requestFocus();
        ll_title_left.setVisibility(View.VISIBLE);
        ll_title_left.setEnabled(true);
    }

    /**
     * The background is set while the bar is GONE and the bar is then shown again, so calling this
     * also undoes hideTitle.
     */
    public void setTitleDrawable(int res) {
        ll_title.setVisibility(View.GONE);
        ll_title.setBackgroundResource(res);
        ll_title.setVisibility(View.VISIBLE);
    }

    public void setLeftDrawable(int res) {
        iv_back.setVisibility(View.GONE);
        iv_back.setBackgroundResource(res);
        iv_back.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the text title for an image title; setTitleText does the reverse, so the last call of
     * the two wins.
     */
    public void setDrawable(int res) {
        tv_text.setVisibility(View.GONE);
        iv_title.setBackgroundResource(res);
        iv_title.setVisibility(View.VISIBLE);
    }

    public void setBackGroundColor(int color) {
        ll_title.setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        tv_text.setTextColor(color);
        tv_right.setTextColor(color);
    }

    /**
     * Hides the home text and icon so only the text shows. Re-registering the listener makes the
     * click also reach a right area that was swapped in through setLl_title_right.
     */
    public void setRightText(String text) {
        tv_right_home.setVisibility(View.GONE);
        iv_right.setVisibility(View.GONE);
        tv_right.setText(text);
        ll_title_right.setEnabled(true);
        ll_title_right.requestFocus();
        setClickListener();
        tv_right.setVisibility(View.VISIBLE);
        ll_title_right.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the area's space in the bar, unlike hideTitle, which uses GONE and removes
     * the whole bar from the layout.
     */
    public void hideTitleLeft() {
        ll_title_left.setVisibility(View.INVISIBLE);
    }

    public void hideTitleRight() {
        ll_title_right.setVisibility(View.INVISIBLE);
    }


    public void showTitle() {
        ll_title.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        ll_title.setVisibility(View.GONE);
    }

    public void setTitleText(String str) {
        iv_title.setVisibility(View.GONE);
        tv_text.setVisibility(View.VISIBLE);
        tv_text.setText(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title_right:
                rightClick();
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the subclass layout and adds it to the content area, stretched to fill it in both
     * directions. Each call adds another child, so calling it twice stacks two layouts.
     */
    public void setLayoutView(int id) {
        View view = LayoutInflater.from(this).inflate(id, null);
        layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_content.addView(view, layoutParams);

    }


    /**
     * Called from onClick whenever the right title area is tapped.
     */
    public abstract void rightClick();


    /**
     * The View parameter fits an XML onClick handler; it just closes the activity.
     */
    public void onBackPress(View view) {
        finish();
    }

    public TextView getTv_right_home() {
        return tv_right_home;
    }

    /**
     * Replacing these fields only changes which view the helpers act on; the layout on screen is
     * left as it is.
     */
    public void setTv_right_home(TextView tv_right_home) {
        this.tv_right_home = tv_right_home;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public void setIv_right(ImageView iv_right) {
        this.iv_right = iv_right;
    }

    public LinearLayout getLl_title_right() {
        return ll_title_right;
    }

    public void setLl_title_right(LinearLayout ll_title_right) {
        this.ll_title_right = ll_title_right;
    }

    public LinearLayout getLl_title() {
        return ll_title;
    }

    public void setLl_title(LinearLayout ll_title) {
        this.ll_title = ll_title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
