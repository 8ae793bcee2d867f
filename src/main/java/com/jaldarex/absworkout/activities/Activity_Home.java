/*
 * Main screen that sets up ads and Realm, asks once for the disclaimer and switches fragments from
 * a bottom navigation bar. onCreate sets up ads with test device IDs, calls Realm.init before the
 * Realm-based screens can open, shows the disclaimer until its continue button stores the
 * desclaimer flag, and shows LevelFragment first. The inner AppRater counts launches in its own
 * preference file and, from the fifth launch on, asks for a store rating until the user agrees.
 */
package com.jaldarex.absworkout.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.ui.TransitionActivity;
import app.ui.fragment.ExercisesFragment;
import app.ui.fragment.LevelFragment;
import app.ui.fragment.SettingsFragment;

import com.jaldarex.absworkout.R;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class Activity_Home extends TransitionActivity {

    private void initAds() {
        // The completion listener does nothing, and nothing here waits for it.
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus status) {

            }
        });
        // Requests from the listed devices get test ads; the list mixes fixed IDs with one read
        // from resources.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add(getString(R.string.ad_testdevice));
        testDeviceIds.add("4713301B5D30BFA82C6E1FEE7AD40E7D");
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(testDeviceIds);
        RequestConfiguration configuration = builder.build();
        MobileAds.setRequestConfiguration(configuration);
    }

    private void showDisclaimer() {
        // The dialog cannot be cancelled, so it ends only through continue or exit.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.home_desclamer_title))
                .setMessage(getString(R.string.home_desclamer_message1) + "\n\n" + getString(R.string.home_desclamer_message2) + "\n\n" + getString(R.string.home_desclamer_message3))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.home_desclamer_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored flag stops the disclaimer on later launches; exit stores
                        // nothing, so the disclaimer returns next time.
                        PreferenceManager.getDefaultSharedPreferences(Activity_Home.this).edit().putBoolean("desclaimer",true).apply();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.home_desclamer_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Activity_Home.this.finish();
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initAds();

        // Realm.init has to run before Realm.getDefaultInstance, which Activity_Day and
        // Activity_DayList call.
        io.realm.Realm.init(Activity_Home.this);

        // The key "desclaimer" must match the one written in showDisclaimer.
        if (!PreferenceManager.getDefaultSharedPreferences(Activity_Home.this).getBoolean("desclaimer",false)) {
            showDisclaimer();
        }

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);

        androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replacing the frame's content makes LevelFragment the starting tab.
        ft.replace(R.id.frame_layout, LevelFragment.newInstance());
        ft.commit();

        try {
            // Any exception from the rating prompt is swallowed, so onCreate still completes.
            new AppRater().maybeShowRatePrompt();
        }catch (Exception ignored){}
    }

    /**
     * A field initializer runs before onCreate, so the listener already exists when navigation
     * receives it.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Fragment selectedFragment = null;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    selectedFragment = LevelFragment.newInstance();
                    break;
                case R.id.navigation_settings:
                    selectedFragment = SettingsFragment.newInstance();
                    break;
                case R.id.navigation_exercises:
                    selectedFragment = ExercisesFragment.newInstance();
                    break;
                case R.id.navigation_moreapps:
                    Intent i = new Intent(Activity_Home.this, Activity_Moreapps.class);
                    startActivity(i);
                    // More apps opens an activity and returns before any fragment transaction;
                    // returning true still marks the item selected.
                    return true;
            }
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Each tap builds a new fragment instance that replaces the current one.
            transaction.replace(R.id.frame_layout, selectedFragment);
            transaction.commit();
            return true;
        }
    };

    public class AppRater {
        /**
         * These fields call the outer activity's getString, so an AppRater must be created after
         * the activity can read resources, as it is in onCreate.
         */
        private final String appName = getString(R.string.app_name_abs);
        private final String packageName = getPackageName();
        private final String rateMessage1 = getString(R.string.home_alert_rateus1);
        private final String rateMessage2 = getString(R.string.home_alert_rateus2);
        private final String yesLabel = getString(R.string.home_alert_yes);
        private final String noLabel = getString(R.string.home_alert_no);

        public void maybeShowRatePrompt() {
            final SharedPreferences prefs = getSharedPreferences("apprater", MODE_PRIVATE);
            // Once the user agrees to rate, every later launch returns here without counting.
            if (prefs.getBoolean("dontshowagain", false)) {
                return;
            }

            SharedPreferences.Editor editor = prefs.edit();

            // The count includes this launch; for example, the fifth onCreate reads 4 and stores
            // 5.
            long launch_count = prefs.getLong("launch_count", 0) + 1;

            editor.putLong("launch_count", launch_count);

            Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

            // A stored 0 means no first launch was recorded, so the current time is saved once.
            if (date_firstLaunch == 0) {
                date_firstLaunch = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", date_firstLaunch);
            }

            // For example, a count of 5 or more shows the dialog; lower counts only save the new
            // count.
            if (launch_count >= 5) {
                if (System.currentTimeMillis() >= date_firstLaunch + 0) {
                    showRateDialog(editor);
                }
            }
            // apply runs right after the non-blocking show, so a later button commit on the same
            // editor overrides what it stores.
            editor.apply();
        }

        public void showRateDialog(final SharedPreferences.Editor editor) {
            AlertDialog alertDialog = new AlertDialog.Builder(Activity_Home.this)
                    .setTitle(appName)
                    .setMessage(rateMessage1 + " " + appName + ", " + rateMessage2)
                    .setCancelable(false)
                    .setPositiveButton(yesLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The market scheme asks an app store to open the page for this
                            // package name.
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                            // Without an app store there is nothing to open, and the prompt still ends.
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException ignored) {
                            }

                            if (editor != null) {
                                editor.putBoolean("dontshowagain", true);
                                editor.commit();
                            }
                            dialog.dismiss();
                        }
                    })
                    .setNeutralButton(noLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Resetting to 0 brings the prompt back after five more launches.
                            editor.putLong("launch_count", 0);
                            editor.commit();
                            dialog.dismiss();
                        }
                    })
                    .create();
            alertDialog.show();
        }
    }
}
