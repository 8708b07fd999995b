/* Stand-in for the one-time offer module (see OneTimePurchase): keeps what the offer screen needs. */
package com.aravind.onetimepurchase;

import android.content.Context;

public class OneTimeOfferHelper {
    static String packageName;
    static PremiumOneTime.NotificationListener notificationListener;
    static OneTimePurchase.RestartListener restartListener;

    public void setup(String packageName, PremiumOneTime.NotificationListener notificationListener, Context context,
                      OneTimePurchase.RestartListener restartListener) {
        OneTimeOfferHelper.packageName = packageName;
        OneTimeOfferHelper.notificationListener = notificationListener;
        OneTimeOfferHelper.restartListener = restartListener;
    }
}
