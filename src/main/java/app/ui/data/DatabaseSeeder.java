/*
 * Reads the day lines of the plan resource, builds Exercise rows for every level and day in
 * memory, then writes them all in one Realm transaction through insertOrUpdate. All parsing
 * finishes before the transaction opens, so a malformed line throws before anything is stored.
 */
package app.ui.data;

import android.content.Context;

import com.jaldarex.absworkout.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.ui.model.Exercise;

import io.realm.Realm;

/**
 * Stores the workout plan of raw/plan.txt for each of the four levels: one line a day, "rest" or
 * the day's exercises as index:reps pairs, the index into R.array.exercises and the reps those of
 * level 1. Reps grow by half of that for each level above it.
 */
public class DatabaseSeeder {

    private static final int LEVELS = 4;

    public void seed(Context context) throws IOException {
        String[] names = context.getResources().getStringArray(R.array.exercises);
        List<String> days = readPlan(context);

        final List<Exercise> exercises = new ArrayList<>();
        for (int level = 1; level <= LEVELS; level++) {
            for (int day = 1; day <= days.size(); day++) {
                String plan = days.get(day - 1);
                // The match is exact and follows trimming, so any other spelling is parsed as
                // exercise entries.
                if (plan.equals("rest")) {
                    exercises.add(new Exercise(level, day, 1, null, 0, true, true));
                    continue;
                }
                String[] entries = plan.split("\\s+");
                for (int i = 0; i < entries.length; i++) {
                    String[] entry = entries[i].split(":");
                    int reps = Integer.parseInt(entry[1]);
                    // Reps are reps * (level + 1) / 2 in integer arithmetic: 10 gives 10, 15, 20
                    // and 25 for levels 1 to 4, and 5 gives 5, 7, 10 and 12; the exercise ID is
                    // the entry's place in the line, from 1.
                    exercises.add(new Exercise(level, day, i + 1, names[Integer.parseInt(entry[0])],
                            reps * (level + 1) / 2, false, false));
                }
            }
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Exercise exercise : exercises) {
                    realm.insertOrUpdate(exercise);
                }
            }
        });
        realm.close();
    }

    private List<String> readPlan(Context context) throws IOException {
        List<String> days = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.plan), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed before the blank and '#' checks, so indented comments are
                // skipped as well, and only kept lines count as days.
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    days.add(line);
                }
            }
        }
        return days;
    }
}
