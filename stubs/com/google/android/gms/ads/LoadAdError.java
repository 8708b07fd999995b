/* Stand-in for the Mobile Ads SDK's load error (see MobileAds). */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
