/*
 * Checks the more-apps screen. The list is wrapped in NativeAdAdapter, which adds an ad row after
 * every three app rows. Tapping an app opens its market link, and back finishes the screen with or
 * without an interstitial that fails to show. No ad fills in the test, so ad rows keep their
 * layout text.
 */
package com.jaldarex.absworkout.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.ads.NativeAdAdapter;

import static com.jaldarex.absworkout.Screens.EXPIRED_AD;
import static com.jaldarex.absworkout.Screens.row;
import static com.jaldarex.absworkout.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Test
    public void listsTheAppsWithAnAdRowAfterEveryThirdAndOpensTheTappedOne() {
        Activity_Moreapps moreApps = start(Activity_Moreapps.class);
        RecyclerView list = moreApps.findViewById(R.id.conversation);
        assertTrue(list.getAdapter() instanceof NativeAdAdapter);
        // 14 apps with an ad after every third one give ad rows at 3, 7, 11 and 15, so 18 rows in
        // all.
        assertEquals(18, list.getAdapter().getItemCount());

        List<String> names = new ArrayList<>();
        for (int position = 0; position < 18; position++) {
            View row = row(list, position);
            // (position + 1) % 4 == 0 picks exactly positions 3, 7, 11 and 15.
            if ((position + 1) % 4 == 0) {
                // No ad fills, so the ad row stays as its layout draws it.
                assertEquals("Sponsored", ((TextView) row.findViewById(R.id.native_ad_title)).getText().toString());
                // Ad rows have no app-name view, which tells them apart from app rows.
                assertNull(row.findViewById(R.id.tv_moreapps_name));
            } else {
                names.add(((TextView) row.findViewById(R.id.tv_moreapps_name)).getText().toString());
            }
        }
        assertEquals(Arrays.asList("Full body - All Workouts", "5 Min Plank", "4 Min Fat Burn", "7 Min Workout",
                "Squats Challenge", "Cardio Workout", "Push Ups Workout", "Abs Workout", "Butt Workout",
                "Biceps Workout", "Shoulders Workout", "Back Workout", "Chest Workout", "Legs Workout"), names);

        // Position 4 comes after the first ad row: the fourth app.
        row(list, 4).performClick();
        assertEquals("market://details?id=com.example.workouts.sevenminhiit",
                shadowOf(moreApps).getNextStartedActivity().getDataString());

        // With no ad loaded, back finishes at once.
        moreApps.onBackPressed();
        assertTrue(moreApps.isFinishing());

        Activity_Moreapps withAd = start(Activity_Moreapps.class);
        // An ad that fails to show must not hold the screen open.
        withAd.interstitialAd = EXPIRED_AD;
        withAd.onBackPressed();
        assertTrue(withAd.isFinishing());
    }
}
