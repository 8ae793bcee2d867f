/*
 * Lists the exercises for the day and level stored under DAYID and LEVELID, and starts
 * Activity_Workout from the start button. onCreate puts the day number in the toolbar title,
 * starts loading an interstitial ad, opens the default Realm and then fills the list, so the Realm
 * exists before the query. Pressing start shows a loaded ad first and launches the workout once it
 * closes. Back and the toolbar arrow close the screen with no ad, and onDestroy closes the Realm.
 */
package com.jaldarex.absworkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.model.Exercise;
import app.ui.TransitionActivity;
import app.ui.adapter.DayPreviewAdapter;

import com.jaldarex.absworkout.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmResults;

public class Activity_DayList extends TransitionActivity {
    int dayId;
    int levelId;
    RealmResults<Exercise> exercises;
    /**
     * Filled asynchronously by loadInterstitialAd; while it is null, start launches the workout
     * directly.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    Realm realm;

    private void finishActivity() {
        // Both back and the toolbar arrow end here, with no ad.
        finish();
    }

    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.ad_interstitial), adRequest,
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        Activity_DayList.this.interstitialAd = interstitialAd;
                    }
                });
    }

    private void loadExercises() {
        // Both ids default to 1, so unset preferences show day 1 of level 1.
        dayId=PreferenceManager.getDefaultSharedPreferences(this).getInt("DAYID",1);
        levelId=PreferenceManager.getDefaultSharedPreferences(this).getInt("LEVELID",1);
        try {
            RealmQuery<Exercise> q = realm.where(Exercise.class);
            q.equalTo("exerciseLevelID", levelId);
            // Rows must match both level and day; an empty result leaves the list empty.
            q.equalTo("exerciseDayID", dayId);
            exercises = q.findAll();

            RecyclerView conversation = (RecyclerView) findViewById(R.id.conversation);
            conversation.setLayoutManager(new LinearLayoutManager(Activity_DayList.this));
            // The adapter keeps the live results, which are readable only while realm is open.
            DayPreviewAdapter adapter = new DayPreviewAdapter(Activity_DayList.this, exercises);
            conversation.setAdapter(adapter);
        } catch (Exception ignored) {
        }

        // The listener is set outside the try, so the button still works when building the list
        // throws.
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an ad stored, Activity_Workout starts from onAdDismissedFullScreenContent of the listener
                // passed to setFullScreenContentCallback, or when the ad fails to show; without one it starts at
                // once. This screen stays open either way.
                if (interstitialAd != null) {
                    interstitialAd.show(Activity_DayList.this);
                    // onAdShowedFullScreenContent clears the field, so the next press on start
                    // goes straight to the workout.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Intent i = new Intent(Activity_DayList.this, Activity_Workout.class);
                            startActivity(i);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            interstitialAd = null;
                            // A failed show opens the workout just as a dismissal would.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            interstitialAd = null;
                        }
                    });
                } else {
                    Intent i = new Intent(Activity_DayList.this, Activity_Workout.class);
                    startActivity(i);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daylist);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int day=PreferenceManager.getDefaultSharedPreferences(this).getInt("DAYID",1);
        // The title is the day label and number; for example, DAYID 3 gives the label followed by
        // " 3".
        toolbar.setTitle(getString(R.string.calender_day)+" "+day);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        loadInterstitialAd();
        // Opened before loadExercises, which needs it for the query.
        realm = Realm.getDefaultInstance();
        loadExercises();
    }

    @Override
    protected void onDestroy() {
        // close is skipped when realm.isClosed() returns true.
        if (!realm.isClosed())
            realm.close();
        super.onDestroy();
    }
}
