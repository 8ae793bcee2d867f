/*
 * Drives the home activity through Robolectric and checks several things: the ad setup and the
 * level list at start-up, the disclaimer dialog, the rate prompt shown by launch count, the
 * bottom-navigation tabs, the exercises tab and the slide transitions. The disclaimer answer lives
 * in default preferences under "desclaimer". The rate prompt's count lives in preferences named
 * "apprater", so launches add up across starts within one test. Helpers preset the disclaimer flag
 * and repeat launches so later dialogs can be reached.
 */
package com.jaldarex.absworkout.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldarex.absworkout.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.ui.fragment.LevelFragment;
import app.ui.fragment.SettingsFragment;
import pl.droidsonroids.gif.GifImageView;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jaldarex.absworkout.Screens.clearStore;
import static com.jaldarex.absworkout.Screens.click;
import static com.jaldarex.absworkout.Screens.dialog;
import static com.jaldarex.absworkout.Screens.idle;
import static com.jaldarex.absworkout.Screens.row;
import static com.jaldarex.absworkout.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Default preferences, where the disclaimer answer is stored.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The store is emptied first so the seeding done at start-up begins from nothing.
        clearStore();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private Fragment shownFragment(Activity_Home home) {
        // The fragment in frame_layout is the one for the current tab.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void startSetsUpAdsAndShowsTheFourLevels() {
        Activity_Home home = start(Activity_Home.class);

        // Three test device ids are expected, one of them taken from a string resource.
        assertEquals(3, MobileAds.getRequestConfiguration().getTestDeviceIds().size());
        assertTrue(MobileAds.getRequestConfiguration().getTestDeviceIds().contains(home.getString(R.string.ad_testdevice)));
        assertTrue(shownFragment(home) instanceof LevelFragment);
        RecyclerView levels = home.findViewById(R.id.conversation);
        // Rows 0 and 3 are the first and last of the four levels.
        assertEquals(4, levels.getAdapter().getItemCount());
        assertEquals("Beginner", ((TextView) row(levels, 0).findViewById(R.id.view_main_text)).getText().toString());
        assertEquals("Expert", ((TextView) row(levels, 3).findViewById(R.id.view_main_text)).getText().toString());
    }

    @Test
    public void disclaimerShowsUntilContinuedAndExitFinishes() {
        Activity_Home home = start(Activity_Home.class);
        // The disclaimer cannot be cancelled, and the negative button finishes the activity.
        assertFalse(shadowOf(dialog()).isCancelable());
        click(dialog(), BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());

        // Exit stored nothing, so the next start shows the disclaimer again. Accepting it writes
        // true under "desclaimer".
        start(Activity_Home.class);
        assertEquals("Disclaimer", shadowOf(dialog()).getTitle());
        click(dialog(), BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean("desclaimer", false));

        start(Activity_Home.class);
        assertNull(dialog());
    }

    private Activity_Home launchPastDisclaimer() {
        // commit writes at once, so the flag is in place before the activity reads it.
        prefs.edit().putBoolean("desclaimer", true).commit();
        return start(Activity_Home.class);
    }

    /**
     * Makes launches - 1 quiet starts, each of them asserted to show no dialog, then returns the
     * last start. For example, launchTimes(5) gives four starts without a prompt and returns the
     * fifth.
     */
    private Activity_Home launchTimes(int launches) {
        for (int i = 1; i < launches; i++) {
            launchPastDisclaimer();
            assertNull(dialog());
        }
        return launchPastDisclaimer();
    }

    @Test
    public void ratePromptFromTheFifthLaunchNoStartsTheCountAgainYesEndsIt() {
        // The fifth launch shows the rate prompt. The neutral button restarts the count, which is
        // why five more launches are needed for it to show again.
        launchTimes(5);
        assertEquals("Abs Workout", shadowOf(dialog()).getTitle());
        click(dialog(), BUTTON_NEUTRAL);

        Activity_Home home = launchTimes(5);
        // Yes starts a viewer for the market link.
        click(dialog(), BUTTON_POSITIVE);
        assertEquals("market://details?id=com.jaldarex.absworkout", shadowOf(home).getNextStartedActivity().getDataString());

        // After Yes, six further launches show no prompt.
        launchTimes(6);
        assertNull(dialog());

        // With no app store, Yes ends the prompt too.
        home.getSharedPreferences("apprater", 0).edit().clear().commit();
        // With checkActivities on, starting an activity that nothing resolves throws, so the
        // market link cannot open. Yes must still end the prompt.
        shadowOf(home.getApplication()).checkActivities(true);
        launchTimes(5);
        click(dialog(), BUTTON_POSITIVE);
        launchPastDisclaimer();
        assertNull(dialog());
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        Activity_Home home = launchPastDisclaimer();
        BottomNavigationView navigation = home.findViewById(R.id.navigation);

        // Each selection commits its fragment during idle, so the frame is checked only after the
        // looper runs.
        navigation.setSelectedItemId(R.id.navigation_settings);
        idle();
        assertTrue(shownFragment(home) instanceof SettingsFragment);
        navigation.setSelectedItemId(R.id.navigation_home);
        idle();
        assertTrue(shownFragment(home) instanceof LevelFragment);

        // More apps opens a separate activity instead of swapping the fragment, so the check reads
        // the started intent.
        navigation.setSelectedItemId(R.id.navigation_moreapps);
        assertEquals(Activity_Moreapps.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exercisesTabShowsOneImagePerExercise() {
        Activity_Home home = launchPastDisclaimer();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_exercises);
        idle();

        RecyclerView list = home.findViewById(R.id.conversation);
        // The exercise name array sets the expected row count. Each row must end up with a
        // drawable.
        String[] exercises = home.getResources().getStringArray(R.array.exercises);
        assertEquals(exercises.length, list.getAdapter().getItemCount());
        for (int i = 0; i < exercises.length; i++) {
            assertNotNull(((GifImageView) row(list, i).findViewById(R.id.view_exercise_gif)).getDrawable());
        }
    }

    @Test
    public void screensSlideInAndOut() {
        Activity_Home home = launchPastDisclaimer();
        ShadowActivity shadow = shadowOf(home);

        // Starting any activity from home must leave the slide-in-from-right transition pending.
        // Finishing must leave the mirror one.
        home.startActivity(new Intent(home, Activity_Day.class));
        assertEquals(R.anim.enter_from_right, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_to_left, shadow.getPendingTransitionExitAnimationResourceId());

        home.finish();
        assertEquals(R.anim.enter_from_left, shadow.getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.exit_to_right, shadow.getPendingTransitionExitAnimationResourceId());
    }
}
