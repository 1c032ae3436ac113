/*
 * Wraps each TagAdapter item's view in a checkable frame and lets FlowLayout place the frames. A
 * click flips the frame's checked state, writes it into the adapter's selected set and then calls
 * the listener. setAdapter links adapter and layout both ways. After that, the adapter's
 * notifyDataChanged rebuilds every tag from scratch through changeAdapter.
 */
package elledor.zsw.baselibrary.view.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

// 由 TagAdapter 生成标签；点击切换标签的选中状态（state_checked/state_selected）并回调 OnTagClickListener
public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // The back-link must be set before changeAdapter so later notifyDataChanged calls reach
        // this layout. A null adapter throws here.
        adapter.layout = this;
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    void changeAdapter() {
        // Every rebuild discards the old views, so checked states come only from adapter.selected.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final View view = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagView = new TagView(getContext());
            // The adapter view's own layout params move to the wrapper, because the wrapper is the
            // child that FlowLayout places. The inner view is then made to fill the wrapper.
            if (view.getLayoutParams() != null) {
                tagView.setLayoutParams(view.getLayoutParams());
            }
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Lets the inner view take the wrapper's checked and selected drawable states, so
            // selectors on the adapter's view react to clicks.
            view.setDuplicateParentStateEnabled(true);
            tagView.addView(view);
            tagView.setChecked(adapter.selected.contains(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tagView.toggle();
                    // The set is updated before the listener runs, so the listener sees the new
                    // selection. Its boolean return value is not used.
                    if (tagView.isChecked()) {
                        adapter.selected.add(position);
                    } else {
                        adapter.selected.remove(position);
                    }
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(view, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    private static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        public void setChecked(boolean value) {
            checked = value;
            // Also sets selected, so drawables keyed on state_selected follow the same state as
            // state_checked.
            setSelected(value);
            refreshDrawableState();
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // Reserves one extra slot for state_checked, which is merged only while checked. The
            // refreshDrawableState call in setChecked triggers this rebuild.
            int[] state = super.onCreateDrawableState(extraSpace + 1);
            return checked ? mergeDrawableStates(state, CHECKED) : state;
        }
    }
}
