/*
 * Runs a loan calculator with five numeric inputs (purchase price, down payment, payment, term in
 * years, annual rate in percent) and solves one of them from the others. The spinner's selection
 * decides which one is unknown: its listener re-enables and clears all inputs, then disables that
 * target field and fills it with the placeholder text. Calculate reads the fields, taking empty or
 * placeholder ones as 0, picks a formula by the same spinner position and writes the formatted
 * result into the target field. Views are bound in onViewCreated and the context is kept from
 * onAttach, so both must have run before any listener fires.
 */
package com.ixtebex.voicecalculatorfree.ic;

import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.AIR;
import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.MDP;
import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.MP;
import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.MPA;
import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.MT;
import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.QP;
import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.SMP;
import static com.ixtebex.voicecalculatorfree.CalculatorConstants.InterestOption.YP;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtebex.voicecalculatorfree.R;

import java.math.BigDecimal;

public class InterestCalculatorFragment extends Fragment {

    /**
     * Its selected position decides both which field is disabled and which formula calculate()
     * uses.
     */
    AppCompatSpinner spinner;
    /**
     * After a known option is chosen, the one disabled field holds the placeholder until
     * calculate() overwrites it with the result.
     */
    EditText purchasePriceField,downPaymentField, paymentField, termField, interestRateField;
    Button calculateButton, resetButton;
    /**
     * Its text names the payment period for the chosen option.
     */
    TextView paymentLabel;
    Context context;


    /**
     * Called before a new target is disabled, so the previous option's target becomes editable
     * again.
     */
    private void enableInputs() {
        purchasePriceField.setEnabled(true);
        downPaymentField.setEnabled(true);
        paymentField.setEnabled(true);
        termField.setEnabled(true);
        interestRateField.setEnabled(true);
    }

