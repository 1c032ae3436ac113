package com.braranix.gridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A {@link android.widget.ListAdapter} that maps a header id to a header View.
 */
public interface TrustyGridSimpleAdapter extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {

    /**
     * Returns the header id for the given position.
     * @param position The position of the header
     * @return the id corresponding to the header at that position.
     */
    public long getHeaderId(int position);

    /**
     * Returns a View corresponding to the header at the given position.
     * @param position The position of the header.
     * @param convertView The Header to reuse.
     * @param parent The view group that this will be included in.
     * @return the View corresponding to the header at the given position.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

}
