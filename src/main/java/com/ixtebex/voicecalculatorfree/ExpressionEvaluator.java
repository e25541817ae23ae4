package com.ixtebex.voicecalculatorfree;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Evaluates calculator input held as a list of string tokens, one number, operator or function
 * name per token. Each pass rewrites the list in place and reports 0 or -1.
 */
public class ExpressionEvaluator {
   /**
    * Every pass that reaches its end adds the token list's text here when it is not already
    * present. This class only adds to it.
    */
   public static ArrayList<String> history = new ArrayList<>();
   public static   ArrayList<String> bracketContents = new ArrayList<>();
   public static ArrayList<String> pendingTokens = new ArrayList<>();

   /**
    * insertImplicitMultiplication treats any token in this list as a non-value when deciding where
    * to put "x".
    */
   public static List<String> operators = new ArrayList<String>(
           Arrays.asList("+", "-", "*", "x", "/", "^", "!", "%", "(", ")", "√"
                   , "³√", "²", "³", "log₁₀", "logₑ", "sin", "cos", "tan", "asin",
                   "acos", "atan", "sinh", "cosh", "tanh"));

   /**
    * "°" is used as superscript zero and "⁻" as a superscript minus. toSuperscript and
    * toNormalDigits use the same pairs.
    */
   public static List<String> superscriptDigits = new ArrayList<String>(
           Arrays.asList("¹", "²", "³", "⁴", "⁵", "⁶", "⁷", "⁸", "⁹", "°", "⁻"));

   /**
    * Scratch space for toSuperscript and toNormalDigits, shared by all callers. Both expect it
    * empty on entry and clear it before returning.
    */
   public static StringBuffer digitBuffer = new StringBuffer();
   /**
    * The sin, cos, tan, asin, acos and atan passes read this, and the hyperbolic functions ignore
    * it.
    */
   public static boolean degreeMode = false;

   public static double sin(double angle){
       return (Math.sin(angle));
   }

   public static double cos(double angle){
       return (Math.cos(angle));
   }

   public static double tan(double angle){
       return (Math.tan(angle));
   }

   public static double cosh(double number){
       return (Math.cosh(number));
   }

   public static double sinh(double number){
      return (Math.sinh(number));
   }

   public static double tanh(double number){
       return (Math.tanh(number));
   }

   public static double asin(double number){
       return (Math.asin(number));
   }

   public static double sinDegrees(double degree){
       return (Math.sin(toRadians(degree)));
   }

   public static double cosDegrees(double degree){
       return (Math.cos(toRadians(degree)));
   }

   public static double tanDegrees(double degree) {
       return (Math.tan(toRadians(degree)));
   }

   public static double asinDegrees(double number){
       // Converts the radian result to degrees, e.g. asinDegrees(1) = 90.0. Inputs outside -1 to 1
       // give NaN.
       return ((Math.asin(number) * 180.0) / Math.PI);
   }

   public static double acosDegrees(double number){
       return ((Math.acos(number) * 180.0) / Math.PI);
   }

   public static double atanDegrees(double number){
       return ((Math.atan(number) * 180.0) / Math.PI);
   }

   /**
    * For example, 180 gives Math.PI.
    */
   public static double toRadians(double angle){
      return (Math.PI / 180.0 * angle);
   }

   public static double naturalLog(double number){
       return (Math.log(number));
   }

   public static double log10(double number){
       return (Math.log10(number));
   }

   public static double power(double base, double exponent){
       return (Math.pow(base, exponent));
   }

   /**
    * Computes number to the power 1/root, e.g. nthRoot(16, 2) = 4.0. A root of 0 makes the
    * exponent Infinity. A negative number with any root other than 1 or -1 gives NaN from
    * Math.pow.
    */
   public static double nthRoot(double number, int root){
       return (Math.pow(number, (1.0/root)));
   }

   public static double multiply(double number1, double number2){
       return(number1 * number2);
   }

   public static double divide(double number1, double number2){
       return (number1 / number2);
   }

   public static double add(double number1, double number2){
       return (number1 + number2);
   }

   public static double subtract(double number1, double number2){
        return (number1 - number2);
   }

   /**
    * Capped at 12 because 12! = 479001600 fits in an int and 13! = 6227020800 does not. Any number
    * below 2, negatives included, gives 1.
    */
   public static int factorial(int number) {
       //Returns -1 for numbers whose factorial does not fit into an int
       return number > 12 ? -1 : (number < 2 ? 1 : number * factorial(number - 1));
    }

    /**
     * For example, percentOf(200, 5) = 10.0.
     */
    public static double percentOf(double number, double percent){
        /*Calculate percent of this number */
       return (( number * percent) / 100.0);}

