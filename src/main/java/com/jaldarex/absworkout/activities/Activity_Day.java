/*
 * Lists the days of the level stored under LEVELID and opens Activity_DayList for an unlocked day.
 * onCreate sets the toolbar title from that level, starts loading an interstitial ad, opens the
 * default Realm and then builds the list, so realm exists before loadExercises queries it. Picking
 * a day writes its number to DAYID for the next screen. Leaving by back or by the toolbar arrow
 * shows a loaded ad first and finishes afterwards; onDestroy closes the Realm.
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
import app.ui.adapter.DayAdapter;

import com.jaldarex.absworkout.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import io.realm.RealmQuery;
import io.realm.Realm;
import io.realm.RealmResults;

public class Activity_Day extends TransitionActivity implements DayAdapter.ItemClickListener {
    /**
     * Live Realm results shared by the adapter and onItemClick; they are readable only while realm
     * is open.
     */
    RealmResults<Exercise> exercises;
    /**
     * null until an ad loads, and null again once it has been shown, so each loaded ad is shown at
     * most once.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    DayAdapter dayAdapter;
    Realm realm;
    int levelId;

    /**
     * interstitialAd stays null until onAdLoaded delivers an ad, and onAdFailedToLoad sets it back to
     * null.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; a back press before it completes finishes with no ad.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getString(R.string.ad_interstitial), adRequest,
                new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        Activity_Day.this.interstitialAd = interstitialAd;
                    }
                });
    }

    /**
     * With no ad stored, the activity finishes at once. Otherwise finish waits for onAdDismissedFullScreenContent of
     * the listener passed to setFullScreenContentCallback, or for the ad's failure to show.
     */
    private void showAdThenFinish() {
        if (interstitialAd != null) {
            interstitialAd.show(Activity_Day.this);
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    // A failed show takes the dismissal path, so the screen still closes.
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Clearing the field here means a later showAdThenFinish call finishes without
                    // an ad.
                    interstitialAd = null;
                }
            });
        } else {
            finish();
        }
    }

    private void loadExercises() {
        // A missing preference gives level 1, the same default onCreate uses for the title.
        levelId = PreferenceManager.getDefaultSharedPreferences(Activity_Day.this).getInt("LEVELID", 1);
        try {
            RealmQuery<Exercise> q = realm.where(Exercise.class);
            q.equalTo("exerciseLevelID", levelId);
            // Only rows with exerciseID 1 for the level are listed; onItemClick treats row
            // position p as day p + 1.
            q.equalTo("exerciseID", 1);
            exercises = q.findAll();

            RecyclerView conversation = (RecyclerView) findViewById(R.id.conversation);
            conversation.setLayoutManager(new LinearLayoutManager(this));
            // The adapter gets the same results that onItemClick indexes, so positions line up.
            dayAdapter = new DayAdapter(this, exercises);
            dayAdapter.setOnItemClickListener(this);
            conversation.setAdapter(dayAdapter);
        }catch (Exception e){

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps on locked rows do nothing.
        if(!exercises.get(position).isLocked()) {
            Intent i = new Intent(this, Activity_DayList.class);
            // Day numbers start at 1, so row 0 stores DAYID 1; apply updates the in-memory value
            // at once, so the next screen reads it.
            PreferenceManager.getDefaultSharedPreferences(Activity_Day.this).edit().putInt("DAYID", position + 1).apply();
            startActivity(i);
        }
    }

    @Override
    public void onBackPressed() {
        showAdThenFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        int level=PreferenceManager.getDefaultSharedPreferences(Activity_Day.this).getInt("LEVELID",1);
        // Levels 1, 2 and 3 get the beginner, intermediate and advanced titles; any other value
        // gets the expert title.
        toolbar.setTitle(getString((level == 1) ? R.string.calender_comment_beginner : (level == 2) ? R.string.calender_comment_intermediate : (level == 3) ? R.string.calender_comment_advanced : R.string.calender_comment_expert));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadInterstitialAd();
        // Must come before loadExercises, which queries through realm.
        realm = Realm.getDefaultInstance();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAdThenFinish();
            }
        });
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
