// Stand-in for Play Billing (com.android.billingclient.api), written from the app's calls; the
// app store's billing service cannot be had here. It answers unpaid unless a test says otherwise.
package com.android.billingclient.api;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, java.util.List<Purchase> list);
}