        /**
         * Rewrites "^" and the number after it as one superscript token, e.g. ["2","^","3"]
         * becomes ["2","³"]. The exponent is cut to an int, so "2.5" becomes "²".
         */
        public static void convertCaretToSuperscript(ArrayList<String> tokens){
            while(tokens.contains("^")) {
                /* This algorithm should find a POWER SIGN inside the input string and then
                convert the following DIGITS into SUPERSCRIPT (Using the function Double to String)
                 and REMOVE the CARET SIGN and the DIGITS from the token array and then
                 lastly INSERT the SUPERSCRIPT inside the token array */
                try {
                    String superscript;
                    int position = tokens.indexOf("^");
                    // A "^" at the end, or before a non-number, throws. The loop then stops,
                    // leaving that "^" and any later ones in place.
                    double exponent = Double.valueOf(tokens.get(position + 1));
                    int power = (int) exponent;
                    superscript = toSuperscript(String.valueOf(power));
                    tokens.remove(position); //Remove the CARET SIGN
                    tokens.remove(position); //Remove the DIGITS
                    if (position < tokens.size())
                        tokens.add(position, superscript);
                    else
                        tokens.add(superscript);
                }catch (Exception e){Log.d("V", "Exception convertCaretToSuperscript()"); e.printStackTrace(); break;}
            }
        }

        public static int evaluateAddSubtract(ArrayList<String> tokens){

            int evaluationStatus = 0;
            // Stops once a single token is left or no "+" or "-" token remains. Leftover tokens of
            // other kinds do not change the status.
            while(tokens.size() > 1) {
                if (tokens.contains("+") || tokens.contains("-")) {
                    /*Pick the operator to evaluate next from the positions of the
                    first PLUS and the first MINUS sign */
                    int first = 0; int second = 0;
                    if (tokens.contains("+"))
                        first = tokens.indexOf("+");
                    if ((tokens.contains("-")))
                        second = tokens.indexOf("-");
                    int minimumIndex;
                    // A "-" at index 0 goes first, so ["-","5","+","1"] negates the 5 before
                    // adding. Otherwise both indexes start at 0, so 0 means "absent", and the
                    // smaller nonzero index wins, e.g. ["5","-","2","+","1"] takes "-" at 1 before
                    // "+" at 3.
                    if(tokens.get(0).equals("-"))
                        minimumIndex = 0;
                    else if(first == 0 && second != 0)
                        minimumIndex = second;
                        else if(second != 0 || first == 0)
                    if(first > second)
                        minimumIndex = second;
                        else
                        minimumIndex = first;
                    else minimumIndex = first;

                    String operator = tokens.get(minimumIndex);
                    /*If left side contains ADDITION sign */
                    if (operator.equalsIgnoreCase("+")) {
                        try {
                            // indexOf gives the first "+", which is the same index chosen above.
                            int position = tokens.indexOf("+");

                            double left = Double.parseDouble(tokens.get(position - 1));
                            double right = Double.parseDouble(tokens.get(position + 1));
                            double result = add(left, right);

                            tokens.remove(position - 1); //Remove the LEFT OPERAND;
                            tokens.remove(position - 1); //Remove the PLUS SIGN
                            tokens.remove(position - 1); //Remove the RIGHT OPERAND;

                            //Insert the result inside the array where the LEFT OPERAND was
                            tokens.add(position - 1, String.valueOf(result));
                        }catch (Exception e){evaluationStatus = -1; break;}
                    }

                    else if(operator.equalsIgnoreCase("-")){
                        try {
                            /* Now this expression will check for CHECKING IF negative number is
                            present OR not e.g -25 + 35 */
                            int subtractPosition = tokens.indexOf("-"); //Index position of subtract sign

                            // A "-" at index 0 has no left operand, so it negates the number after
                            // it, e.g. ["-","15"] becomes ["-15.0"]. The result token does not
                            // equal "-", so it is not picked up again.
                            if (subtractPosition == 0) {
                                /* When subtract sign is at position ZERO,
                                this means that the following number is a NEGATIVE NUMBER
                                e.g -15, -60 etc */
                                double right = Double.parseDouble(tokens.get(subtractPosition + 1));
                                double result = multiply(-1.00, right); //Multiply by minus 1 to get a negative number
                                tokens.remove(subtractPosition); //Remove the SUBTRACT SIGN
                                tokens.remove(subtractPosition); //Remove the POSTIVE NUMBER

                                if(subtractPosition < tokens.size())
                                tokens.add(subtractPosition, String.valueOf(result));
                                else
                                tokens.add(String.valueOf(result));
                            } else if (subtractPosition > 0) {
                                int position = tokens.indexOf("-");

                                double left = Double.parseDouble(tokens.get(position - 1));
                                double right = Double.parseDouble(tokens.get(position + 1));
                                double result = subtract(left, right);

                                tokens.remove(position - 1); //Remove the LEFT OPERAND;
                                tokens.remove(position - 1); //Remove the SUBTRACT SIGN
                                tokens.remove(position - 1); //Remove the RIGHT OPERAND;

                                //Insert the result inside the array where the LEFT OPERAND was
                                tokens.add(position - 1, String.valueOf(result));
                            }
                        }catch (Exception e){evaluationStatus = -1; break;}
                    }
                }
                else
                    break;
            }

            // Each pass records the token list as text, such as "[10.0]", and skips a text already
            // recorded. history therefore holds distinct intermediate states gathered across all
            // calls.
            if(!history.contains(tokens.toString()))
                history.add(tokens.toString());

            return evaluationStatus;
        }

