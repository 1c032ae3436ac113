// Stand-in for the old libvlc-android API (org.videolan.libvlc), not served (only the newer libvlc-all is) and
// its native renderer can't run here: a player without a decoder. It keeps the MRL it
// was given, whether it plays and the position (advancing while playing), posts the Playing/Paused/Stopped
// events through EventHandler, shows a blank picture on the attached surface and snapshots that blank picture.
package org.videolan.libvlc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LibVLC {
    private Media media;
    private Surface surface;
    private boolean playing;
    private long position;
    private long startedAt;

    public synchronized void attachSurface(Surface surface, IVideoPlayer player) {
        this.surface = surface;
        if (media != null) drawBlank();
    }

    public synchronized void playMRL(String mrl) {
        media = new Media(mrl);
        Log.i("LibVLC", "play " + media.mrl);
        position = 0;
        playing = false;
        drawBlank();
        play();
    }

    public synchronized void play() {
        if (media == null || playing) return;
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
    }

    public synchronized void pause() {
        if (!playing) return;
        position = getTime();
        playing = false;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPaused);
    }

    public synchronized void stop() {
        if (media == null) return;
        playing = false;
        position = 0;
        EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped);
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    /** Milliseconds played of the current MRL. */
    public synchronized long getTime() {
        return playing ? position + SystemClock.elapsedRealtime() - startedAt : position;
    }

    /** -1 without media; 0 (unknown, as libvlc reports for live streams) with one, since nothing is demuxed. */
    public synchronized long getLength() {
        return media == null ? -1 : 0;
    }

    /** Nothing here records to a file (no recording call exists), so never recording. */
    public boolean videoIsRecording() {
        return false;
    }

    /** Writes the current (blank) picture as a width x height JPEG; false when nothing is playing. */
    public synchronized boolean takeSnapShot(String file, int width, int height) {
        if (media == null) return false;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        try (OutputStream out = new FileOutputStream(file)) {
            return frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.w("LibVLC", "snapshot " + file, e);
            return false;
        } finally {
            frame.recycle();
        }
    }

    private void drawBlank() {
        if (surface == null || !surface.isValid()) return;
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.BLACK);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            Log.w("LibVLC", "no picture on the surface", e);
        }
    }
}
