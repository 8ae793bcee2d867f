/*
 * Lists other apps by name and icon, and opens an app's store page when its row is tapped. Names,
 * package names and icon resource ids come in three parallel lists that must match in length and
 * order.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldarex.absworkout.R;

import java.util.ArrayList;
import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppsHolder> {

    /**
     * These empty lists are replaced by the constructor's lists, which are kept by reference; the
     * row count comes from names alone.
     */
    List<String> names = new ArrayList<>();
    List<String> packageNames = new ArrayList<>();
    List<Integer> icons = new ArrayList<>();

    private Context context;

    public class MoreAppsHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView logo;
        RelativeLayout container;

        public MoreAppsHolder(View view) {
            super(view);

            name = (TextView) view.findViewById(R.id.tv_moreapps_name);
            logo = (ImageView) view.findViewById(R.id.img_moreapps_logo);
            container = (RelativeLayout) view.findViewById(R.id.rl_moreapps);
        }
    }

    public MoreAppsAdapter(Context context, List<String> names, List<String> packageNames, List<Integer> icons) {
        this.context = context;
        this.names = names;
        this.packageNames = packageNames;
        this.icons = icons;
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Builds a market: details URI for the package and starts it from the adapter's context. Any
     * exception, such as no app handling the URI, is swallowed, so the tap has no visible effect.
     */
    public void openAppPage(String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBindViewHolder(MoreAppsHolder holder, final int position) {

        holder.name.setText(names.get(position));
        holder.logo.setImageResource(icons.get(position));
        // A new listener is set on each bind and captures the bound position, replacing whatever
        // the recycled holder had before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppPage(packageNames.get(position));
            }
        });
    }

    @Override
    public MoreAppsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_moreapp, parent, false);
        return new MoreAppsHolder(view);
    }


}
