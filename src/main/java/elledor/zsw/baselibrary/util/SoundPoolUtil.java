/*
 * Plays one sound resource through a single static SoundPool. create releases any previous pool
 * and builds a new one with one stream. It plays the sample as soon as loading finishes.
 * dismisSoundPool releases the pool.
 */
package elledor.zsw.baselibrary.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

// 播放 raw 中的一段提示音，同时只播放一段
public class SoundPoolUtil {
    private static SoundPool soundPool;

    public static void create(Context context, int rawId) {
        // Releasing first means calling create again replaces the current sound rather than adding
        // a second pool.
        dismisSoundPool();
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means the sample loaded; a failed load plays nothing.
                if (status == 0) {
                    pool.play(sampleId, 1f, 1f, 1, 0, 1f);
                }
            }
        });
        soundPool.load(context.getApplicationContext(), rawId, 1);
    }

    public static void dismisSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
