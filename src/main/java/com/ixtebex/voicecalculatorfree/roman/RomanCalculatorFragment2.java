/*
 * Runs a Roman numeral keypad calculator screen. onViewCreated binds the keypad buttons to onClick
 * and looks up the result view, the expression field and the history DAO, so it must run before
 * any click is handled. onClick inserts a symbol at the cursor, deletes the character before it,
 * or calls calculate on equals. calculate splits the field text into one-character tokens and
 * passes that list through RomanCalculator's static steps. It then either shows the joined result
 * and stores the expression, result and recorded steps as a history row, or shows Error.
 */
package com.ixtebex.voicecalculatorfree.roman;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtebex.voicecalculatorfree.HistoryItem;
import com.ixtebex.voicecalculatorfree.R;
import com.ixtebex.voicecalculatorfree.storage.DatabaseHelper;
import com.ixtebex.voicecalculatorfree.storage.HistoryDao;
import com.ixtebex.voicecalculatorfree.voice.EditTextModifiedWithoutKeyboard;

import java.util.ArrayList;

/**
 * The fragment is the single click listener for every keypad button, and onClick tells them apart
 * by view id.
 */
public class RomanCalculatorFragment2 extends Fragment implements View.OnClickListener{
    Button rightBraceButton;
    Button deleteButton;
    Button iButton;
    Button vButton;
    Button xButton;
    Button lButton;
    Button cButton;
    Button dButton;
    Button mButton;
    Button vPrimeButton;
    Button xPrimeButton;
    Button lPrimeButton;
    Button cPrimeButton;
    Button dPrimeButton;
    Button mPrimeButton;
    Button lDoublePrimeButton;
    Button cDoublePrimeButton;
    Button dDoublePrimeButton;
    Button mDoublePrimeButton;
    TextView resultView;
    HistoryDao historyDao;
    EditTextModifiedWithoutKeyboard expressionEditText;
    Button plusButton;
    Button minusButton;
    Button multiplyButton;
    Button divideButton;
    Button equalButton;
    Button leftBraceButton;
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_roman_roman, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bindButtons(view);
        // The database helper is obtained from the application context rather than from the
        // activity itself.
        historyDao = DatabaseHelper.from(getActivity().getApplicationContext()).getHistoryDao();
        resultView = view.findViewById(R.id.rc_textview_result);
        resultView.setMovementMethod(new ScrollingMovementMethod());
        expressionEditText = view.findViewById(R.id.rc_edittext_expression);
    }

    /**
     * Looks up 25 buttons and registers this fragment on each one; every rc_button id used here
     * must exist in fragment_roman_roman, or findViewById returns null and setOnClickListener
     * throws a NullPointerException.
     */
    private void bindButtons(View view){
        deleteButton = view.findViewById(R.id.rc_button_delete);

        leftBraceButton = view.findViewById(R.id.rc_button_left_brace);
        rightBraceButton = view.findViewById(R.id.rc_button_right_brace);
        plusButton = view.findViewById(R.id.rc_button_plus);
        minusButton = view.findViewById(R.id.rc_button_minus);
        multiplyButton = view.findViewById(R.id.rc_button_multiply);
        divideButton = view.findViewById(R.id.rc_button_divide);
        equalButton = view.findViewById(R.id.rc_button_equal);

        iButton = view.findViewById(R.id.rc_button_i);
        vButton = view.findViewById(R.id.rc_button_v);
        xButton = view.findViewById(R.id.rc_button_x);
        lButton = view.findViewById(R.id.rc_button_l);
        cButton = view.findViewById(R.id.rc_button_c);
        dButton = view.findViewById(R.id.rc_button_d);
        mButton = view.findViewById(R.id.rc_button_m);

        vPrimeButton = view.findViewById(R.id.rc_button_v_1);
        xPrimeButton = view.findViewById(R.id.rc_button_x_1);
        lPrimeButton = view.findViewById(R.id.rc_button_l_1);
        cPrimeButton = view.findViewById(R.id.rc_button_c_1);
        dPrimeButton = view.findViewById(R.id.rc_button_d_1);
        mPrimeButton = view.findViewById(R.id.rc_button_m_1);

        lDoublePrimeButton = view.findViewById(R.id.rc_button_l_2);
        cDoublePrimeButton = view.findViewById(R.id.rc_button_c_2);
        dDoublePrimeButton = view.findViewById(R.id.rc_button_d_2);
        mDoublePrimeButton = view.findViewById(R.id.rc_button_m_2);

        deleteButton.setOnClickListener(this);
        leftBraceButton.setOnClickListener(this);
        rightBraceButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        multiplyButton.setOnClickListener(this);
        divideButton.setOnClickListener(this);
        equalButton.setOnClickListener(this);
        iButton.setOnClickListener(this);
        vButton.setOnClickListener(this);
        xButton.setOnClickListener(this);
        lButton.setOnClickListener(this);
        cButton.setOnClickListener(this);
        dButton.setOnClickListener(this);
        mButton.setOnClickListener(this);
        vPrimeButton.setOnClickListener(this);
        xPrimeButton.setOnClickListener(this);
        lPrimeButton.setOnClickListener(this);
        cPrimeButton.setOnClickListener(this);
        dPrimeButton.setOnClickListener(this);
        mPrimeButton.setOnClickListener(this);
        lDoublePrimeButton.setOnClickListener(this);
        cDoublePrimeButton.setOnClickListener(this);
        dDoublePrimeButton.setOnClickListener(this);
        mDoublePrimeButton.setOnClickListener(this);
    }

    /**
     * Removes the single character just before the cursor and moves the cursor back by one; for
     * example "XIV" with the cursor at 2 becomes "XV" with the cursor at 1.
     */
    private void deleteCharacter(){
        int cursorPosition = expressionEditText.getSelectionStart();
        // A cursor at position 0 or an empty field leaves the text unchanged, so substring never
        // receives a negative index.
        if(cursorPosition > 0 && !expressionEditText.getText().toString().equalsIgnoreCase("")){
            String expression = expressionEditText.getText().toString();
            // A primed numeral such as V' is two characters, so it takes two deletions to remove
            // fully.
            expression = expression.substring(0,cursorPosition -1) + expression.substring(cursorPosition);
            expressionEditText.setText(expression);
            expressionEditText.setSelection(cursorPosition-1, cursorPosition - 1);
        }
    }


    /**
     * Inserts at the current cursor position rather than at the end, so any text after the cursor
     * stays in place.
     */
    private void appendNumeral(String numeral){
        int cursorPosition = expressionEditText.getSelectionStart();
        expressionEditText.getText().insert(cursorPosition, numeral);
    }

    /**
     * Evaluates the Roman expression with RomanCalculator's steps, shows the result and saves a
     * history row, or shows Error when a step fails or a brace is left unmatched.
     */
    private void calculate(){
        String expression = expressionEditText.getText().toString();
        ArrayList<String> tokens = new ArrayList<>();
        // Drops any empty string that the split may yield, such as a leading one; a primed symbol
        // like V' arrives as the two tokens "V" and "'".
        for(String symbol : expression.split("")){
            if(!symbol.isEmpty()){
                tokens.add(symbol);
            }
        }
        // The steps list is static and shared, so it is cleared before the steps run, or earlier
        // calculations would leak into this history row.
        RomanCalculator.steps.clear();
        // An empty field fails here, and the short-circuit && skips every later step once one
        // returns false.
        boolean success = !tokens.isEmpty() && RomanCalculator.combineCompoundSymbols(tokens)
                && RomanCalculator.replaceKnownRomans(tokens);
        // Repeats while some "(" still comes before the last ")". For "(I+I", lastIndexOf returns
        // -1, and for ")(", indexOf("(") is 1 while lastIndexOf(")") is 0, so in both cases the
        // loop is skipped.
        while(success && tokens.contains("(") && tokens.indexOf("(") < tokens.lastIndexOf(")")){
            success = RomanCalculator.evaluateBraces(tokens);
        }
        // Any brace left over after the loop, as in those two cases, takes the Error branch
        // without evaluating the rest.
        if(success && !tokens.contains("(") && !tokens.contains(")") && RomanCalculator.evaluateExpression(tokens)){
            String result = RomanCalculator.joinTerms(tokens);
            resultView.setText(result);
            HistoryItem item = new HistoryItem();
            item.setExpression(expression);
            item.setResult(result);
            item.setSteps(TextUtils.join("\n", RomanCalculator.steps));
            item.setIndex(5);
            // The stored expression is the raw field text, not the token list after the steps have
            // rewritten it.
            historyDao.insert("history", item);
        }else{
            resultView.setText("Error");
        }
    }

    @Override
    public void onClick(View view) {
        // The scrolling movement method is applied to the result view again on every click, before
        // dispatching on the view id.
        resultView.setMovementMethod(new ScrollingMovementMethod());
        switch (view.getId()){
            case R.id.rc_button_delete:{
                deleteCharacter();
                break;
            }
            case R.id.rc_button_equal:{
                calculate();
                break;
            }
            // Operator keys insert only when the field is non-empty, so an expression cannot start
            // with +, -, * or /; only emptiness is checked, not the preceding character.
            case R.id.rc_button_plus:{
                if(!expressionEditText.getText().toString().equalsIgnoreCase("")) {
                    appendNumeral("+");
                }
                break;
            }
            case R.id.rc_button_minus:{
                if(!expressionEditText.getText().toString().equalsIgnoreCase("")) {
                    appendNumeral("-");
                }
                break;
            }
            case R.id.rc_button_multiply:{
                if(!expressionEditText.getText().toString().equalsIgnoreCase("")) {
                    appendNumeral("*");
                }
                break;
            }
            case R.id.rc_button_divide:{
                if(!expressionEditText.getText().toString().equalsIgnoreCase("")) {
                    appendNumeral("/");
                }
                break;
            }
            // Braces and numerals are inserted without any check, so brace balance is enforced
            // only when calculate runs.
            case R.id.rc_button_left_brace:{
                appendNumeral("(");
                break;
            }
            case R.id.rc_button_right_brace:{
                appendNumeral(")");
                break;
            }
            case R.id.rc_button_i:{
                appendNumeral("I");
                break;
            }
            case R.id.rc_button_v:{
                appendNumeral("V");
                break;
            }
            case R.id.rc_button_x:{
                appendNumeral("X");
                break;
            }
            case R.id.rc_button_l:{
                appendNumeral("L");
                break;
            }
            case R.id.rc_button_c:{
                appendNumeral("C");
                break;
            }
            case R.id.rc_button_d:{
                appendNumeral("D");
                break;
            }
            case R.id.rc_button_m:{
                appendNumeral("M");
                break;
            }
            // Primed and double-primed keys insert two characters, the letter followed by ' or ".
            case R.id.rc_button_v_1:{
                appendNumeral("V'");
                break;
            }
            case R.id.rc_button_x_1:{
                appendNumeral("X'");
                break;
            }
            case R.id.rc_button_l_1:{
                appendNumeral("L'");
                break;
            }
            case R.id.rc_button_c_1:{
                appendNumeral("C'");
                break;
            }
            case R.id.rc_button_d_1:{
                appendNumeral("D'");
                break;
            }
            case R.id.rc_button_m_1:{
                appendNumeral("M'");
                break;
            }
            case R.id.rc_button_l_2:{
                appendNumeral("L\"");
                break;
            }
            case R.id.rc_button_c_2:{
                appendNumeral("C\"");
                break;
            }
            case R.id.rc_button_d_2:{
                appendNumeral("D\"");
                break;
            }
            case R.id.rc_button_m_2:{
                appendNumeral("M\"");
                break;
            }
        }
    }
}
