/*
 * Stand-in for the Google Mobile Ads SDK (play-services-ads 20+ is not served; 19.x lacks the
 * interstitial API the app calls). An ad network is not rebuilt: initialisation completes, and no ad
 * ever loads, so every ad gate falls through to the content.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}
