package webclient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.ixnonor.crafts.activity.MainActivity;

/**
 * The web client of the app's own pages: links into the app ("app-links.example", "deeplink://app",
 * "links.example") go through MainActivity's routing; every other link stays with the page.
 */
public class CategoryWebClient extends WebViewClient {
    protected final FragmentActivity activity;

    public CategoryWebClient(FragmentActivity context, FragmentActivity activity, SharedPreferences prefs) {
        this.activity = activity;
    }

    /**
     * Matches by substring, so "app-links.example" anywhere in the link counts, not only in its
     * host.
     */
    public static boolean isAppLink(String url) {
        return url.contains("app-links.example") || url.startsWith("deeplink://app") || url.contains("://links.example/");
    }

    /** Hands an app link to MainActivity: directly when it hosts the page, else by starting it. */
    public static void route(android.app.Activity activity, String url) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).handleDeepLink(url, "", activity);
        } else {
            // Outside MainActivity, the link goes in the "link" extra of a new start of
            // MainActivity.
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("link", url));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Both overloads route alike, whichever one the WebView calls.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isAppLink(url)) {
            route(activity, url);
            // True tells the WebView not to load the link itself.
            return true;
        }
        return false;
    }
}
