/*
 * Base for full-window popups. The constructor asks the subclass for its content view, wraps it in
 * a MATCH_PARENT PopupWindow, and forwards the platform dismiss event to an optional listener. It
 * also makes the view from getClickToDismissView close the popup. Showing centres the popup in the
 * given view's window, then runs getShowAnimation on getAnimaView when both are non-null.
 */
package elledor.zsw.baselibrary.view.BasePopupWindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

// 铺满窗口的弹窗：子类给出内容 View、做动画的 View、点击即关闭的 View 和显示动画
public abstract class BasePopupWindow {
    public Activity mContext;
    protected PopupWindow mPopupWindow;
    protected View mPopupView;
    private OnDismissListener onDismissListener;

    public interface OnDismissListener {
        void onDismiss();
    }

    public BasePopupWindow(Activity context) {
        mContext = context;
        // These abstract methods run from the base constructor before subclass fields are
        // initialized. getPopupView and getClickToDismissView must not rely on subclass field
        // initializers or constructor code.
        mPopupView = getPopupView();
        mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A background drawable together with focusable and outside-touchable lets the back key
        // and outside touches dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by click, back key or dismiss(), reaches the listener
                // here.
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Returning null skips the show animation.
     */
    public abstract Animation getShowAnimation();

    /**
     * Returning null leaves no click-to-dismiss view.
     */
    protected abstract View getClickToDismissView();

    public abstract View getPopupView();

    public abstract View getAnimaView();

    // 在 Activity 的内容区显示
    public void showPopupWindow() {
        // The Activity's content frame serves only as the window token and as the reference for
        // centring.
        show(mContext.findViewById(android.R.id.content));
    }

    // 在 anchor 所在窗口显示
    public void showPopupWindow(View anchor) {
        show(anchor);
    }

    private void show(View parent) {
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        Animation animation = getShowAnimation();
        View animaView = getAnimaView();
        if (animation != null && animaView != null) {
            // Clearing first restarts the animation from its beginning if one is still running.
            animaView.clearAnimation();
            animaView.startAnimation(animation);
        }
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * Slides vertically from start to end pixels, and fill-after keeps the view at end once done.
     * Example: (500, 0, 300) slides the view up 500 px over 300 ms and leaves it there.
     */
    protected Animation getTranslateAnimation(int start, int end, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(durationMillis);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }
}
