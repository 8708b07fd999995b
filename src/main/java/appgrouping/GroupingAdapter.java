/*
 * Binds one row for each entry of indexes. Each row looks up its group through indexes, shows the
 * group's name and description, and fills a container with one text card per app. The constructor
 * keeps only the indexes; groups stay empty until updateData supplies them with fresh indexes, so
 * no rows show before then.
 */
package appgrouping;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.fragment.grouping.OtherAppsActivity;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/** The app groups: each row shows a group and its apps; an app opens its page in OtherAppsActivity. */
public class GroupingAdapter extends RecyclerView.Adapter<GroupingAdapter.Holder> {
    private final FragmentActivity activity;
    private ArrayList<GroupItem> groups = new ArrayList<>();
    /**
     * Maps each adapter position to an index into groups.
     */
    private ArrayList<Integer> indexes;

    public GroupingAdapter(FragmentActivity context, FragmentActivity activity, ApiClient apiClient,
                           ArrayList<String> names, ArrayList<Integer> indexes, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.indexes = indexes;
    }

    public void updateData(ArrayList<GroupItem> groups, ArrayList<String> names, ArrayList<Integer> indexes) {
        this.groups = groups;
        this.indexes = indexes;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final LinearLayout apps;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.groupName);
            description = view.findViewById(R.id.groupDescription);
            apps = view.findViewById(R.id.groupApps);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The group is chosen through indexes, so indexes may reorder or select among the groups.
        GroupItem group = groups.get(indexes.get(position));
        holder.name.setText(group.getName());
        holder.description.setText(group.getShortDescription());
        // Holders are reused, so the cards from the row bound before are removed first; otherwise
        // they would pile up.
        holder.apps.removeAllViews();
        if (group.getApps() == null) {
            return;
        }
        for (AppItem app : group.getApps()) {
            TextView card = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_text, holder.apps, false);
            card.setText(app.getName());
            // A missing or unparsable colour throws; the card then keeps the layout's background
            // and is still added.
            try {
                card.setBackgroundColor(Color.parseColor(app.getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The package name is passed as "appName" to OtherAppsActivity.
            card.setOnClickListener(v -> activity.startActivity(new Intent(activity, OtherAppsActivity.class)
                    .putExtra("appName", app.getPackageName())));
            holder.apps.addView(card);
        }
    }

    @Override
    public int getItemCount() {
        // Counts only the positions both lists can serve; a null indexes gives no rows.
        return Math.min(groups.size(), indexes == null ? 0 : indexes.size());
    }
}
