/*
 * Draws a compound button as a rounded track with a white round knob, coloured by the checked
 * state; taps toggle it through CompoundButton's own click handling. The listener is also kept
 * here so setCheckedNoEvent can detach it, change the state and attach it again.
 */
package elledor.zsw.baselibrary.view.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import elledor.zsw.baselibrary.R;

// 开关：点击切换，画圆角轨道与圆形滑块
public class SwitchButton extends CompoundButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Kept because CompoundButton has no getter for its listener, and setCheckedNoEvent must
     * restore it.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setBackground(null);
        setButtonDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50x30 dp, e.g. 150x90 px at density 3, which resolveSize fits to the parent's
        // constraints.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track keeps a 1.6:1 shape, centred: in a 200x100 view h = min(100, 125) = 100 and w
        // = 160, leaving 20 px on each side.
        float h = Math.min(getHeight(), getWidth() / 1.6f), w = h * 1.6f;
        float left = (getWidth() - w) / 2, top = (getHeight() - h) / 2, r = h / 2;
        rect.set(left, top, left + w, top + h);
        paint.setColor(getResources().getColor(isChecked() ? R.color.base_accent : R.color.base_switch_off));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(0xFFFFFFFF);
        // Knob radius is r - h/12, e.g. 50 - 8.33 for h 100; it sits at the right end when
        // checked, the left end otherwise.
        canvas.drawCircle(isChecked() ? left + w - r : left + r, top + r, r - h / 12, paint);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Redraws so the new colour and knob position show at once.
        invalidate();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    // 改变状态但不回调监听
    public void setCheckedNoEvent(boolean checked) {
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