        public static int evaluateMultiply(ArrayList<String> tokens){
        /* The MULTIPLICATION algorithm will find the MULTIPLY (x or *) sign, get the LEFT side
        and RIGHT side of it, multiply them and replace the RESULT inside the token array. */

            int evaluationStatus = 0;
            // Each round reduces one product. The size check turns a sign with fewer than three
            // tokens into a -1 status through the catch below.
            while(tokens.contains("x") || tokens.contains("*")){
                try {
                    if(tokens.size() < 3)
                        throw new Exception();
                    int position = -1;

                    // When both signs are present, "*" is taken first because it is looked up
                    // last.
                    if(tokens.contains("x"))
                        position = tokens.indexOf("x");
                    if(tokens.contains("*"))
                        position = tokens.indexOf("*");

                    double left = Double.parseDouble(tokens.get(position - 1));
                    double right = Double.parseDouble(tokens.get(position + 1));
                    double result = multiply(left, right);

                    tokens.remove(position - 1); //Remove the LEFT OPERAND;
                    tokens.remove(position - 1); //Remove the MULTIPLY SIGN
                    tokens.remove(position - 1); //Remove the RIGHT OPERAND;

                    //Insert the result inside the array where the LEFT OPERAND was
                    tokens.add(position - 1, String.valueOf(result));
                }catch (Exception e){evaluationStatus = -1; break;}
            }

            if(!history.contains(tokens.toString()))
                history.add(tokens.toString());

            return evaluationStatus;
        }

        /**
         * Division runs as a whole pass before multiplication, e.g. ["8","/","2","x","4"] becomes
         * ["4.0","x","4"] and then ["16.0"]. Dividing by zero gives Infinity or NaN rather than an
         * exception, so the status stays 0.
         */
        public static int evaluateDivide(ArrayList<String> tokens){
        /* The DIVISION algorithm will find the DIVIDE (/) sign, get the LEFT side and RIGHT side
        of it, divide them and replace the RESULT inside the token array. */

            int evaluationStatus = 0;
            while(tokens.contains("/")) {
                try {
                    int position = tokens.indexOf("/");

                    double left = Double.parseDouble(tokens.get(position - 1));
                    double right = Double.parseDouble(tokens.get(position + 1));
                    double result = divide(left, right);

                    tokens.remove(position - 1); //Remove the LEFT OPERAND;
                    tokens.remove(position - 1); //Remove the DIVIDE SIGN
                    tokens.remove(position - 1); //Remove the RIGHT OPERAND;

                    //Insert the result inside the array where the LEFT OPERAND was
                    tokens.add(position - 1, String.valueOf(result));
                }catch (Exception e){evaluationStatus = -1; break;}
            }

            if(!history.contains(tokens.toString()))
                history.add(tokens.toString());
            return evaluationStatus;
        }

        /**
         * Raises the number before each superscript token to that power, e.g. ["5","³"] becomes
         * ["125.0"]. "°" reads as 0 and "⁻" as a minus, so ["2","⁻¹"] becomes ["0.5"].
         */
        public static int evaluateSuperscriptPower(ArrayList<String> tokens){

            int evaluationStatus = 0;
        /*This algorithm checks if an input expressionentered by the user contains a SUPERSCRIPT
          (², ³, ⁴, ⁵, ⁶, ⁷, ⁸) and if it does it converts the superscript to types to an INTEGER like 2, 3,
          etc etc and raises the number before it to that power.
          SYNTAX to POWERS in the Program -> DIGITS + SUPERSCRIPT e.g 5³
        */

            for (int i = 0; i < tokens.size(); i++) {

                String superscript = tokens.get(i);

                try {
                    if (containsSuperscript(superscript)) {
                        // A superscript at index 0 makes get(-1) throw, and a non-numeric token
                        // before it fails to parse. Both cases land in the catch.
                        double base = Double.parseDouble(tokens.get(i - 1));
                        int power = Integer.parseInt(toNormalDigits(superscript));
                        double result = power(base, power);
                        tokens.remove(i - 1); //Remove the LEFT OPERAND;
                        tokens.remove(i - 1); //Remove the POWER SIGN
                        if (i - 1 < tokens.size())
                            tokens.add(i - 1, String.valueOf(result));
                        else
                            tokens.add(String.valueOf(result));
                    }
                }catch (Exception e) {

                    // A superscript followed by "√" is a root index, not a power. It is left in
                    // place for evaluateNthRoot instead of failing the pass.
                    if (i + 1 < tokens.size() && tokens.get(i + 1).equalsIgnoreCase("√"))
                        continue;
                    else
                    { Log.d("V", "Exception evaluateSuperscriptPower()"); e.printStackTrace(); evaluationStatus = -1; break;}
                }
            }

            if(!history.contains(tokens.toString()))
                history.add(tokens.toString());
            return evaluationStatus;
        }

