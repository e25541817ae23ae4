package com.ixtebex.voicecalculatorfree.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds purchased items and details of items available for purchase.
 */
public class Inventory {
	
  /**
   * Details are keyed by product ID and purchases by SKU. Adding the same key again replaces the
   * earlier entry.
   */
  Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
  Map<String, Purchase> purchases = new HashMap<String, Purchase>();

  /**
   * Package-private, so only billing classes build an Inventory.
   */
  Inventory() {
  }

  /**
   * Returns the {@link Purchase} of the specified product, or null.
   */
  public Purchase getPurchase(String sku) {
    return purchases.get(sku);
  }


  /**
   * Puts an input {@link Purchase} to the internal {@link Map}.
   */
  void addPurchase(Purchase purchase) {
	  purchases.put(purchase.getSku(), purchase);
  }

  /**
   * Puts an input {@link SkuDetails} to the internal {@link Map}.
   */
  void addSkuDetails(SkuDetails details) {
    skuDetails.put(details.getProductId(), details);
  }


  
  /**
   * Returns the SKUs of all purchases of the given item type.
   */
  List<String> getPurchaseIds(String type) {
    List<String> r = new ArrayList<String>();
    // The list follows HashMap order, which is unspecified. It is empty when nothing matches.
    for (Purchase p : purchases.values()) 
    	if(p.getItemType().equals(type)) r.add(p.getSku());
    return r;
  }
}
