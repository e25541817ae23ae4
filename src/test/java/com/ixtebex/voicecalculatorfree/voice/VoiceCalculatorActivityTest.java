/*
 * Exercises the voice calculator through its keypad, a recognizer result, and the power and root
 * dialogs, reading the expression and result views and the rows saved through the history DAO.
 * Keys build an expression, and Equal evaluates it with operator precedence and saves a row,
 * whether it succeeds or shows Error. Trigonometry follows the static
 * ExpressionEvaluator.degreeMode flag, which the screen's degree and radian buttons set.
 */
package com.ixtebex.voicecalculatorfree.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.ExpressionEvaluator;

import com.ixtebex.voicecalculatorfree.HistoryItem;
import com.ixtebex.voicecalculatorfree.R;
import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceCalculatorActivityTest {

    VoiceCalculatorActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(VoiceCalculatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    List<HistoryItem> savedRows() {
        // Reads saved rows from the "history" table; the counts checked here assume each test
        // starts with none.
        return DatabaseHelper.from(RuntimeEnvironment.getApplication()).getHistoryDao().loadHistory("history", 0);
    }

    @Test
    public void keypadEvaluatesWithPrecedenceAndSavesHistory() {
        // Multiplication goes first, so 2 + 3 x 4 is 14. The expression view shows the keys with
        // spaces and x as the multiply sign.
        click(activity, R.id.btnNumber2, R.id.btnNumberPlus, R.id.btnNumber3, R.id.btnNumberMultiply,
                R.id.btnNumber4, R.id.btnNumberEqual);

        assertEquals("14", text(activity, R.id.editText_result));
        assertEquals("2 + 3 x 4", text(activity, R.id.textView_expression));
        List<HistoryItem> rows = savedRows();
        assertEquals(1, rows.size());
        assertEquals("14", rows.get(0).getResult());
        // The steps text is also passed as the message, so a failure shows the whole text when it
        // does not start with the label.
        assertTrue(rows.get(0).getSteps(), rows.get(0).getSteps().startsWith("Expression: "));

        // The bracketed part is evaluated first: (-5 + 8) x 2 gives 6.
        click(activity, R.id.btnClear, R.id.btnNumberLeftBrace, R.id.btnNumberMinus, R.id.btnNumber5,
                R.id.btnNumberPlus, R.id.btnNumber8, R.id.btnNumberRightBrace, R.id.btnNumberMultiply,
                R.id.btnNumber2, R.id.btnNumberEqual);
        assertEquals("6", text(activity, R.id.editText_result));
    }

    @Test
    public void voiceResultIsParsedAndEvaluated() {
        click(activity, R.id.btnVoiceCommand);
        // Robolectric does not launch the recognizer. The request intent is captured here, and an
        // answer is fed back with receiveResult.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        ArrayList<String> phrases = new ArrayList<>();
        phrases.add("5 plus 3 times 2");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, phrases));

        // The spoken words become operators, and precedence gives 5 + 6 = 11.
        assertEquals("11", text(activity, R.id.editText_result));
    }

    @Test
    public void voiceInputWithoutRecognizerShowsToast() {
        // With activity checking on, an intent that nothing can handle makes startActivity throw
        // ActivityNotFoundException, and the screen answers with this toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.btnVoiceCommand);
        assertEquals("Your device doesn't support Speech to Text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void divisionRoundsToThreePlacesAndBadInputShowsError() {
        click(activity, R.id.btnNumber7, R.id.btnNumberDivide, R.id.btnNumber2, R.id.btnNumberEqual);
        // 7 / 2 is shown with three decimals.
        assertEquals("3.500", text(activity, R.id.editText_result));

        // A trailing operator cannot be evaluated, so the result shows Error.
        click(activity, R.id.btnClear, R.id.btnNumber2, R.id.btnNumberPlus, R.id.btnNumberEqual);
        assertEquals("Error", text(activity, R.id.editText_result));

        // brackets in an order that no pair can be made of
        click(activity, R.id.btnClear, R.id.btnNumberRightBrace, R.id.btnNumber2, R.id.btnNumberLeftBrace,
                R.id.btnNumberEqual);
        assertEquals("Error", text(activity, R.id.editText_result));
        // Both failures were saved along with 3.500, which gives three rows.
        assertEquals(3, savedRows().size());
    }

    @Test
    public void degreesAndRadiansSwitchTheTrigonometry() {
        // Starting in degree mode, sin of 30 is 0.500.
        click(activity, R.id.btnTrigonometric, R.id.button_sin, R.id.btnNumber3, R.id.btnNumber0,
                R.id.btnNumberRightBrace, R.id.btnNumberEqual);
        assertEquals("0.500", text(activity, R.id.editText_result));

        // In radian mode 30 is read as radians, which gives -0.988.
        click(activity, R.id.btnClear, R.id.button_radians, R.id.button_sin, R.id.btnNumber3, R.id.btnNumber0,
                R.id.btnNumberRightBrace, R.id.btnNumberEqual);
        assertEquals("-0.988", text(activity, R.id.editText_result));

        // degreeMode is static, so switching back leaves it true for code that runs after this
        // test.
        click(activity, R.id.button_degrees);
        assertTrue(ExpressionEvaluator.degreeMode);
    }

    /**
     * Fills the number field in the latest dialog and presses its positive button; idling then
     * runs whatever the click posts.
     */
    private void answerExponentDialog(String n) {
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtxtDialogInput)).setText(n);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void powerAndRootDialogsInsertSuperscripts() {
        click(activity, R.id.btnNumber2, R.id.btnPower);
        answerExponentDialog("3");
        // The exponent is inserted as a superscript after the base, and 2³ evaluates to 8.
        assertEquals("2³", text(activity, R.id.editText_result));
        click(activity, R.id.btnNumberEqual);
        assertEquals("8", text(activity, R.id.editText_result));

        // The root dialog is answered before the radicand is typed, so the degree comes first; the
        // cube root of 27 is 3.
        click(activity, R.id.btnClear, R.id.button_nth_root);
        answerExponentDialog("3");
        click(activity, R.id.btnNumber2, R.id.btnNumber7, R.id.btnNumberEqual);
        assertEquals("3", text(activity, R.id.editText_result));
    }
}
