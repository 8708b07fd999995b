/*
 * Shows the videos of a list followed by related articles in one RecyclerView: positions below
 * items.size() are videos, and the rest index into articles. Both row kinds inflate the same video
 * row; an article fills it with its image, title and summary and hides the favourite control.
 * Video rows whose positions appear in adPositions are collapsed and ignore taps. The favourite
 * control reads and writes the favourites list through an ApiClient.Storage over the app's
 * preferences, and its label is read back from that store after each tap.
 */
package com.ixnonor.crafts.others;

import android.content.Context;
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
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/**
 * A video list: each video with its thumbnail, title, channel and view count; a tap plays it, and its
 * favourite control adds it to the favourites. The related articles set later follow the videos; a
 * tap opens the article's page.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.Holder> {
    private static final int VIDEO = 0;
    private static final int ARTICLE = 1;

    private final ArrayList<FavoriteItem> items;
    private final ArrayList<Integer> adPositions;
    private final Typeface regular;
    private final Typeface black;
    private final FragmentActivity activity;
    /**
     * Thumbnail height forced on every row when above zero; zero or less keeps the layout's own
     * height.
     */
    private final int itemHeight;
    private final ApiClient.Storage storage;
    private ArrayList<ArticleItem> articles = new ArrayList<>();

    public ItemAdapter(ArrayList<FavoriteItem> items, ArrayList<Integer> adPositions, Typeface regular, Typeface black,
                       boolean isTablet, int memoryClassMb, Resources resources, String packageName, FragmentActivity activity,
                       InterstitialAd ad, View progressView, boolean isSliding, RecyclerView recyclerView, int screenWidth,
                       int itemHeight, String query, boolean isTagSearch) {
        this.items = items;
        this.adPositions = adPositions;
        this.regular = regular;
        this.black = black;
        this.activity = activity;
        this.itemHeight = itemHeight;
        // Favourites are read from and written to the preferences file named by packageName.
        this.storage = new ApiClient.Storage(activity.getSharedPreferences(packageName, Context.MODE_PRIVATE));
    }

    /**
     * A null list counts as no articles; a full refresh is needed because the row count grows or
     * shrinks with the list.
     */
    public void setArticles(ArrayList<ArticleItem> articles) {
        this.articles = articles == null ? new ArrayList<>() : articles;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView channel;
        final TextView views;
        final TextView favourite;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.videoThumb);
            title = view.findViewById(R.id.videoTitle);
            channel = view.findViewById(R.id.videoChannel);
            views = view.findViewById(R.id.videoViews);
            favourite = view.findViewById(R.id.videoFavourite);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 5 videos and 2 articles, positions 0 to 4 are VIDEO and positions 5
        // and 6 are ARTICLE.
        return position < items.size() ? VIDEO : ARTICLE;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (getItemViewType(position) == ARTICLE) {
            // In that example, position 6 reads articles.get(1).
            ArticleItem article = articles.get(position - items.size());
            // The summary goes into the channel line, and the view count is left blank.
            bind(holder, article.getMainImage(), article.getTitle(), article.getSummary(), "");
            holder.favourite.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> MainActivity.openUrlInBrowser(article.getUrl(), activity));
            return;
        }
        FavoriteItem item = items.get(position);
        // A listed position keeps its slot in items but shows nothing.
        boolean ad = adPositions != null && adPositions.contains(position);
        holder.itemView.setVisibility(ad ? View.GONE : View.VISIBLE);
        // Set on every bind, since a recycled holder may still carry zero height from an earlier
        // ad row.
        holder.itemView.getLayoutParams().height = ad ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        bind(holder, item.getThumbnail(), item.getTitle(), item.getChannelName(), item.getViewCount());
        holder.itemView.setOnClickListener(v -> {
            if (ad) {
                return;
            }
            activity.startActivity(SecondMainActivity.playIntent(activity, item));
        });
        // Shown again here because an article row bound to this holder earlier may have hidden it.
        holder.favourite.setVisibility(View.VISIBLE);
        showFavourite(holder, item);
        holder.favourite.setOnClickListener(v -> {
            // The title must be non-null, since it is upper-cased into the key; addFavorite does
            // nothing when that key is already stored, so repeated taps add only one entry.
            storage.addFavorite(item.getTitle().toUpperCase(), item);
            showFavourite(holder, item);
        });
    }

    private void showFavourite(Holder holder, FavoriteItem item) {
        // Parses the stored list on each call; once the item is added, the control stays disabled,
        // so this adapter offers no way to remove it.
        boolean added = storage.hasFavorite(item.getTitle().toUpperCase());
        holder.favourite.setText(added ? R.string.in_favourites : R.string.add_favourite);
        holder.favourite.setEnabled(!added);
    }

    /**
     * Typefaces and the thumbnail height are applied only when given; a null or empty image skips
     * Glide and its placeholder.
     */
    private void bind(Holder holder, String image, String title, String channel, String views) {
        holder.title.setText(title);
        holder.channel.setText(channel);
        holder.views.setText(views);
        if (black != null) {
            holder.title.setTypeface(black);
        }
        if (regular != null) {
            holder.channel.setTypeface(regular);
        }
        if (itemHeight > 0) {
            holder.thumb.getLayoutParams().height = itemHeight;
        }
        if (image != null && !image.isEmpty()) {
            Glide.with(holder.thumb).load(image).placeholder(R.drawable.tile_default_diet).into(holder.thumb);
        }
    }

    @Override
    public int getItemCount() {
        // Videos first, then articles; ad rows are counted too, though they show nothing.
        return items.size() + articles.size();
    }
}
