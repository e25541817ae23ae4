/*
 * Runs a keypad calculator that builds an arithmetic expression of digits, the four operators and
 * parentheses, then evaluates it and shows the outcome converted by RomanCalculator.numberToRoman.
 * Button presses reach onClick, which edits the input at the cursor or, on equals, runs calculate,
 * then convertInput, isValidInput and evaluate. evaluate tokenizes the text into the list fields
 * and reduces the tokens with ExpressionEvaluator, and it ends in showResult or showError, which
 * display and animate the result and save it to history. Each calculation clears the static lists
 * RomanCalculator.steps and ExpressionEvaluator.history as well as the static buffer.
 * onViewCreated must run before any click, because it binds the views and obtains the history DAO.
 */
package com.ixtebex.voicecalculatorfree.roman;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtebex.voicecalculatorfree.ExpressionEvaluator;
import com.ixtebex.voicecalculatorfree.HistoryItem;
import com.ixtebex.voicecalculatorfree.R;
import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;
import com.ixtebex.voicecalculatorfree.storage.HistoryDao;
import com.ixtebex.voicecalculatorfree.voice.EditTextModifiedWithoutKeyboard;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class NumeralToRomanFragment extends Fragment
        implements View.OnClickListener{

    /**
     * Stored in onAttach and used as the Toast context when validation fails.
     */
    Context context;

    /**
     * Obtained in onViewCreated; saveHistory opens, writes, closes and releases it on every save.
     */
    HistoryDao historyDatabase;

    Button zeroButton, doubleZeroButton,
            oneButton, twoButton, threeButton,
            fourButton, fiveButton, sixButton,
            sevenButton, eightButton, nineButton,
            clearButton, plusButton, minusButton,
            multiplyButton, divideButton, equalButton,
            leftBraceButton, rightBraceButton, deleteButton;

    TextView resultView;
    EditTextModifiedWithoutKeyboard expressionInput;

    /**
     * Static, so every instance of this fragment shares it; evaluate clears it before and after
     * each tokenizing pass so no leftover text carries into the next token.
     */
    static StringBuffer buffer = new StringBuffer();

    ArrayList<String> steps = new ArrayList<>();
    /**
     * Single characters of the input, before grouping.
     */
    ArrayList<String> characters = new ArrayList<>();
    /**
     * Operator tokens and joined runs of other characters, produced by the first tokenizing pass.
     */
    ArrayList<String> tokenGroups = new ArrayList<>();
    /**
     * Final token list; ExpressionEvaluator reduces it in place, and a successful run leaves
     * exactly one token for generateRoman.
     */
    ArrayList<String> resultTokens = new ArrayList<>();
    ArrayList<Integer> indices = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_numeral_roman, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindButtons(view);
        historyDatabase = DatabaseHelper.from(getActivity().getApplicationContext()).getHistoryDao();

        resultView = view.findViewById(R.id.rc_textview_result);
        resultView.setMovementMethod(new ScrollingMovementMethod());

        expressionInput = view.findViewById(R.id.rc_edittext_expression);
    }

    /**
     * An empty input does nothing: no toast, no result and no history entry.
     */
    private void calculate(){
        String expression = expressionInput.getText().toString();
        steps.clear();
        RomanCalculator.steps.clear();

        if(!expression.isEmpty()) {
            convertInput(expression);
        }
    }

    /**
     * Removes the character just before the cursor, not the last one in the text: with "12+3" and
     * the cursor at 3, "12" + "3" gives "123" and the cursor moves to 2. setText moves the cursor,
     * so the selection is set again afterwards. A cursor at 0 leaves the text unchanged.
     */
    private void deleteLastCharacter(){
        int currentIndex = expressionInput.getSelectionStart();

        if(currentIndex > 0){
            if(!expressionInput.getText().toString().equalsIgnoreCase("")){
                String before = expressionInput.getText().toString();
                String after = before.substring(0, currentIndex - 1) + before.substring(currentIndex);
                expressionInput.setText(after);
                expressionInput.setSelection(currentIndex - 1, currentIndex - 1);
            }
        }
    }

    private void clearInput(){
        resultView.setText("0");
        expressionInput.setText("");
    }

    /**
     * Reads the resultTokens field, which is what evaluate passes in. evaluate only calls this
     * when exactly one token remains, so the list string "[42]" is stripped of brackets, commas
     * and spaces down to "42" before conversion.
     */
    private String generateRoman(ArrayList<String> tokens) {
        Log.d("V", "generateRoman()");
        String expression = resultTokens.toString()
                .replace(",", "")
                .replace("[", "")
                .replace("]", "")
                .replace(" ", "")
                .trim();
        return RomanCalculator.numberToRoman(expression);
    }

    public static void clearBuffer(){
        if(buffer != null && buffer.length() > 0){
            buffer.delete(0, buffer.length());
        }
    }

    /**
     * A numeric result with no fraction is shown as an int, for example "12.0" as 12. Other
     * numbers are rounded HALF_UP to three places, for example 2.5 as "2.500". Text that does not
     * parse, such as "Error", ends in the catch branch and is shown unchanged. Every branch also
     * rewrites the input and spins the result view once.
     */
    private void showResult(String expression, String result){
        ObjectAnimator objectAnimator;
        try{
            double number = Double.parseDouble(result);
            if(isWholeNumber(number)){
                int finalResult = (int) number;

                expressionInput.setText(expression);
                resultView.setText(String.valueOf(finalResult));

                objectAnimator = ObjectAnimator.ofFloat(resultView, "rotationX", 0, 360);
                objectAnimator.setDuration(1000);
                objectAnimator.start();

            }else{
                BigDecimal bigDecimal = BigDecimal.valueOf(number).setScale(3, RoundingMode.HALF_UP);

                expressionInput.setText(expression);
                resultView.setText(bigDecimal.toString());

                objectAnimator = ObjectAnimator.ofFloat(resultView, "rotationX", 0, 360);
                objectAnimator.setDuration(1000);
                objectAnimator.start();
            }
        }catch (Exception exc){
            expressionInput.setText(expression);
            resultView.setText(result);

            objectAnimator = ObjectAnimator.ofFloat(resultView, "rotationX", 0, 360);
            objectAnimator.setDuration(1000);
            objectAnimator.start();
        }

        insertText("");

        // The values are read back from the views, so history stores exactly what is displayed.
        // The steps come from ExpressionEvaluator.history, which evaluate cleared at the start.
        saveHistory(expressionInput.getText().toString(), resultView.getText().toString(), ExpressionEvaluator.history);
    }

    /**
     * The first entry is labelled "Expression:" and followed by a blank line, and later entries
     * are numbered from 1: ["1+2", "3"] gives "Expression: 1+2\n\nStep 1: 3\n". An empty list
     * stores an empty string.
     */
    private void saveHistory(String expression, String result, ArrayList<String> steps){
        String stepString = "";
        for(int i=0; i<steps.size(); i++){
            if(i == 0){
                stepString += "Expression: ";
            }else{
                stepString += "Step " + i + ": ";
            }
            stepString += steps.get(i);
            stepString += "\n";
            if(i == 0){
                stepString += "\n";
            }
        }

        //save the history in the database
        HistoryItem historyItem = new HistoryItem();
        historyItem.setExpression(expression);
        historyItem.setResult(result);
        historyItem.setSteps(stepString);
        historyItem.setIndex(5);

        historyDatabase.open();
        historyDatabase.insert("history", historyItem);
        historyDatabase.close();
        historyDatabase.release();
    }

    /**
     * 7.0 gives 7.0 - 7 = 0, so it is whole; 7.5 leaves 0.5. Beyond the int range the cast clamps,
     * so 3e9 counts as not whole and goes to the decimal branch.
     */
    private boolean isWholeNumber(double number){
        return number - (int)number == 0.0;
    }

    private void bindButtons(View view){

        clearButton = view.findViewById(R.id.rc_button_clear);
        deleteButton = view.findViewById(R.id.rc_button_delete);

        zeroButton = view.findViewById(R.id.rc_button_0);
        doubleZeroButton = view.findViewById(R.id.rc_button_00);
        oneButton = view.findViewById(R.id.rc_button_1);
        twoButton = view.findViewById(R.id.rc_button_2);
        threeButton = view.findViewById(R.id.rc_button_3);
        fourButton = view.findViewById(R.id.rc_button_4);
        fiveButton = view.findViewById(R.id.rc_button_5);
        sixButton = view.findViewById(R.id.rc_button_6);
        sevenButton = view.findViewById(R.id.rc_button_7);
        eightButton = view.findViewById(R.id.rc_button_8);
        nineButton = view.findViewById(R.id.rc_button_9);

        leftBraceButton = view.findViewById(R.id.rc_button_left_brace);
        rightBraceButton = view.findViewById(R.id.rc_button_right_brace);

        plusButton = view.findViewById(R.id.rc_button_plus);
        minusButton = view.findViewById(R.id.rc_button_minus);
        multiplyButton = view.findViewById(R.id.rc_button_multiply);
        divideButton = view.findViewById(R.id.rc_button_divide);

        equalButton = view.findViewById(R.id.rc_button_equal);

        clearButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        zeroButton.setOnClickListener(this);
        doubleZeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);

        leftBraceButton.setOnClickListener(this);
        rightBraceButton.setOnClickListener(this);

        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);

        equalButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Scrolling is restored on every press because the clear button removes it.
        resultView.setMovementMethod(new ScrollingMovementMethod());
        switch(view.getId()){

            case R.id.rc_button_clear:
                resultView.setMovementMethod(null);
                clearInput();
                break;
            case R.id.rc_button_left_brace:
                insertText("(");
                break;
            case R.id.rc_button_right_brace:
                insertText(")");
                break;
            case R.id.rc_button_delete:
                deleteLastCharacter();
                break;

            case R.id.rc_button_7:
                insertText("7");
                break;
            case R.id.rc_button_8:
                insertText("8");
                break;
            case R.id.rc_button_9:
                insertText("9");
                break;
            case R.id.rc_button_divide:
                // Operators are ignored while the input is empty; digits and parentheses are
                // always inserted.
                if(!expressionInput.getText().toString().equalsIgnoreCase("")){
                    insertText("/");
                }

                break;

            case R.id.rc_button_4:
                insertText("4");
                break;
            case R.id.rc_button_5:
                insertText("5");
                break;
            case R.id.rc_button_6:
                insertText("6");
                break;
            case R.id.rc_button_multiply:
                if(!expressionInput.getText().toString().equalsIgnoreCase("")){
                    insertText("*");
                }
                break;

            case R.id.rc_button_1:
                insertText("1");
                break;
            case R.id.rc_button_2:
                insertText("2");
                break;
            case R.id.rc_button_3:
                insertText("3");
                break;
            case R.id.rc_button_minus:
                if(!expressionInput.getText().toString().equalsIgnoreCase("")){
                    insertText("-");
                }
                break;

            case R.id.rc_button_0:
                insertText("0");
                break;
            case R.id.rc_button_00:
                insertText("00");
                break;

            case R.id.rc_button_plus:
                if(!expressionInput.getText().toString().equalsIgnoreCase("")){
                    insertText("+");
                }
                break;

            case R.id.rc_button_equal:
                calculate();
                break;
        }
    }

    /**
     * A disallowed character shows a toast and nothing else: no result, no history entry.
     */
    private void convertInput(String expression){
        if(isValidInput(expression)){
            evaluate(expression);
        }else{
            Toast.makeText(context, "Input cannot contain Roman Numerals, when converting Numbers to Roman Numerals.", Toast.LENGTH_LONG).show();
        }
    }

    // Only digits, the four operators and parentheses are allowed
    private boolean isValidInput(String value){
        // Stops at the first disallowed character, so "X+1" fails at 'X'. Whitespace and decimal
        // points are rejected too.
        boolean result = true;
        boolean error = false;

        char[] tokenArray = value.toCharArray();
        for(char token : tokenArray){
            if(!Character.isDigit(token)){
                if(token != '+' &&
                        token != '-' &&
                        token != '*' &&
                        token != '/' &&
                        token != '(' &&
                        token != ')'){
                    error = true;
                    break;
                }
            }
        }

        if(error){
            result = false;
        }

        return result;
    }

    /**
     * Every list is cleared first, so results from an earlier calculation never mix into this one.
     */
    private void evaluate(String input){

        characters.clear();
        tokenGroups.clear();
        resultTokens.clear();
        indices.clear();
        ExpressionEvaluator.history.clear();

        // split("") breaks the string into one-character strings, which the passes below regroup.
        String[] array = input.split("");
        for(int i=0; i<array.length; i++){
            characters.add(array[i]);
        }
        ExpressionEvaluator.removeBlankTokens(characters);

        // join consecutive characters into tokens, splitting at operators
        clearBuffer();
        // Characters that are superscript digits or operators become tokens on their own, and runs
        // of anything else become one token. With '+' listed as an operator, "12+3" becomes 12, +,
        // 3.
        for(int i=0; i<characters.size(); i++){
            String token = characters.get(i);
            if(ExpressionEvaluator.superscriptDigits.contains(token) || ExpressionEvaluator.operators.contains(token)){
                if(buffer.length() > 0){
                    tokenGroups.add(buffer.toString());
                }
                tokenGroups.add(token);
                clearBuffer();
            }else{
                buffer.append(token);
            }
        }
        if(buffer.length() > 0){
            tokenGroups.add(buffer.toString());
        }

        clearBuffer();
        // Joins consecutive superscript-digit tokens into one token, while every other token
        // passes through unchanged.
        for(int i=0; i<tokenGroups.size(); i++){
            String token = tokenGroups.get(i);
            if(ExpressionEvaluator.superscriptDigits.contains(token)){
                buffer.append(token);
            }else{
                if(buffer.length() > 0){
                    resultTokens.add(buffer.toString());
                }
                resultTokens.add(token);
                clearBuffer();
            }
        }
        if(buffer.length() > 0){
            resultTokens.add(buffer.toString());
        }
        clearBuffer();

        // Runs while a "(" stands before a ")", so each call finds and removes a pair.
        while(resultTokens.contains("(") && resultTokens.indexOf("(") < resultTokens.lastIndexOf(")")){
            ExpressionEvaluator.evaluateParentheses(resultTokens);
        }

        // A parenthesis left over, such as an unmatched "(" or a ")" with no "(" before it, or an
        // empty token list, is reported as an error.
        if(resultTokens.contains("(") || resultTokens.contains(")") || resultTokens.size() <= 0){
            showError(input);
        }else{
            //is a non parentheses expression

            int status = ExpressionEvaluator.evaluate(resultTokens);
            if(status == 0){

                if(resultTokens.size() > 1){
                    status = ExpressionEvaluator.evaluate(resultTokens);
                    if(status == 0 && resultTokens.size() == 1){
                        showResult(input, generateRoman(resultTokens));
                    }else{
                        showError(input);
                    }
                }else{
                    showResult(input, generateRoman(resultTokens));
                }
            }else{
                showError(input);
            }
        }
    }

    /**
     * "Error" does not parse as a number, so showResult displays it unchanged and it is also saved
     * to history.
     */
    private void showError(String expression){
        showResult(expression, "Error");
    }

    /**
     * Inserts at the selection start rather than appending, so keypad input lands where the cursor
     * is; "00" adds two characters in one press.
     */
    private void insertText(String text){
        int cursorPosition = expressionInput.getSelectionStart();
        expressionInput.getText().insert(cursorPosition, text);
    }
}
