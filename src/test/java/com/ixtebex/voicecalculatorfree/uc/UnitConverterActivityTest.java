/*
 * Drives the unit converter screen. A category spinner fills the from-unit spinner, and Convert
 * reads the number field and lists every unit of that category with its converted value; Reset
 * clears both the list and the field. The convert helper reads each list row into a map from unit
 * label to shown text, in list order, so tests look values up by label with the colon included.
 */
package com.ixtebex.voicecalculatorfree.uc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterActivityTest {

    UnitConverterActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(UnitConverterActivity.class).setup().get();
        // Idling lets the spinners' first selections run before a test changes them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void select(int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        // Selections arrive through the main looper, so idling after each one lets its effect,
        // such as refilling the from-unit list, happen before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Converts the value from the chosen unit and returns the listed units with their shown values. */
    private Map<String, String> convert(int category, int fromUnit, String value) {
        // The category is chosen before the unit because choosing a category replaces the
        // from-unit list.
        select(R.id.spinnerUnitToConvert, category);
        select(R.id.spinnerConvertFrom, fromUnit);
        ((EditText) activity.findViewById(R.id.editTextNoOfUnits)).setText(value);
        activity.findViewById(R.id.button_convert).performClick();

        ListView list = activity.findViewById(R.id.listView);
        Map<String, String> shown = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter, so their values can be read without laying
            // out the list.
            View row = list.getAdapter().getView(i, null, list);
            shown.put(((TextView) row.findViewById(R.id.textview_list_item_text)).getText().toString(),
                    ((TextView) row.findViewById(R.id.textview_list_item_result)).getText().toString());
        }
        return shown;
    }

    @Test
    public void categoryFillsTheUnitsAndConvertListsEveryUnit() {
        // Category 10 lists 14 units. Converting 2 from Grams shows 2 for Grams, 2000 for
        // Milligrams and 0.00 for Kilogram.
        Map<String, String> shown = convert(10, 4, "2");
        Spinner from = activity.findViewById(R.id.spinnerConvertFrom);
        assertEquals("Grams", from.getSelectedItem());
        assertEquals(14, from.getAdapter().getCount());
        assertEquals(14, shown.size());
        assertEquals("2", shown.get("Grams:"));
        assertEquals("2000", shown.get("Milligrams:"));
        assertEquals("0.00", shown.get("Kilogram:"));

        // Reset empties the list adapter as well as the input.
        activity.findViewById(R.id.btnReset).performClick();
        assertEquals(0, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("", ((EditText) activity.findViewById(R.id.editTextNoOfUnits)).getText().toString());
    }

    @Test
    public void emptyOrNonNumericValuePutsAnErrorOnTheField() {
        // An empty value puts an error on the field and leaves the list empty.
        Map<String, String> shown = convert(6, 1, "");
        assertEquals("No. of Units cannot be empty",
                ((EditText) activity.findViewById(R.id.editTextNoOfUnits)).getError().toString());
        assertEquals(0, shown.size());

        // "." is not a number, so a different error is set and the list stays empty.
        shown = convert(6, 1, ".");
        assertEquals("No. of Units must be a number",
                ((EditText) activity.findViewById(R.id.editTextNoOfUnits)).getError().toString());
        assertEquals(0, shown.size());
    }

    @Test
    public void eachCategoryReadsTheFromUnitInItsMenuOrder() {
        // Each row is one conversion. Several rows use the same category with different from
        // positions, so each position is checked as its own unit.
        String[][] cases = {
                // category, from position, value, listed unit, expected shown value
                {"0", "2", "100", "Degrees:", "90"},
                {"1", "1", "1", "Acres:", "2.47"},
                {"2", "6", "1", "Joules:", "999.98"},
                {"3", "9", "1", "Cms:", "100"},
                {"3", "5", "5", "Angs:", "5080000000"},
                {"3", "10", "1", "Angs:", "10000"},
                {"4", "3", "1", "Watt:", "1000.00"},
                {"5", "4", "101325", "Atm:", "1.00"},
                {"6", "1", "212", "Kelvin:", "373.15"},
                {"7", "6", "2", "Days:", "14"},
                {"8", "2", "36", "Mt/Sec:", "10.00"},
                {"9", "2", "1", "Cub.Cm:", "16.39"},
                {"9", "9", "2", "Cub.Cm:", "2000"},
        };
        // All cases run on one activity, so a list or spinner left stale by the previous case
        // would show up as a wrong value.
        for (String[] c : cases) {
            Map<String, String> shown = convert(Integer.parseInt(c[0]), Integer.parseInt(c[1]), c[2]);
            // The assertion message names the category and unit, so a failing row can be found in
            // the table.
            assertEquals(c[0] + " " + c[3], c[4], shown.get(c[3]));
        }
        Spinner from = activity.findViewById(R.id.spinnerConvertFrom);
        // The last case picked category 9 at position 9, and the from spinner still shows that
        // unit, Liters, after converting.
        assertEquals("Liters", from.getSelectedItem());
    }
}
