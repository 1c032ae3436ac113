package com.braranix.gridheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A {@link android.widget.ListAdapter} which maps groups of data to headers.
 */
public interface TrustyGridBaseAdapter extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter {

    /**
     * Return the number of headers that should be displayed.
     */
    public int getNumHeaders();

    /**
     * Return the number of items which correspond to the particular header.
     *
     * @param header all items below this.
     * @return the number of items below that header
     */
    public int getCountForHeader(int header);

    /**
     * Return a {@link View} for the given header.
     *
     * @param header                    position starting at 0
     * @param convertView               view previously used for this header
     *                                  , or null if there is no previous view to reuse.
     * @param parent                    the future parent of this view.
     * @return a View corresponding to the header at header position.
     */
    public View getHeaderView(int header, View convertView, ViewGroup parent);
}
