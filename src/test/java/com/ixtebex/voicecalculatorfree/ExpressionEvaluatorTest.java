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
        return new ArrayList<>(Arrays.asList(spaced.split(" ")));
    }

    @Test
    public void multiplyBeforeAddAndAddSubtractLeftToRight() {
        ArrayList<String> list = tokens("2 + 3 x 4");
        assertEquals(0, ExpressionEvaluator.evaluate(list));
        assertEquals(Arrays.asList("14.0"), list);

        list = tokens("10 - 2 + 3");
        assertEquals(0, ExpressionEvaluator.evaluate(list));
        assertEquals(Arrays.asList("11.0"), list);
    }

    @Test
    public void failingPassesReportMinusOne() {
        assertEquals(-1, ExpressionEvaluator.evaluate(tokens("13 !")));
        ArrayList<String> list = tokens("12 !");
        assertEquals(0, ExpressionEvaluator.evaluate(list));
        assertEquals(Arrays.asList("479001600"), list);

        assertEquals(-1, ExpressionEvaluator.evaluate(tokens("2 +")));
        assertEquals(-1, ExpressionEvaluator.evaluate(tokens("5 %")));
    }

    @Test
    public void missingBracketsAreAddedAtTheOpenEnd() {
        ArrayList<String> list = tokens("( 2 + 3");
        ExpressionEvaluator.balanceParentheses(list);
        assertEquals(tokens("( 2 + 3 )"), list);

        list = tokens("2 + 3 )");
        ExpressionEvaluator.balanceParentheses(list);
        assertEquals(tokens("( 2 + 3 )"), list);

        list = tokens("4 x ( 1 + ( 2 ) )");
        ExpressionEvaluator.evaluateParentheses(list);
        assertEquals(tokens("4 x ( 1 + 2 )"), list);
    }

    @Test
    public void percentAppliesToTheOperandAndRootsUseTheSuperscript() {
        ArrayList<String> list = tokens("100 + 5 %");
        assertEquals(0, ExpressionEvaluator.evaluate(list));
        assertEquals(Arrays.asList("105.0"), list);

        list = tokens("100 - 5 %");
        ExpressionEvaluator.evaluate(list);
        assertEquals(Arrays.asList("95.0"), list);

        list = tokens("³ √ 27");
        assertEquals(0, ExpressionEvaluator.evaluate(list));
        assertEquals(Arrays.asList("3.0"), list);

        assertEquals("⁻¹²", ExpressionEvaluator.toSuperscript("-12"));
        assertEquals("-12", ExpressionEvaluator.toNormalDigits("⁻¹²"));
    }

    @Test
    public void trigonometryFollowsTheDegreeMode() {
        boolean saved = ExpressionEvaluator.degreeMode;
        try {
            ExpressionEvaluator.degreeMode = true;
            ArrayList<String> list = tokens("cos 60");
            ExpressionEvaluator.evaluate(list);
            assertEquals(0.5, Double.parseDouble(list.get(0)), 1e-9);

            ExpressionEvaluator.degreeMode = false;
            list = tokens("cos 0");
            ExpressionEvaluator.evaluate(list);
            assertEquals(1.0, Double.parseDouble(list.get(0)), 1e-9);
        } finally {
            ExpressionEvaluator.degreeMode = saved;
        }
    }
}
