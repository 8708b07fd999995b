/*
 * Lists the user's saved favorites, read from the ApiClient's storage, or shows an empty-state
 * layout when there are none. onViewCreated finds the views, takes the ApiClient from a
 * MainActivity host or builds a new one, and reads the favorites. A non-empty list goes to
 * setupList, which picks the layout manager and builds a FavoriteAdapter. The adapter is attached
 * only when a network connection is reported; otherwise a non-cancelable dialog offers retry or
 * closes the hosting activity.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiClient;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.FavoriteItem;
import favoriteadapter.FavoriteAdapter;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;

public class Favorite extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    ApiClient store;
    private ConstraintLayout emptyLayout;
    /**
     * Builds the offline dialog without showing it, returning null if building throws. Retry
     * attaches the already-built adapter once online, or else shows a fresh dialog. Cancel
     * finishes the activity, which requires the context to be an Activity.
     */
    private AlertDialog showNoConnectionDialog(final Context context, final RecyclerView recyclerView,final FavoriteAdapter adapter){
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context).
                    setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if(isNetworkAvailable(context)){
                                    recyclerView.setAdapter(adapter);
                                }else{
                                    showNoConnectionDialog(context, recyclerView,adapter).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }
    /**
     * Returns true when an active network is connected and false when not. It also returns true if
     * the check throws, so a failure does not block the list.
     */
    public boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager manager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Only attaching the adapter depends on connectivity; the favorites were already read before
     * this point.
     */
    public void loadAdapter(Context context, RecyclerView recyclerView, FavoriteAdapter adapter){
        try {
            if(isNetworkAvailable(context)){
                recyclerView.setAdapter(adapter);
            }else{
                showNoConnectionDialog(context,recyclerView,adapter).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupList(ArrayList<FavoriteItem> favList) {
        // Keeps up to 20 off-screen item views ready for reuse and enables a high-quality drawing
        // cache, which cuts rebinding while scrolling.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Zero or one item uses a single-column list, and two or more use a two-column grid. For
        // example, five favorites fill three rows, with the last row holding one item.
        if(favList.size()<=1)
            recyclerView.setLayoutManager(layoutManager);
        else
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        FavoriteAdapter favoriteAdapter = new FavoriteAdapter(getContext(),favList);
        loadAdapter(getContext(),recyclerView,favoriteAdapter);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyLayout = view.findViewById(R.id.noDataLayout);
        recyclerView = view.findViewById(R.id.favoriteRecyclerView);
        // The cast fails when the host is not a MainActivity, and the catch then creates a
        // standalone ApiClient. A MainActivity whose helper is null gets one too.
        try {
            if(((MainActivity) getActivity()).appHelper != null) {
                store = ((MainActivity) getActivity()).appHelper;
            }else{
                store = new ApiClient(getActivity(),null,null);
            }
        }catch (Exception e){
            store = new ApiClient(getActivity(),null,null);
        }


        try{
            ArrayList<FavoriteItem> favList = store.storage.getFavorites();
            if(favList!=null) favList.size();
            // A null or empty favorites list hides the RecyclerView and shows the empty-state
            // layout instead. Only a non-empty list is laid out.
            if((favList!=null) && (favList.size()>0)){
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                setupList(favList);
            }else{
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            // A failure while reading or showing favorites is logged, and the screen keeps
            // whatever visibility was set before the failure.
            Log.d("thearticleadapter","from error "+e.getMessage());
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept in rootView as well as returned.
        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        return rootView;
    }
}
