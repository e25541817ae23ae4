/*
 * Runs a keypad calculator on Roman numerals in one of three modes held in the "operation"
 * preference: 0 evaluates a Roman expression and shows a Roman result, 1 evaluates it and shows
 * its Arabic value, and 2 converts an Arabic expression to a Roman numeral. Button presses arrive
 * in onClick, which inserts digits, braces and operators at the cursor, sends Roman letters
 * through setOutput and setOccurrences to fold repeated letters, and runs calc on =. calc sends
 * Roman input through RomanCalculator's stages in a fixed order, and sends Arabic input through
 * ExpressionEvaluator by way of convertNumberToRoman. Successful Roman results, and every mode 2
 * input that passes validation (errors included), are written to the history store by saveHistory.
 * The shift level cycles from 1 to 3, relabels the letter keys and is mirrored in the
 * "shift_value" preference, which setOutput reads.
 */
package com.ixtebex.voicecalculatorfree.roman;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtebex.voicecalculatorfree.ExpressionEvaluator;
import com.ixtebex.voicecalculatorfree.HistoryItem;
import com.ixtebex.voicecalculatorfree.R;
import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;
import com.ixtebex.voicecalculatorfree.storage.HistoryDao;
import com.ixtebex.voicecalculatorfree.voice.EditTextModifiedWithoutKeyboard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RomanCalculatorFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance; convertNumberToRoman builds runs of characters in
     * it and calls clearBuffer after each flush, so it is empty between uses.
     */
    static StringBuffer tokenBuffer = new StringBuffer();
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView; the preferences,
     * every Toast and every color lookup depend on it.
     */
    Context context;
    ImageButton shiftButton;
    Button b0, b1, b2, b3, b4, b5, b6, b7, b8, b9, plus, minus, multiply, by, equals, leftBrace, rightBrace,
            rDel, i, v, x, l, c, d, m, rToN, nToR, rToR;
    Button clear;
    /**
     * Editable line holding the expression being typed. After = it shows "expression = result" in
     * modes 0 and 1, and only the result in mode 2, where the expression moves to input.
     */
    EditTextModifiedWithoutKeyboard result;
    SharedPreferences prefs;
    /**
     * Upper line; it shows the mode description after a mode button is pressed, or the converted
     * expression in mode 2.
     */
    TextView input;
    LinearLayout layout;
    HistoryDao historyStore;
    /**
     * shiftHeld is the key level, starting at 1 and cycled 1, 2, 3 by the shift button. The other
     * fields count same-symbol runs for setOccurrences and setOutput; the suffix 1, 2 or 3 names a
     * shift level, except that vShiftCount1 and xShiftCount1 serve levels 2 and 3 alike.
     */
    int shiftHeld = 1, idle = 0, iCount = 0, iShiftCount1 = 0, iShiftCount2 = 0, vCount = 0, vShiftCount1 = 0,
            xCount = 0, xShiftCount1 = 0, xShiftCount2 = 0, lCount = 0, lShiftCount2 = 0, lShiftCount3 = 0, cCount = 0, cShiftCount2 = 0,
            cShiftCount3 = 0, dCount = 0, dShiftCount2 = 0, dShiftCount3 = 0, mCount = 0, mShiftCount2 = 0, mShiftCount3 = 0;
    /**
     * Working list for calc: one entry per input character at first, then rewritten in place by
     * each RomanCalculator stage until it holds the result.
     */
    ArrayList<String> romanTokens = new ArrayList<>();
    /**
     * characters, tokenGroups and tokens hold the three stages of convertNumberToRoman's
     * tokenizing; each call clears them first.
     */
    ArrayList<String> characters = new ArrayList<>();
    ArrayList<String> tokens = new ArrayList<>();
    ArrayList<String> tokenGroups = new ArrayList<>();
    ArrayList<String> tokens3 = new ArrayList<>();
    ArrayList<Integer> indices = new ArrayList<>();
    /**
     * Tags that make setOccurrences reset every counter; "clear" and "delete" are not keypad text
     * but are passed by onClick for those two buttons.
     */
    String[] symbols = {"(", ")", "+", "-", "*", "/", "=", "clear", "delete"};

    /**
     * Runs when = is pressed. Mode 2 hands the text to handleNToR; modes 0 and 1 share the Roman
     * pipeline and differ only at the end, where mode 1 replaces the Roman result with its Arabic
     * value. Empty text, or a stored mode other than 0, 1 or 2, does nothing.
     */
    private void calc() {
        String in = result.getText().toString();
        romanTokens.clear();
        // Steps from an earlier run are dropped so the history saved below describes only this
        // expression.
        RomanCalculator.steps.clear();

        // 0 is the default and is also written by onCreateView, so a new view starts in
        // Roman-to-Roman mode.
        int prefValue = prefs.getInt("operation", 0);

        if (prefValue == 2) {
            if (in != null && !in.isEmpty()) {
                handleNToR(in);
            }
        } else if (prefValue == 0 || prefValue == 1) {
            if (in != null && !in.isEmpty()) {
                if (validateInput(in)) {

                    //Split input string into characters
                    String[] arr = in.split("");
                    for (int i = 0; i < arr.length; i++) {
                        if (!arr[i].equalsIgnoreCase("")) {
                            romanTokens.add(arr[i]);
                        }
                    }

                    // Each stage rewrites romanTokens in place and must succeed before the next
                    // one runs; each failure shows its own message.
                    boolean combined = RomanCalculator.combineCompoundSymbols(romanTokens);
                    if (combined) {
                        //Replace known valid Roman Numerals with their expanded forms
                        boolean success = RomanCalculator.replaceKnownRomans(romanTokens);

                        if (success) {
                            // evaluateBraces is called while a "(" stands before a ")", so each
                            // call finds and removes a pair. success then holds only the last
                            // call's result, or the replaceKnownRomans result when there were no
                            // braces.
                            while (romanTokens.contains("(") && romanTokens.indexOf("(") < romanTokens.lastIndexOf(")")) {
                                success = RomanCalculator.evaluateBraces(romanTokens);

                            }
                            if (success) {
                                // Braces left unpaired after the loop, or an empty list, end the
                                // run here with no message and no history row.
                                if (!romanTokens.contains("(") && !romanTokens.contains(")")) {
                                    if (romanTokens.size() > 0) {
                                        success = RomanCalculator.evaluateExpression(romanTokens);

                                        if (success) {
                                            // The list prints as "[X, I, V]" and is stripped of
                                            // brackets, commas and spaces, giving "XIV". This
                                            // local String named result shadows the field, which
                                            // is why the field is reached as this.result below.
                                            String result = romanTokens.toString().replace("[", "").replace("]", "")
                                                    .replace(",", "").replace(" ", "").trim();

                                            this.result.setText("");
                                            this.result.setText(in + " = " + result);
                                            moveCursorLast();
                                            Log.d("V", "Input ::: " + in);
                                            // Mode 0 saves here; mode 1 saves further down after
                                            // its steps are replaced, so each run writes one
                                            // history row.
                                            if (prefValue == 0) {
                                                saveHistory(in, result, RomanCalculator.steps);
                                            }

                                            for (int i = 0; i < RomanCalculator.steps.size(); i++) {
                                                Log.d("V", "Step " + (i + 1) + " ::: " + RomanCalculator.steps.get(i));
                                            }

                                            if (prefValue == 1) {
                                                // sumValues clears RomanCalculator.steps and fills
                                                // it with its own lookup trace, so the history saved
                                                // next holds those lookups rather than the
                                                // evaluation steps logged just above.
                                                String resultNum = String.valueOf(sumValues(romanTokens)).split("\\.")[0].trim();
                                                this.result.setText("");
                                                this.result.setText(in + " = " + resultNum);
                                                saveHistory(in, resultNum, RomanCalculator.steps);
                                                moveCursorLast();
                                            }
                                        } else {
                                            // Only evaluateExpression supplies its own text, read
                                            // from RomanCalculator.errorMessage; the earlier
                                            // stages use the fixed messages below.
                                            Toast.makeText(context, RomanCalculator.errorMessage, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(context, "Error while performing operations.", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(context, "Error while expanding Romans.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Error while combining Large Roman Numerals.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Input can only contain Roman Numerals.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Empties both lines; onClick pairs it with a counter reset so letter runs do not carry into a
     * new expression.
     */
    private void clearInputOutput() {
        input.setText("");
        result.setText("");
    }

    /**
     * Collapses the selection to the end of the text, so later insertAtCursor and deleteAtCursor
     * calls act after the newest characters.
     */
    private void moveCursorLast() {
        int pos = result.getText().length();
        result.setSelection(pos, pos);
    }

    /**
     * Removes the one character before the cursor and moves the cursor back one place: "XIV" with
     * the cursor at 3 becomes "XI" with the cursor at 2. A cursor at 0, or a negative selection
     * start, leaves the text unchanged.
     */
    private void deleteAtCursor() {
        int start = this.result.getSelectionStart();
        if (start > 0 && !this.result.getText().toString().equalsIgnoreCase("")) {
            String temp = this.result.getText().toString();
            temp = temp.substring(0, start - 1) + temp.substring(start);
            this.result.setText(temp);
            this.result.setSelection(start - 1, start - 1);
        }
    }

    private long sumValues(ArrayList<String> tokens) {
        long output = 0;

        RomanCalculator.steps.clear();

        // Stops one short of the end so tokens.get(p + 1) stays in range; the last token is
        // handled after the loop.
        for (int p = 0; p < tokens.size() - 1; p++) {
            RomanCalculator.steps.add("Looking up: " + tokens.get(p));
            // The token's position in romanSymbols is used as its position in arabicValues, so the
            // two arrays must list symbols in matching order.
            if (RomanCalculator.arabicValues[Arrays.asList(RomanCalculator.romanSymbols).indexOf(tokens.get(p))] < RomanCalculator.arabicValues[Arrays.asList(RomanCalculator.romanSymbols).indexOf(tokens.get(p + 1))]) {
                RomanCalculator.steps.add(tokens.get(p) + " is less than " + tokens.get(p + 1)
                        + ". Subtracting " + tokens.get(p) + " from existing result(" + output + ")");
                output -= RomanCalculator.arabicValues[Arrays.asList(RomanCalculator.romanSymbols).indexOf(tokens.get(p))];
                RomanCalculator.steps.add("After Subtracting " + tokens.get(p) + ", Result = " + output);
            } else {
                RomanCalculator.steps.add("Adding " + tokens.get(p) + " to existing result(" + output + ")");
                output += RomanCalculator.arabicValues[Arrays.asList(RomanCalculator.romanSymbols).indexOf(tokens.get(p))];
                RomanCalculator.steps.add("After Adding " + tokens.get(p) + ", Result = " + output);
            }
            RomanCalculator.steps.add("Result after adding " + tokens.get(p).toUpperCase() + " = " + output);
        }
        output += RomanCalculator.arabicValues[Arrays.asList(RomanCalculator.romanSymbols).indexOf(tokens.get(tokens.size() - 1))];
        RomanCalculator.steps.add("Final Result after adding " + tokens.get(tokens.size() - 1).toUpperCase() + " = " + output);

        return output;
    }

    /**
     * Empties the shared tokenBuffer; a null or already empty buffer is left as it is.
     */
    public static void clearBuffer() {
        if (tokenBuffer != null && tokenBuffer.length() > 0) {
            tokenBuffer.delete(0, tokenBuffer.length());
        }
    }

    /**
     * Counts how many times in a row the same symbol was pressed at the same shift level. Each
     * press resets every counter except the one for the symbol just pressed, and a tag listed in
     * symbols resets all of them, so an operator, brace, =, clear or delete breaks any run. V and
     * X share one counter for shifts 2 and 3, matching their labels in refreshButtons; L, C, D and
     * M keep a separate counter per level. Because the pressed symbol's counter is not reset, a
     * carry set by setOutput survives into the next press of that symbol: V V then X X X ends as
     * XL.
     */
    private void setOccurrences(String tag, int shiftPressed) {

        // A tag in symbols ends every run, so X X X + X appends a fourth X after the plus instead
        // of folding to XL.
        if (Arrays.asList(symbols).contains(tag)) {
            idle = 0;
            iCount = 0;
            iShiftCount1 = 0;
            vCount = 0;
            vShiftCount1 = 0;
            iShiftCount2 = 0;
            xCount = 0;
            xShiftCount1 = 0;
            xShiftCount2 = 0;
            lCount = 0;
            lShiftCount2 = 0;
            lShiftCount3 = 0;
            cCount = 0;
            cShiftCount2 = 0;
            cShiftCount3 = 0;
            dCount = 0;
            dShiftCount2 = 0;
            dShiftCount3 = 0;
            mCount = 0;
            mShiftCount2 = 0;
            mShiftCount3 = 0;
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_i))) {

            idle = 0;
            iCount++;
            iShiftCount1 = 0;
            vCount = 0;
            vShiftCount1 = 0;
            iShiftCount2 = 0;
            xCount = 0;
            xShiftCount1 = 0;
            xShiftCount2 = 0;
            lCount = 0;
            lShiftCount2 = 0;
            lShiftCount3 = 0;
            cCount = 0;
            cShiftCount2 = 0;
            cShiftCount3 = 0;
            dCount = 0;
            dShiftCount2 = 0;
            dShiftCount3 = 0;
            mCount = 0;
            mShiftCount2 = 0;
            mShiftCount3 = 0;
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_v))) {
            // Levels 2 and 3 share vShiftCount1, and pressing shift calls nothing here, so a V at
            // level 2 followed by a V at level 3 counts as a run of two and folds.
            if (shiftPressed == 2 || shiftPressed == 3) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1++;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount++;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_x))) {
            if (shiftPressed == 2 || shiftPressed == 3) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1++;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount++;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_l))) {
            // L, C, D and M count per level, and a press at one level zeroes the other level's
            // counter: L at level 2 then L at level 3 leaves lShiftCount2 at 0 and lShiftCount3 at
            // 1, so no fold.
            if (shiftPressed == 2) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2++;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else if (shiftPressed == 3) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3++;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount++;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_c))) {
            if (shiftPressed == 2) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2++;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else if (shiftPressed == 3) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3++;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount++;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_d))) {
            if (shiftPressed == 2) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2++;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else if (shiftPressed == 3) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3++;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            } else {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount++;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_m))) {
            if (shiftPressed == 2) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2++;
                mShiftCount3 = 0;
            } else if (shiftPressed == 3) {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount = 0;
                mShiftCount2 = 0;
                mShiftCount3++;
            } else {
                idle = 0;
                iCount = 0;
                iShiftCount1 = 0;
                vCount = 0;
                vShiftCount1 = 0;
                iShiftCount2 = 0;
                xCount = 0;
                xShiftCount1 = 0;
                xShiftCount2 = 0;
                lCount = 0;
                lShiftCount2 = 0;
                lShiftCount3 = 0;
                cCount = 0;
                cShiftCount2 = 0;
                cShiftCount3 = 0;
                dCount = 0;
                dShiftCount2 = 0;
                dShiftCount3 = 0;
                mCount++;
                mShiftCount2 = 0;
                mShiftCount3 = 0;
            }
        }
    }

    /**
     * Shows a mode 2 outcome: the expression goes to the upper line and the result to the edit
     * line, and both are saved with ExpressionEvaluator's steps. A whole number is shown without
     * decimals, any other number is rounded half-up to three places (2.3456 gives 2.346), and text
     * that does not parse, such as "Error", is shown as is.
     */
    private void showNumberOutput(String input, String result) {

        try {
            double d = Double.parseDouble(result);

            if (checkInt(d)) {
                this.input.setText(input);
                this.result.setText(String.valueOf((int) d));
            } else {
                BigDecimal bigDecimal = BigDecimal.valueOf(d);
                bigDecimal = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP);
                this.input.setText(input);
                this.result.setText(bigDecimal.toString());
            }
        } catch (Exception e) {
            this.input.setText(input);
            this.result.setText(result);
        }
        insertAtCursor("");
        // Runs for errors too, since showError goes through this method, so a failed conversion
        // also gets a history row.
        saveHistory(this.input.getText().toString(), this.result.getText().toString(), ExpressionEvaluator.history);

    }

    /**
     * Flattens the steps into one text: the first entry is labeled Expression and followed by a
     * blank line, and the rest are numbered from 1, so ["a", "b", "c"] gives "Expression: a", a
     * blank line, "Step 1: b", "Step 2: c". An empty list saves empty steps.
     */
    private void saveHistory(String input, String output, ArrayList<String> steps) {
        String logs = "";

        for (int i = 0; i < steps.size(); i++) {
            if (i == 0) {
                logs += "Expression" + ": ";
            } else {
                logs += "Step" + " " + i + ": ";
            }
            logs += steps.get(i);
            logs = logs + "\n";
            if (i == 0) {
                logs = logs + "\n";
            }
        }

        HistoryItem item = new HistoryItem();
        item.setExpression(input);
        item.setResult(output);
        item.setSteps(logs);
        item.setIndex(5);

        historyStore.beginTransaction();
        historyStore.insert("history", item);
        historyStore.commitTransaction();
        historyStore.endTransaction();
    }

    /**
     * Compares the value with its int cast: 4.0 - 4 is 0, so true; 4.5 - 4 is 0.5, so false. The
     * cast clamps at the int range, so a whole number beyond it, such as 3e9, gives false and is
     * shown through the BigDecimal branch as 3000000000.000.
     */
    private boolean checkInt(double value) {
        return ((value - (int) value) == 0);
    }

    /**
     * Called with the single token left by ExpressionEvaluator; the list text "[42]" is stripped
     * to "42" before RomanCalculator.numberToRoman converts it.
     */
    private String generateRoman(ArrayList<String> tokens) {
        Log.d("V", "generateRoman()");

        String s = tokens.toString();
        s = s.replace(",", "").replace("[", "").replace("]", "").replace(" ", "").trim();
        s = RomanCalculator.numberToRoman(s);
        return s;
    }

    /**
     * Looks up every keypad button in the inflated view and makes this fragment their click
     * listener; onCreateView must call it before refreshButtons, which sets the letter-key labels
     * through these fields.
     */
    private void getReferences(View view) {
        shiftButton = view.findViewById(R.id.rc_button_shift);
        shiftButton.setOnClickListener(this);
        clear = view.findViewById(R.id.rc_button_clear);
        rDel = view.findViewById(R.id.rc_button_delete);
        b0 = view.findViewById(R.id.rc_button_0);
        b1 = view.findViewById(R.id.rc_button_1);
        b2 = view.findViewById(R.id.rc_button_2);
        b3 = view.findViewById(R.id.rc_button_3);
        b4 = view.findViewById(R.id.rc_button_4);
        b5 = view.findViewById(R.id.rc_button_5);
        b6 = view.findViewById(R.id.rc_button_6);
        b7 = view.findViewById(R.id.rc_button_7);
        b8 = view.findViewById(R.id.rc_button_8);
        b9 = view.findViewById(R.id.rc_button_9);
        leftBrace = view.findViewById(R.id.rc_button_left_brace);
        rightBrace = view.findViewById(R.id.rc_button_right_brace);
        plus = view.findViewById(R.id.rc_button_plus);
        minus = view.findViewById(R.id.rc_button_minus);
        multiply = view.findViewById(R.id.rc_button_multiply);
        by = view.findViewById(R.id.rc_button_divide);
        equals = view.findViewById(R.id.rc_button_equal);
        i = view.findViewById(R.id.rc_button_i);
        v = view.findViewById(R.id.rc_button_v);
        x = view.findViewById(R.id.rc_button_x);
        l = view.findViewById(R.id.rc_button_l);
        c = view.findViewById(R.id.rc_button_c);
        d = view.findViewById(R.id.rc_button_d);
        m = view.findViewById(R.id.rc_button_m);
        rToN = view.findViewById(R.id.rc_button_r_to_n);
        nToR = view.findViewById(R.id.rc_button_n_to_r);
        rToR = view.findViewById(R.id.rc_button_r_to_r);
        clear.setOnClickListener(this);
        rDel.setOnClickListener(this);
        b0.setOnClickListener(this);
        b1.setOnClickListener(this);
        b2.setOnClickListener(this);
        b3.setOnClickListener(this);
        b4.setOnClickListener(this);
        b5.setOnClickListener(this);
        b6.setOnClickListener(this);
        b7.setOnClickListener(this);
        b8.setOnClickListener(this);
        b9.setOnClickListener(this);
        leftBrace.setOnClickListener(this);
        rightBrace.setOnClickListener(this);
        plus.setOnClickListener(this);
        minus.setOnClickListener(this);
        multiply.setOnClickListener(this);
        by.setOnClickListener(this);
        equals.setOnClickListener(this);
        i.setOnClickListener(this);
        this.v.setOnClickListener(this);
        x.setOnClickListener(this);
        l.setOnClickListener(this);
        c.setOnClickListener(this);
        d.setOnClickListener(this);
        m.setOnClickListener(this);
        rToN.setOnClickListener(this);
        nToR.setOnClickListener(this);
        rToR.setOnClickListener(this);
    }

    /**
     * Drops the last len characters before setOutput appends a folded symbol, e.g. "XXX" with len
     * 3 becomes empty before "XL" is appended. Text shorter than len is left unchanged. It cuts
     * from the end of the text, which is where setOutput appends letters.
     */
    private void updateLength(int len) {
        String s = result.getText().toString();
        if (s.length() >= len) {
            String temp = s.substring(0, s.length() - len);
            result.setText(temp);
        }
    }

    /**
     * Mode 2 entry: input holding any character other than digits and + - ( ) * / is refused with
     * a message, and nothing is saved.
     */
    private void handleNToR(String in) {
        if (validateExpressionForNToR(in)) {
            convertNumberToRoman(in);
        } else {
            Toast.makeText(context, "Input cannot contain Roman Numerals, when converting Numbers to Roman Numerals.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Highlights the chosen mode button with a white background and theme-colored text and gives
     * the other two the reverse; an id other than the three mode buttons changes nothing.
     */
    private void setSelectedState(int id) {

        if (id == R.id.rc_button_r_to_r) {
            rToR.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            rToR.setTextColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            rToN.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            rToN.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            nToR.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            nToR.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else if (id == R.id.rc_button_n_to_r) {
            nToR.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            nToR.setTextColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            rToN.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            rToN.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            rToR.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            rToR.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else if (id == R.id.rc_button_r_to_n) {
            rToN.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            rToN.setTextColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            rToR.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            rToR.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            nToR.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_roman_calculator_background));
            nToR.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }
    }

    /**
     * Accepts input made only of digits and + - ( ) * /. Any other character, including spaces,
     * dots, = and Roman letters, rejects it. hasInvalidCharacter is set when a disallowed
     * character is found. Character.isDigit also accepts non-ASCII digits.
     */
    private boolean validateExpressionForNToR(String input) {
        boolean hasInvalidCharacter = false;

        char[] chars = input.toCharArray();

        for (char c : chars) {
            if (!Character.isDigit(c) && c != '+' && c != '-' && c != '(' && c != ')' && c != '*' && c != '/') {
                hasInvalidCharacter = true;
                break;
            }
        }

        if (hasInvalidCharacter) {
            return false;
        } else {
            return true;
        }
    }

    private void refreshButtons(int shiftPressed) {
        if (shiftPressed == 2) {
            i.setText(getResources().getText(R.string.rc_button_i));
            v.setText(getResources().getText(R.string.rc_button_v_single_quote));
            x.setText(getResources().getText(R.string.rc_button_x_single_quote));
            l.setText(getResources().getText(R.string.rc_button_l_single_quote));
            c.setText(getResources().getText(R.string.rc_button_c_single_quote));
            d.setText(getResources().getText(R.string.rc_button_d_single_quote));
            m.setText(getResources().getText(R.string.rc_button_m_single_quote));
        } else if (shiftPressed == 3) {
            i.setText(getResources().getText(R.string.rc_button_i));
            v.setText(getResources().getText(R.string.rc_button_v_single_quote));
            x.setText(getResources().getText(R.string.rc_button_x_single_quote));
            l.setText(getResources().getText(R.string.rc_button_l_double_quote));
            c.setText(getResources().getText(R.string.rc_button_c_double_quote));
            d.setText(getResources().getText(R.string.rc_button_d_double_quote));
            m.setText(getResources().getText(R.string.rc_button_m_double_quote));
        } else {
            i.setText(getResources().getText(R.string.rc_button_i));
            v.setText(getResources().getText(R.string.rc_button_v));
            x.setText(getResources().getText(R.string.rc_button_x));
            l.setText(getResources().getText(R.string.rc_button_l));
            c.setText(getResources().getText(R.string.rc_button_c));
            d.setText(getResources().getText(R.string.rc_button_d));
            m.setText(getResources().getText(R.string.rc_button_m));
        }
    }

    // Returns true when the input contains no digits.
    private boolean validateInput(String in) {
        boolean hasDigit = false;

        char[] chars = in.toCharArray();

        // Any character that is not a digit passes here, including operators, braces, spaces and
        // non-Roman letters; those are left to the RomanCalculator stages to accept or refuse.
        for (char c : chars) {
            if (Character.isDigit(c)) {
                hasDigit = true;
                break;
            }
        }
        Log.d("V", "After validateInput(): isValidInput? " + !hasDigit);
        if (hasDigit) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Appends the pressed letter at the current shift level and folds runs into the next symbol
     * up. At level 1 two V make X, four X make XL, two L make C, four C make CD and two D make M;
     * levels 2 and 3 fold the primed symbols the same way. Each fold removes the earlier letters
     * with updateLength, appends the result and adds one to the result symbol's counter, so folds
     * can chain.
     */
    private void setOutput(String tag) {

        // Read from preferences rather than from shiftHeld; onClick and onResume store shiftHeld
        // there, and onPause stores 1.
        int shiftPressed = prefs.getInt("shift_value", 1);

        if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_i))) {
            setOccurrences(tag, shiftPressed);
            result.append(tag);
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_v))) {
            if (shiftPressed == 2 || shiftPressed == 3) {
                setOccurrences(tag, shiftPressed);
                if (vShiftCount1 >= 2) {
                    // Shifted symbols are taken as two characters each, so 2 removes the one
                    // earlier shifted V before X' is appended; this branch serves levels 2 and 3
                    // alike.
                    updateLength(2);
                    result.append(getResources().getString(R.string.rc_button_x_single_quote));
                    vShiftCount1 = 0;
                    xShiftCount1++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_v_single_quote));
                }
            } else {
                setOccurrences(tag, shiftPressed);
                if (vCount >= 2) {
                    // The one character removed is the V typed by the previous press, so V V reads
                    // X.
                    updateLength(1);
                    result.append(getResources().getString(R.string.rc_button_x));
                    vCount = 0;
                    xCount++;
                } else {
                    setOccurrences(tag, shiftPressed);
                    if (xCount >= 4) {
                        updateLength(3);
                        result.append("IV");
                        xCount = 0;
                        lCount++;
                    } else {
                        result.append(tag);
                    }
                }
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_x))) {
            if (shiftPressed == 2 || shiftPressed == 3) {
                setOccurrences(tag, shiftPressed);
                if (xShiftCount1 >= 4) {
                    // Six characters are three earlier X' symbols, so the fourth press turns
                    // X'X'X' into X'L'.
                    updateLength(6);
                    result.append("X'L'");
                    xShiftCount1 = 0;
                    lShiftCount2++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_x_single_quote));
                }
            } else {
                setOccurrences(tag, shiftPressed);
                if (xCount >= 4) {
                    // Three earlier X are removed, so the fourth press turns XXX into XL and
                    // leaves lCount at 1 for a later L run.
                    updateLength(3);
                    result.append("XL");
                    xCount = 0;
                    lCount++;
                } else {
                    result.append(tag);
                }
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_l))) {
            if (shiftPressed == 2) {
                setOccurrences(tag, shiftPressed);
                if (lShiftCount2 >= 2) {
                    updateLength(2);
                    result.append(getResources().getString(R.string.rc_button_c_single_quote));
                    lShiftCount2 = 0;
                    cShiftCount2++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_l_single_quote));
                }
            } else if (shiftPressed == 3) {
                setOccurrences(tag, shiftPressed);
                if (lShiftCount3 >= 2) {
                    updateLength(2);
                    result.append(getResources().getString(R.string.rc_button_c_double_quote));
                    lShiftCount3 = 0;
                    cShiftCount3++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_l_double_quote));
                }
            } else {
                setOccurrences(tag, shiftPressed);
                if (lCount >= 2) {
                    updateLength(1);
                    result.append(getResources().getString(R.string.rc_button_c));
                    lCount = 0;
                    cCount++;
                } else {
                    result.append(tag);
                }
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_c))) {
            if (shiftPressed == 2) {
                setOccurrences(tag, shiftPressed);
                if (cShiftCount2 >= 4) {
                    // As with X: three earlier two-character symbols are removed and C'D' replaces
                    // them on the fourth press; the level 3 branch does the same with C"D".
                    updateLength(6);
                    result.append("C'D'");
                    cShiftCount2 = 0;
                    dShiftCount2++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_c_single_quote));
                }
            } else if (shiftPressed == 3) {
                setOccurrences(tag, shiftPressed);
                if (cShiftCount3 >= 4) {
                    updateLength(6);
                    result.append("C\"D\"");
                    cShiftCount3 = 0;
                    dShiftCount3++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_c_double_quote));
                }
            } else {
                setOccurrences(tag, shiftPressed);
                if (cCount >= 4) {
                    updateLength(3);
                    result.append("CD");
                    cCount = 0;
                    dCount++;
                } else {
                    result.append(tag);
                }
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_d))) {
            if (shiftPressed == 2) {
                setOccurrences(tag, shiftPressed);
                // Two D' in a row become M', removing the two characters of the earlier D'.
                if (dShiftCount2 >= 2) {
                    updateLength(2);
                    result.append("M'");
                    dShiftCount2 = 0;
                    mShiftCount2++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_d_single_quote));
                }
            } else if (shiftPressed == 3) {
                setOccurrences(tag, shiftPressed);
                if (dShiftCount3 >= 2) {
                    updateLength(2);
                    result.append("M\"");
                    dShiftCount3 = 0;
                    mShiftCount3++;
                } else {
                    result.append(getResources().getString(R.string.rc_button_d_double_quote));
                }
            } else {
                setOccurrences(tag, shiftPressed);
                if (dCount >= 2) {
                    updateLength(1);
                    result.append(getResources().getString(R.string.rc_button_m));
                    dCount = 0;
                    mCount++;
                } else {
                    result.append(tag);
                }
            }
        } else if (tag.equalsIgnoreCase(getResources().getString(R.string.rc_button_m))) {
            // M never folds; setOccurrences only breaks the runs of the other symbols.
            setOccurrences(tag, shiftPressed);
            if (shiftPressed == 2) {
                result.append(getResources().getString(R.string.rc_button_m_single_quote));
            } else if (shiftPressed == 3) {
                result.append(getResources().getString(R.string.rc_button_m_double_quote));
            } else {
                result.append(tag);
            }
        }
        // Reached on every path, including a tag that matches no letter, which appends nothing.
        moveCursorLast();
    }

    /**
     * Digits, braces and operators go in at the cursor, unlike letters, which setOutput appends at
     * the end. An empty tag inserts nothing.
     */
    private void insertAtCursor(String tag) {
        int start = result.getSelectionStart();
        result.getText().insert(start, tag);
    }

    /**
     * Tokenizes the mode 2 expression with ExpressionEvaluator's lists, reduces parentheses,
     * evaluates, and shows the single remaining value converted to a Roman numeral, or Error.
     * Clearing ExpressionEvaluator.history first keeps the saved steps to this expression.
     */
    private void convertNumberToRoman(String in) {
        characters.clear();
        tokenGroups.clear();
        tokens.clear();
        indices.clear();

        ExpressionEvaluator.history.clear();

        String[] arr = in.split("");
        for (int i = 0; i < arr.length; i++) {
            characters.add(arr[i]);
        }

        // Drops the empty strings split("") can produce, so every entry is one character.
        ExpressionEvaluator.removeBlankTokens(characters);

        clearBuffer();

        // First pass: a character found in superscriptDigits or operators ends the current run and
        // becomes a group of its own; characters in neither list are gathered in tokenBuffer, so
        // two such characters 1 and 2 in a row form the group 12.
        for (int i = 0; i < characters.size(); i++) {
            String str = characters.get(i);

            if (ExpressionEvaluator.superscriptDigits.contains(str) || ExpressionEvaluator.operators.contains(str)) {

                if (tokenBuffer.length() > 0) {
                    // The pending run is flushed before the operator so the groups keep input
                    // order.
                    tokenGroups.add(tokenBuffer.toString());
                }
                tokenGroups.add(str);
                clearBuffer();
            } else {
                tokenBuffer.append(str);
            }
        }
        // Flushes a trailing run, such as the last number of the expression.
        if (tokenBuffer.length() > 0) {
            tokenGroups.add(tokenBuffer.toString());
        }
        clearBuffer();

        // Second pass: consecutive groups found in superscriptDigits are joined into one token,
        // and every other group ends that run and is copied as its own token.
        for (int i = 0; i < tokenGroups.size(); i++) {
            String str = tokenGroups.get(i);
            if (ExpressionEvaluator.superscriptDigits.contains(str)) {
                tokenBuffer.append(str);
            } else {
                if (tokenBuffer.length() > 0) {
                    tokens.add(tokenBuffer.toString());
                }
                tokens.add(str);
                clearBuffer();
            }
        }

        if (tokenBuffer.length() > 0) {
            tokens.add(tokenBuffer.toString());
        }
        clearBuffer();

        // Parentheses are reduced only while a "(" stands before a ")". Any brace left over, or an
        // empty list, is reported as an error.
        while (tokens.contains("(") && tokens.indexOf("(") < tokens.lastIndexOf(")")) {
            // Called while a "(" comes before the last ")"; the loop ends only once these calls
            // have changed tokens so that the condition fails.
            ExpressionEvaluator.evaluateParentheses(tokens);

        }

        // An unmatched brace or an empty list shows Error and, through showNumberOutput, still
        // saves a history row.
        if (tokens.contains("(") || tokens.contains(")") || tokens.size() <= 0) {
            showError(in);
            return;
        }

        // Status 0 is taken as success. When it leaves more than one token a second evaluate runs,
        // and only a single remaining token is converted; any other outcome shows Error.
        int status = ExpressionEvaluator.evaluate(tokens);

        if (status == 0) {
            if (tokens.size() > 1) {
                status = ExpressionEvaluator.evaluate(tokens);
                if (status == 0 && tokens.size() == 1) {
                    showNumberOutput(in, generateRoman(tokens));
                } else {
                    showError(in);
                }
            } else {
                showNumberOutput(in, generateRoman(tokens));
            }
        } else {
            showError(in);
        }
    }

    private void showError(String input) {
        showNumberOutput(input, "Error");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach has already set context, which the preferences below need.
        View view = inflater.inflate(R.layout.fragment_roman_calculator_old, container, false);

        // Opened per view; saveHistory writes every stored result through it.
        historyStore = DatabaseHelper.from(getActivity().getApplicationContext()).getHistoryDao();

        input = view.findViewById(R.id.rc_textview_expression);
        // Lets the upper line scroll when its text is longer than the view.
        input.setMovementMethod(new ScrollingMovementMethod());
        result = view.findViewById(R.id.rc_edittext_result);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("shift_pressed", 0).apply();
        // Each new view starts in mode 0 whatever mode was chosen before; onResume then highlights
        // the matching button.
        prefs.edit().putInt("operation", 0).apply();

        layout = view.findViewById(R.id.layout);

        getReferences(view);
        refreshButtons(shiftHeld);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Public entry that replaces the expression with the given text minus all whitespace, so "X I
     * V" becomes "XIV". The upper line is cleared and the cursor moved to the end; the letter-run
     * counters are not touched.
     */
    public void setInputText(String txt) {
        txt = txt.replaceAll("\\s", "").trim();
        input.setText("");
        result.setText("");
        result.setText(txt);
        moveCursorLast();
    }

    @Override
    public void onClick(View v) {
        // Restores scrolling on the upper line at every click; the clear case then removes it
        // again.
        input.setMovementMethod(new ScrollingMovementMethod());
        switch (v.getId()) {
            case R.id.rc_button_clear:
                input.setMovementMethod(null);
                clearInputOutput();
                // setOccurrences ignores the level for tags in symbols, so 0 is passed for clear,
                // braces, delete, operators and =.
                setOccurrences("clear", 0);
                prefs.edit().putInt("command", -1).apply();
                break;
            case R.id.rc_button_left_brace:
                setOccurrences("(", 0);
                insertAtCursor("(");
                break;
            case R.id.rc_button_right_brace:
                setOccurrences(")", 0);
                insertAtCursor(")");
                break;
            case R.id.rc_button_delete:
                setOccurrences("delete", 0);
                deleteAtCursor();
                break;
            // Digit keys insert directly and never call setOccurrences, so a digit between two
            // letters does not end the letter run.
            case R.id.rc_button_7:
                insertAtCursor("7");
                break;
            case R.id.rc_button_8:
                insertAtCursor("8");
                break;
            case R.id.rc_button_9:
                insertAtCursor("9");
                break;
            case R.id.rc_button_divide:
                // Operators are refused on an empty line, so an expression cannot start with one;
                // braces have no such check.
                if (result.getText().toString().equalsIgnoreCase(""))
                    break;
                setOccurrences("/", 0);
                insertAtCursor("/");
                break;
            case R.id.rc_button_4:
                insertAtCursor("4");
                break;
            case R.id.rc_button_5:
                insertAtCursor("5");
                break;
            case R.id.rc_button_6:
                insertAtCursor("6");
                break;
            case R.id.rc_button_multiply:
                if (result.getText().toString().equalsIgnoreCase(""))
                    break;
                setOccurrences("*", 0);
                insertAtCursor("*");
                break;
            case R.id.rc_button_1:
                insertAtCursor("1");
                break;
            case R.id.rc_button_2:
                insertAtCursor("2");
                break;
            case R.id.rc_button_3:
                insertAtCursor("3");
                break;
            case R.id.rc_button_minus:
                if (result.getText().toString().equalsIgnoreCase(""))
                    break;
                setOccurrences("-", 0);
                insertAtCursor("-");
                break;
            case R.id.rc_button_0:
                insertAtCursor("0");
                break;
            case R.id.rc_button_plus:
                if (result.getText().toString().equalsIgnoreCase(""))
                    break;
                setOccurrences("+", 0);
                insertAtCursor("+");
                break;
            case R.id.rc_button_equal:
                setOccurrences("=", 0);
                calc();
                break;
            case R.id.rc_button_shift:
                // Cycles 1, 2, 3, then back to 1; the new level is stored for setOutput and the
                // letter labels are redrawn.
                shiftHeld++;
                if (shiftHeld > 3) {
                    shiftHeld = 1;
                }
                prefs.edit().putInt("shift_value", shiftHeld).apply();
                if (shiftHeld == 1) {
                    shiftButton.setImageResource(R.drawable.ic_keyboard_arrow_up_white_36dp);
                } else if (shiftHeld == 2) {
                    shiftButton.setImageResource(R.drawable.ic_keyboard_capslock_white_36dp);
                } else if (shiftHeld == 3) {
                    shiftButton.setImageResource(R.drawable.ic_keyboard_capslock_white_36dp_modified);
                } else {
                    shiftButton.setImageResource(R.drawable.ic_keyboard_arrow_up_white_36dp);
                }
                refreshButtons(shiftHeld);
                break;
            case R.id.rc_button_r_to_n:
                setSelectedState(R.id.rc_button_r_to_n);
                // The mode choice is stored in preferences, where calc and onResume read it.
                prefs.edit().putInt("operation", 1).apply();
                input.setText("Convert Roman Numerals to Numbers.");
                break;
            case R.id.rc_button_n_to_r:
                setSelectedState(R.id.rc_button_n_to_r);
                prefs.edit().putInt("operation", 2).apply();
                input.setText("Convert Numbers to Roman Numerals.");
                break;
            case R.id.rc_button_m:
                setOutput("M");
                break;
            case R.id.rc_button_v:
                setOutput("V");
                break;
            case R.id.rc_button_i:
                setOutput("I");
                break;
            case R.id.rc_button_d:
                setOutput("D");
                break;
            case R.id.rc_button_c:
                setOutput("C");
                break;
            case R.id.rc_button_l:
                setOutput("L");
                break;
            case R.id.rc_button_x:
                setOutput("X");
                break;
            case R.id.rc_button_r_to_r:
                setSelectedState(R.id.rc_button_r_to_r);
                prefs.edit().putInt("operation", 0).apply();
                input.setText("Perform operations on Roman Numerals.");
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stored level 1; the level the keys still show is stored again.
        prefs.edit().putInt("shift_value", shiftHeld).apply();
        // A stored mode outside 0 to 2 highlights the Roman-to-Roman button without changing the
        // stored value.
        if (prefs.getInt("operation", 0) == 0) {
            setSelectedState(R.id.rc_button_r_to_r);
        } else if (prefs.getInt("operation", 0) == 1) {
            setSelectedState(R.id.rc_button_r_to_n);
        } else if (prefs.getInt("operation", 0) == 2) {
            setSelectedState(R.id.rc_button_n_to_r);
        } else {
            setSelectedState(R.id.rc_button_r_to_r);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any reader of "shift_value" while the fragment is paused sees level 1, though shiftHeld
        // and the key labels keep their level.
        prefs.edit().putInt("shift_value", 1).apply();
    }
}
