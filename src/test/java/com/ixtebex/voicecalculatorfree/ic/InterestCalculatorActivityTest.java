/*
 * Drives the interest calculator screen under Robolectric. A spinner position picks which of five
 * fields is solved; that field is disabled and shows a placeholder, and Calculate writes the
 * result into it. The calculate helper fills the enabled fields, clicks Calculate and reads back
 * the disabled field, so every assertion compares the text of the solved field.
 */
package com.ixtebex.voicecalculatorfree.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterestCalculatorActivityTest {

    InterestCalculatorActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(InterestCalculatorActivity.class).setup().get();
        // Running the main looper lets callbacks posted during setup, such as the spinner's first
        // selection, finish before a test reads the fields.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private void choose(int position) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        // A spinner selection is delivered through the looper, so idling here makes the screen
        // enable and disable its fields before calculate inspects them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the fields that are enabled, in the order price, down payment, payment, term, rate. */
    private String calculate(int position, String price, String down, String payment, String term, String rate) {
        choose(position);
        int[] ids = {R.id.edtxtIntPurchasePrice, R.id.edtxtIntDownPayment, R.id.edtxtIntPayment,
                R.id.edtxtIntTerm, R.id.edtxtIntInterestRate};
        String[] values = {price, down, payment, term, rate};
        // The one disabled field becomes the target, and the value passed for it is never written,
        // which is why tests pass null in that slot.
        int target = -1;
        for (int i = 0; i < ids.length; i++) {
            if (field(ids[i]).isEnabled()) {
                field(ids[i]).setText(values[i]);
            } else {
                target = ids[i];
            }
        }
        activity.findViewById(R.id.btnCalculate).performClick();
        return field(target).getText().toString();
    }

    @Test
    public void monthlyPaymentIsCalculatedAndResetStartsOver() {
        EditText payment = field(R.id.edtxtIntPayment);
        assertFalse(payment.isEnabled());
        assertEquals("Will be calculated", payment.getText().toString());

        // Position 0 solves the monthly payment: 10000 at 12 over 1 gives 888.49.
        assertEquals("888.49", calculate(0, "10000", "0", null, "1", "12"));

        // Position 5 is picked first because it disables the term field. The checks that follow
        // then show that Reset returns the spinner to 0 and re-enables the term field, as well as
        // clearing the inputs.
        choose(5);
        activity.findViewById(R.id.btnReset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertTrue(field(R.id.edtxtIntTerm).isEnabled());
        assertEquals("", field(R.id.edtxtIntPurchasePrice).getText().toString());
        assertEquals("Will be calculated", payment.getText().toString());
    }

    @Test
    public void eachEntrySolvesItsOwnField() {
        assertEquals("2690.27", calculate(1, "10000", "0", null, "1", "12"));
        assertEquals("Quarterly Payment", ((TextView) activity.findViewById(R.id.txtViewPayment)).getText());
        assertEquals("5454.37", calculate(2, "10000", "0", null, "1", "12"));
        assertEquals("11200.00", calculate(3, "10000", "0", null, "1", "12"));
        // Feeding back the rounded payment 888.49 gives 10000.02 instead of 10000, so the expected
        // price carries that rounding drift.
        assertEquals("10000.02", calculate(4, null, "0", "888.49", "1", "12"));
        assertEquals("1.00", calculate(5, "10000", "0", "888.49", null, "12"));
        // A 12000 price with the same payment leaves 1999.98 as the down payment, again off by the
        // rounding in 888.49.
        assertEquals("1999.98", calculate(6, "12000", null, "888.49", "1", "12"));
        assertEquals("6.00", calculate(7, "20000", "5000", "664.81", "2", null));
    }

    @Test
    public void resultsThatAreNotFiniteShowNaN() {
        // A zero rate, and a payment of 50 that never covers the loan, both give a result that is
        // not finite, which is shown as the text NaN.
        assertEquals("NaN", calculate(0, "10000", "0", null, "1", "0"));
        assertEquals("NaN", calculate(5, "10000", "0", "50", null, "12"));
    }

    @Test
    public void aFieldThatIsNoNumberShowsAToast() {
        // The target keeps its placeholder because "." cannot be parsed, and the error is reported
        // in a toast instead.
        assertEquals("Will be calculated", calculate(0, ".", "0", null, "1", "12"));
        assertEquals("Please enter valid numbers.", ShadowToast.getTextOfLatestToast());
    }
}
