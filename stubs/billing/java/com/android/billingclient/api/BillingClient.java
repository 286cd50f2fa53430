// Stand-in for Play Billing (com.android.billingclient.api), written from the app's calls; the
// app store's billing service cannot be had here. It answers unpaid unless a test says otherwise.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
    }

    private static final Map<String, SkuDetails> PRODUCTS = new LinkedHashMap<>();
    private static final List<Purchase> HELD = new ArrayList<>();
    private static final List<String> BUY_ON_NEXT_FLOW = new ArrayList<>();
    private static BillingClient last;
    private static int tokens;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
        last = this;
    }

    /**
     * The context is ignored here; the library binds to the store's billing service through it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here; in the library this is what lets the client receive pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Always reports setup as OK and never calls onBillingServiceDisconnected, whereas the library
     * connects to the store service and that can fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> list = new ArrayList<>();
        synchronized (PRODUCTS) {
            for (String sku : params.skus) {
                if (!PRODUCTS.containsKey(sku)) {
                    post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE), new ArrayList<>()));
                    return;
                }
                list.add(PRODUCTS.get(sku));
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    /**
     * skuType is ignored, so every held purchase comes back, while the library returns only
     * purchases of the given type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> list;
        synchronized (PRODUCTS) {
            list = new ArrayList<>(HELD);
        }
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_UNAVAILABLE;
        synchronized (PRODUCTS) {
            for (Purchase purchase : HELD) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                    code = BillingResponseCode.OK;
                }
            }
        }
        BillingResult result = new BillingResult(code);
        post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** Ends in a purchase only for a product a test marked with purchaseOnNextFlow; else cancelled. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen is shown here; the library opens the store's own purchase UI.
        String sku = params.skuDetails.getSku();
        boolean buy;
        synchronized (PRODUCTS) {
            buy = BUY_ON_NEXT_FLOW.remove(sku);
        }
        if (buy) reportPurchase(this, sku);
        else post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    // Calls for tests alone: nothing in the app or its start makes a user paid.

    public static void testReset() {
        synchronized (PRODUCTS) {
            PRODUCTS.clear();
            HELD.clear();
            BUY_ON_NEXT_FLOW.clear();
        }
    }

    public static void testAddProduct(String sku, String title, String price) {
        synchronized (PRODUCTS) {
            PRODUCTS.put(sku, new SkuDetails(sku, title, price));
        }
    }

    public static Purchase testHoldPurchase(String sku) {
        Purchase purchase = new Purchase(sku, "token" + (++tokens));
        synchronized (PRODUCTS) {
            HELD.add(purchase);
        }
        return purchase;
    }

    public static void testPurchaseOnNextFlow(String sku) {
        synchronized (PRODUCTS) {
            BUY_ON_NEXT_FLOW.add(sku);
        }
    }

    /** As the store tells the latest client of a purchase completed outside its flow. */
    public static void testReportPurchase(String sku) {
        reportPurchase(last, sku);
    }

    private static void reportPurchase(BillingClient client, String sku) {
        List<Purchase> list = new ArrayList<>();
        list.add(testHoldPurchase(sku));
        post(() -> client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), list));
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
