/*
 * Follows the path from levels to days to the day preview to the workout. Starting home seeds the
 * exercise store. Tapping a level saves LEVELID and opens the day grid, and tapping a day saves
 * DAYID and opens the preview. Start opens the workout, even when an interstitial fails to show.
 * The screens pass their choice only through the LEVELID and DAYID preferences, so tests write
 * those before starting a screen directly. setUp presets the disclaimer flag so no dialog sits
 * over home. stored() is also used by WorkoutTest.
 */
package com.jaldarex.absworkout.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ui.model.Exercise;
import io.realm.Realm;
import pl.droidsonroids.gif.GifImageView;

import static com.jaldarex.absworkout.Screens.EXPIRED_AD;
import static com.jaldarex.absworkout.Screens.clearStore;
import static com.jaldarex.absworkout.Screens.row;
import static com.jaldarex.absworkout.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        clearStore();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean("desclaimer", true).commit();
    }

    /**
     * Queries the store for one level and day and copies the results into a plain list before the
     * instance is closed.
     */
    static List<Exercise> stored(int level, int day) {
        Realm realm = Realm.getDefaultInstance();
        List<Exercise> exercises = new ArrayList<>(realm.where(Exercise.class).equalTo("exerciseLevelID", level).equalTo("exerciseDayID", day).findAll());
        realm.close();
        return exercises;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void levelsSeedTheStoreAndATapOpensThatLevel() {
        Activity_Home home = start(Activity_Home.class);
        // After seeding, level 1 day 1 holds four exercises and level 4 day 7 holds one.
        assertEquals(4, stored(1, 1).size());
        assertEquals(1, stored(4, 7).size());

        RecyclerView levels = home.findViewById(R.id.conversation);
        // Positions count from 0 and level ids from 1, so the second row saves LEVELID 2.
        row(levels, 1).performClick();
        assertEquals(2, prefs.getInt("LEVELID", 0));
        assertEquals(Activity_Day.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dayGridShowsRestAndCompletedDaysAndOpensUnlockedOnes() {
        start(Activity_Home.class);
        // Marking every exercise of level 2 day 1 complete makes day 1 draw as completed.
        for (Exercise exercise : stored(2, 1)) {
            exercise.setExerciseCompleted(true);
        }
        prefs.edit().putInt("LEVELID", 2).commit();

        Activity_Day days = start(Activity_Day.class);
        assertEquals("Intermediate", ((Toolbar) days.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = days.findViewById(R.id.conversation);
        // The grid always shows 30 days.
        assertEquals(30, grid.getAdapter().getItemCount());

        View completed = row(grid, 0);
        assertEquals("Day 1", text(completed, R.id.view_main_text));
        // A completed day gets the dark background and white text. Day 2 is not completed and has
        // no background at all.
        assertEquals(days.getColor(R.color.colorDarkone),
                ((ColorDrawable) completed.findViewById(R.id.day_rl_normal).getBackground()).getColor());
        assertEquals(Color.WHITE, ((TextView) completed.findViewById(R.id.view_main_text)).getCurrentTextColor());
        assertNull(row(grid, 1).findViewById(R.id.day_rl_normal).getBackground());

        // Position 6 is day 7, a rest day. Its rest layout replaces the normal one, and tapping it
        // opens nothing.
        View rest = row(grid, 6);
        assertEquals(View.VISIBLE, rest.findViewById(R.id.day_rl_rest).getVisibility());
        assertEquals(View.GONE, rest.findViewById(R.id.day_rl_normal).getVisibility());
        rest.performClick();
        assertNull(shadowOf(days).getNextStartedActivity());

        row(grid, 2).performClick();
        // Position 2 saves DAYID 3.
        assertEquals(3, prefs.getInt("DAYID", 0));
        assertEquals(Activity_DayList.class.getName(), shadowOf(days).getNextStartedActivity().getComponent().getClassName());

        days.onBackPressed();
        assertTrue(days.isFinishing());
    }

    @Test
    public void dayPreviewListsTheDaysExercisesInOrder() {
        start(Activity_Home.class);
        prefs.edit().putInt("LEVELID", 2).putInt("DAYID", 3).commit();

        Activity_DayList preview = start(Activity_DayList.class);
        assertEquals("Day 3", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = preview.findViewById(R.id.conversation);
        // Day 3 of the plan at level 2: leg raises 10, russian twist 12, crunches 14, bicycle crunches 16, each x1.5.
        String[] names = {"Leg Raises", "Russian Twist", "Crunches", "Bicycle Crunches"};
        // Each shown count is X followed by the scaled number, for example 10 times 1.5 giving
        // X15.
        String[] reps = {"X15", "X18", "X21", "X24"};
        assertEquals(names.length, list.getAdapter().getItemCount());
        for (int i = 0; i < names.length; i++) {
            View row = row(list, i);
            assertEquals(names[i], text(row, R.id.view_day_text));
            assertEquals(reps[i], text(row, R.id.view_day_text2));
            assertNotNull(((GifImageView) row.findViewById(R.id.view_day_gif)).getDrawable());
        }

        // With no ad loaded, Start goes straight to the workout.
        preview.findViewById(R.id.btn_start).performClick();
        Intent workout = shadowOf(preview).getNextStartedActivity();
        assertEquals(Activity_Workout.class.getName(), workout.getComponent().getClassName());

        // EXPIRED_AD reports a show failure as soon as its callback is set. The workout must still
        // open and the ad field must be cleared.
        preview.interstitialAd = EXPIRED_AD;
        preview.findViewById(R.id.btn_start).performClick();
        assertEquals(Activity_Workout.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertNull(preview.interstitialAd);
    }
}
