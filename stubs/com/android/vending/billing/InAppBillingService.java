/*
 * Stand-in for the Play Store's in-app billing service, which cannot be had here. There is no
 * store behind it: every purchase it is asked for ends unpaid, and it reports an item as owned
 * only after a test's own call to setOwned.
 */
package com.android.vending.billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InAppBillingService {

    private static final Map<String, String> ownedPurchases = new LinkedHashMap<>();

    private InAppBillingService() {
    }

    public static boolean isBillingSupported(String itemType) {
        return "inapp".equals(itemType);
    }

    /** The purchase data (JSON) of every owned item of this type. */
    public static synchronized List<String> getPurchases(String itemType) {
        return "inapp".equals(itemType) ? new ArrayList<>(ownedPurchases.values()) : new ArrayList<String>();
    }

    /** Nobody pays here: no purchase data comes back. */
    public static String buy(String sku, String itemType, String developerPayload) {
        return null;
    }

    /** For tests only: the store now reports this item as bought with this payload. */
    public static synchronized void setOwned(String sku, String developerPayload) throws JSONException {
        ownedPurchases.put(sku, new JSONObject().put("productId", sku)
                .put("developerPayload", developerPayload).toString());
    }

    /** For tests only: the store forgets every owned item. */
    public static synchronized void reset() {
        ownedPurchases.clear();
    }
}
