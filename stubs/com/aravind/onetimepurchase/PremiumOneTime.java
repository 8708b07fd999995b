/*
 * Stand-in for the one-time offer screen (see OneTimePurchase). It shows the offer; buying answers
 * that the purchase is unavailable, and leaving it asks the app to remind the user later.
 */
package com.aravind.onetimepurchase;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PremiumOneTime extends Activity {
    /** Schedules the reminder of an offer that was not taken. */
    public interface NotificationListener {
        void sendOneTimeNotification();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView offer = new TextView(this);
        offer.setText("One-time offer");
        Button buy = new Button(this);
        buy.setText("Buy");
        buy.setOnClickListener(v -> Toast.makeText(this, "Purchase unavailable", Toast.LENGTH_SHORT).show());
        layout.addView(offer);
        layout.addView(buy);
        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (OneTimeOfferHelper.notificationListener != null) {
            OneTimeOfferHelper.notificationListener.sendOneTimeNotification();
        }
    }
}
