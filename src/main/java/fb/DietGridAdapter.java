/*
 * Reuses the rows, course chips, clicks and ad handling of DietListAdapter, and changes only the
 * plan row layout to a grid card.
 */
package fb;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.diet_list.DietListFragment;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/** The courses screen on a tablet: the same rows as DietListAdapter, plans as grid cards. */
public class DietGridAdapter extends DietListAdapter {
    public DietGridAdapter(FragmentActivity context, FragmentActivity activity, ArrayList<DietItem> items,
                           InterstitialAd interstitialAd, ApiClient apiClient, ArrayList<String> courseNames,
                           ArrayList<String> packageNames, DietListFragment fragment, ArrayList<String> itemTypes,
                           ArrayList<Integer> itemPositions) {
        super(context, activity, items, interstitialAd, apiClient, courseNames, packageNames, fragment, itemTypes, itemPositions);
    }

    /**
     * The course header keeps the shared header layout; only plan rows take this one.
     */
    @Override
    int planLayout() {
        return R.layout.item_diet_grid;
    }
}
