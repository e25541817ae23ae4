/*
 * Turns a spoken phrase, given as a list of strings, into a list of calculator tokens. The
 * constructor copies the list, and parse then splits only its first string on spaces into the
 * shared tokens field. Next, convertOperators rewrites operator, root, trig and percent words, and
 * convertNumberWords then rewrites number words and scale words such as thousand or million. Both
 * passes edit the list in place by removing a word and inserting its replacement at the same
 * index. Each recognised word is matched against the word-list fields, and any word found in no
 * list passes through unchanged.
 */
package com.ixtebex.voicecalculatorfree.voice;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.ixtebex.voicecalculatorfree.ExpressionEvaluator.toSuperscript;

/**
 * Each instance keeps its own copy of the input and a reusable token list, so parse can be called
 * again and each call rebuilds the tokens from that copy.
 */
public class VoiceExpressionParser {

    List<String> operatorSymbols = new ArrayList<>(Arrays.asList("+", "-", "*", "/", "^", "!", "%"));

    /**
     * These words are deleted in the first loop of convertOperators, before any other matching.
     * For example, "divided by" shrinks to "by", which then becomes "/".
     */
    List<String> ignoredWords = new ArrayList<>(Arrays.asList("divided", "of"));
    /**
     * Each of these lists maps words that sound alike to one fixed number. They are matched with
     * List.contains, which is case-sensitive, so a capitalised form such as "Two" is left
     * unchanged.
     */
    List<String> oneWords = new ArrayList<>(Arrays.asList("want", "won"));
    List<String> twoWords = new ArrayList<>(Arrays.asList("to", "two", "too", "shoe", "shoes", "who"));
    List<String> threeWords = new ArrayList<>(Arrays.asList("three", "tree", "free", "sri", "re"));
    List<String> fourWords = new ArrayList<>(Arrays.asList("for", "four", "her", "far", "or"));
    List<String> fiveWords = new ArrayList<>(Arrays.asList("pi", "fi", "spy", "sigh", "sai", "high", "five","fight", "i", "sai"));
    List<String> sixWords = new ArrayList<>(Arrays.asList("sex", "six"));
    List<String> eightWords = new ArrayList<>(Arrays.asList("ate", "wait", "eight"));
    List<String> tenWords = new ArrayList<>(Arrays.asList("n", "ten"));
    List<String> elevenWords = new ArrayList<>(Arrays.asList("level"));
    List<String> twelveWords = new ArrayList<>(Arrays.asList("paul", "wall", "values"));


    /**
     * Each list maps one spoken operator to its symbol in convertOperators. Matching is
     * case-sensitive, as with the number lists.
     */
    List<String> plusWords = new ArrayList<>(Arrays.asList("plus", "place", "press", "ps2", "phase", "less"));
    List<String> minusWords = new ArrayList<>(Arrays.asList("minus"));
    List<String> timesWords = new ArrayList<>(Arrays.asList("into", "times", "time", "*"));
    List<String> divideWords = new ArrayList<>(Arrays.asList("by", "byte", "buy"));

    List<String> powerWords = new ArrayList<>(Arrays.asList("power", "cover", "hour","over"));
    List<String> factorialWords = new ArrayList<>(Arrays.asList("factorial", "rial", "real"));
    List<String> percentWords = new ArrayList<>(Arrays.asList("percentage", "percent", "per"));

    /**
     * Positions 0 to 9 matter, because convertOperators picks the root degree through
     * rootWords.get(index). Reordering or inserting entries would change which word yields which
     * degree. "square" and "cube" are matched by their text instead of by position.
     */
    List<String> rootWords = new ArrayList<>(Arrays.asList("root", "squareroot", "cuberoot", "fourthroot",
            "fifthroot", "sixthroot", "seventhroot", "eightroot", "ninethroot", "tenthroot", "square", "cube"));

    /**
     * A match here replaces the word with an opening "sin(", "cos(" or "tan(" and closes the
     * bracket after the following token.
     */
    List<String> sinWords = new ArrayList<>(Arrays.asList("sin", "sine"));
    List<String> cosWords = new ArrayList<>(Arrays.asList("cos", "costa", "cost"));
    List<String> tanWords = new ArrayList<>(Arrays.asList("tan", "tangent"));

