/*
 * Generic BaseAdapter for ListView or GridView rows that all use one layout. getView inflates a
 * row only when no recycled view is given, attaches a BGAViewHolderHelper as its tag, and lets the
 * subclass register child listeners once. On every call it updates the helper's position and asks
 * fillData to bind the model. The helpers read the click listeners stored here when a child is
 * clicked.
 */
package elledor.zsw.baselibrary.view.CommonAdapter.bgaadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

// ListView/GridView 的通用适配器：每条用 itemLayoutId 填充，子类绑定数据与子控件点击
public abstract class BGAAdapterViewAdapter<M> extends BaseAdapter {
    protected final Context mContext;
    protected final int mItemLayoutId;
    protected List<M> mDatas = new ArrayList<>();
    /**
     * Package-private so BGAViewHolderHelper can read them at click time. Changing them later
     * affects rows that are already built.
     */
    BGAOnItemChildClickListener onItemChildClickListener;
    BGAOnItemChildLongClickListener onItemChildLongClickListener;

    public BGAAdapterViewAdapter(Context context, int itemLayoutId) {
        mContext = context;
        mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public M getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BGAViewHolderHelper helper;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
            helper = new BGAViewHolderHelper(this, convertView);
            convertView.setTag(helper);
            // Listeners are registered only for newly inflated rows. Recycled rows keep theirs,
            // and the helper reports its current position.
            setItemChildListener(helper);
        } else {
            helper = (BGAViewHolderHelper) convertView.getTag();
        }
        // Set before fillData so clicks on a recycled row report the row it now shows.
        helper.position = position;
        fillData(helper, position, getItem(position));
        return convertView;
    }

    // 在此用 helper.setItemChildClickListener(id) 等登记要回调的子控件
    protected abstract void setItemChildListener(BGAViewHolderHelper helper);

    protected abstract void fillData(BGAViewHolderHelper helper, int position, M model);

    public void setDatas(List<M> datas) {
        // The given list is kept, not copied, so later changes to it need notifyDataSetChanged. A
        // null list becomes an empty one.
        mDatas = datas == null ? new ArrayList<M>() : datas;
        notifyDataSetChanged();
    }

    public void setOnItemChildClickListener(BGAOnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemChildLongClickListener(BGAOnItemChildLongClickListener listener) {
        onItemChildLongClickListener = listener;
    }
}
