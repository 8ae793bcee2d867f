/*
 * Runs one full workout day. The test seeds the store, presets level 1 day 2 and starts the
 * workout screen. It marks both sounds loaded through the shared sound manager, then steps through
 * the exercises with the single button while the main looper's clock drives the rest timer.
 * Between exercises the button starts a rest, shows Skip while the rest runs, then returns to
 * Next. Finishing marks every exercise of the day complete, leaves other days untouched and
 * returns home with CLEAR_TOP.
 */
package com.jaldarex.absworkout.activities;

import android.content.Intent;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldarex.absworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

import app.ui.data.DatabaseSeeder;
import app.ui.model.Exercise;
import app.ui.sound.SoundManager;
import pl.droidsonroids.gif.GifImageView;

import static android.os.Looper.getMainLooper;
import static com.jaldarex.absworkout.Screens.clearStore;
import static com.jaldarex.absworkout.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    /**
     * Reads the private pool by reflection and reports tick and beep loaded, since the manager
     * plays nothing until every sound has loaded. It is called after the workout starts, when the
     * shared instance holds the pool.
     */
    static ShadowSoundPool loadedSounds() throws Exception {
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        ShadowSoundPool pool = shadowOf((SoundPool) field.get(SoundManager.getInstance()));
        pool.notifyResourceLoaded(R.raw.tick, true);
        pool.notifyResourceLoaded(R.raw.beep, true);
        return pool;
    }

    private static String text(Activity_Workout workout, int id) {
        return ((TextView) workout.findViewById(id)).getText().toString();
    }

    @Test
    public void workoutStepsThroughTheDayWithRestsAndCompletesIt() throws Exception {
        clearStore();
        // The store is seeded directly because no home screen is started here.
        new DatabaseSeeder().seed(RuntimeEnvironment.getApplication());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("LEVELID", 1).putInt("DAYID", 2).commit();

        Activity_Workout workout = start(Activity_Workout.class);
        ShadowSoundPool sounds = loadedSounds();
        Button next = workout.findViewById(R.id.day_button);
        // Day 2 at level 1: plank 10, mountain climbers 12, heel touch 14, leg raises 16.
        assertEquals("Plank", text(workout, R.id.day_textname));
        assertEquals("10", text(workout, R.id.day_textreps));
        assertNotNull(((GifImageView) workout.findViewById(R.id.gif_exercise_gif)).getDrawable());

        // The first click starts a rest. The button reads Skip and the rest panel shows.
        next.performClick();
        assertEquals("Skip", next.getText().toString());
        assertEquals(View.VISIBLE, workout.findViewById(R.id.day_llrest).getVisibility());
        // Advancing the fake clock 3 seconds gives 3/30 and progress 3, a tick each second, and no
        // beep yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("3/30", text(workout, R.id.day_textrest));
        assertEquals(3, ((ProgressBar) workout.findViewById(R.id.pgbar_workoutprogress)).getProgress());
        assertTrue(sounds.wasResourcePlayed(R.raw.tick));
        assertFalse(sounds.wasResourcePlayed(R.raw.beep));
        // Another 30 seconds runs past the end of the rest, which plays the beep and brings back
        // Next.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(sounds.wasResourcePlayed(R.raw.beep));
        assertEquals("Next", next.getText().toString());

        next.performClick();
        assertEquals("Mountain Climbers", text(workout, R.id.day_textname));
        // From here each exercise takes two clicks: one starts the rest and one skips it.
        next.performClick();
        next.performClick();
        assertEquals("Heel Touch", text(workout, R.id.day_textname));
        next.performClick();
        next.performClick();
        assertEquals("Leg Raises", text(workout, R.id.day_textname));
        // The last exercise shows Finish, and nothing is completed until it is pressed.
        assertEquals("Finish", next.getText().toString());
        for (Exercise exercise : LevelsTest.stored(1, 2)) {
            assertFalse(exercise.isCompleted());
        }

        next.performClick();
        for (Exercise exercise : LevelsTest.stored(1, 2)) {
            assertTrue(exercise.isCompleted());
        }
        // Day 3 is checked to prove Finish touches only the current day.
        assertFalse(LevelsTest.stored(1, 3).get(0).isCompleted());
        Intent home = shadowOf(workout).getNextStartedActivity();
        assertEquals(Activity_Home.class.getName(), home.getComponent().getClassName());
        // Only the CLEAR_TOP bit is compared, since the intent may carry other flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
