/*
 * Holds one compiled pattern per app-link route. Each pattern quotes its literal text, so dots and
 * slashes match only themselves, and splitting a link on a pattern leaves the path after the route
 * as the last piece.
 */
package network;

import java.util.regex.Pattern;

/** The app-link routes: splitting a link on one leaves what follows the route. */
public class UrlPatterns {
    public static final Pattern referral = Pattern.compile(Pattern.quote("app-links.example/referralurl/"));
    public static final Pattern share = Pattern.compile(Pattern.quote("app-links.example/share/"));
    public static final Pattern category = Pattern.compile(Pattern.quote("app-links.example/category/"));
    public static final Pattern article = Pattern.compile(Pattern.quote("app-links.example/article/"));
    /**
     * The trailing slash keeps this route apart from openurl2, since "openurl/" never matches
     * inside "openurl2/".
     */
    public static final Pattern openUrl = Pattern.compile(Pattern.quote("app-links.example/openurl/"));
    public static final Pattern openUrl2 = Pattern.compile(Pattern.quote("app-links.example/openurl2/"));
    public static final Pattern openUrlExternally = Pattern.compile(Pattern.quote("app-links.example/openurlexternally/"));
}
