/*
 * Wraps the static InAppBillingService calls in a listener style. Setup answers at once, while
 * inventory queries and purchases are posted to the main-thread handler and are reported when that
 * handler runs them. Each answer is a PurchaseResult whose code is one of the constants here, with
 * an Inventory of Purchase objects or a single Purchase built from the store's JSON.
 */
package com.ixtebex.voicecalculatorfree.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

/**
 * Talks to the store's in-app billing service: checks that billing works, reads the items the
 * user owns and starts purchases. Results come back on the main thread.
 */
public class BillingHelper {
  /**
   * Response codes carried by PurchaseResult; only RESULT_OK counts as success.
   */
  public static final int RESULT_OK = 0;
  public static final int RESULT_USER_CANCELED = 1;
  public static final int RESULT_BILLING_UNAVAILABLE = 3;
  public static final int RESULT_ERROR = 6;
  /**
   * Item type passed to every store call and stamped on each Purchase built here.
   */
  static final String ITEM_TYPE_INAPP = "inapp";

  String publicKey;
  /**
   * Bound to the main looper, so posted work and its listener calls run on the main thread
   * whichever thread calls in.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  public interface SetupFinishedListener {
    void onSetupFinished(PurchaseResult result);
  }

  public interface QueryInventoryFinishedListener {
    void onQueryInventoryFinished(PurchaseResult result, Inventory inventory);
  }

  public interface PurchaseFinishedListener {
    void onPurchaseFinished(PurchaseResult result, Purchase purchase);
  }

  public BillingHelper(Context context, String publicKey) {
    this.publicKey = publicKey;
  }

  /**
   * Calls the listener before returning, on the caller's thread, with RESULT_OK or
   * RESULT_BILLING_UNAVAILABLE.
   */
  public void startSetup(SetupFinishedListener listener) {
    if (InAppBillingService.isBillingSupported(ITEM_TYPE_INAPP)) {
      listener.onSetupFinished(new PurchaseResult(RESULT_OK, "Setup successful."));
    } else {
      listener.onSetupFinished(new PurchaseResult(RESULT_BILLING_UNAVAILABLE, "Billing unavailable."));
    }
  }

  /**
   * Reads the owned items into an Inventory and hands it to the listener on the main thread.
   */
  public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
    // Nothing is read until the main looper runs this, so the call returns before the listener is
    // called.
    handler.post(new Runnable() {
      @Override
      public void run() {
        Inventory inventory = new Inventory();
        PurchaseResult result = new PurchaseResult(RESULT_OK, "Inventory refresh successful.");
        try {
          // Purchases are added in the order the store returns them; a malformed entry stops the
          // loop, so the inventory keeps only the entries before it and the result becomes
          // RESULT_ERROR.
          for (String json : InAppBillingService.getPurchases(ITEM_TYPE_INAPP)) {
            inventory.addPurchase(new Purchase(ITEM_TYPE_INAPP, json));
          }
        } catch (JSONException e) {
          result = new PurchaseResult(RESULT_ERROR, "Bad purchase data: " + e.getMessage());
        }
        listener.onQueryInventoryFinished(result, inventory);
      }
    });
  }

  /**
   * Asks the store to sell one item with the given payload. The answer reaches the listener on the
   * main thread once the store is done; a purchase the store does not complete fails with
   * RESULT_USER_CANCELED and no Purchase.
   */
  public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                 final PurchaseFinishedListener listener, final String developerPayload) {
    // Posted like the query, so the purchase starts only after the current main-thread work ends.
    handler.post(new Runnable() {
      @Override
      public void run() {
        String json = InAppBillingService.buy(sku, ITEM_TYPE_INAPP, developerPayload);
        if (json == null) {
          listener.onPurchaseFinished(new PurchaseResult(RESULT_USER_CANCELED, "Purchase not completed."), null);
          return;
        }
        // Parsing happens inside the try so a malformed answer still reaches the listener, as
        // RESULT_ERROR with no Purchase.
        try {
          listener.onPurchaseFinished(new PurchaseResult(RESULT_OK, "Success"), new Purchase(ITEM_TYPE_INAPP, json));
        } catch (JSONException e) {
          listener.onPurchaseFinished(new PurchaseResult(RESULT_ERROR, "Bad purchase data: " + e.getMessage()), null);
        }
      }
    });
  }
}
