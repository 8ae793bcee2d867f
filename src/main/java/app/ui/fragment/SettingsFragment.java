/*
 * Settings screen that wires buttons to three kinds of action: deleting all stored Exercise
 * records after confirmation, setting or cancelling a reminder through ReminderScheduler, and
 * opening social profiles or a disclaimer dialog. bindViews, called from onCreateView, finds each
 * view and attaches its handler. Reminder state is shared through the boolean reminder key in
 * default shared preferences. That key decides whether the cancel button is shown, and it is set
 * or cleared together with scheduling or cancelling. The reset and cancel-reminder actions go
 * through an AlertDialog whose confirm button runs the work and whose cancel button only
 * dismisses.
 */
package app.ui.fragment;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.jaldarex.absworkout.R;
import com.jaldarex.absworkout.util.ReminderScheduler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Calendar;

import app.ui.model.Exercise;

import io.realm.Realm;

public class SettingsFragment extends Fragment {

    Button resetButton;
    Button reminderButton;
    Button cancelReminderButton;
    Button disclaimerButton;
    FloatingActionButton likeButton;
    FloatingActionButton tweetButton;
    FloatingActionButton instaButton;

    /**
     * Replaced by a new dialog on every reminder tap.
     */
    TimePickerDialog timePicker;

    /**
     * The picker opens at these values in 24-hour mode, so with the initial zeros it starts at
     * 00:00.
     */
    int reminderHour = 0;
    int reminderMinute = 0;

    public SettingsFragment() { }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    private void onResetClick() {
        showResetDialog();
    }

    private void showResetDialog() {

        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.settings_resetdays))
                .setMessage(getString(R.string.settings_resetdaysmessage))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.settings_alertconfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        resetDays();
                    }
                })
                .setNegativeButton(getString(R.string.settings_alertcancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Any failure while deleting is ignored, so the dialog closes without feedback either way.
     */
    private void resetDays() {
        try {
            resetAllDays();
        } catch (Exception e) { }

    }

    private void showTimePicker() {
        // The final true selects the 24-hour view; the chosen time goes to ReminderTimeListener.
        timePicker = new TimePickerDialog(getActivity(), new ReminderTimeListener(), reminderHour, reminderMinute, true);
        timePicker.show();
    }

    private void showDisclaimer() {

        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.home_desclamer_title))
                .setMessage(getString(R.string.home_desclamer_message1) + "\n\n" + getString(R.string.home_desclamer_message2) + "\n\n" + getString(R.string.home_desclamer_message3))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.home_desclamer_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();

    }

    private void openTwitter() {
        try {
            // Tries the app deep link first; if no activity can handle it,
            // ActivityNotFoundException sends the user to the profile's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplefitness")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplefitness")));
        }
    }

    private void bindViews(View view) {

        resetButton = (Button) view.findViewById(R.id.settings_button_reset);
        reminderButton = (Button) view.findViewById(R.id.settings_button_setremainder);
        cancelReminderButton = (Button) view.findViewById(R.id.settings_button_cancelremainder);
        likeButton = (FloatingActionButton) view.findViewById(R.id.fab_like);
        tweetButton = (FloatingActionButton) view.findViewById(R.id.fab_tweet);
        instaButton = (FloatingActionButton) view.findViewById(R.id.fab_insta);
        disclaimerButton = (Button) view.findViewById(R.id.settings_button_desclaimer);

        // Shows the cancel button when the reminder flag is true; when the flag is false, this
        // method leaves the button as the layout defines it.
        if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("reminder", false))
            cancelReminderButton.setVisibility(View.VISIBLE);

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResetClick();
            }
        });

        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
            }
        });

        cancelReminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelReminderClick();
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFacebook();
            }
        });

        tweetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwitter();
            }
        });

        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInstagram();
            }
        });

        disclaimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDisclaimer();
            }
        });

    }

    private void onCancelReminderClick() {
        showCancelReminderDialog();
    }

    private void showCancelReminderDialog() {

        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.settings_cancelreminder))
                .setMessage(getString(R.string.settings_cancelremindermessage))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.settings_alertconfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Cancels the scheduled reminder, clears the flag with a synchronous
                            // commit, then hides the button; if cancelling throws, the later steps
                            // are skipped and the flag stays true.
                            new ReminderScheduler(getActivity()).cancel();
                            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("reminder", false).commit();
                            cancelReminderButton.setVisibility(View.GONE);
                        } catch (Exception e) { }
                    }
                })
                .setNegativeButton(getString(R.string.settings_alertcancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Receives the time picked in showTimePicker and replaces any existing reminder with one at
     * that time.
     */
    class ReminderTimeListener implements TimePickerDialog.OnTimeSetListener {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            try {
                // Cancels the old reminder and marks the flag before scheduling; if this throws,
                // the catch skips the rest of the block, but scheduling below still runs.
                new ReminderScheduler(getActivity()).cancel();
                cancelReminderButton.setVisibility(View.VISIBLE);
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("reminder", true).apply();
            } catch (Exception e) { }
            // Builds today's date at the picked hour and minute with seconds zeroed; picking 7:30
            // gives today at 07:30:00, keeping the current milliseconds since only seconds are
            // cleared.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            // Outside the try block, so a failure here is not swallowed.
            new ReminderScheduler(getContext()).schedule(calendar);
        }
    }

    /**
     * Deletes every Exercise object in one transaction, which clears all day progress;
     * LevelFragment reseeds the store the next time it builds its list.
     */
    private void resetAllDays() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(Exercise.class);
            }
        });
        // Closing after the transaction releases the Realm instance opened above on this thread.
        realm.close();
    }

    private void openFacebook() {
        try {
            // getPackageInfo throws NameNotFoundException when the app is not installed, and the
            // catch turns that into opening the web page.
            PackageInfo facebookInfo = getContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            // Installed builds at or above this version code get the in-app web modal link; older
            // ones get the plain web URL.
            if (facebookInfo.versionCode >= 3002850) {
                Uri fbUri = Uri.parse("fb://facewebmodal/f?href=" + "https://www.facebook.com/ExampleFitness/");
                startActivity(new Intent(Intent.ACTION_VIEW, fbUri));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleFitness/")));
            }
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleFitness/")));
        }
    }

    private void openInstagram() {
        Uri uri = Uri.parse("http://instagram.com/_u/examplefitness");
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);

        // setPackage limits the intent to the named app, so without it installed startActivity
        // throws ActivityNotFoundException and the web profile opens instead.
        instagramIntent.setPackage("com.instagram.android");

        try {
            startActivity(instagramIntent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/examplefitness")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews runs on the freshly inflated view before it is attached, so the handlers exist
        // by the time the screen shows.
        View view = inflater.inflate(R.layout.fragments_settings, container, false);

        bindViews(view);

        return view;
    }

}
