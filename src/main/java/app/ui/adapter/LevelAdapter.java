/*
 * Shows a fixed list of difficulty levels, each row pairing a description string with an image,
 * both looked up by resource name. A tap reports the zero-based row position to the listener set
 * through setOnItemClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

public class LevelAdapter extends RecyclerView.Adapter<LevelAdapter.LevelHolder> {

    /**
     * Both arrays are indexed by row position and must keep the same length and order; the row
     * count comes from levelNames alone, so a shorter levelDescriptions would overrun on bind.
     */
    private String[] levelNames = {"level_1", "level_2", "level_3", "level_4"};
    private String[] levelDescriptions = {"calender_comment_beginner", "calender_comment_intermediate", "calender_comment_advanced", "calender_comment_expert"};
    private ItemClickListener listener;
    private LayoutInflater inflater;
    Context context;

    public LevelAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Names resolve to resource ids at run time, and a missing name gives 0.
     */
    private int drawableId(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private int stringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return levelNames.length;
    }

    /**
     * One view type per position keeps each holder bound to a single level.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(LevelHolder holder, int position) {

        // Row 2 shows calender_comment_advanced with the level_3 image.
        holder.title.setText(stringId(levelDescriptions[position]));
        holder.image.setImageResource(drawableId(levelNames[position]));

    }

    @Override
    public LevelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_level, parent, false);
        return new LevelHolder(view);
    }

    public class LevelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView image;

        public LevelHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.view_main_text);
            image = (ImageView) itemView.findViewById(R.id.view_main_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener stays null until setOnItemClickListener is called, so taps before that
            // do nothing.
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

}
