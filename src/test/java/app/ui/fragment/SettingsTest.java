/*
 * Drives the settings tab of Activity_Home under Robolectric: progress reset, setting and
 * cancelling the daily reminder, the disclaimer text and the three social buttons. Each test
 * starts from openSettings, which clears the store, stores the disclaimer flag, launches the
 * activity and switches the bottom navigation to settings. Exercises are read from the default
 * Realm, alarms and notifications from the Robolectric shadows of the system services, and started
 * activities from the activity's shadow queue.
 */
package app.ui.fragment;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jaldarex.absworkout.R;
import com.jaldarex.absworkout.activities.Activity_Home;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ui.model.Exercise;
import io.realm.Realm;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.jaldarex.absworkout.Screens.clearStore;
import static com.jaldarex.absworkout.Screens.click;
import static com.jaldarex.absworkout.Screens.dialog;
import static com.jaldarex.absworkout.Screens.idle;
import static com.jaldarex.absworkout.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private Activity_Home home;

    @Before
    public void openSettings() {
        clearStore();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the flag is stored before start() launches the
        // activity.
        prefs.edit().putBoolean("desclaimer", true).commit();
        home = start(Activity_Home.class);
        selectTab(R.id.navigation_settings);
    }

    private void selectTab(int id) {
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(id);
        idle();
    }

    private void clickButton(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * Copies the results into a plain list before closing the instance it opened; each call runs a
     * fresh query.
     */
    private static List<Exercise> allExercises() {
        Realm realm = Realm.getDefaultInstance();
        List<Exercise> exercises = new ArrayList<>(realm.where(Exercise.class).findAll());
        realm.close();
        return exercises;
    }

    @Test
    public void resetDeletesEveryExerciseAndLevelsSeedThemAgain() {
        // The count after startup is the baseline for both the cancelled reset and the reseed.
        int seeded = allExercises().size();
        allExercises().get(0).setExerciseCompleted(true);

        clickButton(R.id.settings_button_reset);
        // The negative button is tried first, so the positive run below starts from the full
        // seeded set.
        click(dialog(), BUTTON_NEGATIVE);
        assertEquals(seeded, allExercises().size());

        clickButton(R.id.settings_button_reset);
        assertEquals("Reset progress", shadowOf(dialog()).getTitle());
        click(dialog(), BUTTON_POSITIVE);
        assertEquals(0, allExercises().size());

        // Returning to the home tab brings the rows back: their count must match the baseline, and
        // no row may keep the completed flag set before the reset.
        selectTab(R.id.navigation_home);
        assertEquals(seeded, allExercises().size());
        for (Exercise exercise : allExercises()) {
            assertFalse(exercise.isCompleted());
        }
    }

    @Test
    public void reminderIsScheduledDeliveredAndCancelled() throws Exception {
        View cancelButton = home.findViewById(R.id.settings_button_cancelremainder);
        // The cancel button stays hidden while no reminder is set, and it must appear and
        // disappear along with the reminder.
        assertEquals(View.GONE, cancelButton.getVisibility());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        clickButton(R.id.settings_button_setremainder);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 is read back below from the alarm's trigger time in the default time zone, hour and
        // minute only.
        picker.updateTime(7, 30);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(View.VISIBLE, cancelButton.getVisibility());
        assertTrue(prefs.getBoolean("reminder", false));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(7, time.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, time.get(Calendar.MINUTE));

        // Sending the alarm's own PendingIntent delivers the broadcast as the alarm would, and
        // that must post exactly one notification titled with the app name whose tap intent
        // targets Activity_Home.
        alarm.operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Abs Workout", shadowOf(posted.get(0)).getContentTitle().toString());
        PendingIntent open = posted.get(0).contentIntent;
        assertEquals(Activity_Home.class.getName(), shadowOf(open).getSavedIntent().getComponent().getClassName());

        clickButton(R.id.settings_button_cancelremainder);
        click(dialog(), BUTTON_POSITIVE);
        assertEquals(0, alarms.getScheduledAlarms().size());
        // With a default of true, this passes only if the key is stored as false, not merely
        // removed.
        assertFalse(prefs.getBoolean("reminder", true));
        assertEquals(View.GONE, cancelButton.getVisibility());
    }

    @Test
    public void disclaimerShowsTheThreeMessages() {
        clickButton(R.id.settings_button_desclaimer);
        AlertDialog dialog = dialog();
        assertEquals("Disclaimer", shadowOf(dialog).getTitle());
        String message = shadowOf(dialog).getMessage().toString();
        // Each message is checked as a substring, so the dialog may join them in any order or with
        // any separator.
        for (int id : new int[]{R.string.home_desclamer_message1, R.string.home_desclamer_message2, R.string.home_desclamer_message3}) {
            assertTrue(message.contains(context.getString(id)));
        }
    }

    private String nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call reads the activity
        // started by the click just before it.
        return shadowOf(home).getNextStartedActivity().getDataString();
    }

    @Test
    public void socialButtonsOpenTheirAppsOrFallBackToTheWeb() {
        // Only the like button's target package is installed; with activity checks still off, the
        // other two buttons are also expected to start their app intents.
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002850;
        packages.installPackage(facebook);

        clickButton(R.id.fab_like);
        assertEquals("fb://facewebmodal/f?href=https://www.facebook.com/ExampleFitness/", nextStarted());
        clickButton(R.id.fab_tweet);
        assertEquals("twitter://user?screen_name=examplefitness", nextStarted());
        clickButton(R.id.fab_insta);
        Intent instagram = shadowOf(home).getNextStartedActivity();
        // This intent names its package explicitly as well as carrying the profile address.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("http://instagram.com/_u/examplefitness", instagram.getDataString());

        // Now no app takes those intents, and only a browser takes the web addresses.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        packages.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed for the browser to match implicit startActivity intents.
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // From here on, startActivity fails for intents that no activity resolves, so each button
        // is expected to end on the web address the browser filter accepts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        clickButton(R.id.fab_like);
        assertEquals("https://www.facebook.com/ExampleFitness/", nextStarted());
        clickButton(R.id.fab_tweet);
        assertEquals("https://twitter.com/#!/examplefitness", nextStarted());
        clickButton(R.id.fab_insta);
        assertEquals("http://instagram.com/examplefitness", nextStarted());
    }
}
