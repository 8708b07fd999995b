/*
 * Binds a list of FavoriteItem values to video rows showing thumbnail, title and channel, and
 * starts playback through SecondMainActivity on a tap. The list is held by reference, so changes
 * to it show only after the caller notifies the adapter.
 */
package favoriteadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.FavoriteItem;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;

/** The saved favourite videos; a tap plays one. */
public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.Holder> {
    private final Context context;
    /**
     * Must not be null, since getItemCount reads its size.
     */
    private final ArrayList<FavoriteItem> items;

    public FavoriteAdapter(Context context, ArrayList<FavoriteItem> items) {
        this.context = context;
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final TextView channel;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.videoThumb);
            title = view.findViewById(R.id.videoTitle);
            channel = view.findViewById(R.id.videoChannel);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares the video row layout with ItemAdapter but fills only three of its views.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        FavoriteItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.channel.setText(item.getChannelName());
        // Glide runs only for a non-empty thumbnail; a null or empty one leaves the image view as
        // it was.
        if (item.getThumbnail() != null && !item.getThumbnail().isEmpty()) {
            Glide.with(holder.thumb).load(item.getThumbnail()).placeholder(R.drawable.tile_default_diet).into(holder.thumb);
        }
        // Each bind sets a listener that captures the item at that position, so a recycled holder
        // plays the item it now shows.
        holder.itemView.setOnClickListener(v -> context.startActivity(SecondMainActivity.playIntent(context, item)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
