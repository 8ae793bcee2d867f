/*
 * Keeps one SoundPool per load, maps raw resource ids to pool sample ids and counts successful
 * loads through the pool's completion callback. load() first releases any earlier pool, so a
 * reload starts from an empty map and a zero count. play() plays a sample once at full volume only
 * after that count reaches the list size.
 */
package app.ui.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays short raw sounds through one SoundPool. create() makes the shared instance, setSoundIds
 * names the raw resources, and load() loads them; play() sounds only while enabled and loaded.
 */
public class SoundManager {

    private static SoundManager instance;

    private List<Integer> soundIds = new ArrayList<>();
    // raw resource id to SoundPool sample id
    private final Map<Integer, Integer> samples = new HashMap<>();
    SoundPool soundPool;
    private int loadedCount = 0;
    private boolean enabled = false;

    public static void create() {
        instance = new SoundManager();
    }

    /**
     * Null until create() has run; each create() call replaces the shared instance.
     */
    public static SoundManager getInstance() {
        return instance;
    }

    public void setSoundIds(List<Integer> soundIds) {
        this.soundIds = soundIds;
    }

    public void load(Context context, final SoundLoadListener listener) {
        release();
        soundPool = new SoundPool.Builder().setMaxStreams(soundIds.size()).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Only successful loads count, so one failed sound keeps the count below the list
                // size, the listener never fires and play() stays silent; with 3 sounds the
                // listener runs on the third success.
                if (status == 0 && ++loadedCount == soundIds.size()) {
                    listener.onLoaded();
                }
            }
        });
        for (int resId : soundIds) {
            samples.put(resId, soundPool.load(context, resId, 1));
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void play(int resId) {
        Integer sample = samples.get(resId);
        if (enabled && sample != null && loadedCount == soundIds.size()) {
            soundPool.play(sample, 1f, 1f, 1, 0, 1f);
        }
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        samples.clear();
        loadedCount = 0;
    }
}
