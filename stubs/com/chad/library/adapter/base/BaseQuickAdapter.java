// Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library), not served by any registry: a
// RecyclerView adapter that inflates one item layout per data item and lets convert() fill it; child views
// registered in the holder report clicks and long clicks to the adapter's listeners.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private boolean animate;
    private int lastAnimated = -1;
    private OnRecyclerViewItemChildClickListener childClickListener;
    private OnRecyclerViewItemChildLongClickListener childLongClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
        if (animate && position > lastAnimated) {
            lastAnimated = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        lastAnimated = -1;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        if (newData == null) return;
        int start = data.size();
        data.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    /** Items fade in the first time they are shown. */
    public void openLoadAnimation() {
        animate = true;
    }

    public void setOnRecyclerViewItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnRecyclerViewItemChildLongClickListener(OnRecyclerViewItemChildLongClickListener listener) {
        childLongClickListener = listener;
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnRecyclerViewItemChildLongClickListener {
        boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Given to BaseViewHolder.setOnClickListener: passes the child click on with the item's position. */
    public class OnItemChildClickListener implements View.OnClickListener {
        BaseViewHolder holder;

        @Override
        public void onClick(View v) {
            if (childClickListener != null) {
                childClickListener.onItemChildClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
            }
        }
    }

    /** Given to BaseViewHolder.setOnLongClickListener: passes the child long click on with the item's position. */
    public class OnItemChildLongClickListener implements View.OnLongClickListener {
        BaseViewHolder holder;

        @Override
        public boolean onLongClick(View v) {
            return childLongClickListener != null
                    && childLongClickListener.onItemChildLongClick(BaseQuickAdapter.this, v, holder.getLayoutPosition());
        }
    }
}
