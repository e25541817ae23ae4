package com.ixtebex.voicecalculatorfree.billing;

/**
 * An Exception indicating that something abnormal happened during the billing process.
 */
@SuppressWarnings("serial")
public class BillingException extends Exception {

  /**
   * Constructs a {@link BillingException} without a message.
   */
  public BillingException() {
    // Checked exception, so callers must catch or declare it. Its message is null.
    super();
  }

  /**
   * Constructs a {@link BillingException} with the specified message.
   */
  public BillingException(String message) {
    super(message);
  }
}
