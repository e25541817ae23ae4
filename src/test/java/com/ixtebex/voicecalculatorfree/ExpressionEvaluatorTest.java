/*
 * Checks ExpressionEvaluator on token lists built by splitting a spaced string. evaluate works on
 * the list in place and returns 0 on success or -1 on failure; a successful run leaves a single
 * result token, the text of a Double such as 14.0 for arithmetic and a whole number for a
 * factorial. The static degreeMode flag is shared by every caller, so the trigonometry test
 * restores it.
 */
package com.ixtebex.voicecalculatorfree;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ExpressionEvaluatorTest {

    static ArrayList<String> tokens(String spaced) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list and evaluate
        // removes tokens.
        return new ArrayList<>(Arrays.asList(spaced.split(" ")));
    }

    /** Evaluates the tokens, which must succeed and leave a single token, and returns that token. */
    static String evaluated(String spaced) {
        ArrayList<String> list = tokens(spaced);
        assertEquals(0, ExpressionEvaluator.evaluate(list));
        assertEquals(list.toString(), 1, list.size());
        return list.get(0);
    }

    @Test
    public void multiplyBeforeAddAndAddSubtractLeftToRight() {
        // In 2 + 3 x 4 the x is done first, 2 + 12 = 14; 10 - 2 + 3 runs left to right, 8 + 3 =
        // 11, not 10 - 5 = 5.
        assertEquals("14.0", evaluated("2 + 3 x 4"));
        assertEquals("11.0", evaluated("10 - 2 + 3"));
    }

    @Test
    public void failingPassesReportMinusOne() {
        // 13! = 6227020800 fails while 12! = 479001600 succeeds, so the limit lies between them.
        assertEquals(-1, ExpressionEvaluator.evaluate(tokens("13 !")));
        assertEquals("479001600", evaluated("12 !"));

        // An operator with no right operand, or a lone percent with nothing to take it of, fails.
        assertEquals(-1, ExpressionEvaluator.evaluate(tokens("2 +")));
        assertEquals(-1, ExpressionEvaluator.evaluate(tokens("5 %")));
    }

    @Test
    public void missingBracketsAreAddedAtTheOpenEnd() {
        ArrayList<String> list = tokens("( 2 + 3");
        // A missing closer is appended at the end.
        ExpressionEvaluator.balanceParentheses(list);
        assertEquals(tokens("( 2 + 3 )"), list);

        list = tokens("2 + 3 )");
        // A missing opener is put at the front, so 2 + 3 ) wraps the whole list.
        ExpressionEvaluator.balanceParentheses(list);
        assertEquals(tokens("( 2 + 3 )"), list);

        list = tokens("4 x ( 1 + ( 2 ) )");
        // One call collapses only the innermost group: ( 2 ) becomes 2, while the outer pair,
        // which still holds an operator, stays.
        ExpressionEvaluator.evaluateParentheses(list);
        assertEquals(tokens("4 x ( 1 + 2 )"), list);
    }

    @Test
    public void percentAppliesToTheOperandAndRootsUseTheSuperscript() {
        // Percent is taken of the left operand: 5 % of 100 is 5, so 100 + 5 % = 105 and 100 - 5 %
        // = 95.
        assertEquals("105.0", evaluated("100 + 5 %"));
        assertEquals("95.0", evaluated("100 - 5 %"));
        // A superscript index before √ picks the root: the cube root of 27 is 3.
        assertEquals("3.0", evaluated("³ √ 27"));

        // Superscript conversion covers the minus sign and digits, and round-trips.
        assertEquals("⁻¹²", ExpressionEvaluator.toSuperscript("-12"));
        assertEquals("-12", ExpressionEvaluator.toNormalDigits("⁻¹²"));
    }

    @Test
    public void trigonometryFollowsTheDegreeMode() {
        // Saved and restored in finally because the flag is static and would otherwise carry into
        // other tests.
        boolean saved = ExpressionEvaluator.degreeMode;
        try {
            ExpressionEvaluator.degreeMode = true;
            // Degrees: cos 60 = 0.5, compared within 1e-9 because of floating point.
            assertEquals(0.5, Double.parseDouble(evaluated("cos 60")), 1e-9);

            ExpressionEvaluator.degreeMode = false;
            assertEquals(1.0, Double.parseDouble(evaluated("cos 0")), 1e-9);
            // In radian mode the inverse functions answer in radians too: acos 0 = π/2 and atan 1
            // = π/4.
            assertEquals(Math.PI / 2, Double.parseDouble(evaluated("acos 0")), 1e-9);
            assertEquals(Math.PI / 4, Double.parseDouble(evaluated("atan 1")), 1e-9);
        } finally {
            ExpressionEvaluator.degreeMode = saved;
        }
    }
}
