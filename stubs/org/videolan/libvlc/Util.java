// Stand-in for the old libvlc-android API (org.videolan.libvlc), not served (only the newer libvlc-all is) and
// its native renderer can't run here: hands out the one player.
package org.videolan.libvlc;

public class Util {
    private static LibVLC instance;

    public static synchronized LibVLC getLibVlcInstance() {
        if (instance == null) instance = new LibVLC();
        return instance;
    }
}
