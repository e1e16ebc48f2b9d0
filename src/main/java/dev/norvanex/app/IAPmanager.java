/*
 * Bridges in-app purchases between the native game layer and a billing client. A single lazily
 * created instance connects, fetches details for the comma-separated ids from getAppProductIds,
 * and pushes each product and the list's readiness to native code. Purchase requests, purchase
 * updates, history restores and pending-purchase checks all end in iap2app or another *_bridge
 * method, which moves onto the GL thread before calling the native methods. Static fields hold the
 * shared state: the product detail list, whether it is ready, and whether a request is running.
 * initialize must therefore run before requestPurchase or restorePurchases; only
 * requestProductsList recovers from a missing instance, by creating it.
 */
package dev.norvanex.app;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.e_2;

import h0.b_2;
import h0.f_2;
import h0.g_2;
import h0.h_2;
import h0.i_2;

import java.util.ArrayList;
import java.util.List;

import dev.norvanex.lib.NorvanexActivity;
import dev.norvanex.lib.NorvanexEngine;

public class IAPmanager
    extends AppActivityDelegate
    implements h_2 {

    /**
     * Values for requestProductListStatus: UNKNOW until the first request, RUNNING while a detail
     * query is outstanding (new requests are dropped), NOT_RUNNING once its callback has finished.
     */
    static final int REQUEST_STATUS_UNKNOW = -1;
    static final int REQUEST_STATUS_RUNNING = 1;
    static final int REQUEST_STATUS_NOT_RUNNING = 0;

    private boolean LOG_IAP = false;
    /**
     * Cleared by requestPurchase just before it launches a purchase, so the next on_resume skips
     * consumePendingPurchases; on_resume then sets it back to true.
     */
    private static boolean checkPurchasesOnResume = true;
    private boolean IAPclientReady = false;
    /**
     * Id passed to the last requestPurchase; onPurchasesUpdated uses it for results that carry no
     * purchase, then clears it.
     */
    private String requestSkuId = "";
    /**
     * Set only after a detail response with code 0 has been fully processed; it gates the pending
     * check in on_resume and the retry in onNetworkSwitch.
     */
    private static boolean IAPProductListReady;
    private String mSignatureBase64 = "";
    private static String serverSideValidationUrl = "";

    private static IAPmanager iapManager;
    /**
     * Replaced by every detail callback, even failed ones, so it can become null; requestPurchase
     * matches entries by the id returned from e().
     */
    private static List<SkuDetails> skuDetailsList = new ArrayList<SkuDetails>();
    private static int requestProductListStatus = REQUEST_STATUS_UNKNOW;

    /**
     * Built once in setupClientAndConnect and kept for later reconnect attempts.
     */
    private a_2 mBillingClient = null;

    /**
     * Only initialize calls this, and the connection attempt starts immediately; its callback then
     * requests the product list.
     */
    private IAPmanager() {
        setupClientAndConnect();
    }

    private static String convertStreamToString(java.io.InputStreamReader is) {
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Marks the list not ready and reports 0 of 0 products to native code; used both for a
     * non-zero response code and for an exception while reading details.
     */
    public static void errorRequestingProductList() {
        IAPProductListReady = false;
        updateProductListReady_bridge(0, 0);
    }

    public static native String getAppProductIds();

    public static native boolean getIapLogMode();

    /**
     * Callers pass readyToConsume 1 for live purchase outcomes and 0 for results replayed from
     * pending checks or history; the already-owned non-consumable case also passes 0.
     */
    private void iap2app(String id, String state, int readyToConsume) {
        iapPurchase_bridge(id, state, readyToConsume);
    }

    public static native void iapPurchaseCancel(String productIdentifier, int readyToConsume);

    public static native void iapPurchaseFail(String productIdentifier, int readyToConsume);

    public static native void iapPurchasePending(String productIdentifier, int readyToConsume);

    private static native void iapPurchaseRestored(String productIdentifier);

    private static void iapPurchaseRestored_bridge(final String productIdentifier) {
        dev.norvanex.lib.NorvanexEngine.runOnGLThread(
            new Runnable() {
                public void run() {
                    iapPurchaseRestored(productIdentifier);
                }
            }
        );
    }

    public static native void iapPurchaseSuccess(String productIdentifier, int readyToConsume);

    /**
     * Maps the state string to its native call on the GL thread; any string other than the four
     * listed is dropped with no call.
     */
    private static void iapPurchase_bridge(final String id, final String state,
        final int readyToConsume) {
        dev.norvanex.lib.NorvanexEngine.runOnGLThread(
            new Runnable() {
                public void run() {
                    switch (state) {
                        case "success":
                            iapPurchaseSuccess(id, readyToConsume);
                            break;
                        case "pending":
                            iapPurchasePending(id, readyToConsume);
                            break;
                        case "cancel":
                            iapPurchaseCancel(id, readyToConsume);
                            break;
                        case "fail":
                            iapPurchaseFail(id, readyToConsume);
                            break;
                    }
                }
            }
        );
    }

    private static native void iapPurchasesRestored();

    /**
     * Called once at the end of every restorePurchases callback, whatever its outcome.
     */
    private static void iapPurchasesRestored_bridge() {
        dev.norvanex.lib.NorvanexEngine.runOnGLThread(
            new Runnable() {
                public void run() {
                    iapPurchasesRestored();
                }
            }
        );
    }

    /**
     * Synchronized so concurrent first calls create one instance; later calls do nothing.
     */
    public static synchronized void initialize() {
        if (iapManager == null) {
            iapManager = new IAPmanager();
        }
    }

    /**
     * A failed check starts a new connection attempt, but the flag is read straight away; it only
     * turns true once the connection callback reports code 0.
     */
    private boolean isClientReady() {
        if (!IAPclientReady) {
            setupClientAndConnect();
        }
        return IAPclientReady;
    }

    private static native boolean isIapConsumable(String productIdentifier);

    private void log(String p_text) {
        if (LOG_IAP) {
            Log.d("IAPmanager.java", "[LOG_IAP] " + p_text);
        }
    }

    private void logError(String p_text) {
        if (LOG_IAP) {
            Log.e("IAPmanager.java", "[LOG_IAP] error: " + p_text);
        }
    }

    @Override
    public void on_destroy() {
    }

    /**
     * Acts only when the network comes on while the list is not ready and no request is running.
     * With a ready client it requests the list directly; otherwise it reconnects, and the
     * connection callback requests the list.
     */
    @Override
    public void onNetworkSwitch(int connected) {
        if (
            (connected == 1) &&
            (
                (!IAPProductListReady) &&
                (requestProductListStatus != REQUEST_STATUS_RUNNING)
            )
        ) {
            if (IAPclientReady) {
                requestProductsList();
            } else {
                setupClientAndConnect();
            }
        }
    }

    @Override
    public void on_pause() {
    }

    /**
     * Code 0 processes the returned purchases with readyToConsume 1, code 7 is answered with
     * requestSkuId, and the listed error codes report cancel. Any other code reports nothing.
     * requestSkuId is cleared in every case.
     */
    @Override
    public void onPurchasesUpdated(d_2 billingResult, List<Purchase> purchases) {
        // a missing purchase list is handled like a generic error (6)
        int responseCode = (purchases == null) ? 6 : billingResult.a();

        switch (responseCode) {
            case 0:
                processPurchases(purchases, 1);
                break;

            case 7:
                /* Already bought: get and consume the purchase directly here,
                 * without receiving any purchase reference.
                 */
                if (isIapConsumable(requestSkuId)) {
                    // Message for consumable products
                    iap2app(requestSkuId, "pending", 1);
                } else {
                    // Sending "success" is ok for restorable purchase (already bought)
                    iap2app(requestSkuId, "success", 0);
                    // Runs the pending pass, so owned purchases go through processPurchases and
                    // consumePurchase again with readyToConsume 0.
                    consumePendingPurchases();
                }
                break;

            case -3:
            case -2:
            case -1:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                // Includes the null-list case that was mapped to 6 above.
                iap2app(requestSkuId, "cancel", 1);
                break;
        }
        // forget current requesting sku
        requestSkuId = "";
    }

    /**
     * isClientReady may start a reconnect here. The pending check runs only once the product list
     * is ready and requestPurchase has not just cleared the flag, so exactly one resume after
     * launching a purchase is skipped.
     */
    @Override
    public void on_resume() {
        if (isClientReady()) {
            if (IAPProductListReady && checkPurchasesOnResume) {
                consumePendingPurchases();
            }
        }
        // reset
        checkPurchasesOnResume = true;
    }

    /**
     * Reads each purchase's state from b() and its ids from e(). State 1 reports success for every
     * id, then consumes or acknowledges the purchase once. State 2 reports pending without
     * consuming, state 0 reports fail, and other states are ignored. A null list does nothing.
     */
    private void processPurchases(List<Purchase> purchasesList, int readyToConsume) {
        if (purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                int state = purchase.b();
                ArrayList<String> skuIds = purchase.e();

                switch (state) {
                    case 1: // purchased

                        for (String skuId : skuIds) {
                            iap2app(skuId, "success", readyToConsume);
                        }
                        consumePurchase(purchase);
                        break;

                    case 2: // pending
                        for (String skuId : skuIds) {
                            iap2app(skuId, "pending", readyToConsume);
                        }

                        break;
                    case 0: // unspecified state
                        for (String skuId : skuIds) {
                            iap2app(skuId, "fail", readyToConsume);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Runs on the UI thread and reports success with readyToConsume 0 for every non-consumable id
     * in each record; consumable ids are skipped.
     */
    private void processPurchasesHistory(final List<PurchaseHistoryRecord> historyList) {
        NorvanexEngine.getActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    ArrayList<String> skuIds;
                    if (historyList != null) {
                        for (PurchaseHistoryRecord record : historyList) {
                            skuIds = (ArrayList<String>) record.d();

                            for (String skuId : skuIds) {
                                // Send message for non-consumable products
                                if (!isIapConsumable(skuId)) {
                                    iap2app(skuId, "success", 0);
                                }
                            }
                        }
                    }
                }
            }
        );
    }

    /**
     * Runs on the UI thread. Without an instance it only creates one and returns, because the new
     * instance's connection callback calls this method again.
     */
    public static void requestProductsList() {
        NorvanexEngine.getActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    if (iapManager == null) {
                        initialize();
                        return;
                    }
                    if (requestProductListStatus == REQUEST_STATUS_RUNNING) return;
                    // Set before the asynchronous query; it is reset only at the end of the detail
                    // callback.
                    requestProductListStatus = REQUEST_STATUS_RUNNING;

                    List<String> skuList = new ArrayList<String>();
                    // No trimming is done: "a,b" gives two ids, while "a, b" gives "a" and " b".
                    String[] productIds = getAppProductIds().split(",");
                    for (String s : productIds) {
                        skuList.add(s);
                    }

                    e_2.a_2 params = e_2.c();
                    params.b(skuList).c("inapp");
                    iapManager.mBillingClient.g(
                        params.a(),
                        new i_2() {
                            @Override
                            public void a(d_2 billingResult, List<SkuDetails> skuDetailsListReceived) {
                                // Stored before the response code is checked, so a failed response
                                // can leave the list null, which requestPurchase checks for.
                                skuDetailsList = skuDetailsListReceived;

                                int billingResponseCode = billingResult.a();
                                try {
                                    if (
                                        (billingResponseCode == 0) &&
                                        (skuDetailsList != null)
                                    ) {
                                        int listSize = skuDetailsList.size();
                                        int receivedList = 0;
                                        // Every entry is sent to native code, so receivedList
                                        // always ends equal to listSize; three products give (3,
                                        // 3). An exception partway through sends the details
                                        // already read and then reports (0, 0).
                                        for (int i = 0; i < listSize; i++) {
                                            SkuDetails skuDetails = skuDetailsList.get(i);

                                            updateProductInformation_bridge(
                                                skuDetails.e(),
                                                skuDetails.c(),
                                                skuDetails.f(),
                                                skuDetails.a(),
                                                skuDetails.d()
                                            );

                                            receivedList++;
                                        }
                                        IAPProductListReady = true;
                                        updateProductListReady_bridge(listSize, receivedList);
                                        // Once products are known, purchases still pending are
                                        // checked and delivered with readyToConsume 0.
                                        iapManager.consumePendingPurchases();
                                    } else {
                                        errorRequestingProductList();
                                    }
                                } catch (Exception e) {
                                    errorRequestingProductList();
                                }
                                // reset request status
                                requestProductListStatus = REQUEST_STATUS_NOT_RUNNING;
                            }
                        }
                    );
                }
            }
        );
    }

    /**
     * Runs on the UI thread and does nothing without an instance. It remembers skuId for
     * onPurchasesUpdated and looks up its details by exact string equality. A match launches the
     * purchase flow; no match, including a list that is empty or null, reports fail with
     * readyToConsume 1.
     */
    public static void requestPurchase(final String skuId) {
        NorvanexEngine.getActivity().runOnUiThread(
            new Runnable() {
                public void run() {
                    if (iapManager == null) return;
                    iapManager.requestSkuId = skuId;

                    SkuDetails skuDetails = null;
                    boolean skuFound = false;
                    // the list is null after a failed product list request
                    if (skuDetailsList != null) {
                        for (SkuDetails sd : skuDetailsList) {
                            {
                                String productId = sd.e();
                                if (skuId.compareTo(productId) == 0) {
                                    skuDetails = sd;
                                    skuFound = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (skuFound) {
                        // Leaves the outcome to onPurchasesUpdated instead of letting the
                        // on_resume after the flow run a pending check.
                        checkPurchasesOnResume = false;
                        // The cast requires the current context to be an AppActivity.
                        dev.norvanex.app.AppActivity context =
                            (dev.norvanex.app.AppActivity) dev.norvanex.lib.NorvanexActivity.getContext();
                        c_2 params = c_2.b().b(skuDetails).a();
                        iapManager.mBillingClient.c(context, params).a();
                    } else {
                        // product not found
                        iapManager.iap2app(skuId, "fail", 1);
                    }
                }
            }
        );
    }

    /**
     * Uses the instance without a check, so initialize must have run. On code 0 with a list,
     * non-consumables are reported. Completion is signalled in every case, and because both steps
     * are queued to the UI thread in this order, the history successes reach the GL thread before
     * iapPurchasesRestored.
     */
    public static void restorePurchases() {
        iapManager.mBillingClient.e(
            "inapp",
            new f_2() {
                public void a(d_2 billingResult, List<PurchaseHistoryRecord> historyList) {
                    if (billingResult.a() == 0 && historyList != null) {
                        // restore
                        iapManager.processPurchasesHistory(historyList);
                    }
                    NorvanexEngine.getActivity().runOnUiThread(
                        new Runnable() {
                            public void run() {
                                iapPurchasesRestored_bridge();
                            }
                        }
                    );
                }
            }
        );
    }

    public static void setServerSideValidationUrl(String url) {
        serverSideValidationUrl = url;
    }

    /**
     * The client is created once, with this instance passed in, and a connection is started only
     * while the client is not ready. The first callback sets the ready flag on code 0; the second
     * clears it so the next isClientReady reconnects.
     */
    private void setupClientAndConnect() {
        if (mBillingClient == null) {
            mBillingClient = a_2.d(NorvanexActivity.getContext())
                .b()
                .c(this)
                .a();
        }
        if (!IAPclientReady) {
            mBillingClient.h(
                new h0.c_2() {
                    @Override
                    public void a(d_2 billingResult) {
                        int responseCode = billingResult.a();
                        if (responseCode == 0) {
                            IAPclientReady = true;
                        }
                        // Called whatever the response code, so every connection result leads to a
                        // product list request.
                        requestProductsList();
                    }

                    @Override
                    public void b() {
                        // Try to restart the connection on the next request
                        IAPclientReady = false;
                    }
                }
            );
        }
    }

    public static native void updateProductInformation(
        String productIdentifier,
        String priceLocale,
        String price,
        String name,
        String description
    );

    /**
     * The arguments arrive in the order requestProductsList reads them: e(), c(), f(), a(), d().
     */
    private static void updateProductInformation_bridge(
        final String productIdentifier,
        final String priceLocale,
        final String price,
        final String name,
        final String description
    ) {
        dev.norvanex.lib.NorvanexEngine.runOnGLThread(
            new Runnable() {
                public void run() {
                    updateProductInformation(productIdentifier, priceLocale, price, name, description);
                }
            }
        );
    }

    public static native void updateProductListReady(int readyList, int receivedList);

    /**
     * Receives (listSize, receivedList) after a successful response and (0, 0) after a failure.
     */
    private static void updateProductListReady_bridge(final int readyList, final int receivedList) {
        dev.norvanex.lib.NorvanexEngine.runOnGLThread(
            new Runnable() {
                public void run() {
                    updateProductListReady(readyList, receivedList);
                }
            }
        );
    }

    private boolean verifyPurchase(Purchase purchase) {
        boolean result = true;

        return result;
    }

    /**
     * The Runnable is run directly, not posted, so the query starts on the caller's thread. With
     * code 0 and a list, purchases go through processPurchases with readyToConsume 0, so state-1
     * purchases are also consumed or acknowledged. Callers are on_resume, the product list
     * callback and the already-owned case.
     */
    public void consumePendingPurchases() {
        new Runnable() {
            public void run() {
                iapManager.mBillingClient.f(
                    "inapp",
                    new g_2() {
                        @Override
                        public void a(d_2 billingResult, List<Purchase> purchasesList) {
                            if (billingResult.a() == 0 && purchasesList != null) {
                                // consume pending purchases
                                iapManager.processPurchases(purchasesList, 0);
                            }
                        }
                    }
                );
            }
        }
        .run();
    }

    /**
     * Runs once per id in the purchase, so a purchase with two ids gets two billing calls.
     * Non-consumable ids are acknowledged, using the value from c(), only when the state is 1 and
     * f() is false. Consumable ids are consumed with the same value.
     */
    public void consumePurchase(Purchase purchase) {
        List<String> skuList = purchase.e();

        for (String skuId : skuList) {
            if (!isIapConsumable(skuId)) {
                boolean purchaseCompleted = (purchase.b() == 1);
                boolean acknowledged = purchase.f();
                // Acknowledge a non-consumable product (only if it is completed)
                if (purchaseCompleted && !acknowledged) {
                    // run acknowledgePurchase
                    mBillingClient.a(
                        h0.a_2.b()
                            .b(purchase.c()).a(),
                        new b_2() {
                            @Override
                            public void a(d_2 billingResult) {
                                int responseCode = billingResult.a();
                            }
                        }
                    );
                }
            } else {
                // consume a consumable product
                mBillingClient.b(
                    h0.d_2.b().b(purchase.c()).a(),
                    new h0.e_2() {
                        @Override
                        public void a(d_2 billingResult, String outToken) {
                            int responseCode = billingResult.a();
                        }
                    }
                );
            }
        }
    }

    public void setSignature(String signatureBase64) {
        mSignatureBase64 = signatureBase64;
    }
}
