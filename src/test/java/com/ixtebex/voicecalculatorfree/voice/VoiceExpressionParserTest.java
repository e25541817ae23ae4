/*
 * Runs VoiceExpressionParser on Robolectric's application context, feeding one spoken phrase
 * through the parse helper and comparing the token list it returns. The cases cover misheard
 * number words, operator words, scale words turned into powers of ten, root, square and sine
 * words, and an empty result list.
 */
package com.ixtebex.voicecalculatorfree.voice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceExpressionParserTest {

    static List<String> parse(String phrase) {
        // A second result is passed along with the phrase, and no expected list contains any
        // tokens from it.
        ArrayList<String> phrases = new ArrayList<>(Arrays.asList(phrase, "ignored second result"));
        return new VoiceExpressionParser(RuntimeEnvironment.getApplication(), phrases).parse();
    }

    @Test
    public void operatorAndMisheardNumberWordsBecomeTokens() {
        assertEquals(Arrays.asList("2", "+", "4", "x", "8"), parse("to plus for times ate"));
        assertEquals(Arrays.asList("10", "/", "2"), parse("10 divided by 2"));
        assertEquals(Arrays.asList("20", "%", "50"), parse("20 percent of 50"));
        assertEquals(Arrays.asList("5", "!"), parse("5 factorial"));
    }

    @Test
    public void scaleAndRootWordsBecomePowersAndRoots() {
        assertEquals(Arrays.asList("5", "x", "10", "³"), parse("5 thousand"));
        // Scale words become multiplication by ten to a superscript power: lakh gives x 10 ⁵, so 2
        // lakh plus 1 is 2 x 10 ⁵ + 1.
        assertEquals(Arrays.asList("2", "x", "10", "⁵", "+", "1"), parse("2 lakh plus 1"));
        assertEquals(Arrays.asList("²√", "16"), parse("square root 16"));
        assertEquals(Arrays.asList("3", "²"), parse("3 square"));
        assertEquals(Arrays.asList("sin(", "30", ")", "+", "1"), parse("sin 30 plus 1"));
    }

    @Test
    public void noResultsGiveAnEmptyList() {
        assertEquals(0, new VoiceExpressionParser(RuntimeEnvironment.getApplication(), new ArrayList<String>())
                .parse().size());
    }
}
