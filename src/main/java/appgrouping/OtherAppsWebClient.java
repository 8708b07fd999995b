/*
 * Decides, link by link, whether a page's navigation stays in the WebView. Links that
 * CategoryWebClient recognises as app links go to its router and are not loaded; every other URL
 * loads in place.
 */
package appgrouping;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webclient.CategoryWebClient;

/** The client of another app's page: app links are routed through MainActivity, the rest stay with the page. */
public class OtherAppsWebClient extends WebViewClient {
    private final Activity activity;

    public OtherAppsWebClient(Context context, Activity activity, SharedPreferences prefs, String appName) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request form delegates to the string form so that both API levels route links the
        // same way.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (CategoryWebClient.isAppLink(url)) {
            CategoryWebClient.route(activity, url);
            return true;
        }
        // Returning false lets the WebView load the URL itself.
        return false;
    }
}
