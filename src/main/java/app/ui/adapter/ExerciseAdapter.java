/*
 * Shows a vertical list of animated exercise images, one per name in the given string array, each
 * found by treating the name as a drawable resource name.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

import pl.droidsonroids.gif.GifImageView;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseHolder> {

    private String[] exercises;
    private ItemClickListener listener;
    private LayoutInflater inflater;
    Context context;

    public ExerciseAdapter(Context context , String[] exercises) {
        this.inflater = LayoutInflater.from(context);
        this.exercises = exercises;
        this.context = context;
    }

    /**
     * getIdentifier returns 0 for a name with no drawable, so every array entry must match a
     * drawable in this package.
     */
    private int drawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return exercises.length;
    }

    /**
     * With no view type override, holders are recycled across rows; binding always sets the image,
     * which keeps a reused holder from showing an old one.
     */
    @Override
    public void onBindViewHolder(ExerciseHolder holder, int position) {

        String exerciseName = exercises[position];
        holder.gifImage.setImageResource(drawableId(exerciseName));

    }

    @Override
    public ExerciseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_exercise, parent, false);
        return new ExerciseHolder(view);
    }

    public class ExerciseHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public GifImageView gifImage;

        public ExerciseHolder(View itemView) {
            super(itemView);

            gifImage = (GifImageView) itemView.findViewById(R.id.view_exercise_gif);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position may be -1 if the row is tapped while the adapter is updating.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

}
