/*
 * Runs a calculator screen whose input line is filled by button taps or from outside through
 * setExpression and evaluateList, then evaluates it and logs the outcome. Taps reach onClick,
 * which mostly inserts symbols at the cursor of resultEditText. The equal button passes the text
 * to calculate. calculate splits it into tokens, reshapes them with ExpressionEvaluator's static
 * helpers, reduces bracketed groups and then the whole list, and ends in showResult or showError.
 * showResult formats the value and stores the expression, the result and the evaluator's step list
 * as one history row. The angle mode is held both in ExpressionEvaluator.degreeMode and in default
 * SharedPreferences, and onResume copies the stored flag back into the evaluator.
 */
package com.ixtebex.voicecalculatorfree.voice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtebex.voicecalculatorfree.ExpressionEvaluator;
import com.ixtebex.voicecalculatorfree.HistoryItem;
import com.ixtebex.voicecalculatorfree.R;
import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;
import com.ixtebex.voicecalculatorfree.storage.HistoryDao;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * The host activity must be stored by onAttach before onCreateView runs, because the preferences,
 * toasts and dialogs are built from that field. Speech recognition is started on the activity, so
 * its result goes to the activity; text can come back through the public setExpression or
 * evaluateList.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class VoiceCalculatorFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and used as the context for preferences, toasts, the exponent dialog and the
     * speech recognizer launch.
     */
    Activity activity;
    /**
     * Panel toggles: trigonometricButton swaps in the trigonometric and angle-mode panel, and
     * numberButton swaps in the roots, powers and logarithm panel.
     */
    Button trigonometricButton, numberButton;
    LinearLayout layout;
    Button number1Button, number2Button, number3Button, number4Button, number5Button, number6Button, number7Button, number8Button, number9Button, clearButton, plusButton, minusButton, multiplyButton, divideButton, equalButton, dotButton, leftBraceButton, rightBraceButton, deleteButton, percentageButton, powerButton, inverseButton, cubeRootButton, squareRootButton, squareButton, cubeButton;
    Button factorialButton, nthRootButton, logNButton, log10Button, piButton, eButton, sinButton, cosButton, tanButton, asinButton, acosButton, atanButton, sinhButton, coshButton, tanhButton, degreesButton, radiansButton;
    ImageButton voiceCommandButton;

    Button number0Button;

    int counter = 0;

    /**
     * One entry per character of the input, filled at the start of calculate.
     */
    ArrayList<String> rawTokens = new ArrayList<>();
    /**
     * First grouping pass: runs of ordinary characters, cut wherever an operator or a superscript
     * digit stands, with each cutting character kept as its own entry.
     */
    ArrayList<String> tokenGroups = new ArrayList<>();
    /**
     * Second grouping pass: the groups with neighbouring superscript digits merged. This is the
     * list that ExpressionEvaluator rewrites and reduces in place, and it should hold a single
     * value after a good evaluation.
     */
    ArrayList<String> expressionTokens = new ArrayList<>();
    ArrayList<String> pendingTokens = new ArrayList<>();


    /**
     * Scratch buffer shared by both grouping passes in calculate. It is emptied before and after
     * each pass so no characters carry over between passes.
     */
    StringBuffer currentToken = new StringBuffer();
    ArrayList<Integer> positions = new ArrayList<>();


    /**
     * Obtained in onCreateView. saveToHistory opens it, inserts one row, then closes and releases
     * it on every call.
     */
    HistoryDao historyStore;


    TextView expressionView;
    /**
     * Serves as both the input line and the result display. Its cursor position decides where
     * appendToInput inserts text.
     */
    EditTextModifiedWithoutKeyboard resultEditText;
    /**
     * Preference keys. clear_result_view is set to true after an error and false after a value.
     * expression holds the last tokenised expression, and degrees holds the angle mode.
     */
    private static String clearResultKey = "clear_result_view";
    private static String expressionKey = "expression";
    private static String degreesKey = "degrees";

    SharedPreferences preferences;

    /**
     * Removes the character just before the cursor and leaves the cursor where that character was.
     * For example, "12+3" with the cursor at 3 becomes "123" with the cursor at 2. When the cursor
     * is at 0 or there is no selection, the text is not changed.
     */
    private void deleteCharacter() {
        int cursorPosition = resultEditText.getSelectionStart();

        if (cursorPosition > 0) {
            String text = resultEditText.getText().toString();
            String newText =
                    text.substring(0, cursorPosition - 1) + text.substring(cursorPosition);

            // setText replaces the whole content, so the next line puts the cursor back at the
            // deletion point.
            resultEditText.setText(newText);
            resultEditText.setSelection(cursorPosition - 1, cursorPosition - 1);
        }
    }


    /**
     * Places the cursor after the last character, so the next inserted symbol lands at the end.
     */
    private void moveCursorToEnd() {
        int end = resultEditText.getText().length();
        resultEditText.setSelection(end, end);
    }

    /**
     * Does nothing when the buffer is null or already empty.
     */
    private void clearCurrentToken() {
        if (currentToken != null && currentToken.length() > 0) {
            currentToken.delete(0, currentToken.length());
        }
    }


    /**
     * Hides both panels, including the two toggle buttons. Each caller follows this with
     * showTrigonometricButtons or showNumberButtons, which make the toggles visible again.
     */
    private void hideFunctionButtons() {
        trigonometricButton.setVisibility(View.GONE);
        numberButton.setVisibility(View.GONE);
        logNButton.setVisibility(View.GONE);
        sinButton.setVisibility(View.GONE);
        cosButton.setVisibility(View.GONE);
        tanButton.setVisibility(View.GONE);
        asinButton.setVisibility(View.GONE);
        acosButton.setVisibility(View.GONE);
        atanButton.setVisibility(View.GONE);
        sinhButton.setVisibility(View.GONE);
        coshButton.setVisibility(View.GONE);
        tanhButton.setVisibility(View.GONE);
        piButton.setVisibility(View.GONE);
        eButton.setVisibility(View.GONE);
        nthRootButton.setVisibility(View.GONE);
        factorialButton.setVisibility(View.GONE);
        log10Button.setVisibility(View.GONE);
        inverseButton.setVisibility(View.GONE);
        powerButton.setVisibility(View.GONE);
        percentageButton.setVisibility(View.GONE);
        cubeRootButton.setVisibility(View.GONE);
        squareRootButton.setVisibility(View.GONE);
        squareButton.setVisibility(View.GONE);
        cubeButton.setVisibility(View.GONE);
        degreesButton.setVisibility(View.GONE);
        radiansButton.setVisibility(View.GONE);
    }

    /**
     * Launches the system speech recognizer from the host activity with request code 0. If no
     * activity can handle the intent, a short toast is shown instead.
     */
    private void startVoiceInput() {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice Calculator");
            intent.putExtra(RecognizerIntent.ACTION_WEB_SEARCH, RecognizerIntent.EXTRA_RESULTS);
            activity.startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Your device doesn't support Speech to Text", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Display the final result and save the expression-result pair to history database.
     *
     * @param expression The evaluated expression
     * @param res        The result string to show, or "Error"
     */
    private void showResult(String expression, String res) {
        // A result that parses as a double is shown either as a whole number ("12.0" becomes "12")
        // or rounded half-up to three places ("2.34567" becomes "2.346", "0.5" becomes "0.500").
        // Text that does not parse, such as "Error", reaches the catch and is shown unchanged.
        // "Infinity" and "NaN" also end there, because BigDecimal.valueOf throws for them.
        try {
            double value = Double.parseDouble(res);
            if (isWholeNumber(value)) {
                expressionView.setText(expression);
                resultEditText.setText(String.valueOf((long) value));
            } else {
                BigDecimal bd = BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP);
                expressionView.setText(expression);
                resultEditText.setText(bd.toString());
            }
        } catch (Exception e) {
            expressionView.setText(expression);
            resultEditText.setText(res);
        }
        appendToInput("");
        // The history row takes what the two views now display, so the stored result is the
        // formatted one, together with the steps ExpressionEvaluator.history gathered during this
        // evaluation.
        saveToHistory(expressionView.getText().toString(), resultEditText.getText().toString(), ExpressionEvaluator.history);
    }

    /**
     * Builds the steps text by labelling the first entry "Expression:" followed by a blank line,
     * and each later entry "Step i:". For example, ["2+3x4", "2+12", "14"] gives "Expression:
     * 2+3x4\n\nStep 1: 2+12\nStep 2: 14\n". An empty sequence gives an empty steps string. The row
     * is inserted with index 0 under the name "history".
     */
    private void saveToHistory(String expression, String finalResult, ArrayList<String> sequence) {
        String seq = "";
        for (int i = 0; i < sequence.size(); i++) {
            if (i == 0) {
                seq += "Expression: ";
            } else {
                seq += "Step " + i + ": ";
            }
            seq += sequence.get(i);
            seq += "\n";
            if (i == 0) {
                seq += "\n";
            }
        }

        HistoryItem historyItem = new HistoryItem();
        historyItem.setExpression(expression);
        historyItem.setResult(finalResult);
        historyItem.setSteps(seq);
        historyItem.setIndex(0);

        historyStore.open();
        historyStore.insert("history", historyItem);
        historyStore.close();
        historyStore.release();
    }

    /**
     * Check if a number value is a integer or not.
     */
    private boolean isWholeNumber(double value) {
        // Subtracting the truncated long leaves 0 only for whole values. For example, 3.0 - 3 = 0,
        // but -2.5 - (-2) = -0.5. Infinity and NaN give a non-zero or NaN difference, so they
        // count as not whole.
        return value - (long) value == 0;
    }

    /**
     * The trigonometric panel also carries π and the degree and radian toggles. The e constant
     * belongs to the number panel.
     */
    private void showTrigonometricButtons() {
        trigonometricButton.setVisibility(View.VISIBLE);
        numberButton.setVisibility(View.VISIBLE);
        sinButton.setVisibility(View.VISIBLE);
        cosButton.setVisibility(View.VISIBLE);
        tanButton.setVisibility(View.VISIBLE);
        asinButton.setVisibility(View.VISIBLE);
        acosButton.setVisibility(View.VISIBLE);
        atanButton.setVisibility(View.VISIBLE);
        sinhButton.setVisibility(View.VISIBLE);
        coshButton.setVisibility(View.VISIBLE);
        tanhButton.setVisibility(View.VISIBLE);
        piButton.setVisibility(View.VISIBLE);
        degreesButton.setVisibility(View.VISIBLE);
        radiansButton.setVisibility(View.VISIBLE);
    }

    private void showNumberButtons() {
        trigonometricButton.setVisibility(View.VISIBLE);
        numberButton.setVisibility(View.VISIBLE);
        nthRootButton.setVisibility(View.VISIBLE);
        factorialButton.setVisibility(View.VISIBLE);
        log10Button.setVisibility(View.VISIBLE);
        logNButton.setVisibility(View.VISIBLE);
        inverseButton.setVisibility(View.VISIBLE);
        powerButton.setVisibility(View.VISIBLE);
        percentageButton.setVisibility(View.VISIBLE);
        cubeRootButton.setVisibility(View.VISIBLE);
        squareRootButton.setVisibility(View.VISIBLE);
        squareButton.setVisibility(View.VISIBLE);
        cubeButton.setVisibility(View.VISIBLE);
        eButton.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up every button under rootView and makes this fragment its click listener, so all taps
     * arrive at onClick's switch. This must run before hideFunctionButtons or either show method,
     * because they use these fields.
     */
    private void bindViews(View rootView) {

        trigonometricButton = rootView.findViewById(R.id.btnTrigonometric);
        numberButton = rootView.findViewById(R.id.btnNumber);
        trigonometricButton.setOnClickListener(this);
        numberButton.setOnClickListener(this);

        voiceCommandButton = rootView.findViewById(R.id.btnVoiceCommand);

        clearButton = rootView.findViewById(R.id.btnClear);
        deleteButton = rootView.findViewById(R.id.btnDelete);

        number0Button = rootView.findViewById(R.id.btnNumber0);

        number1Button = rootView.findViewById(R.id.btnNumber1);
        number2Button = rootView.findViewById(R.id.btnNumber2);
        number3Button = rootView.findViewById(R.id.btnNumber3);
        number4Button = rootView.findViewById(R.id.btnNumber4);
        number5Button = rootView.findViewById(R.id.btnNumber5);
        number6Button = rootView.findViewById(R.id.btnNumber6);
        number7Button = rootView.findViewById(R.id.btnNumber7);
        number8Button = rootView.findViewById(R.id.btnNumber8);
        number9Button = rootView.findViewById(R.id.btnNumber9);

        plusButton = rootView.findViewById(R.id.btnNumberPlus);
        minusButton = rootView.findViewById(R.id.btnNumberMinus);
        multiplyButton = rootView.findViewById(R.id.btnNumberMultiply);
        divideButton = rootView.findViewById(R.id.btnNumberDivide);
        equalButton = rootView.findViewById(R.id.btnNumberEqual);
        dotButton = rootView.findViewById(R.id.btnNumberDot);
        leftBraceButton = rootView.findViewById(R.id.btnNumberLeftBrace);
        rightBraceButton = rootView.findViewById(R.id.btnNumberRightBrace);

        powerButton = rootView.findViewById(R.id.btnPower);
        inverseButton = rootView.findViewById(R.id.btnInverse);
        cubeRootButton = rootView.findViewById(R.id.btnCubeRoot);
        squareRootButton = rootView.findViewById(R.id.btnSquareRoot);
        squareButton = rootView.findViewById(R.id.btnSquare);
        cubeButton = rootView.findViewById(R.id.btnCube);
        percentageButton = rootView.findViewById(R.id.btnPercentage);

        number0Button.setOnClickListener(this);
        number1Button.setOnClickListener(this);
        number2Button.setOnClickListener(this);
        number3Button.setOnClickListener(this);
        number4Button.setOnClickListener(this);
        number5Button.setOnClickListener(this);
        number6Button.setOnClickListener(this);
        number7Button.setOnClickListener(this);
        number8Button.setOnClickListener(this);
        number9Button.setOnClickListener(this);

        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        voiceCommandButton.setOnClickListener(this);

        equalButton.setOnClickListener(this);
        dotButton.setOnClickListener(this);
        leftBraceButton.setOnClickListener(this);
        rightBraceButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        percentageButton.setOnClickListener(this);
        powerButton.setOnClickListener(this);
        inverseButton.setOnClickListener(this);
        cubeRootButton.setOnClickListener(this);
        squareRootButton.setOnClickListener(this);
        squareButton.setOnClickListener(this);
        cubeButton.setOnClickListener(this);

        factorialButton = rootView.findViewById(R.id.button_factorial);
        nthRootButton = rootView.findViewById(R.id.button_nth_root);
        logNButton = rootView.findViewById(R.id.button_log_n);
        log10Button = rootView.findViewById(R.id.button_log_10);
        factorialButton.setOnClickListener(this);
        nthRootButton.setOnClickListener(this);
        logNButton.setOnClickListener(this);
        log10Button.setOnClickListener(this);

        piButton = rootView.findViewById(R.id.button_pi);
        eButton = rootView.findViewById(R.id.button_e);

        sinButton = rootView.findViewById(R.id.button_sin);
        cosButton = rootView.findViewById(R.id.button_cos);
        tanButton = rootView.findViewById(R.id.button_tan);
        asinButton = rootView.findViewById(R.id.button_asin);
        acosButton = rootView.findViewById(R.id.button_acos);
        atanButton = rootView.findViewById(R.id.button_atan);
        sinhButton = rootView.findViewById(R.id.button_sinh);
        coshButton = rootView.findViewById(R.id.button_cosh);
        tanhButton = rootView.findViewById(R.id.button_tanh);

        piButton.setOnClickListener(this);
        eButton.setOnClickListener(this);
        sinButton.setOnClickListener(this);
        cosButton.setOnClickListener(this);
        tanButton.setOnClickListener(this);
        asinButton.setOnClickListener(this);
        acosButton.setOnClickListener(this);
        atanButton.setOnClickListener(this);
        sinhButton.setOnClickListener(this);
        coshButton.setOnClickListener(this);
        tanhButton.setOnClickListener(this);

        degreesButton = rootView.findViewById(R.id.button_degrees);
        radiansButton = rootView.findViewById(R.id.button_radians);
        degreesButton.setOnClickListener(this);
        radiansButton.setOnClickListener(this);
    }

    /**
     * Any id other than button_degrees selects radians. Only the evaluator's flag changes here;
     * the stored preference is left as it is.
     */
    private void setAngleMode(int buttonId) {
        ExpressionEvaluator.degreeMode = (buttonId == R.id.button_degrees);
    }

    /**
     * Inserts at the start of the current selection rather than appending at the end. Any selected
     * text stays in place after the inserted value.
     */
    private void appendToInput(String value) {
        int cursorPos = resultEditText.getSelectionStart();
        resultEditText.getText().insert(cursorPos, value);
    }

    /**
     * Asks the user for n, turns the typed text into superscript characters with
     * ExpressionEvaluator.toSuperscript, and inserts the result at the cursor. For the nth root,
     * "√(" follows, so 3 gives "³√(", the same form the cube-root button inserts. For power, only
     * the superscript is inserted, for example "⁵", which acts as the exponent of the value before
     * it.
     */
    private void showExponentDialog(final int buttonId) {
        String title = "";
        String message = "";

        View viewInflated = activity.getLayoutInflater().inflate(R.layout.vc_view_dialog_edittext, null);
        final EditText input = viewInflated.findViewById(R.id.edtxtDialogInput);

        if (buttonId == R.id.button_nth_root) {
            title = "\u207f\u221aX";
            message = "Enter value for " + "n";
        } else if (buttonId == R.id.btnPower) {
            title = "X\u207f";
            message = "Enter value for " + "n";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(viewInflated);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String superscript = ExpressionEvaluator.toSuperscript(input.getText().toString());

                if (buttonId == R.id.button_nth_root) {
                    superscript += "\u221a" + "(";
                }
                appendToInput(superscript);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        // The window exists only after create(). Asking for a visible soft input opens the
        // keyboard along with the dialog.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
    }

    /**
     * Every token list and ExpressionEvaluator.history are emptied first, so neither tokens nor
     * steps from the previous calculation leak into this one or into its history row.
     */
    private void calculate(String expression) {
        rawTokens.clear();
        tokenGroups.clear();
        expressionTokens.clear();
        positions.clear();
        ExpressionEvaluator.history.clear();

        // split("") yields one string per UTF-16 unit. For example, "12+3" becomes "1", "2", "+",
        // "3".
        String[] parts = expression.split("");
        String part = null;

        for (int i = 0; i < parts.length; i++) {
            part = parts[i];
            rawTokens.add(part);
        }

        ExpressionEvaluator.removeBlankTokens(rawTokens);
        clearCurrentToken();
        // Split the characters into runs, cutting at every operator and superscript digit
        for (int i = 0; i < rawTokens.size(); i++) {
            part = rawTokens.get(i);
            if (ExpressionEvaluator.superscriptDigits.contains(part) || ExpressionEvaluator.operators.contains(part)) {
                if (currentToken.length() > 0) {
                    tokenGroups.add(currentToken.toString());
                }
                tokenGroups.add(part);
                clearCurrentToken();
            } else {
                currentToken.append(part);
            }
        }
        if (currentToken.length() > 0) {
            tokenGroups.add(currentToken.toString());
        }

        clearCurrentToken();
        // Join consecutive superscript digits into a single token
        for (int i = 0; i < tokenGroups.size(); i++) {
            part = tokenGroups.get(i);
            if (!ExpressionEvaluator.superscriptDigits.contains(part)) {
                if (currentToken.length() > 0) {
                    expressionTokens.add(currentToken.toString());
                }
                expressionTokens.add(part);
                clearCurrentToken();
            } else {
                currentToken.append(part);
            }
        }
        if (currentToken.length() > 0) {
            expressionTokens.add(currentToken.toString());
        }

        clearCurrentToken();
        // These four rewrites run before savedExpression is built, so the stored and displayed
        // expression reflects the rewritten token list rather than the raw input.
        ExpressionEvaluator.convertCaretToSuperscript(expressionTokens);
        ExpressionEvaluator.balanceParentheses(expressionTokens);
        ExpressionEvaluator.removeBlankTokens(expressionTokens);
        ExpressionEvaluator.insertImplicitMultiplication(expressionTokens);

        // List.toString joins entries with ", ". Removing the commas and brackets leaves tokens
        // separated by single spaces, so [2, x, (, 3, )] becomes "2 x ( 3 )". commit writes
        // synchronously.
        String savedExpression = expressionTokens.toString().replace(",", "").replace("[", "").replace("]", "").trim();
        preferences.edit().putString(expressionKey, savedExpression).commit();


        // These two calls run after the expression is saved, so the saved text does not include
        // what they change.
        ExpressionEvaluator.replaceConstantPi(expressionTokens);
        ExpressionEvaluator.replaceConstantE(expressionTokens);

        // Runs while a "(" stands before a ")", so each pass of evaluateParentheses finds a pair
        // and removes it; brackets in any other order are left for the check below.
        while (expressionTokens.contains("(") && expressionTokens.indexOf("(") < expressionTokens.lastIndexOf(")")) {
            ExpressionEvaluator.evaluateParentheses(expressionTokens);
        }

        // Zero from ExpressionEvaluator.evaluate is treated as success, and any other value leads
        // to showError.
        int evaluationStatus = 0;

        // A bracket left over here, such as one from ")(" or an unmatched one, produces Error.
        if (expressionTokens.contains("(") || expressionTokens.contains(")")) {
            showError(savedExpression);
        } else if (expressionTokens.size() > 0) {

            // When more than one token remains after the first evaluate, it runs once more. A
            // value is shown only when that status is 0 and exactly one token is left. An empty
            // token list goes straight to showError.
            evaluationStatus = ExpressionEvaluator.evaluate(expressionTokens);

            if (evaluationStatus == 0) {
                if (expressionTokens.size() > 1) {
                    evaluationStatus = ExpressionEvaluator.evaluate(expressionTokens);

                    if (evaluationStatus == 0 && expressionTokens.size() == 1) {
                        showResult(savedExpression, expressionTokens.get(0));
                        // Records that the last calculation produced a value; showError stores
                        // true instead.
                        preferences.edit().putBoolean(clearResultKey, false).commit();
                    } else {
                        showError(savedExpression);
                    }

                } else {
                    showResult(savedExpression, expressionTokens.get(0));
                    preferences.edit().putBoolean(clearResultKey, false).commit();
                }
            } else {
                showError(savedExpression);
            }

        } else {
            showError(savedExpression);
        }

        // Moves the cursor past the shown result, so further input continues after it.
        moveCursorToEnd();
    }

    /**
     * Errors go through showResult, so they are also saved to history, with "Error" as the result
     * and whatever steps were gathered.
     */
    private void showError(String savedExpression) {
        showResult(savedExpression, "Error");
        preferences.edit().putBoolean(clearResultKey, true).commit();
    }


    /**
     * The history store comes from the application context, while preferences use the activity
     * field set in onAttach. The screen always opens on the number panel in degree mode, and the
     * stored flag is overwritten with true each time the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_voice_calculator, container, false);

        historyStore = DatabaseHelper.from(getActivity().getApplicationContext()).getHistoryDao();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);

        expressionView = rootView.findViewById(R.id.textView_expression);
        expressionView.setMovementMethod(new ScrollingMovementMethod());
        resultEditText = rootView.findViewById(R.id.editText_result);
        layout = rootView.findViewById(R.id.layout);
        bindViews(rootView);

        hideFunctionButtons();
        showNumberButtons();

        preferences.edit().putBoolean(degreesKey, true).commit();
        ExpressionEvaluator.degreeMode = true;

        return rootView;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Joins the entries with single spaces, so ["2", "+", "3"] becomes "2 + 3", and evaluates that
     * text directly. The result replaces whatever the input line held.
     */
    public void evaluateList(ArrayList<String> list) {
        calculate(list.toString().replace(",", "").replace("[", "").replace("]", "").trim());
    }

    /**
     * Removes all whitespace ("2 + 3" becomes "2+3"), clears the expression line and shows the
     * text in the input with the cursor at the end. It does not evaluate.
     */
    public void setExpression(String expression) {
        expression = expression.replaceAll("\\s", "");
        String value = expression.trim();
        expressionView.setText("");
        resultEditText.setText("");
        resultEditText.setText(value);
        moveCursorToEnd();
    }

    @Override
    public void onClick(View view) {
        // Reset on every tap, because the clear button sets the movement method to null.
        expressionView.setMovementMethod(new ScrollingMovementMethod());

        switch (view.getId()) {
            case R.id.btnTrigonometric:
                hideFunctionButtons();
                showTrigonometricButtons();
                break;
            case R.id.btnVoiceCommand:
                startVoiceInput();
                break;
            case R.id.btnClear:
                expressionView.setMovementMethod(null);
                expressionView.setText("");
                resultEditText.setText("");
                break;
            case R.id.btnDelete:
                deleteCharacter();
                break;
            case R.id.btnNumber:
                hideFunctionButtons();
                showNumberButtons();
                break;
            case R.id.button_nth_root:
                showExponentDialog(view.getId());
                break;
            case R.id.button_sin:
                appendToInput("sin" + "(");
                break;
            case R.id.btnInverse:
                appendToInput("⁻¹");
                break;
            case R.id.button_sinh:
                appendToInput("sinh" + "(");
                break;
            case R.id.button_log_10:
                appendToInput("log₁₀" + "(");
                break;
            case R.id.button_cosh:
                appendToInput("cosh" + "(");
                break;
            case R.id.button_log_n:
                appendToInput("logₑ" + "(");
                break;
            case R.id.button_tanh:
                appendToInput("tanh" + "(");
                break;
            case R.id.button_e:
                appendToInput("e");
                break;
            case R.id.button_pi:
                appendToInput("π");
                break;
            case R.id.btnCubeRoot:
                appendToInput("³√(");
                break;
            case R.id.button_cos:
                appendToInput("cos" + "(");
                break;
            case R.id.button_factorial:
                appendToInput("!");
                break;
            // Both angle buttons update the stored flag, which onResume reads, and the evaluator's
            // flag, which takes effect at once. apply writes asynchronously, unlike the commit
            // calls in calculate.
            case R.id.button_degrees:
                preferences.edit().putBoolean(degreesKey, true).apply();
                ExpressionEvaluator.degreeMode = true;
                break;
            case R.id.btnPercentage:
                appendToInput("%");
                break;
            case R.id.button_radians:
                preferences.edit().putBoolean(degreesKey, false).apply();
                ExpressionEvaluator.degreeMode = false;
                break;
            case R.id.btnNumberLeftBrace:
                appendToInput("(");
                break;
            case R.id.btnNumberRightBrace:
                appendToInput(")");
                break;
            case R.id.btnSquareRoot:
                appendToInput("²√(");
                break;
            case R.id.button_tan:
                appendToInput("tan" + "(");
                break;
            case R.id.btnNumber7:
                appendToInput("7");
                break;
            case R.id.btnNumber8:
                appendToInput("8");
                break;
            case R.id.btnNumber9:
                appendToInput("9");
                break;
            case R.id.btnNumberDivide:
                // On an empty input, operator and dot buttons insert a leading 0 first, so "/"
                // gives "0/". Only empty text triggers this, not the cursor position.
                if (resultEditText.getText().toString().equalsIgnoreCase("")) {
                    appendToInput("0");
                }
                appendToInput("/");
                break;
            case R.id.btnSquare:
                appendToInput("²");
                break;
            case R.id.button_asin:
                appendToInput("asin" + "(");
                break;
            case R.id.btnNumber4:
                appendToInput("4");
                break;
            case R.id.btnNumber5:
                appendToInput("5");
                break;
            case R.id.btnNumber6:
                appendToInput("6");
                break;
            case R.id.btnNumberMultiply:
                if (resultEditText.getText().toString().equalsIgnoreCase("")) {
                    appendToInput("0");
                }
                // Multiplication is inserted as the letter "x", not "*".
                appendToInput("x");
                break;
            case R.id.btnCube:
                appendToInput("³");
                break;
            case R.id.button_acos:
                appendToInput("acos" + "(");
                break;
            case R.id.btnNumber1:
                appendToInput("1");
                break;
            case R.id.btnNumber2:
                appendToInput("2");
                break;
            case R.id.btnNumber3:
                appendToInput("3");
                break;
            case R.id.btnNumberMinus:
                if (resultEditText.getText().toString().equalsIgnoreCase("")) {
                    appendToInput("0");
                }
                appendToInput("-");
                break;
            case R.id.btnPower:
                showExponentDialog(view.getId());
                break;
            case R.id.button_atan:
                appendToInput("atan" + "(");
                break;
            case R.id.btnNumberDot:
                if (resultEditText.getText().toString().equalsIgnoreCase("")) {
                    appendToInput("0");
                }
                appendToInput(".");
                break;
            case R.id.btnNumber0:
                appendToInput("0");
                break;
            // After calculate, the input holds the formatted result or "Error", so the next equal
            // press evaluates that text. The token lists are emptied again here after being used.
            case R.id.btnNumberEqual:
                String expression = resultEditText.getText().toString();
                calculate(expression);
                rawTokens.clear();
                tokenGroups.clear();
                expressionTokens.clear();
                positions.clear();
                appendToInput("");
                break;
            case R.id.btnNumberPlus:
                if (resultEditText.getText().toString().equalsIgnoreCase("")) {
                    appendToInput("0");
                }
                appendToInput("+");
                break;
        }
    }

    /**
     * Restores the angle mode from preferences, defaulting to degrees when the key is absent, and
     * pushes it into the evaluator through setAngleMode.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean degMode = preferences.getBoolean(degreesKey, true);
        if (degMode) {
            setAngleMode(R.id.button_degrees);
        } else {
            setAngleMode(R.id.button_radians);
        }
    }
}
