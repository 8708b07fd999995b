package communityweb;

import android.content.SharedPreferences;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.ixnonor.crafts.activity.MainActivity;

import webclient.CategoryWebClient;

/** The community page's client: app links are routed in the app, other web links open in the browser. */
public class CommunityWebClient extends CategoryWebClient {
    public CommunityWebClient(FragmentActivity context, FragmentActivity activity, SharedPreferences prefs) {
        super(context, activity, prefs);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // App links are handled by the parent client first.
        if (super.shouldOverrideUrlLoading(view, url)) {
            return true;
        }
        // Any other http or https link leaves the WebView. Other schemes return false and load in
        // the WebView.
        if (url.startsWith("http")) {
            MainActivity.openUrlInBrowser(url, activity);
            return true;
        }
        return false;
    }
}