        /**
         * Reduces superscript, "√", number triples, e.g. ["²","√","16"] becomes ["4.0"]. A "√"
         * with no superscript before it is not reduced here.
         */
        public static int evaluateNthRoot(ArrayList<String> tokens){

            int evaluationStatus = 0;
        /*This algorithm checks if an input entered by the user contains a SUPERSCRIPT
          (², ³, ⁴, ⁵, ⁶, ⁷, ⁸) followed by the NORMAL ROOT SIGN (√) and if it does it converts
          the superscript to types to an INTEGER like 2, 3, etc etc and finds that root of the
          following number by calling the method nthRoot which then calculates the result using
          math.pow and storing/replacing the RESULT inside the array.
          SYNTAX to SQUARE ROOTS in the Program -> SUPERSCRIPT + √ + DIGITS e.g ³√25
        */

            for (int i = 0; i < tokens.size(); i++) {

                String superscript = tokens.get(i);

                try {
                    if (containsSuperscript(superscript)) {
                        // A superscript that is last, or not followed by "√", is skipped rather
                        // than failed.
                        if (i == tokens.size() - 1) //Skip the superscript if its the last char
                            continue;
                        if (!tokens.get(i + 1).equalsIgnoreCase("√"))
                            continue;
                        // A missing or non-numeric token after "√" throws and sets -1.
                        double base = Double.parseDouble(tokens.get(i + 2));
                        int power = Integer.parseInt(toNormalDigits(superscript));
                        double result = nthRoot(base, power);
                        tokens.remove(i); //Remove the SUPERSCRIPT;
                        tokens.remove(i); //Remove the ROOT SIGN
                        tokens.remove(i); //Remove the BASE
                        if (i < tokens.size())
                            tokens.add(i, String.valueOf(result));
                        else
                            tokens.add(String.valueOf(result));
                    }
                }catch (Exception e) {Log.d("V", "Exception evaluateNthRoot()"); e.printStackTrace(); evaluationStatus = -1; break;}
            }

            if(!history.contains(tokens.toString()))
                history.add(tokens.toString());
            return evaluationStatus;
        }

        /**
         * Replaces each "sin" and the number after it with the result, always taking the first
         * "sin" left to right, e.g. ["sin","0"] becomes ["0.0"]. Tokens are matched whole, so
         * "asin" and "sinh" are not taken for "sin".
         */
        public static int evaluateSin(ArrayList<String> tokens){

            int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains SIN(value)

            while(tokens.contains("sin")) {

                try {
                    int position = tokens.indexOf("sin");
                    double value = Double.parseDouble(tokens.get(position + 1));
                    double result = 0.0;

                    if(degreeMode)
                        result = sinDegrees(value);
                    else
                     result = sin(value);

                    tokens.remove(position); //Remove the SIN SIGN
                    tokens.remove(position); //Remove the VALUE

                    if (position < tokens.size())
                        tokens.add(position, String.valueOf(result));
                    else
                        tokens.add(String.valueOf(result));
                }catch (Exception e) {evaluationStatus = -1; break; }
            }

            if(!history.contains(tokens.toString()))
                history.add(tokens.toString());
            return evaluationStatus;
        }

