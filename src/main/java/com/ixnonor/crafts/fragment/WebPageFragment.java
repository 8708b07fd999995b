package com.ixnonor.crafts.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.ixnonor.crafts.activity.MainActivity;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;
import webclient.CategoryWebClient;

/**
 * The page of a "webview" link (MainActivity.handleDeepLink): args' url under args' title, with the
 * app's query when args' params is true; its links are routed as on the app's other pages.
 */
public class WebPageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        String url = args.getString("url", "");
        // Which of the two query forms is appended depends on whether the url already has a "?".
        if (args.getBoolean("params", false)) {
            // Requires a MainActivity host; any other host fails this cast.
            ApiClient client = ((MainActivity) getActivity()).appHelper;
            url += url.contains("?") ? client.getExtraQueryParameters(getActivity()) : client.getQueryParameters(getActivity());
        }
        getActivity().setTitle(args.getString("title", ""));
        WebView webView = view.findViewById(R.id.community_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links on the page go through the same routing as the app's other pages.
        webView.setWebViewClient(new CategoryWebClient(getActivity(), getActivity(), null));
        webView.loadUrl(url);
    }
}
