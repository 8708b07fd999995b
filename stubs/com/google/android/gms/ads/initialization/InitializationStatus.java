/* Stand-in for the Mobile Ads SDK's initialisation status (see MobileAds). */
package com.google.android.gms.ads.initialization;

/**
 * This stub holds no adapter statuses, unlike the SDK's, whose getAdapterStatusMap lists each
 * adapter's state.
 */
public class InitializationStatus {
}
