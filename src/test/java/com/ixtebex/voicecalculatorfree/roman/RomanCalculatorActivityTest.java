/*
 * Tests the tabbed Roman calculator, whose ViewPager holds a Roman page and a number-to-Roman
 * page, each a fragment with its own keypad. Tests reach the pages through the activity's
 * romanFragment and numeralFragment fields and look up views inside one page, because both pages
 * use the same view ids. Saved rows are read with the helper from the older activity's test.
 */
package com.ixtebex.voicecalculatorfree.roman;

import static com.ixtebex.voicecalculatorfree.roman.RomanCalculatorActivityOldTest.romanRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RomanCalculatorActivityTest {

    RomanCalculatorActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(RomanCalculatorActivity.class).setup().get();
        // Idling lets the pager attach both fragments before a test asks for their views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        // Position 0 maps to the Roman fragment and any other position to the numeral fragment.
        // Both views exist after setup, so the helpers work without switching tabs.
        return position == 0 ? activity.romanFragment.getView() : activity.numeralFragment.getView();
    }

    private static void click(View page, int... ids) {
        for (int id : ids) {
            page.findViewById(id).performClick();
        }
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndDescriptions() {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Roman", tabs.getTabAt(0).getText());
        assertEquals("Numeral to Roman", tabs.getTabAt(1).getText());

        // Selecting a tab moves the pager and swaps the description text, and this works in both
        // directions.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Perform Numeral to Roman Conversions", ((TextView) activity.findViewById(R.id.textView_roman_description)).getText());
        tabs.getTabAt(0).select();
        assertEquals("Perform Roman Calculations", ((TextView) activity.findViewById(R.id.textView_roman_description)).getText());
    }

    @Test
    public void numeralPageShowsTheRomanNumeralAndSavesARow() {
        View page = page(1);
        // 12 times 3 is 36, which is shown and saved as XXXVI.
        click(page, R.id.rc_button_1, R.id.rc_button_2, R.id.rc_button_multiply, R.id.rc_button_3, R.id.rc_button_equal);
        assertEquals("XXXVI", text(page, R.id.rc_textview_result));
        assertEquals("XXXVI", romanRows().get(0).getResult());

        ((TextView) page.findViewById(R.id.rc_edittext_expression)).setText("XII");
        // Text set straight into the expression field is still checked on Equal, so Roman letters
        // on the numeral page are refused with a toast.
        click(page, R.id.rc_button_equal);
        assertEquals("Input cannot contain Roman Numerals, when converting Numbers to Roman Numerals.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void romanPageTypesAtTheCursorAndEvaluates() {
        View page = page(0);
        // An operator on an empty expression is ignored.
        click(page, R.id.rc_button_plus);
        assertEquals("", text(page, R.id.rc_edittext_expression));
        click(page, R.id.rc_button_x, R.id.rc_button_multiply, R.id.rc_button_left_brace, R.id.rc_button_v,
                R.id.rc_button_plus, R.id.rc_button_v, R.id.rc_button_right_brace);
        assertEquals("X*(V+V)", text(page, R.id.rc_edittext_expression));
        // V+V joins into VV, and X times each V gives L, so the additive result is LL.
        click(page, R.id.rc_button_equal);
        assertEquals("LL", text(page, R.id.rc_textview_result));
        assertEquals("X*(V+V)", romanRows().get(0).getExpression());

        // Deleting the closing bracket leaves the brackets unbalanced, so evaluation shows Error.
        click(page, R.id.rc_button_delete, R.id.rc_button_equal);
        assertEquals("Error", text(page, R.id.rc_textview_result));
        // After the failed evaluation the input is kept, and the key appends M' at the end.
        click(page, R.id.rc_button_m_1);
        assertEquals("X*(V+VM'", text(page, R.id.rc_edittext_expression));
    }
}
