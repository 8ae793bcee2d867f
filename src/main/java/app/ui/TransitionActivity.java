/*
 * Base activity that adds slide animations whenever an activity started from it opens or it
 * finishes.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jaldarex.absworkout.R;

public class TransitionActivity extends AppCompatActivity {

    protected void animateIn() {
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    protected void animateOut() {
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * overridePendingTransition only affects the transition just requested, so each call follows
     * super; finishing slides in the reverse direction of starting.
     */
    @Override
    public void finish() {
        super.finish();
        animateIn();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        animateOut();
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        animateOut();
    }

}
