// Stand-in for the old libvlc-android API (org.videolan.libvlc), not served (only the newer libvlc-all is) and
// its native renderer can't run here: what a screen that shows the video implements.
package org.videolan.libvlc;

public interface IVideoPlayer {

    void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den);
}
