/*
 * Shows one row per Exercise as a calendar day. Rest days reveal a separate layout, and other days
 * show a day label with a dark highlight once completed. Every row is inflated from one layout.
 * Each holder forwards taps, with its adapter position, to the listener set through
 * setOnItemClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

import java.util.Collections;
import java.util.List;

import app.ui.model.Exercise;

public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {

    /**
     * The empty default is replaced by the constructor's list, which the adapter keeps by
     * reference, so changes to it show only after the adapter is notified.
     */
    private List<Exercise> days = Collections.emptyList();
    private ItemClickListener listener;
    private LayoutInflater inflater;
    Context context;

    public DayAdapter(Context context, List<Exercise> days) {
        this.inflater = LayoutInflater.from(context);
        this.days = days;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    // One view type per row, so a holder is only ever reused for its own position
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {

        // Colors are only set for completed days, never cleared; the per-position view type keeps
        // a styled holder from being rebound to a different day.
        Exercise exercise = days.get(position);

        if (exercise.isRestDay()) {
            holder.restLayout.setVisibility(View.VISIBLE);
            holder.normalLayout.setVisibility(View.GONE);
        } else {
            if (exercise.isCompleted()) {
                holder.normalLayout.setBackgroundColor(context.getResources().getColor(R.color.colorDarkone));
                holder.title.setTextColor(context.getResources().getColor(R.color.white));
            }

            // For day 5 this reads the calender_day string, a space, then 5.
            holder.title.setText(context.getString(R.string.calender_day) + " " + exercise.getDay());
        }

    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_day, parent, false);
        return new DayHolder(view);
    }

    public class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public RelativeLayout normalLayout;
        public RelativeLayout restLayout;

        public DayHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.view_main_text);
            normalLayout = (RelativeLayout) itemView.findViewById(R.id.day_rl_normal);
            restLayout = (RelativeLayout) itemView.findViewById(R.id.day_rl_rest);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the row is tapped
                // while its data is changing, and that value reaches the listener as is.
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
