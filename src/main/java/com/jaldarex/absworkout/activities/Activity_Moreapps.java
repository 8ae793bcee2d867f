/*
 * Shows a single-column list of related workout apps, each with a name, a package name and an
 * image, mixed with native ad rows, and offers an interstitial ad when the user leaves. onCreate
 * inflates the layout, wires the toolbar, starts the interstitial load and then builds the list.
 * The load callback fills the shared interstitialAd field that exitWithAd reads later, so leaving
 * before the load finishes closes the screen with no ad. populateLists must run before the adapter
 * is built, because its three lists are handed to the adapter.
 */
package com.jaldarex.absworkout.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.TransitionActivity;
import app.ui.adapter.MoreAppsAdapter;
import app.ui.ads.NativeAdAdapter;

import com.jaldarex.absworkout.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

public class Activity_Moreapps extends TransitionActivity {

    /**
     * Parallel lists filled by populateLists: index i in each of the three describes the same app,
     * so adding, removing or reordering an app means editing all three at the same position.
     */
    List<String> packageNames;
    List<Integer> imageIds;
    List<String> workoutNames;
    /**
     * Null until the load callback delivers an ad, and set back to null once an ad shows or fails
     * to show, so one loaded ad is shown at most once.
     */
    InterstitialAd interstitialAd;

    /**
     * Creates new lists on every call rather than appending, and fills each with 14 entries in the
     * same order; a count or order mismatch would pair a name with the wrong package or image.
     */
    private void populateLists() {

        workoutNames = new ArrayList<>();
        packageNames = new ArrayList<>();
        imageIds = new ArrayList<>();

        workoutNames.add("Full body - All Workouts");
        workoutNames.add(getString(R.string.app_name_plank));
        workoutNames.add("4 Min Fat Burn");
        workoutNames.add(getString(R.string.app_name_seven));
        workoutNames.add("Squats Challenge");
        workoutNames.add(getString(R.string.app_name_cardio));
        workoutNames.add(getString(R.string.app_name_pushups));
        workoutNames.add(getString(R.string.app_name_abs));
        workoutNames.add(getString(R.string.app_name_butt));
        workoutNames.add(getString(R.string.app_name_biceps));
        workoutNames.add(getString(R.string.app_name_shoulder));
        workoutNames.add(getString(R.string.app_name_back));
        workoutNames.add(getString(R.string.app_name_chest));
        workoutNames.add(getString(R.string.app_name_legs));


        // Same order as the names above: the first name goes with the first package, and so on.
        packageNames.add("com.example.fitness.fullbodyworkout");
        packageNames.add("com.example.workouts.fiveminplank");
        packageNames.add("com.example.workouts.fourminfatburn");
        packageNames.add("com.example.workouts.sevenminhiit");
        packageNames.add("com.example.workouts.squatschallenge");
        packageNames.add("com.example.workouts.cardioworkout");
        packageNames.add("com.example.workouts.pushupsworkout");
        packageNames.add("com.example.workouts.absworkout");
        packageNames.add("com.example.workouts.buttworkout");
        packageNames.add("com.example.workouts.bicepsworkout");
        packageNames.add("com.example.workouts.shouldersworkout");
        packageNames.add("com.example.workouts.backworkout");
        packageNames.add("com.example.workouts.chestworkout");
        packageNames.add("com.example.workouts.legsworkout");


        imageIds.add(R.drawable.img_fbw);
        imageIds.add(R.drawable.img_plank);
        imageIds.add(R.drawable.img_four);
        imageIds.add(R.drawable.img_seven);
        imageIds.add(R.drawable.img_squat);
        imageIds.add(R.drawable.img_cardio);
        imageIds.add(R.drawable.img_pushups);
        imageIds.add(R.drawable.img_abs);
        imageIds.add(R.drawable.img_butt);
        imageIds.add(R.drawable.img_biceps);
        imageIds.add(R.drawable.img_shoulders);
        imageIds.add(R.drawable.img_back);
        imageIds.add(R.drawable.img_chest);
        imageIds.add(R.drawable.img_legs);

    }

    /**
     * The load is asynchronous and its result arrives later on the callback, so interstitialAd can
     * still be null when exitWithAd runs.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(
                this,
                getString(R.string.ad_interstitial),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Leaving the field null on failure makes exitWithAd fall back to a plain
                        // finish.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }



    /**
     * Both back press and toolbar navigation end here. The screen closes either when the shown ad
     * is dismissed or fails to show, or immediately when no ad is ready.
     */
    private void exitWithAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
            // The callback is attached just after show; both dismissal and a failed show end in
            // finish, so the screen closes whichever way the ad ends.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    interstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Cleared as soon as the ad is on screen, so a later exitWithAd call finishes
                    // directly instead of showing the same ad again.
                    interstitialAd = null;
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Wraps the app list adapter in a native-ad adapter that inserts ad rows; any exception while
     * building it is swallowed, leaving the list without an adapter.
     */
    private void setupRecyclerView() {
        populateLists();
        // Set native adapter
        RecyclerView rv;
        try {
            // Looked up in activity_day, the layout set in onCreate, so that layout must contain
            // this id.
            rv = findViewById(R.id.conversation);
            MoreAppsAdapter dataAdapter = new MoreAppsAdapter(this, workoutNames, packageNames, imageIds);

            // Facebook automatic recyler banner
            NativeAdAdapter.Builder builder = NativeAdAdapter.Builder.with(getString(R.string.fb_native), dataAdapter);
            builder.setAdInterval(3); // the number of items in the list you want to have a banner every x indexes
            builder.setAdLayout(R.layout.native_moreapp);
            NativeAdAdapter adAdapter = builder.build();


            rv.setLayoutManager(new GridLayoutManager(this, 1));
            // This call replaces the grid manager set just above, so the list lays out as one
            // vertical column.
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adAdapter);

        }catch(Exception ignored){
        }
    }


    /**
     * super is not called, so the activity only closes through exitWithAd's finish calls.
     */
    @Override
    public void onBackPressed() {
        exitWithAd();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Assumes the layout's toolbar is present; setSupportActionBar above makes
        // getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The ad load starts before the list is built; the ad is only shown on exit if the load
        // has finished by then.
        loadInterstitial();
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitWithAd();
                    }
                });
        setupRecyclerView();
    }
}
