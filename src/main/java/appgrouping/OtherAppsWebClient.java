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
    private final Context context;
    private final Activity activity;
    private final SharedPreferences prefs;
    private final String appName;

    public OtherAppsWebClient(Context context, Activity activity, SharedPreferences prefs, String appName) {
        this.context = context;
        this.activity = activity;
        this.prefs = prefs;
        this.appName = appName;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (CategoryWebClient.isAppLink(url)) {
            CategoryWebClient.route(activity, url);
            return true;
        }
        return false;
    }
}
