/*
 * Binds one banner per FavoriteItem: its name, in the given regular typeface, over its image
 * loaded with Glide. Positions listed in adPositions are ad slots; when showAds is false they are
 * hidden with zero height, and a tap on an ad slot does nothing. A tap on any other banner, when
 * the host is MainActivity, follows the item's deep link through handleDeepLink if it has one.
 * Otherwise it calls showAdThenOpen with the item's category, its name and this adapter's sliding
 * flag.
 */
package com.ixnonor.crafts.others;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;

/**
 * The home grid: one banner per category (its name over its picture). A tap opens the category's
 * video list, or follows the category's own link when it has one. The slots at adPositions hold
 * ads, which show nothing unless ads are allowed.
 */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.Holder> {
    private final ArrayList<FavoriteItem> items;
    private final int rowHeight;
    /**
     * Positions of the ad slots; null means no slot is an ad.
     */
    private final ArrayList<Integer> adPositions;
    private final Typeface regular;
    private final boolean showAds;
    private final FragmentActivity activity;
    /**
     * Passed on to MainActivity.showAdThenOpen for every category opened here.
     */
    private final boolean sliding;

    public BannerAdapter(ArrayList<FavoriteItem> items, int rowHeight, int screenWidth, int bannerHeight, int bannerWidth,
                         ArrayList<Integer> adPositions, Typeface regular, Typeface black, boolean showAds, int memoryClass,
                         Resources resources, String packageName, FragmentActivity activity, InterstitialAd ad,
                         View progressView, boolean sliding, RecyclerView recyclerView) {
        this.items = items;
        this.rowHeight = rowHeight;
        this.adPositions = adPositions;
        this.regular = regular;
        this.showAds = showAds;
        this.activity = activity;
        this.sliding = sliding;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.bannerImage);
            name = view.findViewById(R.id.bannerName);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FavoriteItem item = items.get(position);
        // An ad slot still takes its item from items at the same position.
        boolean ad = adPositions != null && adPositions.contains(position);
        // Visibility and height are both set on every bind because holders are reused; a hidden ad
        // slot's zero height would otherwise carry over to a banner.
        holder.itemView.setVisibility(ad && !showAds ? View.GONE : View.VISIBLE);
        // Hidden ad slots get height 0; other slots get rowHeight when it is positive, and
        // otherwise wrap their content.
        holder.itemView.getLayoutParams().height = ad && !showAds ? 0 : rowHeight > 0 ? rowHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.name.setText(item.getName());
        if (regular != null) {
            holder.name.setTypeface(regular);
        }
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            Glide.with(holder.image).load(item.getImageUrl()).placeholder(R.drawable.tile_default_diet).into(holder.image);
        }
        holder.itemView.setOnClickListener(v -> {
            // Ad slots, and hosts other than MainActivity, ignore taps.
            if (ad || !(activity instanceof MainActivity)) {
                return;
            }
            MainActivity main = (MainActivity) activity;
            // A non-empty deep link takes precedence over opening the category.
            if (item.getDeepLink() != null && !item.getDeepLink().isEmpty()) {
                main.handleDeepLink(item.getDeepLink(), item.getName(), main);
            } else {
                main.showAdThenOpen(item.getCategory(), item.getName(), false, sliding);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
