/*
 * Lists the exercises of a day. Each row resolves its title string and animated drawable from the
 * exercise name and shows the repetition count.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

import java.util.Collections;
import java.util.List;

import app.ui.model.Exercise;
import pl.droidsonroids.gif.GifImageView;

public class DayPreviewAdapter extends RecyclerView.Adapter<DayPreviewAdapter.DayPreviewHolder> {

    private List<Exercise> days = Collections.emptyList();
    private ItemClickListener listener;
    private LayoutInflater inflater;
    Context context;

    public DayPreviewAdapter(Context context, List<Exercise> days) {
        this.inflater = LayoutInflater.from(context);
        this.days = days;
        this.context = context;
    }

    /**
     * Resolves a resource by name at run time, so an exercise name must equal a drawable resource
     * name; Resources.getIdentifier returns 0 when none matches.
     */
    private int drawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Same lookup for strings; because one exercise name serves as both the string name and the
     * drawable name, both resources must exist under it.
     */
    private int stringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * Each position gets its own view type, so holders are never recycled between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(DayPreviewHolder holder, int position) {

        Exercise exercise = days.get(position);
        String exerciseName = exercise.getExerciseName();

        holder.dayText.setText(stringId(exerciseName));
        // The count is prefixed with X, so 12 reps shows as X12.
        holder.subtitleText.setText("X" + exercise.getExerciseReps());
        holder.gifImage.setImageResource(drawableId(exerciseName));

    }

    @Override
    public DayPreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_daylist, parent, false);
        return new DayPreviewHolder(view);
    }

    public class DayPreviewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView dayText;
        public TextView subtitleText;
        public GifImageView gifImage;

        public DayPreviewHolder(View itemView) {
            super(itemView);

            dayText = (TextView) itemView.findViewById(R.id.view_day_text);
            subtitleText = (TextView) itemView.findViewById(R.id.view_day_text2);
            gifImage = (GifImageView) itemView.findViewById(R.id.view_day_gif);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps pass the holder's current adapter position, which is -1 while the row's data is
            // changing.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

}
