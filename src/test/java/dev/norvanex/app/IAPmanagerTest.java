/*
 * Runs IAPmanager against a four-product catalog, two of them consumable, and checks what it
 * reports to the engine for the product list, purchases, pending payments, restores and store
 * errors. Setup loads the list once and then clears the record, so each test sees only its own
 * reports.
 */
package dev.norvanex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.android.billingclient.api.a_2;

import engine.EngineStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IAPmanagerTest {

    private ActivityController<AppActivity> app;

    @Before
    public void start() throws Exception {
        app = Robolectric.buildActivity(AppActivity.class).setup();
        // The engine side answers the product id list and the isIapConsumable queries from these
        // static values.
        EngineStub.productIds = "gems,no_ads,premium,coins";
        EngineStub.consumables.addAll(Arrays.asList("gems", "coins"));
        a_2.addProduct("gems", "100 Gems", "A bag of gems", "0.99", "EUR");
        a_2.addProduct("no_ads", "No Ads", "Removes the ads", "2.99", "EUR");
        a_2.addProduct("premium", "Premium", "Every level", "4.99", "EUR");
        a_2.addProduct("coins", "Coins", "A pile of coins", "0.49", "EUR");
        // The startup calls are dropped, so the await below can only be met by this list request.
        EngineCalls.clear();
        IAPmanager.requestProductsList();
        EngineCalls.await("updateProductListReady");
        EngineCalls.clear();
    }

    /** What reached the engine for one product, as name[readyToConsume]. */
    private static List<String> reportsFor(String id) throws InterruptedException {
        // Called only to flush the main looper and the GL thread. The filter then keeps this
        // product's calls and drops the id, so iapPurchaseSuccess[no_ads, 1] becomes
        // iapPurchaseSuccess[1].
        EngineCalls.received();
        List<String> reports = new ArrayList<>();
        for (EngineStub.Call call : EngineStub.calls) {
            if (!call.name.equals("isIapConsumable") && !call.args.isEmpty() && id.equals(call.args.get(0))) {
                reports.add(call.name + call.args.subList(1, call.args.size()));
            }
        }
        return reports;
    }

    @Test
    public void productsArriveAndNothingIsPaidUntilTheTestPays() throws Exception {
        IAPmanager.requestProductsList();
        EngineCalls.await("updateProductListReady");
        assertEquals(Arrays.asList("updateProductInformation[EUR, 0.99, 100 Gems, A bag of gems]"), reportsFor("gems"));
        // All four products listed give 4, 4, while the store error further down gives 0, 0.
        assertTrue(EngineCalls.received().contains("updateProductListReady[4, 4]"));

        EngineCalls.clear();
        IAPmanager.requestPurchase("gems");
        // A request with nothing paid ends as a cancel, and an id outside the catalog ends as a
        // fail.
        assertEquals(Arrays.asList("iapPurchaseCancel[1]"), reportsFor("gems"));
        IAPmanager.requestPurchase("gold_bar");
        assertEquals(Arrays.asList("iapPurchaseFail[1]"), reportsFor("gold_bar"));

        EngineCalls.clear();
        a_2.pay("gems", 1);
        IAPmanager.requestPurchase("gems");
        assertEquals(Arrays.asList("iapPurchaseSuccess[1]"), reportsFor("gems"));
        // A paid consumable is reported as a success with 1 and is no longer held afterwards.
        assertNull(a_2.owned("gems"));
    }

    @Test
    public void aNonConsumableIsAcknowledgedAndThenAlreadyOwned() throws Exception {
        a_2.pay("no_ads", 1);
        IAPmanager.requestPurchase("no_ads");
        assertEquals(Arrays.asList("iapPurchaseSuccess[1]"), reportsFor("no_ads"));
        assertTrue(a_2.owned("no_ads").f());

        EngineCalls.clear();
        IAPmanager.requestPurchase("no_ads");
        // Once the item is owned, a second request reports success with 0 twice.
        assertEquals(Arrays.asList("iapPurchaseSuccess[0]", "iapPurchaseSuccess[0]"), reportsFor("no_ads"));
    }

    @Test
    public void aPendingConsumableIsFoundOnResumeAndStaysPending() throws Exception {
        a_2.pay("coins", 2);
        app.pause().resume();
        // A purchase paid with 2 is reported as pending with 0 on resume, and as pending with 1 on
        // each later request.
        assertEquals(Arrays.asList("iapPurchasePending[0]"), reportsFor("coins"));

        EngineCalls.clear();
        IAPmanager.requestPurchase("coins");
        assertEquals(Arrays.asList("iapPurchasePending[1]"), reportsFor("coins"));
        IAPmanager.requestPurchase("coins");
        assertEquals(Arrays.asList("iapPurchasePending[1]", "iapPurchasePending[1]"), reportsFor("coins"));

        a_2.pay("coins", 1);
        IAPmanager.requestPurchase("coins");
        reportsFor("coins");
        // Once it is paid with 1, the next request consumes it.
        assertNull(a_2.owned("coins"));
    }

    @Test
    public void restoreReportsOwnedNonConsumablesOnly() throws Exception {
        a_2.pay("premium", 1);
        a_2.pay("gems", 2);
        IAPmanager.restorePurchases();
        EngineCalls.await("iapPurchasesRestored");
        assertEquals(Arrays.asList("iapPurchaseSuccess[0]"), reportsFor("premium"));
        // Restore reports the owned non-consumable with 0 and nothing for the still-pending gems.
        // Once gems is paid with 1, the next resume consumes it.
        assertEquals(Collections.emptyList(), reportsFor("gems"));
        a_2.pay("gems", 1);
        app.pause().resume();
        reportsFor("gems");
        assertNull(a_2.owned("gems"));
    }

    @Test
    public void storeErrorsCancelPurchasesAndEmptyTheListUntilTheNetworkReturns() throws Exception {
        // With answerCode 3, a request ends as a cancel and the list arrives empty. The field is
        // static, so the finally block resets it to 0.
        a_2.answerCode = 3;
        try {
            IAPmanager.requestPurchase("gems");
            assertEquals(Arrays.asList("iapPurchaseCancel[1]"), reportsFor("gems"));
            IAPmanager.requestProductsList();
            EngineCalls.await("updateProductListReady");
            assertTrue(EngineCalls.received().contains("updateProductListReady[0, 0]"));
        } finally {
            a_2.answerCode = 0;
        }

        EngineCalls.clear();
        // Starting from ON, an off broadcast followed by an on broadcast is a real change back to
        // connected, and that change reloads the product list.
        RpBroadcastReceiver.networkStatus = RpBroadcastReceiver.CONNECTIVITY_ON;
        AppActivityTest.broadcastNetwork(false);
        AppActivityTest.broadcastNetwork(true);
        EngineCalls.await("updateProductListReady");
        assertTrue(EngineCalls.received().contains("updateProductListReady[4, 4]"));
    }
}
