/*
 * Shows the subscription screen, starts a Play Billing purchase for a monthly or yearly plan, and
 * records the active plan as a label in the app's private SharedPreferences under the
 * purchase_pref key, where VideosAdapter reads it to decide which rows are locked. onCreate builds
 * the views, watches Realm for a banner image and connects the BillingClient. Only after billing
 * setup finishes are existing subscriptions checked and the two store buttons wired. checkPurchase
 * runs again on every resume. New purchases come back through onPurchasesUpdated, which stores the
 * plan and closes the screen.
 */
package com.ixralor.english100rhymes2018.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.model.RealmBanner;
import com.ixralor.english100rhymes2018.util.Constants;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class PurchaseActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    /**
     * Banner image view; bannerListener replaces its controller whenever a banner whose name
     * equals the package name is delivered.
     */
    private SimpleDraweeView title;
    /**
     * Private preferences file named after the package; it holds both the chosen wallpaper index
     * and the purchased plan label.
     */
    private SharedPreferences preferences;
    private ConstraintLayout parent;
    private ConstraintLayout info;
    private Realm realm;
    private BillingClient billingclient;
    /**
     * Subscription product ids in a fixed order; storeItemClicked indexes this list, so index 0 is
     * the monthly plan behind store1 and index 1 is the yearly plan behind store2.
     */
    private List<String> skuList;
    private RealmResults<RealmBanner> banners;
    private RealmBanner banner;

    /**
     * Background drawables indexed by the stored wallpaper value 0 to 9; setWallpaper picks one by
     * that index.
     */
    private final int[] wallpapers = new int[]{
            R.drawable.ic_bg_0,
            R.drawable.ic_bg_1,
            R.drawable.ic_bg_2,
            R.drawable.ic_bg_3,
            R.drawable.ic_bg_4,
            R.drawable.ic_bg_5,
            R.drawable.ic_bg_6,
            R.drawable.ic_bg_7,
            R.drawable.ic_bg_8,
            R.drawable.ic_bg_9,
    };

    /**
     * Runs each time the asynchronous query over all banners delivers or changes. Every banner
     * whose name equals the package name has its image URL loaded into title with a 500 by 500
     * resize hint; if several match, the last one wins because each match replaces the controller.
     */
    private final RealmChangeListener<RealmResults<RealmBanner>> bannerListener = results -> {
        // Results become invalid once the Realm is closed in onDestroy, so a late notification is
        // ignored.
        if (!results.isValid()) {
            return;
        }
        banners = results;
        for (RealmBanner item : results) {
            if (item.getBannerName().equals(getPackageName())) {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getBannerImage()))
                        .setResizeOptions(new ResizeOptions(500, 500))
                        .build();

                AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .build();
                title.setController(mDraweeController);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        // VideosAdapter opens the same file name, so the plan saved here is what unlocks rows
        // there.
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        parent = findViewById(R.id.parent);
        info = findViewById(R.id.infoView);
        // Must come after preferences and parent are assigned, since setWallpaper reads the one
        // and paints the other.
        setWallpaper();
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.closeView).setOnClickListener(this);
        findViewById(R.id.terms).setOnClickListener(this);

        TextView text = findViewById(R.id.infoText);
        text.setText("Subscription details \n" +
                "* At confirmation of purchase, the payment will be charged to your Play Store account. \n" +
                "* Your subscription will auto-renew unless auto-renewal is turned off at least 24 hours before the end of the current subscription period. \n" +
                "* Any renewal will be charged in the 24 hours period before the end of the current period. \n" +
                "* You can turn off the auto-renewal at any time: you'll find the option to do this or change to a different payment plan " +
                "in the settings of your Play Store account.");

        title = findViewById(R.id.title);
        realm = Realm.getDefaultInstance();
        banner = realm.where(RealmBanner.class).equalTo("bannerName", getPackageName()).findFirst();
        // findAllAsync returns an empty result at first; the listener fires when the query
        // completes and again on each change to banners until the Realm is closed.
        banners = realm.where(RealmBanner.class).findAllAsync();
        banners.addChangeListener(bannerListener);

        skuList = new ArrayList<>();
        skuList.add("monthly_subscription");
        skuList.add("yearly_subscription");

        TextView price1 = findViewById(R.id.price1);
        TextView price2 = findViewById(R.id.price2);
        // Displayed prices come from Constants rather than from the queried product details.
        price1.setText(Constants.monthlyPrice);
        price2.setText(Constants.yearlyPrice);


        // This activity is the purchases listener, so results of a launched billing flow arrive in
        // onPurchasesUpdated.
        billingclient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingclient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Called whatever the setup response code is; stored state is refreshed first,
                // then the store buttons become clickable.
                checkPurchase();
                setData();
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPurchase();
    }

    /**
     * A fresh player per click, released when playback completes, so rapid clicks play overlapping
     * sounds without keeping players alive.
     */
    private void startButtonPlayer() {
        MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.sound_button);
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    /**
     * Asks Play for the subscriptions it currently reports for this account. On a successful
     * non-empty result each purchase is acknowledged first if needed and then stored through
     * handlePurchase; on a successful empty result the stored plan is removed, which relocks
     * content. A failed query or a null list leaves preferences untouched.
     */
    private void checkPurchase() {
        billingclient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    if (list.size() > 0) {
                        for (Purchase purchase : list) {
                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams acknowledgePurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                // handlePurchase runs in the callback whatever the acknowledgement
                                // result, so the plan is stored even if acknowledging did not
                                // succeed.
                                billingclient.acknowledgePurchase(
                                        acknowledgePurchaseParams,
                                        billingResult1 -> handlePurchase(purchase));
                            } else {
                                handlePurchase(purchase);
                            }
                        }
                    } else {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove(getString(R.string.purchase_pref));
                        editor.apply();
                    }
                }
            }
        });
    }

    /**
     * Only the PURCHASED state counts, so a pending purchase stores nothing. The label comes from
     * the first product id: monthly_subscription gives 1 Month, yearly_subscription gives 1 Year,
     * and any other id leaves the existing value unchanged.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        ArrayList<String> items = purchase.getSkus();
        if (items.get(0).equals("monthly_subscription")) {
            editor.putString(getString(R.string.purchase_pref), "1 Month");
        } else if (items.get(0).equals("yearly_subscription")) {
            editor.putString(getString(R.string.purchase_pref), "1 Year");
        }
        editor.apply();
    }

    /**
     * Plays the button sound for every click, then dispatches on the view id; store1 and store2
     * pass positions 0 and 1 of skuList, and terms opens the same info panel as info.
     */
    @Override
    public void onClick(View v) {
        startButtonPlayer();
        switch (v.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.info:
                info.setVisibility(View.VISIBLE);
                break;
            case R.id.closeView:
                info.setVisibility(View.GONE);
                break;
            case R.id.store1:
                storeItemClicked(0);
                break;
            case R.id.store2:
                storeItemClicked(1);
                break;
            case R.id.terms:
                info.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Opens the terms page in whatever app handles a VIEW intent; an exception such as no matching
     * activity is caught and only printed.
     */
    private void termsClicked() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://vendor.example/terms/"));
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The store buttons get their listener only here, after billing setup, so taps before the
     * connection finishes do nothing.
     */
    private void setData() {
        findViewById(R.id.store1).setOnClickListener(this);
        findViewById(R.id.store2).setOnClickListener(this);
    }

    private void setWallpaper() {
        // Stored index defaults to 0; a value outside 0 to 9 matches no case and leaves the
        // layout's own background.
        switch (preferences.getInt(getString(R.string.wallpaper_pref), 0)) {
            case 0:
                parent.setBackgroundResource(wallpapers[0]);
                break;
            case 1:
                parent.setBackgroundResource(wallpapers[1]);
                break;
            case 2:
                parent.setBackgroundResource(wallpapers[2]);
                break;
            case 3:
                parent.setBackgroundResource(wallpapers[3]);
                break;
            case 4:
                parent.setBackgroundResource(wallpapers[4]);
                break;
            case 5:
                parent.setBackgroundResource(wallpapers[5]);
                break;
            case 6:
                parent.setBackgroundResource(wallpapers[6]);
                break;
            case 7:
                parent.setBackgroundResource(wallpapers[7]);
                break;
            case 8:
                parent.setBackgroundResource(wallpapers[8]);
                break;
            case 9:
                parent.setBackgroundResource(wallpapers[9]);
                break;
        }
    }

    /**
     * Receives the outcome of a launched billing flow. For each returned purchase it acknowledges
     * if needed, stores the plan and finishes the activity; a cancelled or failed flow has a
     * non-OK code and keeps the screen open.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (final Purchase purchase : list) {
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingclient.acknowledgePurchase(
                            acknowledgePurchaseParams,
                            billingResult1 -> {
                                handlePurchase(purchase);
                                // Finishing inside the callback closes the screen only after the
                                // plan has been written.
                                finish();
                            });
                } else {
                    handlePurchase(purchase);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the getDefaultInstance call in onCreate; closing also invalidates banners, which
        // is why bannerListener checks isValid.
        realm.close();
    }

    /**
     * Queries details for both subscription ids, then launches the flow only for the id at index
     * value; for example, value 1 selects yearly_subscription. If the query fails or that id is
     * missing from the result, nothing is launched.
     */
    private void storeItemClicked(int value) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingclient.querySkuDetailsAsync(params, (billingResult, list) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (SkuDetails skudetails : list) {
                    if (skuList.get(value).equals(skudetails.getSku())) {
                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skudetails)
                                .build();
                        billingclient.launchBillingFlow(PurchaseActivity.this, flowParams);
                    }
                }
            }
        });
    }
}
