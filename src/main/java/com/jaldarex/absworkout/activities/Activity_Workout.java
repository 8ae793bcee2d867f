/*
 * Runs one day's workout: it loads the exercises for the saved day and level from Realm and shows
 * them one at a time with their name, rep count and animated image, with a 30-second rest
 * countdown between them. A single Next button drives the flow through onNextClicked, which uses
 * the running flag to switch between an exercise and a rest and moves currentIndex forward. After
 * the last exercise, every fetched exercise is marked completed and the app returns to the home
 * screen, first showing an interstitial if one has loaded. The Realm opened in initViews stays
 * open for the live results and is closed in onDestroy, after the timer is cancelled and the
 * sounds are released.
 */
package com.jaldarex.absworkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ui.TransitionActivity;
import app.ui.model.Exercise;
import app.ui.sound.SoundLoadListener;
import app.ui.sound.SoundManager;

import com.jaldarex.absworkout.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class Activity_Workout extends TransitionActivity {

    /**
     * Live query results that can only be read while the realm field is open.
     */
    RealmResults<Exercise> exercises;
    Realm realm;

    /**
     * Position in exercises of the exercise on screen; when it reaches exerciseCount, the workout
     * is over.
     */
    int currentIndex = 0;
    int exerciseCount = 0;
    Button nextButton;

    TextView nameText;
    TextView repsText;
    TextView restText;

    ProgressBar progressBar;
    ExerciseTimer timer;

    /**
     * false means an exercise is showing and the next press starts a rest; true means a rest is
     * showing, or the last exercise is showing, and the next press moves forward.
     */
    boolean running = false;

    GifImageView gifView;

    RelativeLayout gifLayout;
    LinearLayout exerciseLayout;
    LinearLayout restLayout;

    InterstitialAd interstitialAd;


    /**
     * Registers the tick and beep sounds with the shared SoundManager; a load failure is only
     * printed, and sound is enabled either way.
     */
    private void initSound(){
        SoundManager.create();
        List<Integer> fileList = new ArrayList<>();
        fileList.add(R.raw.tick);
        fileList.add(R.raw.beep);

        SoundManager.getInstance().setSoundIds(fileList);

        try{
            SoundManager.getInstance().load(this, new SoundLoadListener() {
                @Override
                public void onLoaded() {

                }
            });
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
        SoundManager.getInstance().setEnabled(true);
    }


    /**
     * Each press either starts a rest, when running is false, or ends the current step and moves
     * on, when running is true. Exceptions are swallowed, so a failure leaves the screen as it
     * was.
     */
    private void onNextClicked() {


        try {
            if (running) {
                try {
                    // Guarded so that a failed cancel does not stop the move to the next exercise.
                    timer.cancel();
                    progressBar.setProgress(0);
                } catch (Exception ignored) {

                }

                exerciseLayout.setVisibility(View.VISIBLE);
                gifLayout.setVisibility(View.VISIBLE);

                restLayout.setVisibility(View.INVISIBLE);

                nextButton.setText(getString(R.string.workout_next));
                running = false;

                currentIndex++;
                // With 5 exercises, moving to index 4 shows "finish" and sets running to true, so
                // the next press skips the rest and goes straight to index 5, the end.
                if (currentIndex == exerciseCount - 1) {

                    nextButton.setText(getText(R.string.workout_finish));
                    running = true;

                }

                // Past the last exercise: the results are saved, and running stays true so that
                // further presses keep taking this branch.
                if (currentIndex == exerciseCount) {
                    markCompleted();

                    running = true;


                    // Goes home after the ad is dismissed or fails to show. If Activity_Home is
                    // already in the task, FLAG_ACTIVITY_CLEAR_TOP removes the activities above
                    // it, this one included.
                    if (interstitialAd != null) {
                        interstitialAd.show(this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent intent = new Intent(Activity_Workout.this, Activity_Home.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                interstitialAd = null;
                            }
                        });
                    } else {
                        Intent intent = new Intent(this, Activity_Home.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    // There is no exercise past the last one to show.
                    return;

                }

                showExercise(currentIndex);

            } else {
                // Starts a 30-second rest that ticks once a second; the button now reads "skip",
                // and pressing it ends the rest early through the running branch.
                nextButton.setText(getString(R.string.workout_skip));

                exerciseLayout.setVisibility(View.INVISIBLE);
                restLayout.setVisibility(View.VISIBLE);
                gifLayout.setVisibility(View.INVISIBLE);
                timer = new ExerciseTimer(30000, 1000);
                timer.start();
                running = true;
                restText.setText("0/30");
            }
        } catch (Exception ignored) {

        }
    }

    private void exitActivity() {
        finish();
    }

    /**
     * Returns 0 when no resource of that type has the given name.
     */
    private int getDrawableId(String identifier) {
        return getResources().getIdentifier(identifier, "drawable", getPackageName());
    }

    private int getStringId(String identifier) {
        return getResources().getIdentifier(identifier, "string", getPackageName());
    }


    /**
     * The exercise name is the key for both its string resource and its drawable, so an exercise
     * named "x" needs both R.string.x and R.drawable.x.
     */
    private void showExercise(int currentExerciseIndex) {
        Exercise currentExercise = exercises.get(currentExerciseIndex);
        String identifier = currentExercise.getExerciseName();
        nameText.setText(getStringId(identifier));
        repsText.setText(String.valueOf(currentExercise.getExerciseReps()));
        gifView.setImageResource(getDrawableId(identifier));
    }

    /**
     * Uses its own Realm instance, not the realm field, sets every fetched exercise to completed
     * in one transaction, and closes that instance afterwards; errors inside the transaction are
     * ignored.
     */
    private void markCompleted(){
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    for (int i = 0; i < exercises.size(); i++) {
                        Exercise currentExercise = exercises.get(i);
                        currentExercise.setExerciseCompleted(true);
                        realm.insertOrUpdate(currentExercise);
                    }
                }
            });
        }
        catch (Exception ignored){}
        realm.close();
    }

    /**
     * Order matters: the views must be bound, and the progress maximum set to the 30-second rest
     * length, before the query runs and the first exercise is shown.
     */
    private void initViews() {

        initSound();

        nextButton = findViewById(R.id.day_button);

        nameText = findViewById(R.id.day_textname);
        repsText = findViewById(R.id.day_textreps);
        restText = findViewById(R.id.day_textrest);

        gifView = findViewById(R.id.gif_exercise_gif);

        exerciseLayout = findViewById(R.id.day_ll);
        gifLayout = findViewById(R.id.day_rl_gif);
        restLayout = findViewById(R.id.day_llrest);

        progressBar = findViewById(R.id.pgbar_workoutprogress);
        progressBar.setProgress(0);
        progressBar.setMax(30);

        // Both default to 1 when nothing has been saved yet.
        int dayID = PreferenceManager.getDefaultSharedPreferences(this).getInt("DAYID", 1);
        int levelID = PreferenceManager.getDefaultSharedPreferences(this).getInt("LEVELID", 1);
        try {
            // Stays open while the exercises are shown, and is closed in onDestroy.
            realm = Realm.getDefaultInstance();
            RealmQuery<Exercise> query = realm.where(Exercise.class);
            query.equalTo("exerciseLevelID", levelID);
            query.equalTo("exerciseDayID", dayID);
            exercises = query.findAll();
        }
        catch (Exception ignored){}
        // If the query threw, exercises is null and this line throws; if it matched no rows,
        // showExercise(0) throws. In either case onCreate's catch absorbs the error, and Next is
        // never wired.
        exerciseCount = exercises.size();
        showExercise(currentIndex);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClicked();
            }
        });
    }


    /**
     * Leaves immediately with no ad, unlike finishing the workout.
     */
    @Override
    public void onBackPressed() {
        exitActivity();
    }


    /**
     * Asynchronous: the workout's final step only shows an ad if this load has finished by then.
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
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitActivity();
                    }
                });
        // Started before initViews, whose exceptions are swallowed below, so the ad still loads
        // even if setup fails.
        loadInterstitial();
        try {
            initViews();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // timer is null until the first rest starts, so cancel is guarded here.
        try {
            timer.cancel();
            progressBar.setProgress(0);
        } catch (Exception ignored) {
        }
        SoundManager.getInstance().release();
        // Closing the realm makes the exercises results unusable, so nothing may read them after
        // this.
        realm.close();
        super.onDestroy();
    }

    /**
     * Inner class, so each tick updates this activity's progress bar and rest text directly.
     */
    class ExerciseTimer extends CountDownTimer {
        public ExerciseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Hides the rest layout but does not show the exercise again; running stays true, so
            // the next press moves to the next exercise.
            SoundManager.getInstance().play(R.raw.beep);
            restLayout.setVisibility(View.INVISIBLE);
            nextButton.setText(getString(R.string.workout_next));
            progressBar.setProgress(0);
            restText.setText("0/30");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down: the first tick arrives just under 30000 ms, giving 29
            // seconds left, so progress is 1 and the text reads "1/30".
            int secondsLeft = (int) (millisUntilFinished / 1000);
            SoundManager.getInstance().play(R.raw.tick);
            progressBar.setProgress(progressBar.getMax() - secondsLeft);
            // The "/30" total is fixed in the text and matches the progress maximum of 30 set in
            // initViews.
            String secs = progressBar.getMax() - secondsLeft + "/30";
            restText.setText(secs);
        }
    }
}
