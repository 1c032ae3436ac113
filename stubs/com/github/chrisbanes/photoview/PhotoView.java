// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not served by any registry: the served
// PhotoView 1.2.4 (uk.co.senab.photoview) under the 2.x name.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    /**
     * This stub has only this constructor, while the library's PhotoView also has one taking just
     * a Context.
     */
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