    // Solves the annuity formula for the value chosen in the spinner; empty or placeholder fields count as 0.
    private void calculate() {

        // Each default of 0 stands for a field that is empty or holds the placeholder, so an empty
        // down payment makes the whole price the loan.
        double purchasePrice = 0.0,  downPayment = 0.0, payment = 0.0, term = 0.0, rate = 0.0;
        double monthlyNominalInterestRate, quarterlyNominalInterestRate, halfYearlyNominalInterestRate, yearlyNominalInterestRate, annualNominalInterestRate;


        // The placeholder check has to come before parsing, because the disabled target field
        // holds the placeholder text and parseDouble would throw NumberFormatException on it. Any
        // other non-numeric text, such as a lone "." or "-", still throws, and the Calculate
        // click shows a toast for it.
        if (!isEmptyOrPlaceholder(purchasePriceField.getText().toString()))
            purchasePrice = Double.parseDouble(purchasePriceField.getText().toString());


        if (!isEmptyOrPlaceholder(downPaymentField.getText().toString()))
        downPayment = Double.parseDouble(downPaymentField.getText().toString());


        if (!isEmptyOrPlaceholder(paymentField.getText().toString()))
        payment = Double.parseDouble(paymentField.getText().toString());


        if (!isEmptyOrPlaceholder(termField.getText().toString()))
        term = Double.parseDouble(termField.getText().toString());


        if  (!isEmptyOrPlaceholder(interestRateField.getText().toString()))
            rate = Double.parseDouble(interestRateField.getText().toString());


        // These positions are compared with the InterestOption constants that the spinner
        // listener below switches on.
        int position = spinner.getSelectedItemPosition();


            // Present value of 12 * term monthly payments plus the down payment; payment 888.49,
            // rate 12, term 1, down 0 gives about 10000.
            if (position == MPA) {

                monthlyNominalInterestRate = rate / (12 * 100);
                double calculatedAmount = payment * (1 - 1 / (Math.pow((1 + monthlyNominalInterestRate), (12 * term)))) / monthlyNominalInterestRate + downPayment;
                    purchasePriceField.setText(formatNumber(calculatedAmount));


            } else if (position == MDP) {

                // The price minus the loan those payments repay (the MPA present value); payments
                // worth more than the price give a negative result.
                monthlyNominalInterestRate = rate / (12 * 100);
                double calculatedAmount = purchasePrice - payment * (1 - 1 / (Math.pow((1 + monthlyNominalInterestRate), (12 * term)))) / monthlyNominalInterestRate;
                    downPaymentField.setText(formatNumber(calculatedAmount));


            } else if (position == MP) {

                // Loan is price minus down payment; 10000 at rate 12 for 1 year gives 888.49. A
                // rate of 0 makes monthlyPayment compute 0/0, which formatNumber shows as NaN.
                monthlyNominalInterestRate = rate / (12 * 100);
                double calculatedAmount = monthlyPayment(purchasePrice - downPayment, monthlyNominalInterestRate, term);
                    paymentField.setText(formatNumber(calculatedAmount));

            } else if (position == QP) {

                // Same annuity with rate / 400 per quarter over 4 * term quarters; 10000 at 12 for
                // 1 year gives 2690.27.
                quarterlyNominalInterestRate = rate / (4 * 100);
                double calculatedAmount = (purchasePrice - downPayment) * quarterlyNominalInterestRate / (1 - 1 / (Math.pow((1 + quarterlyNominalInterestRate), (4 * term))));
                    paymentField.setText(formatNumber(calculatedAmount));

            } else if (position == SMP) {

                // Rate / 200 per half year over 2 * term periods; 10000 at 12 for 1 year gives
                // 5454.35.
                halfYearlyNominalInterestRate = rate / (2 * 100);
                double calculatedAmount = (purchasePrice - downPayment) * halfYearlyNominalInterestRate / (1 - 1/(Math.pow((1 + halfYearlyNominalInterestRate), (2 * term))));
                    paymentField.setText(formatNumber(calculatedAmount));

            } else if (position == YP) {

                // Rate / 100 over term yearly periods; 10000 at 12 for 1 year gives 11200, one
                // payment of principal plus a year's interest.
                yearlyNominalInterestRate = rate / 100;
                double calculatedAmount = (purchasePrice - downPayment) * yearlyNominalInterestRate / (1 - 1 / (Math.pow((1 + yearlyNominalInterestRate), term)));
                    paymentField.setText(formatNumber(calculatedAmount));

            } else if (position == MT) {

                monthlyNominalInterestRate = rate / (12 * 100);
                // The expression equals log(P / (P - L * r)) / log(1 + r) months, divided by 12
                // for years; 888.49 on 10000 at 12 gives 1. A payment not above the monthly
                // interest L * r gives Infinity or NaN, shown as NaN.
                double calculatedAmount = ((Math.log10(1/(1 - 1/(payment/((purchasePrice - downPayment) * monthlyNominalInterestRate)))))/ Math.log10(1 + monthlyNominalInterestRate) / 12);
                    termField.setText(formatNumber(calculatedAmount));

            } else if (position == AIR) {

                // Bisection on the monthly rate until monthlyPayment gives the entered payment;
                // the payment grows with the rate. E.g. 888.49 on 10000 for 1 year gives 12.00.
                double low = 0, high = 1;
                // 100 halvings shrink the 0..1 interval far below double precision. A payment at
                // or below loan / (12 * term) ends near 0, and one above the payment at 100 % a
                // month ends near 1.
                for (int i = 0; i < 100; i++) {
                    monthlyNominalInterestRate = (low + high) / 2;
                    if (monthlyPayment(purchasePrice - downPayment, monthlyNominalInterestRate, term) > payment)
                        high = monthlyNominalInterestRate;
                    else
                        low = monthlyNominalInterestRate;
                }
                // Midpoint of the last interval, times 12 and by 100, back to the annual
                // percentage the rate field holds.
                annualNominalInterestRate = (low + high) / 2 * 12 * 100;
                    interestRateField.setText(formatNumber(annualNominalInterestRate));
            }

    }


    // The MP payment for 12 * term months on the loan at the monthly rate; AIR solves it for the rate.
    private double monthlyPayment(double loan, double monthlyRate, double term) {
        // loan * r / (1 - (1 + r)^-n) with n = 12 * term; a fractional term works, e.g. 1.5 years
        // gives 18 months.
        return loan * monthlyRate / (1 - 1 / (Math.pow((1 + monthlyRate), (12 * term))));
    }


    /**
     * Clearing also removes any placeholder, so each field reads as 0 in calculate() until typed
     * in.
     */
    private void clearInputs() {
        purchasePriceField.setText("");
        downPaymentField.setText("");
        paymentField.setText("");
        termField.setText("");
        interestRateField.setText("");
    }


    private boolean isWholeNumber(double number) {
        // 12.0 leaves remainder 0 and passes; 12.5 leaves 0.5.
        return ((number % 1) == 0);
    }


