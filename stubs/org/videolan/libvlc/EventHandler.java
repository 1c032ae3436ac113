// Stand-in for the old libvlc-android API (org.videolan.libvlc), not served (only the newer libvlc-all is) and
// its native renderer can't run here: the player events, sent to every Handler added as a Message whose data holds
// "event" (the libvlc event code).
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventHandler {
    static final int MediaPlayerPlaying = 0x104;
    static final int MediaPlayerPaused = 0x105;
    static final int MediaPlayerStopped = 0x106;

    private static final EventHandler INSTANCE = new EventHandler();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public void addHandler(Handler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
    }

    public void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    void callback(int event) {
        for (Handler h : handlers) {
            Bundle data = new Bundle();
            data.putInt("event", event);
            Message msg = h.obtainMessage();
            msg.setData(data);
            h.sendMessage(msg);
        }
    }
}
