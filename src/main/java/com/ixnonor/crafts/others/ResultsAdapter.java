/*
 * Lists search result strings, one text row each; a tap starts SecondMainActivity with that row's
 * text as the keyword of a video list.
 */
package com.ixnonor.crafts.others;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.SecondMainActivity;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;

/** Search results: category names and keywords; a tap opens that keyword's video list. */
public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.Holder> {
    /**
     * Must not be null, since getItemCount reads its size.
     */
    private ArrayList<String> items;
    private final FragmentActivity activity;

    public ResultsAdapter(ArrayList<String> items, FragmentActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Swaps the list without notifying anyone; the caller must call notifyDataSetChanged or a
     * similar method, or the view keeps the old rows and count.
     */
    public void setItems(ArrayList<String> items) {
        this.items = items;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View view) {
            super(view);
            text = view.findViewById(R.id.itemText);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String keyword = items.get(position);
        holder.text.setText(keyword);
        // Each bind sets a new listener that captures that row's keyword, so a recycled holder
        // opens the string it now shows.
        holder.itemView.setOnClickListener(v -> activity.startActivity(SecondMainActivity.videoListIntent(activity, keyword)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
