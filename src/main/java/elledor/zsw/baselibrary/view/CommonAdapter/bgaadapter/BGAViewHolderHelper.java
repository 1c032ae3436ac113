/*
 * Per-row helper created by BGAAdapterViewAdapter and stored as the row view's tag. It caches
 * child views by id so each lookup searches the row only once. It is also the click and long-click
 * listener for registered children, forwarding each event with the row's current position to the
 * adapter's listeners.
 */
package elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

// 条目 View 的子控件缓存与子控件点击/长按转发
public class BGAViewHolderHelper implements View.OnClickListener, View.OnLongClickListener {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final BGAAdapterViewAdapter<?> adapter;
    /**
     * Set by the adapter on every getView, so it always names the row this view currently shows.
     */
    int position;

    BGAViewHolderHelper(BGAAdapterViewAdapter<?> adapter, View convertView) {
        this.adapter = adapter;
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A null result is stored but still reads as absent, so lookups repeat for ids not
            // found in the row.
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the view, or a ClassCastException
        // occurs at the assignment.
        return (T) view;
    }

    public void setText(int viewId, Object text) {
        TextView tv = getView(viewId);
        // null shows as empty text; any other object shows its String.valueOf text.
        tv.setText(text == null ? "" : String.valueOf(text));
    }

    public void setItemChildClickListener(int viewId) {
        getView(viewId).setOnClickListener(this);
    }

    public void setItemChildLongClickListener(int viewId) {
        getView(viewId).setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (adapter.onItemChildClickListener != null) {
            adapter.onItemChildClickListener.onItemChildClick(v, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Without a listener, the long click is not consumed.
        return adapter.onItemChildLongClickListener != null && adapter.onItemChildLongClickListener.onItemChildLongClick(v, position);
    }
}
