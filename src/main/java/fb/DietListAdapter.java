/*
 * Builds the courses screen from parallel inputs: itemTypes gives each row's kind, itemPositions
 * maps each row to its plan in items, and the course names and package names pair up by index for
 * the header chips. Picking a chip saves that course in the app's preferences and navigates to the
 * list destination again. A plan tap, or a tap on its More control, first shows any held
 * interstitial and then opens the next screen. Each held ad is shown at most once, until
 * setInterstitialAd supplies a new one; planLayout lets a subclass change the plan row.
 */
package fb;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.diet_list.DietListFragment;
import com.ixnonor.crafts.fragment.newTracking.OtherCategoriesActivity;
import com.ixnonor.crafts.fragment.newTracking.StoriesActivity;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/**
 * The courses screen as a list: row 0 ("coursesSelect") picks the course (the screen then opens
 * afresh on it), whose plans follow ("newDietData", each at its index in items). A plan opens its stories; "More" opens the other
 * categories of its app. A loaded interstitial shows first.
 */
public class DietListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEADER = 0;
    private static final int PLAN = 1;

    private final FragmentActivity activity;
    private final ArrayList<DietItem> items;
    /**
     * Not final, because afterAd clears it once shown and setInterstitialAd fills it again.
     */
    private InterstitialAd interstitialAd;
    private final ArrayList<String> courseNames;
    private final ArrayList<String> packageNames;
    private final DietListFragment fragment;
    /**
     * One entry per row; its size is the row count.
     */
    private final ArrayList<String> itemTypes;
    /**
     * Indexed by row position, like itemTypes; the entry at a header row is never read.
     */
    private final ArrayList<Integer> itemPositions;

    public DietListAdapter(FragmentActivity context, FragmentActivity activity, ArrayList<DietItem> items,
                           InterstitialAd interstitialAd, ApiClient apiClient, ArrayList<String> courseNames,
                           ArrayList<String> packageNames, DietListFragment fragment, ArrayList<String> itemTypes,
                           ArrayList<Integer> itemPositions) {
        this.activity = activity;
        this.items = items;
        this.interstitialAd = interstitialAd;
        this.courseNames = courseNames;
        this.packageNames = packageNames;
        this.fragment = fragment;
        this.itemTypes = itemTypes;
        this.itemPositions = itemPositions;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Hook for subclasses; DietGridAdapter returns its grid card layout here.
     */
    int planLayout() {
        return R.layout.item_diet;
    }

    static class PlanHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView label;
        final TextView description;
        final TextView more;

        PlanHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.dietCover);
            name = view.findViewById(R.id.dietName);
            label = view.findViewById(R.id.dietLabel);
            description = view.findViewById(R.id.dietDesc);
            more = view.findViewById(R.id.dietMore);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final LinearLayout chips;

        HeaderHolder(View view) {
            super(view);
            chips = view.findViewById(R.id.headerChips);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, types ["coursesSelect", "newDietData", "newDietData"] give one header and
        // two plan rows; any string other than "coursesSelect" counts as a plan.
        return "coursesSelect".equals(itemTypes.get(position)) ? HEADER : PLAN;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return viewType == HEADER ? new HeaderHolder(inflater.inflate(R.layout.item_header, parent, false))
                : new PlanHolder(inflater.inflate(planLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            bindCourses(((HeaderHolder) holder).chips);
            return;
        }
        PlanHolder plan = (PlanHolder) holder;
        // Maps the row to its plan: with itemPositions [0, 0, 1], row 2 shows items.get(1).
        DietItem item = items.get(itemPositions.get(position));
        plan.name.setText(item.getName());
        plan.label.setText(item.getFeaturedLabel());
        plan.description.setText(item.getShortDesc());
        // The cover must be non-null, since isEmpty is called on it; an empty cover skips Glide.
        if (!item.getCoverImage().isEmpty()) {
            Glide.with(plan.cover).load(item.getCoverImage()).placeholder(R.drawable.tile_default_diet).into(plan.cover);
        }
        plan.itemView.setOnClickListener(v -> afterAd(new Intent(activity, StoriesActivity.class)
                .putExtra("dietData", item.getPlanJson())));
        plan.more.setOnClickListener(v -> afterAd(new Intent(activity, OtherCategoriesActivity.class)
                .putExtra("name", item.getName()).putExtra("image", item.getCoverImage())
                .putExtra("desc", item.getLongDesc()).putExtra("package_name", item.getPackageName())));
    }

    private void bindCourses(LinearLayout chips) {
        // Cleared first because the header may be bound again, and old chips would otherwise pile
        // up.
        chips.removeAllViews();
        if (courseNames == null || packageNames == null) {
            return;
        }
        String current = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("currentCourseId", "");
        // Stops at the shorter list, so a name without a matching package name gets no chip.
        for (int i = 0; i < courseNames.size() && i < packageNames.size(); i++) {
            TextView chip = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_text, chips, false);
            // Copied to an effectively final local so that each listener keeps its own chip's
            // index.
            int index = i;
            chip.setText(courseNames.get(i));
            chip.setSelected(packageNames.get(i).equals(current));
            chip.setOnClickListener(v -> {
                // apply writes to disk in the background but updates the in-memory values at once,
                // so the screen opened next reads the new course.
                activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit()
                        .putString("currentCourseId", packageNames.get(index))
                        .putString("currentCourseName", courseNames.get(index))
                        .putInt("currentCourseIdPos", index).apply();
                // Navigates to the list destination again, so the screen opens anew for the saved
                // course.
                NavHostFragment.findNavController(fragment).navigate(R.id.dietListFragment);
            });
            chips.addView(chip);
        }
    }

    /** Shows the loaded interstitial, then opens the screen; without one it opens at once. */
    private void afterAd(Intent intent) {
        if (interstitialAd == null) {
            activity.startActivity(intent);
            return;
        }
        // Both dismissal and a failure to show lead on to the screen, so the tap still opens it.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                activity.startActivity(intent);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                activity.startActivity(intent);
            }
        });
        InterstitialAd shown = interstitialAd;
        // Cleared before show, so a later tap, whether during this ad or after it, opens the
        // screen directly instead of reusing the ad.
        interstitialAd = null;
        shown.show(activity);
    }

    @Override
    public int getItemCount() {
        // Counts rows from itemTypes, not items, since the header takes a row of its own.
        return itemTypes.size();
    }
}
