/*
 * Shows a searchable single-column list of the host activity's selected items. The view is
 * inflated and wired once, then cached in rootView. At first build the list holds every item. Each
 * keystroke rebuilds the results through filterResults, hands the new list to the adapter and
 * shows or hides the no-results label. A client object is taken from the activity, or created when
 * that fails.
 */
package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiClient;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.others.ResultsAdapter;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;

public class SearchFragment extends Fragment {


    View rootView;
    EditText searchBox;
    RecyclerView resultsList;
    ResultsAdapter resultsAdapter;
    TextView noResultsView;
    public ArrayList<String> results = new ArrayList<String>();

    ApiClient searchIndex;

    // Rebuilds the results from the activity's items that contain the query
    private void filterResults(String txt) {
        // Any failure, such as a null item list, is only logged, leaving results as whatever was
        // collected before it.
        try {
            txt = txt.toLowerCase();
            // A fresh list is made on each call rather than clearing the old one, so the adapter
            // keeps the previous list until setItems passes it the new one.
            results = new ArrayList<>();
            for (String s : MainActivity.selectedItems) {
                // Matching is a case-insensitive substring test; for example, the query "Lip"
                // becomes "lip" and matches "Matte Lipstick".
                if (s.toLowerCase().contains(txt))
                    results.add(s);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call; later calls return the same cached view with
        // its listener already attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_fragment, container, false);

            try {

                // The cast throws if the host is not a MainActivity; both that case and a null
                // helper end in a new client built from the activity.
                searchIndex = ((MainActivity) getActivity()).appHelper;
                if (searchIndex == null) {
                    searchIndex = new ApiClient(getActivity(), null, null);
                }
            } catch (Exception e) {
                searchIndex = new ApiClient(getActivity(), null, null);
            }


            resultsList = rootView.findViewById(R.id.recyclerView);
            searchBox = rootView.findViewById(R.id.search_box);
            noResultsView = rootView.findViewById(R.id.noresults);

            // A span count of one makes the grid a single-column list.
            GridLayoutManager lln = new GridLayoutManager(getActivity(), 1);
            resultsList.setLayoutManager(lln);

            try {


                // An empty query keeps every item, so the list starts full.
                filterResults("");

            } catch (Exception e) {

                e.printStackTrace();
            }


            resultsAdapter = new ResultsAdapter(results, getActivity());
            resultsList.setAdapter(resultsAdapter);
            searchBox.setHint("Search here");
            searchBox.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        filterResults(s.toString().toLowerCase());
                        // This is needed because filterResults replaced the list object the
                        // adapter was holding.
                        resultsAdapter.setItems(results);
                        resultsAdapter.notifyDataSetChanged();
                        try {

                            // The label is shown only when nothing matched the query.
                            if (results.size() < 1)
                                noResultsView.setVisibility(View.VISIBLE);
                            else
                                noResultsView.setVisibility(View.GONE);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }


            });


        }

        return rootView;

    }

}
