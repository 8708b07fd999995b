/*
 * Builds one scrolling list from an ordered list of row kinds. Each "topImage" kind is one header
 * row, each "catName" kind is one category row, and each "articles" kind expands to as many rows
 * as there are articles. locate turns an adapter position back into a row-kind index plus an
 * offset, and getItemViewType, onBindViewHolder and getItemCount all walk rowKinds the same way,
 * so rowKinds, rowIds and articles must agree. addArticles swaps in the articles and the new row
 * lists together once the articles arrive.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.ArticleItem;

import java.util.ArrayList;

import categories.CategoryItem;
import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/**
 * Another app's page: a header ("topImage", from the otherCat* prefs), its categories ("catName",
 * a tap opens the category's videos) and the matching articles ("articles", a tap opens one).
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; all three inflate the same layout and differ only in
     * how they are bound.
     */
    private static final int HEADER = 0;
    private static final int CATEGORY = 1;
    private static final int ARTICLE = 2;

    private final Activity activity;
    private final ArrayList<CategoryItem> categories;
    /**
     * Starts empty, so an "articles" row kind spans zero rows until addArticles supplies the list.
     */
    private ArrayList<ArticleItem> articles = new ArrayList<>();
    /**
     * Parallel lists: rowKinds.get(k) names the kind of the k-th row group, and rowIds.get(k) is,
     * for a "catName" group, its index in categories.
     */
    private ArrayList<String> rowKinds;
    private ArrayList<Integer> rowIds;

    public CategoryAdapter(Activity activity, ArrayList<CategoryItem> categories, ApiClient apiClient,
                           ArrayList<String> rowKinds, ArrayList<Integer> rowIds, int screenWidth, boolean isPhone) {
        this.activity = activity;
        this.categories = categories;
        this.rowKinds = rowKinds;
        this.rowIds = rowIds;
    }

    /**
     * Replaces the articles together with the row lists so the row count and the lookups agree,
     * then redraws everything because any position may have shifted.
     */
    public void addArticles(ArrayList<ArticleItem> articles, ArrayList<String> rowKinds, ArrayList<Integer> rowIds) {
        this.articles = articles;
        this.rowKinds = rowKinds;
        this.rowIds = rowIds;
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.rowImage);
            title = view.findViewById(R.id.rowTitle);
            description = view.findViewById(R.id.rowDescription);
        }
    }

    /**
     * The row kind's index for an adapter position, and the article it shows: an "articles" row stands
     * for the whole article list (none while the articles have not come).
     */
    private int[] locate(int position) {
        // Subtracts each group's span until the position falls inside one. With kinds [topImage,
        // catName, articles, catName] and 3 articles, position 3 skips 1 and then 1 to reach 1,
        // which is below 3, so the result is {2, 1}: the second article.
        for (int kind = 0; kind < rowKinds.size(); kind++) {
            int rows = rowKinds.get(kind).equals("articles") ? articles.size() : 1;
            if (position < rows) {
                return new int[]{kind, position};
            }
            position -= rows;
        }
        // Reached only for a position at or beyond getItemCount.
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public int getItemViewType(int position) {
        // Any kind other than "topImage" or "catName" is treated as an article row.
        switch (rowKinds.get(locate(position)[0])) {
            case "topImage":
                return HEADER;
            case "catName":
                return CATEGORY;
            default:
                return ARTICLE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        switch (getItemViewType(position)) {
            case HEADER:
                // The header's image, title and text are read from the prefs at each bind, so the
                // latest stored values show; a missing key gives empty text and no image load.
                SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
                bind(holder, prefs.getString("otherCatTopImage", ""), prefs.getString("otherCatTopName", ""),
                        prefs.getString("otherCatTopDesc", ""));
                // Removes any click listener so the header does nothing when tapped.
                holder.itemView.setOnClickListener(null);
                break;
            case CATEGORY:
                // The category comes from rowIds at the row's kind index, not from the adapter
                // position.
                CategoryItem category = categories.get(rowIds.get(locate(position)[0]));
                bind(holder, category.getImgurl(), category.getCategory(), "");
                holder.itemView.setOnClickListener(v -> activity.startActivity(
                        SecondMainActivity.videoListIntent(activity, category.getCategory())));
                break;
            default:
                // The offset inside the "articles" group is the article's index.
                ArticleItem article = articles.get(locate(position)[1]);
                bind(holder, article.getMainImage(), article.getTitle(), article.getSummary());
                holder.itemView.setOnClickListener(v -> activity.startActivity(new Intent(activity, SecondMainActivity.class)
                        .putExtra("articlefragment", true).putExtra("id", article.getId()).putExtra("push", false)));
        }
    }

    private void bind(Holder holder, String image, String title, String description) {
        holder.title.setText(title);
        holder.description.setText(description);
        // A null or empty description is hidden so the title stands alone.
        holder.description.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        // Glide is asked to load only a non-empty image; the placeholder shows while it loads.
        if (image != null && !image.isEmpty()) {
            Glide.with(holder.image).load(image).placeholder(R.drawable.tile_default_diet).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // Sums the same spans as locate: 1 for each non-article kind plus the article count for
        // each "articles" kind. The example in locate gives 1 + 1 + 3 + 1 = 6.
        int rows = 0;
        for (String kind : rowKinds) {
            rows += kind.equals("articles") ? articles.size() : 1;
        }
        return rows;
    }
}
