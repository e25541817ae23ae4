/*
 * Exercises the older Roman calculator activity by clicking its keys, reading its result and
 * expression views, and checking the rows it stores through the history DAO. In Roman mode the
 * result field shows "expression = result". In number-to-Roman mode the expression goes to its own
 * view and only the numeral goes to the result field. The helpers are static so the newer
 * activity's test can reuse romanRows. The row counts assume each test starts with no saved rows.
 */
package com.ixtebex.voicecalculatorfree.roman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.AppKeys;
import com.ixtebex.voicecalculatorfree.HistoryActivity;
import com.ixtebex.voicecalculatorfree.HistoryItem;
import com.ixtebex.voicecalculatorfree.R;
import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RomanCalculatorActivityOldTest {

    /**
     * The controller is kept so a test can pause and resume the same activity and check what
     * survives that cycle.
     */
    ActivityController<RomanCalculatorActivityOld> controller;
    RomanCalculatorActivityOld activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(RomanCalculatorActivityOld.class).setup();
        activity = controller.get();
    }

    /**
     * Clicks run in the order given, since the activity reacts to each press in turn, for example
     * folding a run of equal symbols.
     */
    static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<HistoryItem> romanRows() {
        // Reads saved rows from the "history" table with the argument shown; the newer activity's
        // test calls this same helper.
        return DatabaseHelper.from(RuntimeEnvironment.getApplication()).getHistoryDao().loadHistory("history", 5);
    }

    @Test
    public void romanArithmeticShowsTheResultAndSavesARow() {
        // 10 times 5 gives L, and the single saved row holds the expression and the result in
        // separate fields.
        click(activity, R.id.rc_button_x, R.id.rc_button_multiply, R.id.rc_button_v, R.id.rc_button_equal);

        assertEquals("X*V = L", text(activity, R.id.rc_edittext_result));
        List<HistoryItem> rows = romanRows();
        assertEquals(1, rows.size());
        assertEquals("X*V", rows.get(0).getExpression());
        assertEquals("L", rows.get(0).getResult());
    }

    @Test
    public void eachModeConvertsAndRejectsTheOtherKindOfInput() {
        click(activity, R.id.rc_button_r_to_n, R.id.rc_button_x, R.id.rc_button_i, R.id.rc_button_v,
                R.id.rc_button_equal);
        assertEquals("XIV = 14", text(activity, R.id.rc_edittext_result));
        // In Roman-to-number mode a digit is refused with a toast and nothing is saved.
        click(activity, R.id.rc_button_clear, R.id.rc_button_1, R.id.rc_button_equal);
        assertEquals("Input can only contain Roman Numerals.", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.rc_button_n_to_r, R.id.rc_button_clear, R.id.rc_button_1, R.id.rc_button_2,
                R.id.rc_button_plus, R.id.rc_button_3, R.id.rc_button_equal);
        assertEquals("XV", text(activity, R.id.rc_edittext_result));
        assertEquals("12+3", text(activity, R.id.rc_textview_expression));
        click(activity, R.id.rc_button_clear, R.id.rc_button_x, R.id.rc_button_equal);
        assertEquals("Input cannot contain Roman Numerals, when converting Numbers to Roman Numerals.",
                ShadowToast.getTextOfLatestToast());
        // Only the two successful conversions were saved; the two refused inputs added no rows.
        assertEquals(2, romanRows().size());
    }

    @Test
    public void shiftCyclesNumeralLevelsAndRepeatedPressesFold() {
        // Two V presses fold into X, and four X presses fold into XL, so the input is rewritten as
        // each symbol is typed.
        click(activity, R.id.rc_button_v, R.id.rc_button_v);
        assertEquals("X", text(activity, R.id.rc_edittext_result));
        click(activity, R.id.rc_button_clear, R.id.rc_button_x, R.id.rc_button_x, R.id.rc_button_x, R.id.rc_button_x);
        assertEquals("XL", text(activity, R.id.rc_edittext_result));

        // One shift press moves the keys to the single-mark level, so the V key reads V', and
        // folding works the same way on that level.
        click(activity, R.id.rc_button_clear, R.id.rc_button_shift);
        assertEquals("V'", text(activity, R.id.rc_button_v));
        click(activity, R.id.rc_button_v, R.id.rc_button_v);
        assertEquals("X'", text(activity, R.id.rc_edittext_result));
        // the level shown on the keys still holds after leaving the screen and coming back
        controller.pause().resume();
        // After the resume, a single V press still types V', which shows the level was kept.
        click(activity, R.id.rc_button_clear, R.id.rc_button_v);
        assertEquals("V'", text(activity, R.id.rc_edittext_result));
        // A second shift moves to the double-mark level and shows the capslock drawable; a third
        // shift returns the keys to plain symbols.
        click(activity, R.id.rc_button_shift);
        assertEquals("L\"", text(activity, R.id.rc_button_l));
        assertEquals(R.drawable.ic_keyboard_capslock_white_36dp_modified,
                shadowOf(((ImageButton) activity.findViewById(R.id.rc_button_shift)).getDrawable()).getCreatedFromResId());
        click(activity, R.id.rc_button_shift);
        assertEquals("L", text(activity, R.id.rc_button_l));
    }

    @Test
    public void operatorsNeedInputAndDeleteRemovesOneSymbol() {
        // Operators pressed with no operand are ignored, leaving the input empty.
        click(activity, R.id.rc_button_plus, R.id.rc_button_multiply);
        assertEquals("", text(activity, R.id.rc_edittext_result));
        // Delete removes only the last symbol, so XI becomes X.
        click(activity, R.id.rc_button_x, R.id.rc_button_i, R.id.rc_button_delete);
        assertEquals("X", text(activity, R.id.rc_edittext_result));
        // a delete breaks the run of X presses, so no fold follows
        click(activity, R.id.rc_button_clear, R.id.rc_button_x, R.id.rc_button_x, R.id.rc_button_x,
                R.id.rc_button_delete, R.id.rc_button_x);
        assertEquals("XXX", text(activity, R.id.rc_edittext_result));

        // a brace without its pair is left alone instead of being evaluated forever
        click(activity, R.id.rc_button_left_brace, R.id.rc_button_equal);
        assertEquals("XXX(", text(activity, R.id.rc_edittext_result));
    }

    @Test
    public void editedHistoryRowComesBackIntoTheInput() {
        // 100 divided by 10; the row saved here is the one the history screen lists.
        click(activity, R.id.rc_button_c, R.id.rc_button_divide, R.id.rc_button_x, R.id.rc_button_equal);
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean(AppKeys.PrefKeys.UNLOCK_EDIT_INFO, true).apply();

        // The history menu item only starts an intent, so the test reads the next started activity
        // and builds it by hand with that intent.
        shadowOf(activity).clickMenuItem(R.id.action_history);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        // Idling lets the history list load before its adapter is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = history.findViewById(R.id.fragment_history_vc_listview);
        assertEquals(1, list.getAdapter().getCount());
        // The row view is built from the adapter directly. Its edit icon opens a dialog, and
        // pressing the positive button ends the history screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.vc_history_item_imageview_edit).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history.isFinishing());

        // The edited expression reaches the input only after the activity goes through pause and
        // resume.
        controller.pause().resume();
        assertEquals("C/X", text(activity, R.id.rc_edittext_result));
    }
}
