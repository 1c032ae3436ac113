// Stand-in for the old libvlc-android API (org.videolan.libvlc), not served (only the newer libvlc-all is) and
// its native renderer can't run here: the MRL being played.
package org.videolan.libvlc;

public class Media {
    final String mrl;

    Media(String mrl) {
        this.mrl = mrl;
    }
}
