// Stand-in for the billing SDK's BillingClient (obfuscated a_2): an in-memory store where nothing is paid unless a test pays it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class a_2 {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int ITEM_ALREADY_OWNED = 7;
    private static final int ITEM_NOT_OWNED = 8;

    // Test hook: when non-zero, every store answer carries this code.
    public static int answerCode = OK;

    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final Map<String, Purchase> purchases = new LinkedHashMap<>();
    private static final Set<String> deliveredTokens = new HashSet<>();
    private static int nextToken = 1;

    private final h0.h_2 updatesListener;

    private a_2(h0.h_2 updatesListener) {
        this.updatesListener = updatesListener;
    }

    /**
     * The context is ignored and no service is contacted, whereas the library's client talks to
     * the Play Store; here every answer comes from the static maps.
     */
    public static a d(Context context) {
        return new a();
    }

    public static class a {
        private h0.h_2 listener;

        public a b() {
            return this;
        }

        public a c(h0.h_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(listener);
        }
    }

    // Test hooks

    public static synchronized void addProduct(String id, String title, String description,
            String price, String currency) {
        catalogue.put(id, new SkuDetails(id, title, description, price, currency));
    }

    public static synchronized void pay(String id, int purchaseState) {
        Purchase old = purchases.get(id);
        if (old != null) {
            deliveredTokens.remove(old.c());
        }
        purchases.put(id, new Purchase(id, "token-" + id + "-" + nextToken++, purchaseState));
    }

    public static synchronized Purchase owned(String id) {
        return purchases.get(id);
    }

    // Client calls

    public void h(final h0.c_2 listener) {
        final int code = answerCode;
        post(() -> listener.a(new d_2(code)));
    }

    public void g(e_2 params, final h0.i_2 listener) {
        final int code = answerCode;
        final List<SkuDetails> found;
        if (code == OK) {
            found = new ArrayList<>();
            synchronized (a_2.class) {
                for (String id : params.skus) {
                    SkuDetails details = catalogue.get(id);
                    if (details != null) {
                        found.add(details);
                    }
                }
            }
        } else {
            found = null;
        }
        post(() -> listener.a(new d_2(code), found));
    }

    public d_2 c(Activity activity, c_2 params) {
        final int code = answerCode;
        String id = params.skuDetails == null ? null : params.skuDetails.e();
        int updateCode;
        final List<Purchase> delivered = new ArrayList<>();
        if (code != OK) {
            updateCode = code;
        } else {
            synchronized (a_2.class) {
                Purchase purchase = id == null ? null : purchases.get(id);
                // An unpaid product is answered as user-canceled at once and nothing is shown on
                // the activity, unlike the library, which puts up a purchase screen.
                if (purchase == null) {
                    updateCode = USER_CANCELED;
                } else if (deliveredTokens.add(purchase.c())) {
                    updateCode = OK;
                    delivered.add(purchase);
                } else {
                    updateCode = ITEM_ALREADY_OWNED;
                }
            }
        }
        final int finalUpdateCode = updateCode;
        if (updatesListener != null) {
            post(() -> updatesListener.onPurchasesUpdated(new d_2(finalUpdateCode), delivered));
        }
        return new d_2(code);
    }

    public void f(String type, final h0.g_2 listener) {
        final int code = answerCode;
        final List<Purchase> list;
        if (code == OK) {
            synchronized (a_2.class) {
                list = new ArrayList<>(purchases.values());
            }
        } else {
            list = null;
        }
        post(() -> listener.a(new d_2(code), list));
    }

    public void e(String type, final h0.f_2 listener) {
        final int code = answerCode;
        final List<PurchaseHistoryRecord> list;
        if (code == OK) {
            list = new ArrayList<>();
            synchronized (a_2.class) {
                for (Purchase purchase : purchases.values()) {
                    list.add(new PurchaseHistoryRecord(purchase.e()));
                }
            }
        } else {
            list = null;
        }
        post(() -> listener.a(new d_2(code), list));
    }

    public void a(h0.a_2 params, final h0.b_2 listener) {
        int code = answerCode;
        if (code == OK) {
            synchronized (a_2.class) {
                Purchase purchase = findByToken(params.getPurchaseToken());
                if (purchase == null) {
                    code = ITEM_NOT_OWNED;
                } else {
                    purchase.setAcknowledged();
                }
            }
        }
        final int finalCode = code;
        post(() -> listener.a(new d_2(finalCode)));
    }

    public void b(h0.d_2 params, final h0.e_2 listener) {
        final String token = params.getPurchaseToken();
        int code = answerCode;
        if (code == OK) {
            synchronized (a_2.class) {
                Purchase purchase = findByToken(token);
                if (purchase == null) {
                    code = ITEM_NOT_OWNED;
                } else {
                    purchases.values().remove(purchase);
                    deliveredTokens.remove(token);
                }
            }
        }
        final int finalCode = code;
        post(() -> listener.a(new d_2(finalCode), token));
    }

    private static Purchase findByToken(String token) {
        for (Purchase purchase : purchases.values()) {
            if (purchase.c().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
