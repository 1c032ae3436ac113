// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not served by any registry: the served
// PhotoView 1.2.4 attacher (uk.co.senab.photoview) under the 2.x name.
package com.github.chrisbanes.photoview;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    /**
     * This stub takes only a PhotoView, while the library's attacher accepts any ImageView.
     */
    public PhotoViewAttacher(PhotoView imageView) {
        super(imageView);
    }
}