    public static int evaluateCos(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains COS(value)

        while(tokens.contains("cos")) {

            try {
                int position = tokens.indexOf("cos");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = 0.0;

                if(degreeMode)
                    result = cosDegrees(value);
                else
                    result = cos(value);

                tokens.remove(position); //Remove the COS SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateTan(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains TAN(value)

        while(tokens.contains("tan")) {

            try {
                int position = tokens.indexOf("tan");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = 0.0;

                if(degreeMode)
                    result = tanDegrees(value);
                else
                    result = tan(value);

                tokens.remove(position); //Remove the TAN SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateAsin(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains ASIN(value)

        while(tokens.contains("asin")) {

            try {
                int position = tokens.indexOf("asin");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = 0.0;

                if(degreeMode)
                    result = asinDegrees(value);
                else
                    result = asin(value);

                tokens.remove(position); //Remove the ASIN SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateAcos(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains ACOS(value)

        while(tokens.contains("acos")) {

            try {
                int position = tokens.indexOf("acos");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = 0.0;

                if(degreeMode)
                    result = acosDegrees(value);
                else
                    result = Math.acos(value);

                tokens.remove(position); //Remove the ACOS SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateAtan(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains ATAN(value)

        while(tokens.contains("atan")) {

            try {
                int position = tokens.indexOf("atan");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = 0.0;

                if(degreeMode)
                    result = atanDegrees(value);
                else
                    result = Math.atan(value);

                tokens.remove(position); //Remove the ATAN SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateSinh(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains SINH(value)

        while(tokens.contains("sinh")) {

            try {
                int position = tokens.indexOf("sinh");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = sinh(value);

                tokens.remove(position); //Remove the SINH SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateCosh(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains COSH(value)

        while(tokens.contains("cosh")) {

            try {
                int position = tokens.indexOf("cosh");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = cosh(value);

                tokens.remove(position); //Remove the COSH SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateTanh(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains TANH(value)

        while(tokens.contains("tanh")) {

            try {
                int position = tokens.indexOf("tanh");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = tanh(value);

                tokens.remove(position); //Remove the TANH SIGN
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    /**
     * A value of 0 gives "-Infinity" and a negative value gives "NaN". Both still parse, so the
     * status stays 0.
     */
    public static int evaluateLog10(ArrayList<String> tokens){

            int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains log₁₀(value)

                while(tokens.contains("log₁₀")) {

                    try {
                        int position = tokens.indexOf("log₁₀");
                        double value = Double.parseDouble(tokens.get(position + 1));
                        double result = log10(value);
                        tokens.remove(position); //Remove "LOG₁₀";
                        tokens.remove(position); //Remove the VALUE

                        if (position < tokens.size())
                            tokens.add(position, String.valueOf(result));
                        else
                            tokens.add(String.valueOf(result));
                    }catch (Exception e) {evaluationStatus = -1; break; }
                }

                if(!history.contains(tokens.toString()))
                    history.add(tokens.toString());
                return evaluationStatus;
    }

    public static int evaluateNaturalLog(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains logₑ(value)

        while(tokens.contains("logₑ")) {

            try {
                int position = tokens.indexOf("logₑ");
                double value = Double.parseDouble(tokens.get(position + 1));
                double result = naturalLog(value);
                tokens.remove(position); //Remove "LOGₑ";
                tokens.remove(position); //Remove the VALUE

                if (position < tokens.size())
                    tokens.add(position, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e) {evaluationStatus = -1; break; }
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    /**
     * "%" needs three tokens before it: the operand, an operator and the percentage.
     * ["100","+","5","%"] gives 5 and then 105.0; with "-" it gives 95.0, with "x" 500.0 and with
     * "/" 20.0. Any other operator token, such as "*", leaves just the percentage of the operand,
     * here 5.0.
     */
    public static int evaluatePercent(ArrayList<String> tokens){

        int evaluationStatus = 0;
        //This algorithm checks if an input entered by the user contains a PERCENT (%) sign

        while(tokens.contains("%")) {
            try {
                int position = tokens.indexOf("%");

                /* The number before the Percent % sign is the percentage, the token before it
                is the math operator e.g + or - or x or / and the token before that is the
                operand of which we calculate the percentage e.g 100 + 5% = 105 operand = 100 */

                double number = Double.parseDouble(tokens.get(position - 1));
                String textBefore = tokens.get(position - 2);
                // Fewer than three tokens before "%" makes an index negative, which sets -1.
                double operand = Double.parseDouble(tokens.get(position - 3));

                //Find the percent of the left side operand
                double result = percentOf(operand, number);

                if (textBefore.equalsIgnoreCase("+"))
                    result = add(operand, result);

                else if (textBefore.equalsIgnoreCase("-"))
                    result = subtract(operand, result);

                else if (textBefore.equalsIgnoreCase("x"))
                    result = multiply(operand, result);

                else if (textBefore.equalsIgnoreCase("/"))
                    result = divide(operand, result);


                // All four tokens are removed at the same index because each removal shifts the
                // rest left.
                tokens.remove(position - 3); //Remove the LEFT OPERAND;
                tokens.remove(position - 3); //Remove the MATHEMATICAL OPERATOR SIGN
                tokens.remove(position - 3); //Remove the RIGHT OPERAND;
                tokens.remove(position - 3); //Remove the PERCENT % sign

                if (position - 3 < tokens.size())
                    tokens.add(position - 3, String.valueOf(result));
                else
                    tokens.add(String.valueOf(result));
            }catch (Exception e){evaluationStatus = -1; break;}
        }

        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
        return evaluationStatus;
    }

    public static int evaluateFactorial(ArrayList<String> tokens) {
            int evaluationStatus = 0;
            while (tokens.contains("!")) {
           /*Replace the operand before each Factorial sign (!) and the sign itself
           with the factorial of that operand */

                try {
                    int position = tokens.indexOf("!");
                    // The operand is cast to int, so "4.9" is treated as 4 and gives 24.
                    double operand = Double.parseDouble(tokens.get(position - 1));

                    //Find the factorial of the left side operand
                    int result = factorial((int) operand);

                    Log.d("V", "Result: " + result);

                    // -1 is the marker factorial() returns for an operand above 12. The pass then
                    // returns at once, without adding to history.
                    if (result != -1) {
                        tokens.remove(position - 1); //Remove the operand;
                        tokens.remove(position - 1); //Remove the FACTORIAL sign
                        tokens.add(position - 1, String.valueOf(result));
                    } else {
                        evaluationStatus = -1;
                        return evaluationStatus;
                    }
                } catch (Exception e) {
                    Log.d("V", "Exception at evaluateFactorial()");
                    evaluationStatus = -1;
                    return evaluationStatus;
                }
            }

            if (!history.contains(tokens.toString()))
                history.add(tokens.toString());

            return evaluationStatus;
    }

    /**
     * Matches "e" or "E" anywhere in a token, with 2.72 standing for e. Digits before it multiply
     * it, so "2e" becomes "5.44". With nothing before it the parse fails and the token becomes
     * "2.72".
     */
    public static void replaceConstantE(ArrayList<String> tokens){
        /*Replace every token containing the constant e with its value multiplied by
        the digits in front of it e.g 2e -> 5.44 */
        StringBuffer buffer = new StringBuffer();
        double value = 0.0;
        for (int i = 0; i < tokens.size(); i++) {
            char[] charArray = tokens.get(i).toCharArray();
            buffer.delete(0, buffer.length());
            for (int j = 0; j < charArray.length; j++) {
                char symbol = charArray[j];
                if (String.valueOf(symbol).equalsIgnoreCase("e")) {
                    try {
                        value = Double.parseDouble(buffer.toString()) * 2.72;
                    } catch (Exception e) {
                        Log.d("V", "Exception at replaceConstantE(): " + e);
                        if (String.valueOf(symbol).equalsIgnoreCase("e"))
                            value = 2.72;
                    }
                    // The whole token is replaced, so characters after the constant are not kept:
                    // "2e3" also becomes "5.44".
                    tokens.remove(i);
                    if (i < tokens.size())
                        tokens.add(i, String.valueOf(value));
                    else
                        tokens.add(String.valueOf(value));
                }
                else
                    buffer.append(symbol);
            }
        }
        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
    }

    /**
     * Works like replaceConstantE with 3.14: "2π" becomes "6.28" and a bare "π" becomes "3.14".
     */
    public static void replaceConstantPi(ArrayList<String> tokens){
        /*Replace every token containing the constant π with its value multiplied by
        the digits in front of it e.g 2π -> 6.28 */
        StringBuffer buffer = new StringBuffer();
        double value = 0.0;
        for (int i = 0; i < tokens.size(); i++) {
            char[] charArray = tokens.get(i).toCharArray();
            buffer.delete(0, buffer.length());
            for (int j = 0; j < charArray.length; j++) {
                char symbol = charArray[j];
                if (String.valueOf(symbol).equalsIgnoreCase("π")) {
                    try {
                        value = Double.parseDouble(buffer.toString()) * 3.14;
                    } catch (Exception e) {
                        Log.d("V", "Exception at replaceConstantPi(): " + e);
                        if (String.valueOf(symbol).equalsIgnoreCase("π"))
                            value = 3.14;
                    }
                    tokens.remove(i);
                    if (i < tokens.size())
                        tokens.add(i, String.valueOf(value));
                    else
                        tokens.add(String.valueOf(value));
                }
                else
                    buffer.append(symbol);
            }
        }
        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
    }

    /**
     * Removes every " " and "" token. Each round removes at most one of each.
     */
    public static void removeBlankTokens(ArrayList<String> tokens){
            /*Remove any redundant blank characters from the array  */
            while (tokens.contains(" ") || tokens.contains(""))
            {
                if(tokens.contains(" "))
                    tokens.remove(tokens.indexOf(" "));
                if(tokens.contains(""))
                    tokens.remove(tokens.indexOf(""));
            }
    }

    /**
     * Inserts "x" before "(" when the token before it is ")" or not in operators. It also inserts
     * "x" after ")" when the next token is neither an operator nor a superscript. For example,
     * ["2","(","3",")","4"] becomes ["2","x","(","3",")","x","4"].
     */
    public static void insertImplicitMultiplication(ArrayList<String> tokens){
        /*This algorithm will aim to search for left and right braces inside the
        ArrayList and check whether implicit multiplication has to be inserted or not*/

        for (int i = 0; i < tokens.size(); i++){

            if(tokens.get(i).equalsIgnoreCase("(")){
                Log.d("V", "LeftBrace At: " + i);

                /* Now simply insert a multiplication (x) sign in the position of marked
                * that is if it's not the first token */
                if(i != 0) {
                    if(!operators.contains(tokens.get(i - 1)) || tokens.get(i - 1).equals(")")) {
                        // After the insert, the "(" moves to i+1 and is visited again. Its left
                        // neighbour is now "x", which is in operators, so no second sign is added.
                        tokens.add(i, "x");
                        Log.d("V", "ArrayList: " + tokens.toString());
                    }
                }
            }

            else if(tokens.get(i).equalsIgnoreCase(")")){
                Log.d("V", "RightBrace At: " + i);

                /* Now simply insert a multiplication (x) sign after the marked position
                 * that is if it's not the last token */
                if(i != tokens.size() - 1) { //Do only if its not the last element inside the token
                    if ((i + 1) <= tokens.size()) { //Do only if next element EXISTS
                        //Do only if the next token is not an operator inside the token
                        if (!operators.contains(tokens.get(i + 1))) {
                            //Do only if the next token is not a superscript inside the token
                            if(!containsSuperscript(tokens.get(i + 1))) {
                                // Not reached when a superscript follows ")", since that
                                // superscript is a power of the bracket.
                                tokens.add(i + 1, "x");
                                Log.d("V", "ArrayList: " + tokens.toString());
                            }
                        }
                    }
                }
            }

            // Stops scanning after index 100, so longer lists are only partly checked.
            if(i > 100) break;
        }
    }

    /**
     * Counts brackets but ignores their order. Missing ")" are appended at the end and missing "("
     * are put at the front, e.g. ["(","2","+","3"] becomes ["(","2","+","3",")"].
     */
    public static void balanceParentheses(ArrayList<String> tokens) {

        int leftParenthesis = 0;
        int rightParenthesis = 0;

        for (int i = 0; i < tokens.size(); i++) {
            if (tokens.get(i).equalsIgnoreCase("("))
                leftParenthesis++;
            if (tokens.get(i).equalsIgnoreCase(")"))
                rightParenthesis++;
        }

        /* First check if the left and the number of right parenthesis are equal in size
        * if the condition is false then we should whether left parenthesis is greater or
        * the right parenthesis is greater and add the missing parenthesis */
        if (leftParenthesis != rightParenthesis) {
         if (leftParenthesis > rightParenthesis) {
            while (leftParenthesis != rightParenthesis) {
                  /* If the left parenthesis is greater than the right parenthesis then
                  *   add the right parenthesis to the end */
                  tokens.add(")");
                  rightParenthesis++;
                }
             }
          else if (rightParenthesis > leftParenthesis) {
            while(leftParenthesis != rightParenthesis){
                  /* If the right parenthesis is greater than the left parenthesis then
                  *   add the left parenthesis at the start of the ArrayList */
                  tokens.add(0, "(");
                  leftParenthesis++;
                }
            }
          }
        if(!history.contains(tokens.toString()))
            history.add(tokens.toString());
    }

    /**
     * Reduces one innermost pair per call: the last "(" before the first ")" that follows a "(".
     * For ["4","x","(","1","+","(","2",")",")"] only "(2)" is reduced, so reducing all brackets
     * takes repeated calls.
     */
    public static void evaluateParentheses(ArrayList<String> tokens){
           /*This algorithm will SEARCH for the innermost (BRACKETS), extract the CONTENTS, evaluate
           them and replace the LEFT and RIGHT brackets and their contents with the RESULT
           e.g 4 x (1 + 3 - 4) -> tokens -> ['4', 'x', '0.0']*/

            int firstCharacterIndex = -1;
            int lastCharacterIndex = -1;

            //Find the last left parenthesis before the first right parenthesis
                for (int i = 0; i < tokens.size(); i++) {
                    if (tokens.get(i).equalsIgnoreCase("("))
                        firstCharacterIndex = i;

                    //Break loop if both the left and right parenthesis were detected
                    if (tokens.get(i).equalsIgnoreCase(")"))
                        if (firstCharacterIndex != -1) {
                            // A ")" seen before any "(" is passed over.
                            lastCharacterIndex = i;
                            break;
                    }
                }
                // Without a complete pair the tokens are left unchanged.
                if(firstCharacterIndex != -1 && lastCharacterIndex != -1) {
                    // Must run before replaceBracketsWithResult, which reads the result from
                    // bracketContents.
                    extractBracketContents(firstCharacterIndex, lastCharacterIndex, tokens);
                    replaceBracketsWithResult(firstCharacterIndex, lastCharacterIndex, tokens);
                }

    }

    /**
     * bracketContents is shared static state and is overwritten on each call. evaluate reduces it
     * in place, so its first token is the bracket's value afterwards.
     */
    public static void extractBracketContents(int startingIndex, int endingIndex, ArrayList<String> tokens){

        try {
            bracketContents.clear();
            //Store all the characters between the brackets inside an ArrayList<String>
            for (int i = startingIndex; i <= endingIndex; i++) {
                 bracketContents.add(tokens.get(i));
         }

        /*Remove the leftmost and rightmost parenthesis */
            bracketContents.remove(bracketContents.size() - 1);
            bracketContents.remove(0);

            evaluate(bracketContents);
        }
        catch (Exception e){e.printStackTrace();}
    }
    /**
     * Removes the whole span from "(" to ")" and inserts bracketContents. Contents that did not
     * reduce to one token are all kept, so the outer evaluation fails on them.
     */
    public static void replaceBracketsWithResult(int startingIndex, int endingIndex, ArrayList<String> tokens){
        /* This function basically replaces the Leftt most and Right most parenthesis with the RESULT of
        * the current bracketContents which were extracted using extractBracketContents() function */
        try {
            // Every removal is at startingIndex because the rest shift left. In total endingIndex
            // - startingIndex + 1 tokens go.
            for (int i = startingIndex; i <= endingIndex; i++)
                tokens.remove(startingIndex);

            // For "()", bracketContents is empty, so the pair is simply gone.
            if (tokens.size() > 0) {
                //Add Bracket Result to tokens
                tokens.addAll(startingIndex, bracketContents);
            } else
                tokens.addAll(bracketContents);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Maps digits and "-" to superscripts and drops any other character, e.g. "-12" gives "⁻¹²"
     * and "2.0" gives "²°". It uses the shared digitBuffer and empties it before returning.
     */
    public static String toSuperscript(String input){
        Log.d("V", "Input Text: "  + input);

        char[] charArray = input.toCharArray();
        for(int i = 0; i < charArray.length; i++){

            String symbol = String.valueOf(charArray[i]);

            if(symbol.equalsIgnoreCase("0") ) //Convert 0 to superscript 0 sign
                digitBuffer.append("°");
            else if(symbol.equalsIgnoreCase("1") ) //Convert to superscript 1
                digitBuffer.append("¹");
            else if(symbol.equalsIgnoreCase("2") ) //Convert to superscript 2
                digitBuffer.append("²");
            else if(symbol.equalsIgnoreCase("3") ) //Convert to superscript 3
                digitBuffer.append("³");
            else if(symbol.equalsIgnoreCase("4") ) //Convert to superscript 4
                digitBuffer.append("⁴");
            else if(symbol.equalsIgnoreCase("5") ) //Convert to superscript 5
                digitBuffer.append("⁵");
            else if(symbol.equalsIgnoreCase("6") ) //Convert to superscript 6
                digitBuffer.append("⁶");
            else if(symbol.equalsIgnoreCase("7") ) //Convert to superscript 7
                digitBuffer.append("⁷");
            else if(symbol.equalsIgnoreCase("8") ) //Convert to superscript 8
                digitBuffer.append("⁸");
            else if(symbol.equalsIgnoreCase("9") ) //Convert to superscript 9
                digitBuffer.append("⁹");
            else if(symbol.equalsIgnoreCase("-") ) //Convert to superscript minus sign
                digitBuffer.append("⁻");
        }
        String value = digitBuffer.toString();
        clearBuffer();
        Log.d("V", "Symbol: " + value);
        return value;
    }

    /**
     * Reverses toSuperscript, e.g. "⁻¹²" gives "-12", and drops any other character.
     */
    public static String toNormalDigits(String digitString){
        char[] charArray = digitString.toCharArray();
        for(int i = 0; i < charArray.length; i++){

            if(String.valueOf(charArray[i]).equalsIgnoreCase("°")) //Convert superscript 0 to 0
                digitBuffer.append("0");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("¹")) //Convert superscript 1 to 1
                digitBuffer.append("1");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("²")) //Convert superscript 2 to 2
                digitBuffer.append("2");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("³")) //Convert superscript 3 to 3
                digitBuffer.append("3");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("⁴")) //Convert superscript 4 to 4
                digitBuffer.append("4");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("⁵")) //Convert superscript 5 to 5
                digitBuffer.append("5");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("⁶")) //Convert superscript 6 to 6
                digitBuffer.append("6");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("⁷")) //Convert superscript 7 to 7
                digitBuffer.append("7");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("⁸")) //Convert superscript 8 to 8
                digitBuffer.append("8");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("⁹")) //Convert superscript 9 to 9
                digitBuffer.append("9");
            else if(String.valueOf(charArray[i]).equalsIgnoreCase("⁻")) //Convert to minus sign
                digitBuffer.append("-");
        }
        String symbol = digitBuffer.toString();
        clearBuffer();
        return symbol;
    }

    /**
     * Matches anywhere in the token, so an operator token such as "³√" also counts.
     */
    private static boolean containsSuperscript(String expression) {
        boolean containsSuperscript = false;
        for (int i = 0; i < superscriptDigits.size(); i++) {

            if (expression.contains(superscriptDigits.get(i))) {
                containsSuperscript = true;
                break;
            }
        }
        return containsSuperscript;
    }

    public static void clearBuffer(){
        if(digitBuffer != null && digitBuffer.length() > 0)
            digitBuffer.delete(0, digitBuffer.length()); //Delete the buffer
    }

    /**
     * Runs the passes in a fixed order on the same list and reduces it in place. The order is
     * factorial, superscript powers, percent, the logs, trig, inverse trig, hyperbolic, roots,
     * divide, multiply, and add/subtract last. Moving a pass changes precedence. The first pass
     * that returns -1 stops the chain, and that -1 is returned; otherwise the add/subtract status
     * is returned. The answer is whatever is left in tokens, e.g. ["2","x","3","+","4"] becomes
     * ["6.0","+","4"] and then ["10.0"]. No pass here handles "(" or ")"; evaluateParentheses
     * reduces a bracket pair and calls this on its contents.
     */
    public static int evaluate(ArrayList<String> tokens){

        int evaluationStatus = 0;

        /* Evaluate the operations inside ArrayList<String> tokens one kind after
        * another, stopping at the first one that fails
        * */

        if((evaluationStatus = evaluateFactorial(tokens)) != -1)
        if((evaluationStatus = evaluateSuperscriptPower(tokens)) != -1)
        if((evaluationStatus = evaluatePercent(tokens)) != -1)
        if((evaluationStatus = evaluateNaturalLog(tokens)) != -1)
        if((evaluationStatus = evaluateLog10(tokens)) != -1)
        if((evaluationStatus = evaluateSin(tokens)) != -1)
        if((evaluationStatus = evaluateCos(tokens)) != -1)
        if((evaluationStatus = evaluateTan(tokens)) != -1)

        if((evaluationStatus = evaluateAsin(tokens)) != -1)
        if((evaluationStatus = evaluateAcos(tokens)) != -1)
        if((evaluationStatus = evaluateAtan(tokens)) != -1)

        if((evaluationStatus = evaluateSinh(tokens)) != -1)
        if((evaluationStatus = evaluateCosh(tokens)) != -1)
        if((evaluationStatus = evaluateTanh(tokens)) != -1)

        if((evaluationStatus = evaluateNthRoot(tokens)) != -1)
        if((evaluationStatus = evaluateDivide(tokens)) != -1)
        if((evaluationStatus = evaluateMultiply(tokens)) != -1)
        if((evaluationStatus = evaluateAddSubtract(tokens)) != -1)

        { }
        return evaluationStatus;
    }

}
