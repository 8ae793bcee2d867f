/*
 * Fragment that fills a vertical RecyclerView with the names from the exercises string array, each
 * rendered by ExerciseAdapter as an animated image.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

import app.ui.adapter.ExerciseAdapter;

public class ExercisesFragment extends Fragment {

    public ExercisesFragment() { }

    /**
     * The empty public constructor lets the framework recreate the fragment; this factory adds no
     * arguments.
     */
    public static ExercisesFragment newInstance() {
        return new ExercisesFragment();
    }

    /**
     * Called from onCreateView, so the fragment must already be attached to its activity; the
     * array is read once and the adapter holds it for the life of the view.
     */
    private void setupRecyclerView(View view) {

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.conversation);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        String[] exercises = getActivity().getResources().getStringArray(R.array.exercises);
        ExerciseAdapter adapter = new ExerciseAdapter(getActivity(), exercises);
        recyclerView.setAdapter(adapter);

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