    /**
     * The same list object is cleared, refilled and returned by each parse call. A caller that
     * keeps an earlier result will see it change on the next parse.
     */
    ArrayList<String> tokens = new ArrayList<>();
    ArrayList<String> values;

    Context context;


    /**
     * The list is copied, so changes the caller makes to its own list afterwards do not reach
     * parse.
     */
    public VoiceExpressionParser(Context context, ArrayList<String> values) {

        this.context = context;
        this.values = new ArrayList<>(values);
        Log.d("V", "Values in Voice constructor(): " + this.values.toString() + "Length: " + this.values.size());
    }



    String buffer = "";

    /**
     * Splitting on a single space means that two spaces in a row, or a leading space, produce
     * empty tokens, which match no list and are kept. Tokens are appended without clearing, so
     * parse clears the list first.
     */
    private void tokenize(String s) {
          String[] words = s.split(" ");
        int i =0;
        while (i < words.length) {
            tokens.add(words[i]);
            i++;
        }
    }

    /**
     * Runs after convertOperators on the same list. Each plain number word is swapped one for one,
     * so i moves on to the next original word. A scale word grows into three tokens, which the
     * loop then steps over, since none of them match a list.
     */
    private void convertNumberWords(ArrayList<String> values) {

        for (int i = 0; i < values.size(); i++) {
            String s = values.get(i);

            // Example: ["5","thousand"] has "thousand" removed at i=1, leaving a size of 1. The
            // else branch then appends the tokens, giving ["5","x","10",toSuperscript("3")], which
            // reads as 5 × 10 to the power 3. Unlike the number lists, these scale words are
            // matched without regard to case.
            if (s.equalsIgnoreCase("thousand")) {
                values.remove(i);

                // Both branches place the three tokens where the removed word stood. The else
                // branch covers a scale word that was the last token.
                if (i < values.size()) {
                    values.add(i, "x"); //replace removed value
                    values.add(i + 1, "10");
                    values.add(i + 2, toSuperscript("3"));
                } else {
                    values.add("x");
                    values.add("10");
                    values.add(toSuperscript("3"));
                }

            } else if (s.equalsIgnoreCase("crore")) {
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "x"); //replace removed value
                    values.add(i + 1, "10");
                    values.add(i + 2, toSuperscript("7"));
                } else {
                    values.add("x");
                    values.add("10");
                    values.add(toSuperscript("7"));
                }
            } else if (s.equalsIgnoreCase("lakh")) {
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "x"); //replace removed value
                    values.add(i + 1, "10");
                    values.add(i + 2, toSuperscript("5"));
                } else {
                    values.add("x");
                    values.add("10");
                    values.add(toSuperscript("5"));
                }
            } else if (s.equalsIgnoreCase("million")) {
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "x"); //replace removed value
                    values.add(i + 1, "10");
                    values.add(i + 2, toSuperscript("6"));
                } else {
                    values.add("x");
                    values.add("10");
                    values.add(toSuperscript("6"));
                }
            } else if (s.equalsIgnoreCase("billion")) {
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "x"); //replace removed value
                    values.add(i + 1, "10");
                    values.add(i + 2, toSuperscript("9"));
                } else {
                    values.add("x");
                    values.add("10");
                    values.add(toSuperscript("9"));
                }
            } else if (s.equalsIgnoreCase("trillion")) {
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "x"); //replace removed value
                    values.add(i + 1, "10");
                    values.add(i + 2, toSuperscript("12"));
                } else {
                    values.add("x");
                    values.add("10");
                    values.add(toSuperscript("12"));
                }
            } else if (oneWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(1));
                else values.add(String.valueOf(1));
            } else if (twoWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(2));
                else values.add(String.valueOf(2));
            } else if (threeWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(3));
                else values.add(String.valueOf(3));
            } else if (fourWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(4));
                else values.add(String.valueOf(4));
            } else if (fiveWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(5));
                else values.add(String.valueOf(5));
            } else if (sixWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(6));
                else values.add(String.valueOf(6));
            } else if (eightWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(8));
                else values.add(String.valueOf(8));
            } else if (tenWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(10));
                else values.add(String.valueOf(10));
            } else if (elevenWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(11));
                else values.add(String.valueOf(11));
            } else if (twelveWords.contains(s)) {
                values.remove(i);


                if (i < values.size()) values.add(i, String.valueOf(12));
                else values.add(String.valueOf(12));
            }
        }
    }

    /**
     * Makes two passes. The first deletes the ignored words. The second rewrites the remaining
     * words, looking ahead at later tokens for "root", "cent" and trig arguments.
     */
    private void convertOperators(ArrayList<String> values) {

        for (int i = 0; i < values.size(); i++) {
            if (ignoredWords.contains(values.get(i))) {
                values.remove(i);
                // Stepping back one place keeps the token that slid into position i from being
                // skipped. For example, "of of" is fully removed.
                i--; //Array size shrunk
            }

        }

        for (int i = 0; i < values.size(); i++) {
            String s = values.get(i);

            if (rootWords.contains(s)) {

                // A "square" followed by "root" becomes a single root token. A bare "square"
                // becomes just a superscript 2 exponent, so "5 square" yields ["5",
                // toSuperscript("2")].
                if (s.equalsIgnoreCase("square")) {

                    //replace 'square root' with superscript 2
                    if ((i + 1 < values.size()) && values.get(i + 1).equalsIgnoreCase("root")) {
                        // Removing at index i twice deletes first "square" and then "root", which
                        // has shifted down into slot i. Example: ["square","root","9"] becomes
                        // ["9"] and then [toSuperscript("2")+"√","9"].
                        values.remove(i);
                        values.remove(i);

                        if (i < values.size()) {
                            values.add(i, toSuperscript("2") + "\u221A");
                        } else {
                            values.add(toSuperscript("2") + "\u221A");
                        }

                    } else {
                        // Only the word "square" is removed here, and the token after it is kept.
                        values.remove(i);

                        if (i < values.size()) {
                            values.add(i, toSuperscript("2"));
                        } else {
                            values.add(toSuperscript("2"));
                        }
                    }


                } else if (s.equalsIgnoreCase("cube")) {

                    //replace 'cube root' with superscript 3
                    if ((i + 1 < values.size()) && values.get(i + 1).equalsIgnoreCase("root")) {
                        // The cube case mirrors the square case: "cube root" gives a superscript 3
                        // followed by √, and a bare "cube" gives a superscript 3 exponent.
                        values.remove(i);
                        values.remove(i);

                        if (i < values.size()) {
                            values.add(i, toSuperscript("3") + "\u221A");
                        } else {
                            values.add(toSuperscript("3") + "\u221A");
                        }

                    } else {
                        values.remove(i);

                        if (i < values.size()) {
                            values.add(i, toSuperscript("3"));
                        } else {
                            values.add(toSuperscript("3"));
                        }
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(0)) ||
                        s.equalsIgnoreCase(rootWords.get(1))) { //Square root or Root
                    {

                        // The single words "root" and "squareroot" both give a degree-2 root
                        // token.
                        values.remove(i);
                        if (i < values.size()) {
                            values.add(i, toSuperscript("2") + "\u221A");
                        } else {
                            values.add(toSuperscript("2") + "\u221A");
                        }
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(2))) { //Third Root
                    // From rootWords.get(2) to get(9), the compound words give degrees 3 to 10 in
                    // the same way. The degree is passed to toSuperscript and followed by √.
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("3") + "\u221A");
                    } else {
                        values.add(toSuperscript("3") + "\u221A");
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(3))) { //Fourth Root
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("4") + "\u221A");
                    } else {
                        values.add(toSuperscript("4") + "\u221A");
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(4))) { //Fifth Root
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("5") + "\u221A");
                    } else {
                        values.add(toSuperscript("5") + "\u221A");
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(5))) { //Sixth Root
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("6") + "\u221A");
                    } else {
                        values.add(toSuperscript("6") + "\u221A");
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(6))) { //Seventh Root
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("7") + "\u221A");
                    } else {
                        values.add(toSuperscript("7") + "\u221A");
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(7))) { //Eighth Root
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("8") + "\u221A");
                    } else {
                        values.add(toSuperscript("8") + "\u221A");
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(8))) { //Nineth Root
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("9") + "\u221A");
                    } else {
                        values.add(toSuperscript("9") + "\u221A");
                    }

                } else if (s.equalsIgnoreCase(rootWords.get(9))) { //Tenth Root
                    values.remove(i);

                    if (i < values.size()) {
                        values.add(i, toSuperscript("10") + "\u221A");
                    } else {
                        values.add(toSuperscript("10") + "\u221A");
                    }

                }

            } else if (sinWords.contains(s)) {
                // Example: ["sin","30","plus","2"] becomes ["30","plus","2"], then
                // ["sin(","30","plus","2"], and then has ")" inserted at i+2, giving
                // ["sin(","30",")","plus","2"]. Only the single next token is wrapped.
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "sin(");

                    // The closing bracket is added only when some token follows the argument. For
                    // "sin 30" alone the list stays ["sin(","30"], with the bracket left open.
                    if (i + 2 < values.size())
                        values.add(i + 2, ")");
                } else {
                    // A trig word at the very end becomes an open "sin(" with no argument after
                    // it.
                    values.add("sin(");
                }
            } else if (cosWords.contains(s)) {
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "cos(");

                    if (i + 2 < values.size())
                        values.add(i + 2, ")");
                } else {
                    values.add("cos(");
                }
            } else if (tanWords.contains(s)) {
                values.remove(i);

                if (i < values.size()) {
                    values.add(i, "tan(");

                    if (i + 2 < values.size())
                        values.add(i + 2, ")");
                } else {
                    values.add("tan(");
                }
            } else if (plusWords.contains(s)) {
                // Here i always points at an existing token, so the operator can be inserted at i
                // with no bounds check.
                values.remove(i);
                values.add(i, "+");

            } else if (minusWords.contains(s)) {
                values.remove(i);
                values.add(i, "-");

            } else if (timesWords.contains(s)) {
                // Multiplication is written as "x", the same symbol that convertNumberWords uses
                // before "10". A literal "*" token is also turned into "x".
                values.remove(i);
                values.add(i, "x");

            } else if (divideWords.contains(s)) {
                values.remove(i);
                values.add(i, "/");

            } else if (powerWords.contains(s)) {
                values.remove(i);
                values.add(i, "^");

            } else if (factorialWords.contains(s)) {
                values.remove(i);
                values.add(i, "!");

            } else if (percentWords.contains(s)) {

                // Example: "20 per cent of 50" has already lost its "of" in the first pass, giving
                // ["20","per","cent","50"]. The token after "cent" is then "50", so two tokens are
                // removed and the result is ["20","%","50"].
                if (s.equalsIgnoreCase("per")) {

                    // A "per" that is not followed by "cent" is left unchanged.
                    if (i + 1 < values.size() && values.get(i + 1).equalsIgnoreCase("cent")) {
                        if (i + 2 < values.size() && values.get(i + 2).equalsIgnoreCase("of")) {
                            values.remove(i);
                            values.remove(i);
                            values.remove(i);
                            values.add(i, "%");
                        } else {
                            values.remove(i);
                            values.remove(i);
                            values.add(i, "%");
                        }
                    }
                    //percent
                } else {
                    // "percent" and "percentage" each turn into "%" one for one.
                    values.remove(i);
                    values.add(i, "%");
                }

            }
        }
    }

    /**
     * Returns the tokens field. For an empty input it returns the empty copy made in the
     * constructor, and the tokens field is left alone.
     */
    public ArrayList<String> parse() {

        if (values.size() > 0) {

            tokens.clear();
            // Only the first string is parsed, and any further strings in the list are ignored.
            tokenize(values.get(0));
            // Operators are converted before number words, so both passes work on the same list in
            // that order.
            convertOperators(tokens);
            convertNumberWords(tokens);
            return tokens;

        } else {
            return values;
        }

    }
}
