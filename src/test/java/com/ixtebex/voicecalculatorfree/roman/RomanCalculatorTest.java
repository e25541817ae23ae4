/*
 * Calls the static steps of RomanCalculator directly on token lists, one token per symbol,
 * operator, bracket or mark. evaluate runs the whole evaluation in place on the list, asserts that
 * it succeeded and joins what remains. Failures are read from the static errorMessage, which tests
 * clear first so that a message left by an earlier call cannot pass the check.
 */
package com.ixtebex.voicecalculatorfree.roman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RomanCalculatorTest {

    static ArrayList<String> symbols(String... symbols) {
        // A fresh ArrayList is needed because the steps add and remove tokens, and a list from
        // Arrays.asList alone has a fixed size.
        return new ArrayList<>(Arrays.asList(symbols));
    }

    static String evaluate(String... symbols) {
        ArrayList<String> tokens = symbols(symbols);
        assertTrue(RomanCalculator.evaluateExpression(tokens));
        return RomanCalculator.joinTerms(tokens);
    }

    @Test
    public void fourOperationsKeepTheNumeralsAdditive() {
        // Results stay additive: X V + V just appends VV, and X minus III gives VII.
        assertEquals("XVV", evaluate("X", "V", "+", "V"));
        assertEquals("VII", evaluate("X", "-", "I", "I", "I"));
        assertEquals("L", evaluate("X", "*", "V"));
        assertEquals("X", evaluate("C", "/", "X"));
        // Multiplication binds first: X times IIII is XXXX, and adding X gives XXXXX.
        assertEquals("XXXXX", evaluate("X", "+", "X", "*", "I", "I", "I", "I"));
        // ratio 20 between the top symbols: the quotient symbol is X, not an empty one
        assertEquals("XX", evaluate("C", "/", "V"));
        // products with both marks, rows V and X
        assertEquals("L'\"", evaluate("V", "*", "M\""));
        assertEquals("C'\"", evaluate("X", "*", "M\""));
    }

    /**
     * The timeout stops a run that keeps subtracting or dividing without ending.
     */
    @Test(timeout = 20000)
    public void subtractionAndDivisionEndWhenNothingIsLeftToTake() {
        // 5000 minus 1 is written fully additive, so 4999 becomes MMMMDCCCCLXXXXVIIII.
        assertEquals("MMMMDCCCCLXXXXVIIII", evaluate("V'", "-", "I"));
        // 6 over 7 leaves an empty result, and 101 over 20 gives IIIII with the remainder dropped.
        assertEquals("", evaluate("V", "I", "/", "V", "I", "I"));
        assertEquals("IIIII", evaluate("C", "I", "/", "X", "X"));

        RomanCalculator.errorMessage = "";
        assertFalse(RomanCalculator.evaluateExpression(symbols("V", "-", "X")));
        assertEquals("Cannot subtract a larger Roman Numeral from a smaller one.", RomanCalculator.errorMessage);
    }

    @Test
    public void productPastTheTableFailsWithAMessage() {
        RomanCalculator.errorMessage = "";
        // Multiplying the largest marked symbols gives a value past what can be written, so
        // evaluation fails with a message.
        ArrayList<String> tokens = symbols("M\"", "*", "M\"");
        assertFalse(RomanCalculator.evaluateExpression(tokens));
        assertTrue(RomanCalculator.errorMessage.startsWith("Cannot compute values greater than"));
    }

    @Test
    public void numbersBecomeRomanNumeralsDigitByDigit() {
        // Numbers use subtractive form, so 44 gives XLIV and 1999 gives MCMXCIX. A trailing ".0"
        // is accepted, and 5000 becomes V'.
        assertEquals("XV", RomanCalculator.numberToRoman("15"));
        assertEquals("MDCLXXVIII", RomanCalculator.numberToRoman("1678"));
        assertEquals("XLIV", RomanCalculator.numberToRoman("44.0"));
        assertEquals("MCMXCIX", RomanCalculator.numberToRoman("1999"));
        assertEquals("V'", RomanCalculator.numberToRoman("5000"));
    }

    @Test
    public void primesJoinTheirSymbolAndKnownPairsExpand() {
        // Marks attach to the symbol before them and can stack, so L ' " becomes L'".
        ArrayList<String> tokens = symbols("V", "'", "X", "L", "\"");
        assertTrue(RomanCalculator.combineCompoundSymbols(tokens));
        assertEquals(symbols("V'", "X", "L\""), tokens);
        tokens = symbols("L", "'", "\"");
        assertTrue(RomanCalculator.combineCompoundSymbols(tokens));
        assertEquals(symbols("L'\""), tokens);

        // IV expands to IIII, giving X I I I I.
        tokens = symbols("X", "I", "V");
        assertTrue(RomanCalculator.replaceKnownRomans(tokens));
        assertEquals(symbols("X", "I", "I", "I", "I"), tokens);
        tokens = symbols("X'", "L'", "+", "D\"", "L'\"");
        assertTrue(RomanCalculator.replaceKnownRomans(tokens));
        assertEquals(symbols("X'", "X'", "X'", "X'", "+", "M\"", "M\"", "M\"", "M\"", "D\""), tokens);

        // The braces are removed and the sum inside them is joined, so (X+V) becomes X V while the
        // tokens after it stay as they are.
        tokens = symbols("(", "X", "+", "V", ")", "*", "I", "I");
        assertTrue(RomanCalculator.evaluateBraces(tokens));
        assertEquals(symbols("X", "V", "*", "I", "I"), tokens);
        tokens = symbols("(", "X", "+", "V", ")");
        assertTrue(RomanCalculator.evaluateBraces(tokens));
        assertEquals(symbols("X", "V"), tokens);
    }
}
