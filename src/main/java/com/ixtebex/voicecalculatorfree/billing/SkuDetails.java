/*
 * Parses one product's JSON description into string fields and keeps the raw JSON for toString;
 * Inventory keys its details map by the product ID read here.
 */
package com.ixtebex.voicecalculatorfree.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
  String itemType;
  String type;
  String price;
  String title;
  String description;
  String json;
  String productId;

  public SkuDetails(String skuType, String json) throws JSONException {
    // itemType holds the skuType argument. The product ID comes from the JSON.
    this.itemType = skuType;
    this.json = json;

    JSONObject o = new JSONObject(this.json);

    // optString gives an empty string for a missing key, so details without productId all share
    // the empty key in Inventory.
    this.productId = o.optString("productId");
    this.type = o.optString("type");
    this.price = o.optString("price");
    this.title = o.optString("title");
    this.description = o.optString("description");
  }

  public String getProductId() {
    return productId;
  }

  @Override
  public String toString() {
    return "SkuDetails:" + json;
  }
}
