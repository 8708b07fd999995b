/*
 * Shows one of two panels depending on the intent. With a "changePrefs" extra it shows a checkbox
 * for each interest from resources and saves the checked ones as a comma-joined list in
 * "prefsPlan". Otherwise it shows a paywall for one in-app product: it connects a BillingClient,
 * queries the product whose id is stored in the prefs and shows its Play price. buy starts the
 * purchase flow only once both the client and the product details exist. onPurchasesUpdated sets
 * the premium prefs and ApiClient.isPremium for a purchased item and closes the screen, and
 * onDestroy ends the billing connection.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/**
 * The premium paywall ("fromCardView" tells where it was opened from), or, with "changePrefs", the
 * onboarding choice of interests kept in "prefsPlan". The lifetime premium product is offered
 * through Play Billing; only a purchase Play reports as made unlocks premium.
 */
public class OnBoardingMainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    private SharedPreferences prefs;
    /**
     * Created only by showPaywall, so it stays null on the interests screen.
     */
    private BillingClient billingClient;
    /**
     * Set when the product query succeeds; buy refuses to start until then.
     */
    private ProductDetails premiumDetails;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        statusText = findViewById(R.id.premiumStatus);
        findViewById(R.id.closeButton).setOnClickListener(v -> finish());
        if (getIntent().hasExtra("changePrefs")) {
            showInterests();
        } else {
            showPaywall();
        }
    }

    private void showInterests() {
        findViewById(R.id.paywall).setVisibility(View.GONE);
        LinearLayout list = findViewById(R.id.interests);
        list.setVisibility(View.VISIBLE);
        // Wrapping in commas makes each check match whole names: "Hair,Nails" becomes
        // ",Hair,Nails,", which contains ",Nails," but not ",Nail,".
        String chosen = "," + prefs.getString("prefsPlan", "") + ",";
        ArrayList<CheckBox> boxes = new ArrayList<>();
        for (String interest : getResources().getStringArray(R.array.onboarding_interests)) {
            CheckBox box = new CheckBox(this);
            box.setText(interest);
            box.setChecked(chosen.contains("," + interest + ","));
            list.addView(box);
            boxes.add(box);
        }
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(v -> {
            StringBuilder plan = new StringBuilder();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    // Joins the checked names with commas and no leading comma, in resource order,
                    // for example "Hair,Nails".
                    plan.append(plan.length() == 0 ? "" : ",").append(box.getText());
                }
            }
            prefs.edit().putString("prefsPlan", plan.toString()).apply();
            finish();
        });
        list.addView(save);
    }

    private void showPaywall() {
        // The stored price shows at once and is replaced by Play's formatted price when the
        // product query returns.
        String price = prefs.getString("monthlyPrice", "");
        ((TextView) findViewById(R.id.premiumPrice)).setText(price);
        findViewById(R.id.buyButton).setOnClickListener(v -> buy());
        // enablePendingPurchases lets Play report purchases that are still pending; those do not
        // unlock premium in onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Setup callbacks may arrive off the main thread, so view changes are posted with
                // runOnUiThread.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadProduct();
                } else {
                    runOnUiThread(() -> statusText.setText(R.string.purchase_unavailable));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void loadProduct() {
        // Uses the product id kept in the prefs, falling back to a built-in id.
        String productId = prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3");
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build()))
                .build();
        billingClient.queryProductDetailsAsync(params, (result, details) -> {
            // Only one product is queried, so the first result is that product; an empty list
            // leaves premiumDetails null and buy keeps refusing.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && !details.isEmpty()) {
                premiumDetails = details.get(0);
                runOnUiThread(() -> ((TextView) findViewById(R.id.premiumPrice))
                        .setText(premiumDetails.getOneTimePurchaseOfferDetails().getFormattedPrice()));
            }
        });
    }

    private void buy() {
        // Covers a failed setup and a query that has not yet returned or came back empty.
        if (billingClient == null || premiumDetails == null) {
            statusText.setText(R.string.purchase_unavailable);
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(premiumDetails).build()))
                .build();
        billingClient.launchBillingFlow(this, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A cancelled or failed flow, or no purchases, changes nothing.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            // Pending purchases are skipped; only a completed one sets both flags and the static
            // premium switch.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                prefs.edit().putBoolean("purchased", true).putBoolean("premiumapp", true).apply();
                ApiClient.isPremium = true;
                runOnUiThread(this::finish);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // billingClient exists only when the paywall was shown.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
