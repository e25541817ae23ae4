/*
 * Keeps the raw JSON of one purchase and pulls out its product id and developer payload when
 * built; callers match purchases on those two values.
 */
package com.ixtebex.voicecalculatorfree.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it, in JSON.
 */
public class Purchase {
  String itemType;
  String sku;
  String developerPayload;
  String json;

  public Purchase(String itemType, String json) throws JSONException {
    this.itemType = itemType;
    this.json = json;
    // Malformed JSON throws here, so a half-filled Purchase is never returned.
    JSONObject o = new JSONObject(json);
    // optString yields an empty string for a missing key, so sku and payload are never null.
    this.sku = o.optString("productId");
    this.developerPayload = o.optString("developerPayload");
  }

  public String getItemType() {
    return itemType;
  }

  public String getSku() {
    return sku;
  }

  public String getDeveloperPayload() {
    return developerPayload;
  }

  @Override
  public String toString() {
    return "Purchase(type:" + itemType + "):" + json;
  }
}
