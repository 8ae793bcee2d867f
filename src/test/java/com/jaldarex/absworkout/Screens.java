package com.jaldarex.absworkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.ui.model.Exercise;

import io.realm.Realm;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: starting a screen as the host does, and reaching what it shows.
 */
public final class Screens {

    private Screens() { }

    /** A loaded interstitial that fails to show, as an expired one does. */
    public static final InterstitialAd EXPIRED_AD = new InterstitialAd() {
        @Override
        public void show(Activity activity) { }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            callback.onAdFailedToShowFullScreenContent(new AdError(4, "expired"));
        }
    };

    public static <T extends Activity> T start(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Empties the in-memory exercise store, which lives as long as the test process. */
    public static void clearStore() {
        Realm realm = Realm.getDefaultInstance();
        realm.delete(Exercise.class);
        realm.close();
    }

    /** The dialog on screen, or null. */
    public static AlertDialog dialog() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    /** Lays the list out tall enough that every row is bound, and returns the row at position. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
