/*
 * Robolectric tests that drive the app's subscription handling against the billing stub, whose
 * static lists each test seeds before it opens a screen. products() registers the two
 * subscriptions so prices can be queried. testPurchaseOnNextFlow decides whether a tapped buy
 * button ends in a purchase or a cancel. testHoldPurchase and testReportPurchase stand for a
 * subscription already owned or one the store reports later. Each test then checks the stored
 * purchase preference, the acknowledgement as seen through held(), and what the screens show;
 * because the stub answers by posting to the main looper, each action is followed by Host.idle
 * before its results are read.
 */
package com.ixralor.english100rhymes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixralor.english100rhymes2018.activity.HomeActivity;
import com.ixralor.english100rhymes2018.activity.PlayerActivity;
import com.ixralor.english100rhymes2018.activity.PurchaseActivity;
import com.ixralor.english100rhymes2018.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RenderThreadShadow.class)
public class PurchaseTest {

    /**
     * Sku strings registered with the stub; the stored preference is checked against the Constants
     * SKU values, not against these.
     */
    private static final String MONTHLY = "monthly_subscription";
    private static final String YEARLY = "yearly_subscription";
    private SharedPreferences preferences;
    private String purchaseKey;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // These prices are static and outlive a test, so they are reset here; otherwise a price
        // kept from an earlier test could pass the price checks without the home screen having
        // fetched it.
        Constants.monthlyPrice = "";
        Constants.yearlyPrice = "";
        Context app = RuntimeEnvironment.getApplication();
        // The tests seed and read the app's settings through this private file, using the same
        // resource keys the app uses.
        preferences = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        purchaseKey = app.getString(R.string.purchase_pref);
    }

    /**
     * Must run before the home screen opens: the stub answers a price query with ITEM_UNAVAILABLE
     * and an empty list if any requested sku is unregistered.
     */
    private static void products() {
        BillingClient.testAddProduct(MONTHLY, "Monthly (Nursery Rhymes)", "$1.99");
        BillingClient.testAddProduct(YEARLY, "Yearly (Nursery Rhymes)", "$9.99");
    }

    private static PurchaseActivity purchaseScreen() {
        PurchaseActivity purchase = Host.launch(PurchaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), PurchaseActivity.class));
        Host.idle(300);
        return purchase;
    }

    @Test
    public void purchaseScreenShowsWallpaperTitleKeptPricesAndDetails() {
        products();
        // Wallpaper choice 2 is seeded so the purchase screen's background can be matched to
        // ic_bg_2; commit() writes before the screen reads it.
        preferences.edit().putInt(RuntimeEnvironment.getApplication().getString(R.string.wallpaper_pref), 2).commit();
        Host.home();
        // Prices are filled by the home screen's query, so they are checked here, before the
        // purchase screen shows these kept values.
        assertEquals("$1.99", Constants.monthlyPrice);
        assertEquals("$9.99", Constants.yearlyPrice);

        PurchaseActivity purchase = purchaseScreen();
        assertTrue(Host.shows(purchase.findViewById(R.id.parent).getBackground(), R.drawable.ic_bg_2));
        assertTrue(((SimpleDraweeView) purchase.findViewById(R.id.title)).getController().toString().contains("banner.png"));
        assertEquals("$1.99", ((TextView) purchase.findViewById(R.id.price1)).getText().toString());
        assertEquals("$9.99", ((TextView) purchase.findViewById(R.id.price2)).getText().toString());
        View info = purchase.findViewById(R.id.infoView);
        purchase.findViewById(R.id.terms).performClick();
        assertEquals(View.VISIBLE, info.getVisibility());
        assertTrue(((TextView) purchase.findViewById(R.id.infoText)).getText().toString().startsWith("Subscription details"));
        purchase.findViewById(R.id.closeView).performClick();
        assertEquals(View.GONE, info.getVisibility());
        purchase.findViewById(R.id.exit).performClick();
        assertTrue(purchase.isFinishing());
    }

    @Test
    public void buyingAcknowledgesStoresAndCloses() {
        products();
        // No sku is marked for the flow, so the stub posts USER_CANCELED with a null list: nothing
        // may be stored and the screen must stay open.
        PurchaseActivity cancelled = buy(R.id.store1);
        assertFalse(preferences.contains(purchaseKey));
        assertFalse(cancelled.isFinishing());

        // The mark is removed when the flow launches, so it covers this one tap only; the stub
        // then holds a new purchase and reports it as OK to the screen's client.
        BillingClient.testPurchaseOnNextFlow(MONTHLY);
        PurchaseActivity monthly = buy(R.id.store1);
        assertEquals(Constants.SKU_MONTH_1, preferences.getString(purchaseKey, ""));
        assertTrue(monthly.isFinishing());
        // A held purchase starts unacknowledged and only acknowledgePurchase with its token sets
        // the flag, so this shows that the app acknowledged it.
        assertTrue(held().get(0).isAcknowledged());

        // Empties products, held purchases and marks, so products() is needed again before the
        // yearly buy.
        BillingClient.testReset();
        products();
        BillingClient.testPurchaseOnNextFlow(YEARLY);
        PurchaseActivity yearly = buy(R.id.store2);
        assertEquals(Constants.SKU_YEAR_1, preferences.getString(purchaseKey, ""));
        assertTrue(yearly.isFinishing());
    }

    /** Opens the purchase screen and taps a subscription button. */
    private static PurchaseActivity buy(int store) {
        PurchaseActivity purchase = purchaseScreen();
        purchase.findViewById(store).performClick();
        Host.idle(300);
        return purchase;
    }

    /**
     * Builds a throwaway client only to read the stub's held list; the answer is posted, hence the
     * wait before returning. Building it makes it the stub's latest client, so calling this before
     * testReportPurchase would send the report to its empty listener.
     */
    private static List<Purchase> held() {
        List<Purchase> held = new ArrayList<>();
        BillingClient.newBuilder(RuntimeEnvironment.getApplication()).setListener((result, list) -> { }).build()
                .queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, list) -> held.addAll(list));
        Host.idle(100);
        return held;
    }

    @Test
    public void heldSubscriptionUnlocksHomeList() {
        // Held before the home screen opens so the app's purchase query at start finds it; the
        // later acknowledgement check then shows that the app acknowledged it.
        BillingClient.testHoldPurchase(MONTHLY);
        HomeActivity home = Host.home();
        assertEquals(Constants.SKU_MONTH_1, preferences.getString(purchaseKey, ""));
        assertTrue(held().get(0).isAcknowledged());
        RecyclerView list = Host.list(home);
        assertEquals(View.GONE, Host.item(list, 1).findViewById(R.id.lock).getVisibility());
        Host.item(list, 1).findViewById(R.id.videoThumbnail).performClick();
        assertEquals(PlayerActivity.class.getName(), Host.started().getComponent().getClassName());
    }

    @Test
    public void noHeldPurchaseClearsTheStoredOne() {
        // A stored subscription with nothing held in the stub; the home screen is expected to
        // remove it and keep item 1 locked.
        preferences.edit().putString(purchaseKey, Constants.SKU_YEAR_1).commit();
        HomeActivity home = Host.home();
        assertFalse(preferences.contains(purchaseKey));
        assertEquals(View.VISIBLE, Host.item(Host.list(home), 1).findViewById(R.id.lock).getVisibility());
    }

    @Test
    public void purchaseReportedToHomeIsStoredAndCelebrated() {
        Host.home();
        // Goes to whichever client was built last; no held() call comes before it, so that is not
        // the test's throwaway client.
        BillingClient.testReportPurchase(YEARLY);
        Host.idle(300);
        assertEquals(Constants.SKU_YEAR_1, preferences.getString(purchaseKey, ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Host.shows(dialog.findViewById(R.id.imageView).getBackground(), R.drawable.ic_popup_subscription_success));
    }
}
