// Stand-in for the sticky-header GridView that TrustyGrid{Base,Simple}Adapter (renamed copies of the
// stickygridheaders interfaces) were made for: the served com.tonicartos StickyGridHeadersGridView.
package com.braranix.gridheaders;

import android.content.Context;
import android.util.AttributeSet;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class TrustyGridGridView extends StickyGridHeadersGridView {

    public TrustyGridGridView(Context context) {
        super(context);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrustyGridGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
