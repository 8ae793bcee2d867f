/*
 * Checks that the shared sound manager plays a sound only after every id it was given has loaded,
 * only while it is enabled, and never after release. The test drives the underlying SoundPool
 * through Robolectric's shadow, reporting each load by hand and counting load-listener callbacks.
 * Loads are reported one at a time so the test can tell "one sound loaded" apart from "all sounds
 * loaded".
 */
package app.ui.sound;

import android.media.SoundPool;

import com.jaldarex.absworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

    @Test
    public void loadsThenPlaysOnlyWhileEnabledAndLoadedUntilReleased() throws Exception {
        // The shared instance is created before it is fetched, and the two ids set next are the
        // loads the listener waits for.
        SoundManager.create();
        SoundManager sounds = SoundManager.getInstance();
        sounds.setSoundIds(Arrays.asList(R.raw.tick, R.raw.beep));
        // A one-element array lets the anonymous listener count its calls, since a captured local
        // must be effectively final.
        final int[] heard = {0};
        sounds.load(RuntimeEnvironment.getApplication(), new SoundLoadListener() {
            @Override
            public void onLoaded() {
                heard[0]++;
            }
        });
        // The pool is read after load. The shadow taken here keeps recording plays even after
        // release clears the field.
        SoundPool pool = sounds.soundPool;
        ShadowSoundPool shadow = shadowOf(pool);
        sounds.setEnabled(true);

        // Only tick is reported loaded, so this play must be ignored and the listener not called
        // yet. That shows play waits for every id, not just the one asked for.
        shadow.notifyResourceLoaded(R.raw.tick, true);
        sounds.play(R.raw.tick);
        assertFalse("played before every sound loaded", shadow.wasResourcePlayed(R.raw.tick));
        assertEquals(0, heard[0]);

        // With beep loaded as well, both ids are in, and the listener fires exactly once.
        shadow.notifyResourceLoaded(R.raw.beep, true);
        assertEquals(1, heard[0]);
        sounds.setEnabled(false);
        sounds.play(R.raw.beep);
        assertFalse("played while disabled", shadow.wasResourcePlayed(R.raw.beep));

        sounds.setEnabled(true);
        sounds.play(R.raw.beep);
        assertTrue(shadow.wasResourcePlayed(R.raw.beep));
        assertFalse(shadow.wasResourcePlayed(R.raw.tick));

        // clearPlayed wipes the earlier beep from the shadow's record, so the last check sees only
        // plays made after release.
        sounds.release();
        assertNull(sounds.soundPool);
        shadow.clearPlayed();
        sounds.play(R.raw.beep);
        assertFalse(shadow.wasResourcePlayed(R.raw.beep));
    }
}
