/*
 * Stand-in for the one-time purchase offer module the app links (not served by any registry).
 * The offer can't be bought here: no purchase ever completes, so the app stays unpaid.
 */
package com.aravind.onetimepurchase;

import android.content.Context;

public class OneTimePurchase {
    /** Called after a completed purchase, to start the app again unlocked. */
    public interface RestartListener {
        void restart(Context context);
    }
}
