/*
 * Shows the level list and, before building it, fills the Realm database with exercises when it
 * holds none. Picking a level stores its one-based number in default shared preferences under
 * LEVELID, then opens Activity_Day.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;
import com.jaldarex.absworkout.activities.Activity_Day;

import app.ui.adapter.LevelAdapter;
import app.ui.data.DatabaseSeeder;
import app.ui.model.Exercise;

import io.realm.Realm;

public class LevelFragment extends Fragment {

    public LevelFragment() { }

    public static LevelFragment newInstance() {
        return new LevelFragment();
    }

    /**
     * Counts all Exercise objects. Zero means the store is empty, for example after the settings
     * reset deletes them, and DatabaseSeeder refills it. Any exception is ignored, so the list
     * still shows if seeding fails.
     */
    private void seedDatabaseIfEmpty() {
        try {
            Realm realm = Realm.getDefaultInstance();

            if (realm.where(Exercise.class).findAll().size() <= 0) {
                new DatabaseSeeder().seed(requireContext());
            }

            realm.close();

        } catch (Exception e) {}

    }

    private void setupRecyclerView(View view) {

        // Runs each time the view is created, so a store emptied elsewhere is reseeded the next
        // time this list is built.
        seedDatabaseIfEmpty();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.conversation);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LevelAdapter adapter = new LevelAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new LevelAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position + 1 turns the zero-based row into a level number, so the first row
                // stores 1; apply writes to disk later but updates the in-memory value at once.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("LEVELID", position + 1).apply();
                getActivity().startActivity(new Intent(getContext(), Activity_Day.class));
            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);

        setupRecyclerView(view);

        return view;
    }

}