    // Whole numbers are shown without decimals, others rounded to two places; non-finite results become "NaN".
    private String formatNumber(double number) {
        String dbValue = String.valueOf(number);
        // Compares the text form because NaN never equals itself; Double.toString spells the three
        // non-finite values exactly as listed.
        if(dbValue.equalsIgnoreCase("NaN") || dbValue.equalsIgnoreCase("Infinity") || dbValue.equalsIgnoreCase("-Infinity"))
            return "NaN";

        if (!isWholeNumber(number)) {

            // valueOf rounds from the double's shortest decimal string, so 888.485 rounds half up
            // to 888.49 rather than by its binary value.
            return BigDecimal.valueOf(number)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }

        // Whole values drop the trailing .0, e.g. 12.0 prints as 12.
        return String.valueOf((int) number);
    }


    // True for an empty field or one showing the "will be calculated" placeholder.
    private boolean isEmptyOrPlaceholder(String value) {
        // Reading the resource needs the fragment attached; text equal to the placeholder in any
        // letter case also counts as 0.
        return (value.equalsIgnoreCase("")) || (value.equalsIgnoreCase(getResources().getString(R.string.ic_text_will_be_calculated)));
    }



    // Inflates the fragment layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_interest_calculator, container, false);
    }

    // Keeps the context the fragment is attached to.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Used later for the error toast and the placeholder's text color.
        this.context = context;
    }

    // Binds the views and installs the listeners once the layout exists.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        spinner = view.findViewById(R.id.spinner);
        paymentLabel = view.findViewById(R.id.txtViewPayment) ;
        purchasePriceField = view.findViewById(R.id.edtxtIntPurchasePrice);
        downPaymentField = view.findViewById(R.id.edtxtIntDownPayment);
        paymentField = view.findViewById(R.id.edtxtIntPayment);
        termField = view.findViewById(R.id.edtxtIntTerm);
        interestRateField = view.findViewById(R.id.edtxtIntInterestRate);
        calculateButton = view.findViewById(R.id.btnCalculate);
        resetButton = view.findViewById(R.id.btnReset);



        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Every field is parsed before any result is written, so a
                    // NumberFormatException leaves all fields as they were.
                    calculate();
                } catch (NumberFormatException e) {
                    Toast.makeText(context, "Please enter valid numbers.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputs();
                // Returns to the MP option; when this changes the selection, the spinner listener
                // disables the payment field again and shows the placeholder.
                spinner.setSelection(MP);
            }
        });


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Enabling and then clearing undoes the previous option: its target becomes
                // editable and loses the placeholder, and all entered values are discarded.
                enableInputs();
                clearInputs();

                // disable the field that will be calculated and mark it with the placeholder
                switch(position) {


                    // The InterestOption constants follow the spinner entry order, as calculate()
                    // expects.
                    case MP:
                        paymentField.setEnabled(false);
                        // The four payment cases differ only in label text; calculate() chooses
                        // the period by position.
                        paymentLabel.setText(R.string.ic_textview_text_monthly);
                        paymentField.setText(R.string.ic_text_will_be_calculated);
                        paymentField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    case QP:
                        paymentField.setEnabled(false);
                        paymentLabel.setText(R.string.ic_textview_text_quarterly);
                        paymentField.setText(R.string.ic_text_will_be_calculated);
                        paymentField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    case SMP:
                        paymentField.setEnabled(false);
                        paymentLabel.setText(R.string.ic_textview_text_half_yearly);
                        paymentField.setText(R.string.ic_text_will_be_calculated);
                        paymentField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    case YP:
                        paymentField.setEnabled(false);
                        paymentLabel.setText(R.string.ic_textview_text_yearly);
                        paymentField.setText(R.string.ic_text_will_be_calculated);
                        paymentField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    case MPA:
                        purchasePriceField.setEnabled(false);
                        paymentLabel.setText(R.string.ic_textview_text_monthly);
                        purchasePriceField.setText(R.string.ic_text_will_be_calculated);
                        purchasePriceField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    case MT:
                        termField.setEnabled(false);
                        // For MT, MDP and AIR the payment field is an input, labelled as the
                        // monthly payment these formulas read.
                        paymentLabel.setText(R.string.ic_monthly_payment);
                        termField.setText(R.string.ic_text_will_be_calculated);
                        termField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    case MDP:
                        downPaymentField.setEnabled(false);
                        paymentLabel.setText(R.string.ic_monthly_payment);
                        downPaymentField.setText(R.string.ic_text_will_be_calculated);
                        downPaymentField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    case AIR:
                        interestRateField.setEnabled(false);
                        paymentLabel.setText(R.string.ic_monthly_payment);
                        interestRateField.setText(R.string.ic_text_will_be_calculated);
                        interestRateField.setTextColor(ContextCompat.getColor(context, R.color.theme_interest_calculator_colorPrimaryDark));
                        break;

                    // A position matching no option leaves every field enabled and empty, and
                    // calculate() writes nothing for it.
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
}
