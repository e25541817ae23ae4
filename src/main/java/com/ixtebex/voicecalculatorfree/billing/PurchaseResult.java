/*
 * Holds a response code and message from one billing call and reduces it to success or failure.
 */
package com.ixtebex.voicecalculatorfree.billing;

/**
 * The store's response code for one billing operation, with a message for the log.
 */
public class PurchaseResult {
  int response;
  String message;

  public PurchaseResult(int response, String message) {
    this.response = response;
    this.message = message;
  }

  public boolean isSuccess() {
    return response == BillingHelper.RESULT_OK;
  }

  /**
   * A user cancel, unavailable billing and an error all count as failure alike.
   */
  public boolean isFailure() {
    return !isSuccess();
  }

  @Override
  public String toString() {
    return "PurchaseResult: " + response + " " + message;
  }
}
