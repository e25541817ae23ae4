package com.ixtebex.voicecalculatorfree.roman;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * All working lists are static and shared by every method, and results are passed back through
 * them (resultList, quotientTerms, subExpression). One evaluation must therefore finish before
 * another starts. Nothing here clears steps; it collects every trace line.
 */
public class RomanCalculator {

	/**
	 * Set to true by checkOrder only when the first list's top symbol is one rank above the
	 * second's and too few of it cover the second, and by divideRomans when a product cannot be
	 * subtracted. Read by quotientSymbol on the next division step.
	 */
	public static boolean lastCheckFailed = false;
	/**
	 * Set by multiplyRomans when a product falls outside the table.
	 */
	public static String errorMessage = "";
	/**
	 * Quotient symbols recorded by divideRomans; divideExpressions clears it before each
	 * division.
	 */
	public static ArrayList<String> quotientTerms = new ArrayList<String>();
	public static ArrayList<String> subExpression = new ArrayList<String>();
	public static ArrayList<String> firstOperand = new ArrayList<String>();
	public static ArrayList<String> secondOperand = new ArrayList<String>();
	/**
	 * Output of addRomans, subtractRomans and multiplyRomans. Each clears it first, so read it
	 * before the next call.
	 */
	public static ArrayList<String> resultList = new ArrayList<String>();
	/**
	 * Positions of + - * / from the last collectOperators call; they are stale after any splice.
	 */
	public static ArrayList<Integer> operatorIndices = new ArrayList<Integer>();
	public static ArrayList<String> operatorList = new ArrayList<String>();
	public static ArrayList<String> steps = new ArrayList<String>();
	public static StringBuffer romanBuffer = new StringBuffer();
	/**
	 * Multiplication table. Row 0 is the header of column symbols, and column 0 of each row is the
	 * row symbol. productTable[r][c] is the row symbol times the column symbol, written as
	 * numerals: row V, column V gives XXV (25); row L, column L gives MMD (2500). "NULL" marks
	 * products past the supported range, and multiplyRomans stops on it.
	 */
	public static String[][] productTable = new String[][] {
			new String[] { "Times", "I", "V", "X", "L", "C", "D", "M", "V'",
					"X'", "L'", "C'", "D'", "M'", "L\"", "C\"", "D\"", "M\"" },
			new String[] { "I", "I", "V", "X", "L", "C", "D", "M", "V'", "X'",
					"L'", "C'", "D'", "M'", "L\"", "C\"", "D\"", "M\"" },
			new String[] { "V", "V", "XXV", "L", "CCL", "D", "MMD", "V'",
					"X'X'V'", "L'", "C'C'L'", "D'", "M'M'D'", "L\"",
					"C\"C\"L\"", "D\"", "M\"M\"D\"", "L'\"" },
			new String[] { "X", "X", "L", "C", "D", "M", "V'", "X'", "L'",
					"C'", "D'", "M'", "L\"", "C\"", "D\"", "M\"", "L'\"", "C'\"" },
			new String[] { "L", "L", "CCL", "D", "MMD", "V'", "X'X'V'", "L'",
					"C'C'L'", "D'", "M'M'D'", "L\"", "C\"C\"L\"", "D\"",
					"M\"M\"D\"", "L'\"", "C'\"C'\"L'\"", "D'\"" },
			new String[] { "C", "C", "D", "M", "V'", "X'", "L'", "C'", "D'",
					"M'", "L\"", "C\"", "D\"", "M\"", "L'\"", "C'\"", "D'\"",
					"M'\"" },
			new String[] { "D", "D", "MMD", "V'", "X'X'V'", "L'", "C'C'L'",
					"D'", "M'M'D'", "L\"", "C\"C\"L\"", "D\"", "M\"M\"D\"",
					"L'\"", "C'\"C'\"L'\"", "D'\"", "NULL", "NULL" },
			new String[] { "M", "M", "V'", "X'", "L'", "C'", "D'", "M'",
					"L\"", "C\"", "D\"", "M\"", "L'\"", "C'\"", "D'\"", "M'\"",
					"NULL", "NULL" },
			new String[] { "V'", "V'", "X'X'V'", "L'", "C'C'L'", "D'", "M'M'D'",
					"L\"", "C\"C\"L\"", "D\"", "M\"M\"D\"", "L'\"",
					"C'\"C'\"L'\"", "D'\"", "NULL", "NULL", "NULL", "NULL" },
			new String[] { "X'", "X'", "L'", "C'", "D'", "M'", "L\"", "C\"",
					"D\"", "M\"", "L'\"", "C'\"", "D'\"", "M'\"", "NULL",
					"NULL", "NULL", "NULL" },
			new String[] { "L'", "L'", "C'C'L'", "D'", "M'M'D'", "L\"",
					"C\"C\"L\"", "D\"", "M\"M\"D\"", "L'\"", "C'\"C'\"L'\"",
					"D'\"", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL" },
			new String[] { "C'", "C'", "D'", "M'", "L\"", "C\"", "D\"", "M\"",
					"L'\"", "C'\"", "D'\"", "M'\"", "NULL", "NULL", "NULL",
					"NULL", "NULL", "NULL" },
			new String[] { "D'", "D'", "M'M'D'", "L\"", "C\"C\"L\"", "D\"",
					"M\"M\"D\"", "L'\"", "C'\"C'\"L'\"", "D'\"", "NULL",
					"NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL" },
			new String[] { "M'", "M'", "L\"", "C\"", "D\"", "M\"", "L'\"",
					"C'\"", "D'\"", "M'\"", "NULL", "NULL", "NULL", "NULL",
					"NULL", "NULL", "NULL", "NULL" },
			new String[] { "L\"", "L\"", "C\"C\"L\"", "D\"", "M\"M\"D\"",
					"L'\"", "C'\"C'\"L'\"", "D'\"", "NULL", "NULL", "NULL",
					"NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL" },
			new String[] { "C\"", "C\"", "D\"", "M\"", "L'\"", "C'\"", "D'\"",
					"M'\"", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
					"NULL", "NULL", "NULL", "NULL" },
			new String[] { "D\"", "D\"", "M\"M\"D\"", "L'\"", "C'\"C'\"L'\"",
					"D'\"", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
					"NULL", "NULL", "NULL", "NULL", "NULL", "NULL" },
			new String[] { "M\"", "M\"", "L'\"", "C'\"", "D'\"", "M'\"",
					"NULL", "NULL", "NULL", "NULL", "NULL", "NULL", "NULL",
					"NULL", "NULL", "NULL", "NULL", "NULL" } };
	/**
	 * Known pairs and their expansions are read by the same index: IV becomes IIII and IX becomes
	 * VIIII. The expansions avoid subtractive pairs, so later steps can count symbols one by one.
	 */
	public static String[] compoundPairs = new String[] { "IV", "IX", "VX",
			"VL", "XL", "XC", "LC", "LD", "CD", "CM", "DM", "DV'", "MV'", "MX'",
			"V'X'", "V'L'", "X'L'", "X'C'", "L'C'", "L'D'", "C'D'", "C'M'",
			"D'M'", "D'L\"", "M'L\"", "M'C\"", "L\"C\"", "L\"D\"", "C\"D\"",
			"C\"M\"", "D\"L'\"", "D\"C'\"", "M\"L'\"", "M\"C'\"", "L'\"C'\"",
			"L'\"D'\"", "C'\"D'\"", "C'\"M'\"", "D'\"M'\"" };
	public static String[] pairExpansions = new String[] { "IIII", "VIIII",
			"V", "XXXXV", "XXXX", "LXXXX", "L", "CCCCL", "CCCC", "DCCCC", "D",
			"MMMMD", "MMMM", "V'MMMM", "V'", "X'X'X'X'V'", "X'X'X'X'", "L'X'X'X'X'", "L'",
			"C'C'C'C'L'", "C'C'C'C'", "D'C'C'C'C'", "D'", "M'M'M'M'D'",
			"M'M'M'M'", "L\"M'M'M'M'", "L\"", "C\"C\"C\"C\"L\"", "C\"C\"C\"C\"",
			"D\"C\"C\"C\"C\"", "M\"M\"M\"M\"D\"",
			"L'\"M\"M\"M\"M\"D\"", "M\"M\"M\"M\"", "L'\"M\"M\"M\"M\"", "L'\"",
			"C'\"C'\"C'\"C'\"L'\"", "C'\"C'\"C'\"C'\"",
			"D'\"C'\"C'\"C'\"C'\"", "D'\"" };
	/**
	 * Parallel to arabicValues, and romanOrder(s) - 1 is the index of s in both. "X" has rank 3,
	 * index 2 and value 10.
	 */
	public static String[] romanSymbols = new String[] { "I", "V", "X", "L",
			"C", "D", "M", "V'", "X'", "L'", "C'", "D'", "M'", "L\"", "C\"",
			"D\"", "M\"", "L'\"", "C'\"", "D'\"", "M'\"" };
	/**
	 * These are long because the last two values exceed the int range.
	 */
	public static long arabicValues[] = new long[] { 1, 5, 10, 50, 100, 500,
			1000, 5000, 10000, 50000, 100000, 500000, 1000000, 5000000,
			10000000, 50000000, 100000000, 500000000, 1000000000, 5000000000L,
			10000000000L };

	/**
	 * Lowest rank in the list. An empty list gives 999, and any token that is not a numeral ranks
	 * 0.
	 */
	private static int getLeastOrder(ArrayList<String> alItems) {
		Log.d("V", "getLeastOrder()");
		int iLeastOrder = 999;
		for (int i = 0; i < alItems.size(); i++) {
			int iCurrentOrder = romanOrder(alItems.get(i));
			if (iCurrentOrder < iLeastOrder) {
				iLeastOrder = iCurrentOrder;
			}
		}
		Log.d("V", "Least Order in First ArrayList: " + iLeastOrder);
		return iLeastOrder;
	}

	private static int countSymbol(ArrayList<String> alRomans, int iOrder) {
		int iCount = 0;
		String sSymbol = symbolForOrder(iOrder);
		for (int i = 0; i < alRomans.size(); i++) {
			if (alRomans.get(i).equalsIgnoreCase(sSymbol)) {
				iCount++;
			}
		}
		return iCount;
	}

	private static int subtractiveCount(String sSymbol) {
		int iCount = 0;
		if (sSymbol.equalsIgnoreCase("I")) {
			iCount = 1;
		} else if (sSymbol.equalsIgnoreCase("V")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("X")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("L")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("C")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("D")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("M")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("V'")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("X'")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("L'")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("C'")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("D'")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("M'")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("L\"")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("C\"")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("D\"")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("M\"")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("L'\"")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("C'\"")) {
			iCount = 2;
		} else if (sSymbol.equalsIgnoreCase("D'\"")) {
			iCount = 5;
		} else if (sSymbol.equalsIgnoreCase("M'\"")) {
			iCount = 2;
		}
		return iCount;
	}

	/**
	 * Tells whether the first list is worth at least as much as the second, by comparing top
	 * ranks. A gap of two or more ranks wins outright. A gap of one wins when the count of the top
	 * symbol times subtractiveCount covers the second list's count: X against V V gives 1 * 2 >=
	 * 2. Equal top ranks with equal counts move down to the next lower rank in both lists. If the
	 * first list runs out of lower ranks first, false is returned.
	 */
	private static boolean checkOrder(ArrayList<String> alRomans1,
			ArrayList<String> alRomans2) {
		Log.d("V", "checkOrder()");
		boolean bReturnValue = false;
		int iHighestOrder1 = getHighestOrder(alRomans1);
		int iHighestOrder2 = getHighestOrder(alRomans2);

		// When neither list holds a known numeral
		// both highest orders are 0.
		if ((iHighestOrder1 == 0) && (iHighestOrder2 == 0)) {
			bReturnValue = false;
		} else {
			do {
				String sHighestItem1 = symbolForOrder(iHighestOrder1);
				String sHighestItem2 = symbolForOrder(iHighestOrder2);
				Log.d("V", "FirstItem: " + sHighestItem1);
				Log.d("V", "SecondItem: " + sHighestItem2);
				Log.d("V", "FirstHOrder: " + iHighestOrder1);
				Log.d("V", "SecondHOrder: " + iHighestOrder2);
				if (iHighestOrder1 > iHighestOrder2) {
					Log.d("V", "FirstHOrder > SecondHOrder");
					if ((iHighestOrder1 - iHighestOrder2) == 1) {
						Log.d("V", "FirstHOrder - SecondHOrder = 1");
						int iFirstHCount = countSymbol(alRomans1, iHighestOrder1);
						int iSecondHCount = countSymbol(alRomans2, iHighestOrder2);
						int iFirstSubHCount = subtractiveCount(symbolForOrder(iHighestOrder1));
						Log.d("V", "FirstHCount: " + iFirstHCount);
						Log.d("V", "SecondHCount: " + iSecondHCount);
						Log.d("V", "FirstSubHCount: " + iFirstSubHCount);
						if ((iFirstHCount * iFirstSubHCount) >= iSecondHCount) {
							bReturnValue = true;
							lastCheckFailed = false;
							break;
						} else {
							bReturnValue = false;
							// Only this case here sets the flag, which makes the next
							// quotientSymbol call fall back to a quotient of I.
							lastCheckFailed = true;
							break;
						}
					} else {
						bReturnValue = true;
						lastCheckFailed = false;
						break;
					}
				} else if (iHighestOrder1 < iHighestOrder2) {
					Log.d("V", "FirstHOrder < SecondHOrder");
					bReturnValue = false;
					lastCheckFailed = false;
					break;
				} else {
					Log.d("V", "FirstHOrder = SecondHOrder");
					int iFirstHCount = countSymbol(alRomans1, iHighestOrder1);
					int iSecondHCount = countSymbol(alRomans2, iHighestOrder2);
					Log.d("V", "FirstHCount: " + iFirstHCount);
					Log.d("V", "SecondHCount: " + iSecondHCount);
					if (iFirstHCount > iSecondHCount) {
						Log.d("V", "FirstHCount > SecondHCount");
						bReturnValue = true;
						lastCheckFailed = false;
						break;
					} else if (iFirstHCount < iSecondHCount) {
						Log.d("V", "FirstHCount < SecondHCount");
						bReturnValue = false;
						lastCheckFailed = false;
						break;
					} else {
						Log.d("V", "FirstHCount = SecondHCount");
						lastCheckFailed = false;
						// Move on to the next lower order in both lists
						iHighestOrder1 = maxOrderBelow(alRomans1, iHighestOrder1);
						iHighestOrder2 = maxOrderBelow(alRomans2, iHighestOrder2);
					}
				}
			} while (iHighestOrder1 >= iHighestOrder2);
		}
		return bReturnValue;
	}

	/**
	 * Identical lists (same items in the same order) pass without checkOrder, so lastCheckFailed
	 * keeps its earlier value.
	 */
	private static boolean canSubtract(ArrayList<String> alRomans1,
			ArrayList<String> alRomans2) {
		boolean bReturnValue = false;
		if (alRomans1.equals(alRomans2)) {
			bReturnValue = true;
		} else {
			bReturnValue = checkOrder(alRomans1, alRomans2);
		}
		Log.d("V", "CanSubtract? " + bReturnValue);
		return bReturnValue;
	}

	/**
	 * Highest rank in the list; 0 when the list is empty or holds no numeral.
	 */
	private static int getHighestOrder(ArrayList<String> alItems) {
		Log.d("V", "getHighestOrder()");
		int iHighestOrder = 0;
		for (int i = 0; i < alItems.size(); i++) {
			int iCurrentOrder = romanOrder(alItems.get(i));
			if (iCurrentOrder > iHighestOrder) {
				iHighestOrder = iCurrentOrder;
			}
		}
		Log.d("V", "Highest Order: " + iHighestOrder);
		return iHighestOrder;
	}

	/**
	 * Highest rank strictly below iHighestOffset, or 0 when there is none, which ends the downward
	 * walk in checkOrder.
	 */
	private static int maxOrderBelow(ArrayList<String> alValues,
			int iHighestOffset) {
		int iHighestOrder = 0;
		int iHighestFinalOrder = 0;
		for (int i = 0; i < alValues.size(); i++) {
			iHighestOrder = romanOrder(alValues.get(i));
			if ((iHighestOffset > iHighestOrder)
					&& (iHighestOrder >= iHighestFinalOrder)) {
				iHighestFinalOrder = iHighestOrder;
			}
		}
		return iHighestFinalOrder;
	}

	/**
	 * Lowest rank strictly above iHighestOrder2, or 999 when no symbol in the list ranks that
	 * high.
	 */
	private static int minOrderAbove(ArrayList<String> alValues,
			int iLowestOffset, int iHighestOrder2) {
		int iLowestOrder = 999;
		for (int i = 0; i < alValues.size(); i++) {
			int iCurrentOrder = romanOrder(alValues.get(i));
			if (iCurrentOrder > iHighestOrder2) {
				if (iLowestOrder > iCurrentOrder) {
					iLowestOrder = iCurrentOrder;
				}
			}
		}
		return iLowestOrder;
	}

	/**
	 * Inverse of romanOrder; any rank outside 1 to 21 gives an empty string.
	 */
	private static String symbolForOrder(int iOrder) {
		Log.d("V", "symbolForOrder()");
		String sItem = "";
		if (iOrder == 1) {
			sItem = "I";
		} else if (iOrder == 2) {
			sItem = "V";
		} else if (iOrder == 3) {
			sItem = "X";
		} else if (iOrder == 4) {
			sItem = "L";
		} else if (iOrder == 5) {
			sItem = "C";
		} else if (iOrder == 6) {
			sItem = "D";
		} else if (iOrder == 7) {
			sItem = "M";
		} else if (iOrder == 8) {
			sItem = "V'";
		} else if (iOrder == 9) {
			sItem = "X'";
		} else if (iOrder == 10) {
			sItem = "L'";
		} else if (iOrder == 11) {
			sItem = "C'";
		} else if (iOrder == 12) {
			sItem = "D'";
		} else if (iOrder == 13) {
			sItem = "M'";
		} else if (iOrder == 14) {
			sItem = "L\"";
		} else if (iOrder == 15) {
			sItem = "C\"";
		} else if (iOrder == 16) {
			sItem = "D\"";
		} else if (iOrder == 17) {
			sItem = "M\"";
		} else if (iOrder == 18) {
			sItem = "L'\"";
		} else if (iOrder == 19) {
			sItem = "C'\"";
		} else if (iOrder == 20) {
			sItem = "D'\"";
		} else if (iOrder == 21) {
			sItem = "M'\"";
		}
		return sItem;
	}

	/**
	 * Turns ["X", "V'"] into "XV'" for the trace; only the list punctuation and spaces are
	 * dropped.
	 */
	public static String joinTerms(ArrayList<String> alTerms) {
		return alTerms.toString().replace("[", "").replace("]", "")
				.replace(",", "").replace(" ", "").trim();
	}

	/**
	 * Picks the quotient symbol from the ratio of the two top symbols' values. C over X is 10,
	 * giving X; L over X is 5, giving V. Ratios under 5 fall back to I. A ratio between two
	 * values, such as 20 for C over V, gives the symbol of the lower one (X).
	 */
	private static String quotientSymbol(int iHighestOrder1,
			int iHighestOrder2) {
		int iRatio = (int) (arabicValues[iHighestOrder1 - 1] / arabicValues[iHighestOrder2 - 1]);
		if (iRatio < 5) {
			iRatio = 1;
		}
		// lastCheckFailed comes from the previous pass of divideRomans. After a failed
		// subtraction, the next try therefore uses I.
		if (lastCheckFailed) {
			iRatio = 1;
		}
		String sSymbol = "";
		for (int i = 0; i < arabicValues.length; i++) {
			if (arabicValues[i] <= iRatio) {
				sSymbol = romanSymbols[i];
			}
		}
		return sSymbol;
	}

	/**
	 * Cancels one equal item in the first list for each item of the second and drops it from both:
	 * [X, V, I] and [V] leave [X, I] and []. Items of the second list without a match stay for
	 * uncompactRomans.
	 */
	private static void removeCommonRomans(ArrayList<String> alFirstRomans,
			ArrayList<String> alSecondRomans) {
		Log.d("V", "removeCommonRomans()");
		for (int i = 0; i < alSecondRomans.size(); i++) {
			if (alFirstRomans.contains(alSecondRomans.get(i))) {
				alFirstRomans.remove(alFirstRomans.indexOf(alSecondRomans.get(i)));
				alSecondRomans.remove(i);
				// The removal shifts the next item to index i, so the index is stepped back to
				// revisit it.
				i--;
				Log.d("V", "After removing from First ArrayList: "
						+ alFirstRomans.toString());
				Log.d("V", "After removing from Second ArrayList: "
						+ alSecondRomans.toString());
			}
		}
		// Creating steps for screen display
		steps.add("Removing Common Romans: " + joinTerms(alFirstRomans));
	}

	/**
	 * Used when the first list's lowest rank lies below the second list's top rank. The smallest
	 * first-list symbol that still outranks the second's top is broken up, then matches are
	 * cancelled.
	 */
	private static void expandNextLeast(ArrayList<String> alFirstRomans,
			ArrayList<String> alSecondRomans, int iLowestOrder1,
			int iHighestOrder2) {
		Log.d("V", "expandNextLeast()");
		int iNextLowestOrder1 = minOrderAbove(alFirstRomans, iLowestOrder1,
				iHighestOrder2);
		expandLeastRoman(alFirstRomans, iNextLowestOrder1);
		// Now remove the common elements in both the ArrayLists
		removeCommonRomans(alFirstRomans, alSecondRomans);
	}

	/**
	 * Breaks the last occurrence of the symbol into the next lower symbol, in place, so the list
	 * stays in descending order: V to five I, X to two V, L to five X, C to two L, D to five C, M
	 * to two D, and so on up to M'" (the ratio of their values). The symbol must be in the list,
	 * since lastIndexOf gives -1 otherwise and the remove throws. Rank 999 means the first list
	 * has no symbol left to break up, so it is smaller than the second: that subtraction throws,
	 * as a Roman numeral cannot be negative.
	 */
	private static void expandLeastRoman(ArrayList<String> alFirstRomans,
			int iLowestOrder1) {
		Log.d("V", "expandLeastRoman()");
		if (iLowestOrder1 == 999) {
			errorMessage = "Cannot subtract a larger Roman Numeral from a smaller one.";
			throw new ArithmeticException(errorMessage);
		}
		// Replace the last occurrence of the symbol with the
		// equivalent number of symbols one order below
		if (iLowestOrder1 != 1) {
			if (iLowestOrder1 == 2) {
				replaceWithSymbols(alFirstRomans,
						alFirstRomans.lastIndexOf(symbolForOrder(iLowestOrder1)), "I", 5);
			} else if (iLowestOrder1 == 3) {
				replaceWithSymbols(alFirstRomans,
						alFirstRomans.lastIndexOf(symbolForOrder(iLowestOrder1)), "V", 2);
			} else if (iLowestOrder1 == 4) {
				replaceWithSymbols(alFirstRomans,
						alFirstRomans.lastIndexOf(symbolForOrder(iLowestOrder1)), "X", 5);
			} else if (iLowestOrder1 == 5) {
				replaceWithSymbols(alFirstRomans,
						alFirstRomans.lastIndexOf(symbolForOrder(iLowestOrder1)), "L", 2);
			} else if (iLowestOrder1 == 6) {
				replaceWithSymbols(alFirstRomans,
						alFirstRomans.lastIndexOf(symbolForOrder(iLowestOrder1)), "C", 5);
			} else if (iLowestOrder1 == 7) {
				replaceWithSymbols(alFirstRomans,
						alFirstRomans.lastIndexOf(symbolForOrder(iLowestOrder1)), "D", 2);
			} else if (iLowestOrder1 <= 21) {
				replaceWithSymbols(alFirstRomans,
						alFirstRomans.lastIndexOf(symbolForOrder(iLowestOrder1)),
						symbolForOrder(iLowestOrder1 - 1),
						(int) (arabicValues[iLowestOrder1 - 1] / arabicValues[iLowestOrder1 - 2]));
			}
		}
	}

	private static void subtractRomans(ArrayList<String> alFirstRomans,
			ArrayList<String> alSecondRomans) {
		Log.d("V", "subtractRomans()");
		resultList.clear();
		// The operands are copied because callers later use the operands' sizes to splice the
		// result back into the token list.
		ArrayList<String> alFirstRomanCopy = new ArrayList<String>();
		ArrayList<String> alSecondRomanCopy = new ArrayList<String>();
		for (int i = 0; i < alFirstRomans.size(); i++) {
			alFirstRomanCopy.add(alFirstRomans.get(i));
		}
		for (int i = 0; i < alSecondRomans.size(); i++) {
			alSecondRomanCopy.add(alSecondRomans.get(i));
		}
		removeCommonRomans(alFirstRomanCopy, alSecondRomanCopy);

		// When the second list is still not empty
		// the numbers cannot be subtracted directly,
		// so the first list is expanded to lower orders
		// and the subtraction is tried again.
		if (alSecondRomanCopy.size() > 0) {
			uncompactRomans(alFirstRomanCopy, alSecondRomanCopy);
		}
		for (int i = 0; i < alFirstRomanCopy.size(); i++) {
			resultList.add(alFirstRomanCopy.get(i));
		}
		Log.d("V", "After Subtracting: " + resultList.toString());
		// Creating steps for screen display
		steps.add("After Subtracting Romans: " + joinTerms(resultList));
	}

	private static void uncompactRomans(ArrayList<String> alFirstRomans,
			ArrayList<String> alSecondRomans) {
		Log.d("V", "uncompactRomans()");
		while (alSecondRomans.size() > 0) {
			Log.d("V", "Second ArrayList Size: " + alSecondRomans.size());
			int iHighestOrder2 = getHighestOrder(alSecondRomans);
			int iLowestOrder1 = getLeastOrder(alFirstRomans);
			if (iLowestOrder1 > iHighestOrder2) {
				expandLeastRoman(alFirstRomans, iLowestOrder1);
			} else if (iLowestOrder1 == iHighestOrder2) {
				removeCommonRomans(alFirstRomans, alSecondRomans);
			} else {
				expandNextLeast(alFirstRomans, alSecondRomans, iLowestOrder1,
						iHighestOrder2);
			}
		}
		Log.d("V", "After removing all elements from SecondArrayList: "
				+ alFirstRomans.toString());
		// Creating steps for screen display
		steps.add("Uncompacting Romans: " + joinTerms(alFirstRomans));
	}

	/**
	 * Joins a lone ' or " mark with the token before it, so [V, ', X] becomes [V', X] and
	 * [L, ', "] becomes [L'"]. A mark at index 0 is left alone. Returns false only if an
	 * exception was thrown.
	 */
	public static boolean combineCompoundSymbols(ArrayList<String> alRomans) {
		boolean bReturnValue = true;
		try {
			// Go through every element from left
			// If there is an ' or " at position i
			// Then, add roman numerals at i-1 and i
			// and store them as a string and
			// remove item at i-1 two times
			// Then add the new string as
			// the new single item at position i-1
			for (int i = 0; i < alRomans.size(); i++) {
				if (alRomans.get(i).equalsIgnoreCase("\"")) {
					if ((i != 0) && ((i - 1) >= 0)) {
						// First convert the object at i-1 and i to string
						// Then add them via append and set them into a result
						// string
						// Now, remove the elements at i-1 two times
						// and then add the result string at i-1
						String sTemp1 = alRomans.get((i - 1));
						String sTemp2 = alRomans.get(i);
						StringBuilder sb = new StringBuilder();
						sb.append(sTemp1).append(sTemp2);
						alRomans.remove((i - 1));
						alRomans.remove((i - 1));
						// After the two removals, i - 1 can equal the list size when the pair
						// closed the list, so the item is appended.
						if (((i - 1) < alRomans.size())) {
							alRomans.add((i - 1), sb.toString());
						} else {
							alRomans.add(sb.toString());
						}
						// The next item has moved to index i, so it is visited again.
						i--;
					}
				} else if (alRomans.get(i).equalsIgnoreCase("'")) {
					if ((i != 0) && ((i - 1) >= 0)) {
						// First convert the object at i-1 and i to string
						// Then add them via append and set them into a result
						// string
						// Now, remove the elements at i-1 two times
						// and then add the result string at i-1
						String sTemp1 = alRomans.get((i - 1));
						String sTemp2 = alRomans.get(i);
						StringBuilder sb = new StringBuilder();
						sb.append(sTemp1).append(sTemp2);
						alRomans.remove((i - 1));
						alRomans.remove((i - 1));
						if (((i - 1) < alRomans.size())) {
							alRomans.add((i - 1), sb.toString());
						} else {
							alRomans.add(sb.toString());
						}
						i--;
					}
				}
			}
		} catch (Exception e) {
			bReturnValue = false;
			e.printStackTrace();
		}
		Log.d("V", "After combining larger roman numerals: "
				+ alRomans.toString());
		return bReturnValue;
	}

	/**
	 * Returns "-1" when sTemp is not a known pair; the comparison ignores case.
	 */
	public static String expandKnownPair(String sTemp) {
		Log.d("V", "expandKnownPair()");
		String sReturnValue;
		int iResultIndex = -1;
		boolean bPairFound = false;
		for (int i = 0; i < compoundPairs.length; i++) {
			if (sTemp.equalsIgnoreCase(compoundPairs[i])) {
				iResultIndex = i;
				bPairFound = true;
				break;
			}
		}
		if (bPairFound) {
			sReturnValue = pairExpansions[iResultIndex];
		} else {
			sReturnValue = "-1";
		}
		return sReturnValue;
	}

	/**
	 * Replaces each adjacent known pair with its expansion, so [I, V] becomes [I, I, I, I]. The
	 * check against compoundPairs is case-sensitive.
	 */
	public static boolean replaceKnownRomans(ArrayList<String> alTokens) {
		boolean bReturnValue = true;
		try {
			// Go through each element
			// If the pair at i and i+1 is one of the known pairs
			// Then remove those 2 items and replace them with
			// the expansion of the known pair.
			for (int i = 0; i < alTokens.size(); i++) {
				if (i != (alTokens.size() - 1)) {
					String sTemp = alTokens.get(i) + alTokens.get(i + 1);
					if (Arrays.asList(compoundPairs).contains(sTemp)) {
						String sEquivalent = expandKnownPair(sTemp);
						// Split up the result into symbols
						// using split("") and store in an array
						// Then add those to a new ArrayList
						String[] sSymbols = sEquivalent.split("");
						ArrayList<String> alNewRomans = new ArrayList<String>();
						for (int j = 0; j < sSymbols.length; j++) {
							if (!sSymbols[j].equalsIgnoreCase("")) {
								alNewRomans.add(sSymbols[j]);
							}
						}
						// Merge the ' and " marks with their symbols
						combineCompoundSymbols(alNewRomans);

						// Now, remove the found items from the master
						// and then insert the new elements
						alTokens.remove(i);
						alTokens.remove(i);
						for (int j = 0; j < alNewRomans.size(); j++) {
							if (((i + j) < alTokens.size())) {
								alTokens.add((i + j), alNewRomans.get(j));
							} else {
								alTokens.add(alNewRomans.get(j));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			bReturnValue = false;
			e.printStackTrace();
		}
		Log.d("V", "After replacing known Romans: " + alTokens.toString());
		return bReturnValue;
	}

	/**
	 * Applies + and - from left to right until one term or no such operator remains. Each pass
	 * splices the result in place of the first operand, the operator and the second operand, so
	 * operator positions are collected again every pass.
	 */
	public static boolean addSubtractExpressions(ArrayList<String> alTokens) {
		boolean bSuccess = true;
		while (alTokens.size() > 1) {
			if (alTokens.contains("+") || alTokens.contains("-")) {
				// First check for any operators
				// and collect them
				collectOperators(alTokens);
				int iAddPosition = 0;
				int iSubtractPosition = 0;
				int iOperatorPosition = 0;

				if (alTokens.contains("+")) {
					iAddPosition = alTokens.indexOf("+");
				}

				if (alTokens.contains("-")) {
					iSubtractPosition = alTokens.indexOf("-");
				}

				// Index 0 stands for "not found" here, so an operator in the first position counts
				// as absent.
				if ((iAddPosition == 0) && (iSubtractPosition != 0)) {
					iOperatorPosition = iSubtractPosition;
				} else if ((iSubtractPosition == 0) && (iAddPosition != 0)) {
					iOperatorPosition = iAddPosition;
				} else if (iAddPosition > iSubtractPosition) {
					iOperatorPosition = iSubtractPosition;
				} else if (iAddPosition < iSubtractPosition) {
					iOperatorPosition = iAddPosition;
				}

				// Check which one comes first
				String sOperator = alTokens.get(iOperatorPosition);
				if (sOperator.equalsIgnoreCase("+")) {
					Log.d("V", "Operator: +");
					// Then isolate everything near both
					// sides of the operator
					// and send them to addRomans
					int iOperatorIndex = -1;
					int iAlOperatorIndex = 0;
					try {
						// First check if this operator is
						// in the ArrayList which stores the position
						// of the operators
						// Then, using the previous and next index
						// Collect everything between those 2 operators
						// and add them to their respective ArrayList
						iOperatorIndex = alTokens.indexOf("+");
						firstOperand.clear();
						secondOperand.clear();
						int startIndex = 0;
						int nextIndex = 0;
						for (int i = 0; i < operatorIndices.size(); i++) {
							if (iOperatorPosition == (operatorIndices.get(i))) {
								iAlOperatorIndex = i;
								if (iAlOperatorIndex != 0) {
									startIndex = operatorIndices
											.get((iAlOperatorIndex - 1)) + 1;
								}
								break;
							}
						}

						for (int i = startIndex; i < iOperatorIndex; i++) {
							firstOperand.add(alTokens.get(i));
						}
						Log.d("V", "First: " + firstOperand.toString());

						// Now for the second operand
						if (operatorIndices.size() > 1) {
							for (int i = 0; i < operatorIndices.size(); i++) {
								if ((operatorIndices.get(i)) > iOperatorIndex) {
									nextIndex = (operatorIndices.get(i));
									break;
								}
							}
							if (nextIndex < iOperatorIndex) {
								nextIndex = (alTokens.size());
							}
						} else {
							// Use AL size if it happens
							// that there is only one operator
							nextIndex = (alTokens.size());
						}
						Log.d("V", "NextIndex: " + nextIndex);
						for (int i = (iOperatorIndex + 1); i < nextIndex; i++) {
							secondOperand.add(alTokens.get(i));
						}
						Log.d("V", "Second: " + secondOperand.toString());

						// Add the collected operands and replace them
						// in the main ArrayList with the result

						// Add steps for display in result screen
						steps.add("Adding " + joinTerms(firstOperand) + " and "
								+ joinTerms(secondOperand));

						addRomans(firstOperand, secondOperand);
						Log.d("V", "After addRomans(): "
								+ alTokens.toString());

						// addRomans leaves both operands unchanged, so their sizes still give the
						// span of tokens to replace.
						int iFirstArrayListSize = firstOperand.size();
						int iSecondArrayListSize = secondOperand.size();
						int iTotalSize = iFirstArrayListSize + iSecondArrayListSize
								+ 1;
						Log.d("V", "Total Size: " + iTotalSize
								+ "    ArrayList Size: " + alTokens.size());

						for (int i = 0; i < iTotalSize; i++) {
							alTokens.remove(startIndex);
						}
						Log.d("V", "After removing both expressions: "
								+ alTokens.toString());

						for (int i = 0; i < resultList.size(); i++) {
							alTokens.add((startIndex + i), resultList.get(i));
						}
						Log.d("V", "ArrayList: " + alTokens.toString());
					} catch (Exception e) {
						bSuccess = false;
						e.printStackTrace();
						break;
					}
				} else if (sOperator.equalsIgnoreCase("-")) {
					Log.d("V", "Operator: -");
					int iOperatorIndex = -1;
					int iAlOperatorIndex = 0;
					try {
						// First check if this operator is
						// in the ArrayList which stores the position
						// of the operators
						// Then, using the previous and next index
						// Collect everything between those 2 operators
						// and add them to their respective ArrayList
						iOperatorIndex = alTokens.indexOf("-");
						firstOperand.clear();
						secondOperand.clear();
						int startIndex = 0;
						int nextIndex = 0;
						for (int i = 0; i < operatorIndices.size(); i++) {
							if (iOperatorPosition == (operatorIndices.get(i))) {
								iAlOperatorIndex = i;
								if (iAlOperatorIndex != 0) {
									startIndex = operatorIndices
											.get((iAlOperatorIndex - 1)) + 1;
								}
								break;
							}
						}

						for (int i = startIndex; i < iOperatorIndex; i++) {
							firstOperand.add(alTokens.get(i));
						}
						Log.d("V", "First: " + firstOperand.toString());

						// Now for the second operand
						if (operatorIndices.size() > 1) {
							nextIndex = operatorIndices.get(1);
						} else {
							// Use AL size if it happens
							// that there is only one operator
							nextIndex = (alTokens.size());
						}
						Log.d("V", "NextIndex: " + nextIndex);
						for (int i = (iOperatorIndex + 1); i < nextIndex; i++) {
							secondOperand.add(alTokens.get(i));
						}
						Log.d("V", "Second: " + secondOperand.toString());

						// Subtract the collected operands and replace them
						// in the main ArrayList with the result

						// Add steps for display in result screen
						steps.add("Subtracting " + joinTerms(firstOperand) + " and "
								+ joinTerms(secondOperand));

						subtractRomans(firstOperand, secondOperand);
						Log.d("V", "After subtractRomans(): "
								+ alTokens.toString());

						// subtractRomans works on copies, so the operand sizes still give the
						// span of tokens to replace.
						int iFirstArrayListSize = firstOperand.size();
						int iSecondArrayListSize = secondOperand.size();
						int iTotalSize = iFirstArrayListSize + iSecondArrayListSize
								+ 1;
						Log.d("V", "Total Size: " + iTotalSize
								+ "    ArrayList Size: " + alTokens.size());

						for (int i = 0; i < iTotalSize; i++) {
							alTokens.remove(startIndex);
						}
						Log.d("V", "After removing both expressions: "
								+ alTokens.toString());

						for (int i = 0; i < resultList.size(); i++) {
							alTokens.add((startIndex + i), resultList.get(i));
						}
						Log.d("V", "ArrayList: " + alTokens.toString());
					} catch (Exception e) {
						bSuccess = false;
						e.printStackTrace();
						break;
					}
				}
			} else {
				break;
			}
		}
		Log.d("V", "ArrayList after addSubtractExpressions(): " + alTokens.toString());
		// Add steps for display in result screen
		steps.add("After replacing expression with result ::: " + joinTerms(alTokens));
		return bSuccess;
	}

	/**
	 * Evaluates one brace pair: the last "(" before the first ")", which is always an innermost
	 * pair. In ( X + ( V * I ) ) it picks ( V * I ). Callers repeat the call for nested braces.
	 * Without a matched pair nothing changes and true is returned.
	 */
	public static boolean evaluateBraces(ArrayList<String> alTokens) {
		boolean bSuccess = true;
		try {
			int iLeftBraceIndex = -1;
			int iRightBraceIndex = -1;
			for (int i = 0; i < alTokens.size(); i++) {
				if (alTokens.get(i).equalsIgnoreCase("(")) {
					iLeftBraceIndex = i;
				}
				if (alTokens.get(i).equalsIgnoreCase(")")) {
					if (iLeftBraceIndex != -1) {
						iRightBraceIndex = i;
						break;
					}
				}
			}

			if ((iLeftBraceIndex != -1) && (iRightBraceIndex != -1)) {
				bSuccess = evaluateRange(iLeftBraceIndex, iRightBraceIndex,
						alTokens);
				if (bSuccess) {
					bSuccess = replaceSubExpression(iLeftBraceIndex,
							iRightBraceIndex, alTokens);
				}
			}
		} catch (Exception e) {
			bSuccess = false;
			e.printStackTrace();
		}
		Log.d("V", "ArrayList After Removing Braces: " + alTokens.toString());
		return bSuccess;
	}

	/**
	 * Removes iRightBraceIndex - iStartIndex + 1 tokens at the same index, braces included, then
	 * inserts the evaluated subExpression there.
	 */
	public static boolean replaceSubExpression(int iStartIndex,
			int iRightBraceIndex, ArrayList<String> alTokens) {
		boolean bSuccess = true;
		try {
			for (int i = iStartIndex; i <= iRightBraceIndex; i++) {
				alTokens.remove(iStartIndex);
			}

			// Now if we still have elements in the main token
			// then we need to insert the added components into the
			// arraylist
			if (alTokens.size() > 0) {
				for (int i = 0; i < subExpression.size(); i++) {
					alTokens.add((iStartIndex + i),
							subExpression.get(i));
				}
			} // Else the result tokens make up the whole main ArrayList
			else {
				alTokens.addAll(subExpression);
			}
		} catch (Exception e) {
			bSuccess = false;
			e.printStackTrace();
		}
		Log.d("V", "After replaceSubExpression(): " + alTokens.toString());
		// Add steps for display in result screen
		steps.add("Replacing evaluated expression with Result ::: " + joinTerms(alTokens));
		return bSuccess;
	}

	/**
	 * subExpression is evaluated in place, so on return it holds the result tokens that
	 * replaceSubExpression inserts. operatorIndices is cleared first.
	 */
	public static boolean evaluateRange(int iLeftBraceIndex,
			int iRightBraceIndex, ArrayList<String> alTokens) {
		boolean bSuccess = false;
		try {
			subExpression.clear();
			operatorIndices.clear();
			// First add the elements from and inside the braces
			// into a new ArrayList called subExpression
			for (int i = iLeftBraceIndex; i <= iRightBraceIndex; i++) {
				subExpression.add(alTokens.get(i));
			}

			// Remove the ) and ( from the ArrayList
			subExpression.remove(subExpression.size() - 1);
			subExpression.remove(0);

			// Evaluate the expression using the evaluateExpression method
			bSuccess = evaluateExpression(subExpression);
		} catch (Exception e) {
			bSuccess = false;
			e.printStackTrace();
		}
		return bSuccess;
	}

	/**
	 * All divisions run first, then all multiplications, then + and - from left to right. Every
	 * stage runs even when an earlier one failed.
	 */
	public static boolean evaluateExpression(ArrayList<String> alTokens) {
		// Add steps for display in result screen
		steps.add("Evaluating: " + joinTerms(alTokens));
		boolean bSuccess1 = divideExpressions(alTokens);
		boolean bSuccess2 = multiplyExpressions(alTokens);
		boolean bSuccess3 = addSubtractExpressions(alTokens);
		return (bSuccess1 && bSuccess2 && bSuccess3);
	}

	/**
	 * The row is found by the first symbol and the column by the second, both ignoring case. An
	 * unknown row symbol selects the header row and an unknown column selects column 0, so ("X",
	 * "?") returns "X".
	 */
	private static String lookupProduct(String sRoman1, String sRoman2,
			ArrayList<String> alTokens1, ArrayList<String> alTokens2) {
		Log.d("V", "lookupProduct()");
		// A sequential lookup is performed in the
		// product table for the respective row and column;
		// unknown symbols fall back to index 0
		int i, j, index1 = 0, index2 = 0;
		for (i = 0; i < productTable.length; i++) {
			if (productTable[i][0].equalsIgnoreCase(sRoman1)) {
				break;
			}
		}
		index1 = (i < productTable.length) ? i : 0;
		String temp[] = productTable[0];
		for (j = 1; j < temp.length; j++) {
			if (temp[j].equalsIgnoreCase(sRoman2)) {
				break;
			}
		}
		index2 = (j < temp.length) ? j : 0;

		Log.d("V", "FirstIndex: " + index1);
		Log.d("V", "SecondIndex: " + index2);
		String returnValue = productTable[index1][index2];
		Log.d("V", "Result: " + returnValue);
		steps.add("Result ::: " + returnValue);
		return returnValue;
	}

	/**
	 * Multiplies each symbol of the second operand by each symbol of the first via the table,
	 * building one partial list per second-operand symbol, then adds the partial lists. For [X, V]
	 * times [V]: L and XXV give [L, X, X, V], which is 75. On "NULL", errorMessage is set and
	 * false is returned with resultList left empty.
	 */
	private static boolean multiplyRomans(ArrayList<String> alFirstRomans,
			ArrayList<String> alSecondRomans) {
		boolean bSuccess = true;
		Log.d("V", "multiplyRomans()");
		ArrayList<String> alFirstRomansCopy = new ArrayList<String>();
		ArrayList<String> alSecondRomansCopy = new ArrayList<String>();
		ArrayList<ArrayList<String>> alPartialProducts = new ArrayList<ArrayList<String>>();

		resultList.clear();
		alPartialProducts.clear();

		for (int i = 0; i < alFirstRomans.size(); i++) {
			alFirstRomansCopy.add(alFirstRomans.get(i));
		}
		for (int i = 0; i < alSecondRomans.size(); i++) {
			alSecondRomansCopy.add(alSecondRomans.get(i));
		}

		// For each element in the Second ArrayList
		// Find the product of that element
		// with each element in the First ArrayList
		// using the table lookup
		// And store them in a new ArrayList
		for (int i = 0; i < alSecondRomansCopy.size(); i++) {
			alPartialProducts.add(new ArrayList<String>());
			// One partial product list per element of the second operand
			String sSecondOperand = alSecondRomansCopy.get(i);
			for (int j = 0; j < alFirstRomansCopy.size(); j++) {
				String sFirstOperand = alFirstRomansCopy.get(j);
				steps.add("Multiplying " + sFirstOperand + " with "
						+ sSecondOperand);
				String sResult = lookupProduct(sFirstOperand, sSecondOperand,
						alFirstRomansCopy, alSecondRomansCopy);
				if (sResult.equalsIgnoreCase("null")) {
					// Error has occurred and we need to stop
					// the calculation
					bSuccess = false;
					errorMessage = "Cannot compute values greater than M'\"(1000 Millions). Please refer help section for more details.";
					break;
				} else {
					// Else, add the returned value to the partial
					// product list at position i.
					// If the lookup returns more than one character
					// then add each character as a separate item
					if (sResult.length() > 1) {
						// The product is split into characters so multi-symbol products become
						// separate tokens. The marks are joined back on by combineCompoundSymbols.
						String[] sTempItems = sResult.split("");
						for (int x = 0; x < sTempItems.length; x++) {
							if (!sTempItems[x].equalsIgnoreCase("")) {
								(alPartialProducts.get(i)).add(sTempItems[x]);
							}
						}
					} else {
						(alPartialProducts.get(i)).add(sResult);
					}
				}
			}
			if (!bSuccess) {
				break;
			}
		}
		if (bSuccess) {
			// Merge the ' and " marks in each partial product
			for (int i = 0; i < alPartialProducts.size(); i++) {
				combineCompoundSymbols(alPartialProducts.get(i));
			}

			// Then after all the internal components has
			// been merged, add the components using the addRomans method
			while (alPartialProducts.size() > 1) {
				// addRomans writes to resultList, which the next call clears. The sum is
				// therefore copied into a new list before it replaces the first two.
				addRomans(alPartialProducts.get(0), alPartialProducts.get(1));
				// Now remove the 0th and the 1st ArrayList from
				// alPartialProducts and insert the result at the head of
				// those removed items
				alPartialProducts.remove(0);
				alPartialProducts.remove(0);

				ArrayList<String> alTemp = new ArrayList<String>();
				for (int i = 0; i < resultList.size(); i++) {
					alTemp.add(resultList.get(i));
				}

				alPartialProducts.add(0, alTemp);
				Log.d("V",
						"After adding and inserting: " + alPartialProducts.toString());
			}

			// An empty second operand leaves alPartialProducts empty, so get(0) throws. multiplyExpressions
			// catches this and reports failure.
			resultList.clear();
			ArrayList<String> alSum = alPartialProducts.get(0);
			for (int i = 0; i < alSum.size(); i++) {
				resultList.add(alSum.get(i));
			}

			Log.d("V", "After multiplication: " + resultList.toString());
			// Creating steps for screen display
			steps.add("After Multiplying Romans ::: " + joinTerms(resultList));
		}
		return bSuccess;
	}

	/**
	 * Multiplies at the first "*" each pass until none remains. If a multiplication fails, the
	 * tokens for that operator are left as they were.
	 */
	private static boolean multiplyExpressions(ArrayList<String> alTokens) {
		boolean bMultiplySuccess = true;
		while (alTokens.size() > 1) {
			if (alTokens.contains("*")) {
				// First check for any operators
				// and collect them
				collectOperators(alTokens);
				// Then isolate everything near both
				// sides of the operator
				// and send them to multiplyRomans
				int iOperatorIndex = -1;
				int iAlOperatorIndex = 0;
				try {
					// First check if this operator is
					// in the ArrayList which stores the position
					// of the operators
					// Then, using the previous and next index
					// Collect everything between those 2 operators
					// and add them to their respective ArrayList
					iOperatorIndex = alTokens.indexOf("*");
					firstOperand.clear();
					secondOperand.clear();
					int startIndex = 0;
					int nextIndex = 0;
					for (int i = 0; i < operatorIndices.size(); i++) {
						if (iOperatorIndex == (operatorIndices.get(i))) {
							iAlOperatorIndex = i;
							if (iAlOperatorIndex != 0) {
								startIndex = operatorIndices
										.get((iAlOperatorIndex - 1)) + 1;
							}
							break;
						}
					}

					for (int i = startIndex; i < iOperatorIndex; i++) {
						firstOperand.add(alTokens.get(i));
					}
					Log.d("V", "First: " + firstOperand.toString());

					// Now for the second operand
					if (operatorIndices.size() > 1) {
						for (int i = 0; i < operatorIndices.size(); i++) {
							if ((operatorIndices.get(i)) > iOperatorIndex) {
								nextIndex = (operatorIndices.get(i));
								break;
							}
						}
						if (nextIndex < iOperatorIndex) {
							nextIndex = (alTokens.size());
						}
					} else {
						// Use AL size if it happens
						// that there is only one operator
						nextIndex = (alTokens.size());
					}
					Log.d("V", "NextIndex: " + nextIndex);
					for (int i = (iOperatorIndex + 1); i < nextIndex; i++) {
						secondOperand.add(alTokens.get(i));
					}
					Log.d("V", "Second: " + secondOperand.toString());

					// Multiply the collected operands and replace them
					// in the main ArrayList with the result

					// Add steps for display in result screen
					steps.add("Multiplying " + joinTerms(firstOperand) + " and "
							+ joinTerms(secondOperand));

					bMultiplySuccess = multiplyRomans(firstOperand,
							secondOperand);
					Log.d("V", "After multiplyRomans(): "
							+ alTokens.toString());

					if (bMultiplySuccess) {
						int iFirstArrayListSize = firstOperand.size();
						int iSecondArrayListSize = secondOperand.size();
						int iTotalSize = iFirstArrayListSize
								+ iSecondArrayListSize + 1;
						Log.d("V", "Total Size: " + iTotalSize
								+ "    ArrayList Size: " + alTokens.size());
						for (int i = 0; i < iTotalSize; i++) {
							alTokens.remove(startIndex);
						}
						Log.d("V", "After removing both expressions: "
								+ alTokens.toString());
						// Empty entries are not inserted into the token list.
						for (int i = 0; i < resultList.size(); i++) {
							if (!(resultList.get(i)
									.equalsIgnoreCase(""))) {
								alTokens.add((startIndex + i),
										resultList.get(i));
							}
						}
						Log.d("V", "ArrayList: " + alTokens.toString());
					} // else we should break as the multiplication failed
					else {
						break;
					}
				} catch (Exception e) {
					bMultiplySuccess = false;
					e.printStackTrace();
					break;
				}
			} else {
				break;
			}
		}
		// Add steps for display in result screen
		steps.add("After Multiplication ::: " + joinTerms(alTokens));
		return bMultiplySuccess;
	}

	public static void clearBuffer() {
		if (romanBuffer != null && romanBuffer.length() > 0) {
			// delete all chars in the buffer
			romanBuffer.delete(0, romanBuffer.length());
		}
	}

	/**
	 * Appends the numerals for one decimal digit; size - (position + 1) is the digit's power of
	 * ten. Mode 5 appends the single symbol for digit times that power. Mode 4 appends the unit
	 * symbol followed by the five symbol (IV, XL), or for a 9 by the next power's symbol (IX, XC).
	 * Any other mode appends digit copies of the unit symbol.
	 */
	private static void appendDigit(int digit, int size, int position,
			int mode) {
		long lNumber;
		int index = -1;
		if (mode == 5) {
			lNumber = (long) (digit * (Math.pow(10, (size - (position + 1)))));
			Log.d("V", "lNumber: " + lNumber);
			for (int x = 0; x < arabicValues.length; x++) {
				if (arabicValues[x] == lNumber) {
					index = x;
					break;
				}
			}
			romanBuffer.append(romanSymbols[index]);
			Log.d("V", "appendDigit -> Item:5 -> Buffer: "
					+ romanBuffer.toString());
		} else if (mode == 4) {
			lNumber = (long) (5 * (Math.pow(10, (size - (position + 1)))));
			Log.d("V", "lNumber: " + lNumber);
			for (int x = 0; x < arabicValues.length; x++) {
				if (arabicValues[x] == lNumber) {
					index = x;
					break;
				}
			}
			romanBuffer.append(romanSymbols[index - 1]).append(
					romanSymbols[digit == 9 ? index + 1 : index]);
			Log.d("V", "appendDigit -> Item:4 -> Buffer: "
					+ romanBuffer.toString());
		} else {
			// In order to use the arabicValues, we need to
			// Scale the digit from the digit position with respect to
			// the size and then lookup table using the arabicValues
			// Multiply by 10 raised to the required index
			// and append that many items
			lNumber = (long) (Math.pow(10, (size - (position + 1))));
			for (int x = 0; x < arabicValues.length; x++) {
				if (arabicValues[x] == lNumber) {
					index = x;
					break;
				}
			}
			for (int x = 0; x < digit; x++) {
				romanBuffer.append(romanSymbols[index]);
			}
			Log.d("V", "appendDigit -> Item:-1 -> Buffer: "
					+ romanBuffer.toString());
		}
	}

	/**
	 * Converts the whole-number part of a decimal string digit by digit; the fraction is dropped.
	 * For "1678": M, then D and C, then L and XX, then V and III, giving MDCLXXVIII. Any non-digit
	 * character before the point makes Integer.parseInt throw.
	 */
	public static String numberToRoman(String sNumber) {
		// 1 ------> I
		// 5 ------> V
		// 10 ------> X
		// 50 ------> L
		// 100 ------> C
		// 500 ------> D
		// 1000 ------> M
		// 5000 ------> V'
		// 10000 ------> X'
		// 50000 ------> L'
		// 100000 ------> C'
		// 500000 ------> D'
		// 1000000 ------> M'
		// 5000000 ------> L"
		// 10000000 ------> C"
		// 50000000 ------> D"
		// 100000000 ------> M"
		// 500000000 ------> L'"
		// 1000000000 ------> C'"
		// 5000000000 ------> D'"
		// 10000000000 ------> M'"
		clearBuffer();
		String[] sParts = sNumber.split("\\.");
		String sWholeNumber = sParts[0];
		// From the string representation
		// obtain the digit and its position
		char[] chArray = sWholeNumber.toCharArray();
		for (int i = 0; i < chArray.length; i++) {
			int iValue = Integer.parseInt(String.valueOf(chArray[i]));
			if (iValue >= 5 && iValue != 9) {
				appendDigit((iValue - (iValue % 5)), chArray.length, i, 5);
				iValue = iValue - 5;
			}
			if (iValue == 4 || iValue == 9) {
				appendDigit(iValue, chArray.length, i, 4);
			} else {
				appendDigit(iValue, chArray.length, i, -1);
			}
		}
		Log.d("V", "numberToRoman -> Buffer: " + romanBuffer.toString());
		return romanBuffer.toString();
	}

	/**
	 * Removes the item at the index and inserts iAddCount copies there, so the copies take the
	 * removed item's place in the order.
	 */
	private static void replaceWithSymbols(ArrayList<String> alToken,
			int iIndexOfLowestOrder, String sItemToBeAdded, int iAddCount) {
		Log.d("V", "replaceWithSymbols()");
		alToken.remove(iIndexOfLowestOrder);
		for (int i = 0; i < iAddCount; i++) {
			if (iIndexOfLowestOrder < alToken.size()) {
				alToken.add(iIndexOfLowestOrder, sItemToBeAdded);
			} else {
				alToken.add(sItemToBeAdded);
			}
		}
		Log.d("V", "After replaceWithSymbols(): " + alToken.toString());
	}

	/**
	 * Long division by repeated subtraction. Each pass takes a quotient symbol from the ratio of
	 * the top symbols and multiplies the divisor by it. If the remainder still covers that
	 * product, the symbol is recorded in quotientTerms and the product is subtracted. For C / X
	 * with lastCheckFailed clear: the ratio 10 gives X, X times X is C, and C minus C leaves
	 * nothing, so the quotient is X. The remainder is not returned.
	 */
	private static void divideRomans(ArrayList<String> alFirstRomans,
			ArrayList<String> alSecondRomans) {
		// Add the ArrayLists to new ArrayList to
		// preserve the 1st index elements
		ArrayList<String> alRemainingTokens = new ArrayList<String>();
		ArrayList<String> alDenominator = new ArrayList<String>();
		ArrayList<String> alProduct = new ArrayList<String>();
		ArrayList<String> alRemainderExpression = new ArrayList<String>();

		for (int i = 0; i < alFirstRomans.size(); i++) {
			alRemainingTokens.add(alFirstRomans.get(i));
		}

		while (alRemainingTokens.size() != 0) {
			// A single remaining symbol (V and up) is expanded so a divisor of several symbols
			// can be matched against its parts.
			if ((alRemainingTokens.size() == 1) && (alSecondRomans.size() > 1)) {
				// If we are getting only 1 remainder token
				// while still be able to divide
				// then expand and let it go further
				expandLeastRoman(alRemainingTokens,
						getHighestOrder(alRemainingTokens));
			}

			alDenominator.clear();
			for (int i = 0; i < alSecondRomans.size(); i++) {
				alDenominator.add(alSecondRomans.get(i));
			}
			resultList.clear();
			int iHighestOrder1 = getHighestOrder(alRemainingTokens);
			int iHighestOrder2 = getHighestOrder(alDenominator);

			if (iHighestOrder2 <= iHighestOrder1) {
				String sQuotient = quotientSymbol(iHighestOrder1, iHighestOrder2);

				// Build the product of the denominator and the quotient symbol
				alProduct.clear();
				for (int i = 0; i < alDenominator.size(); i++) {
					alProduct.add(alDenominator.get(i));
				}
				// Add the multiplier after the denominator.
				alProduct.add("*");
				alProduct.add(sQuotient);
				// multiplyExpressions and addSubtractExpressions reuse the shared operand, result
				// and operator lists, so anything a caller keeps in those lists does not survive
				// this method.
				multiplyExpressions(alProduct);

				alRemainderExpression.clear();
				for (int i = 0; i < alRemainingTokens.size(); i++) {
					alRemainderExpression.add(alRemainingTokens.get(i));
				}
				alRemainderExpression.add("-");
				for (int i = 0; i < alProduct.size(); i++) {
					alRemainderExpression.add(alProduct.get(i));
				}

				// Now to subtract the quotient from the
				// remaining tokens
				if (canSubtract(alRemainingTokens, alProduct)) {
					quotientTerms.add(sQuotient);
					addSubtractExpressions(alRemainderExpression);
					// Remove all elements in the original ArrayList
					// And add the modified ArrayList added elements
					alRemainingTokens.clear();
					for (int i = 0; i < alRemainderExpression.size(); i++) {
						alRemainingTokens.add(alRemainderExpression.get(i));
					}
				} else if (sQuotient.equals("I")) {
					// Even one divisor is more than the remainder
					break;
				} else {
					// The next pass tries I
					lastCheckFailed = true;
				}
			}

			// Other conditions where we don't need to loop
			if (iHighestOrder2 > iHighestOrder1) {
				break;
			}
		}
		Log.d("V", "After divideRomans(): " + alRemainingTokens.toString());
		steps.add("Quotient ::: " + joinTerms(alRemainingTokens));
	}

	/**
	 * The operands are copied into local lists, and their sizes are taken before divideRomans
	 * runs. divideRomans calls multiplyExpressions and addSubtractExpressions, and these
	 * overwrite firstOperand, secondOperand, resultList and operatorIndices.
	 */
	public static boolean divideExpressions(ArrayList<String> alTokens) {
		boolean bDivideSuccess = true;
		// Two copies of each operand: one pair is passed to
		// divideRomans, the other is kept for the sizes
		ArrayList<String> alFirstRomansCopy = new ArrayList<String>();
		ArrayList<String> alSecondRomansCopy = new ArrayList<String>();
		ArrayList<String> alFirstRomansCopy2 = new ArrayList<String>();
		ArrayList<String> alSecondRomansCopy2 = new ArrayList<String>();

		quotientTerms.clear();
		alFirstRomansCopy.clear();
		alSecondRomansCopy.clear();
		alFirstRomansCopy2.clear();
		alSecondRomansCopy2.clear();
		while (alTokens.size() > 1) {
			if (alTokens.contains("/")) {
				// First check for any operators
				// and collect them
				collectOperators(alTokens);
				// Then isolate everything near both
				// sides of the operator
				// and send them to divideRomans
				int iOperatorIndex = -1;
				int iAlOperatorIndex = 0;
				try {
					// First check if this operator is
					// in the ArrayList which stores the position
					// of the operators
					// Then, using the previous and next index
					// Collect everything between those 2 operators
					// and add them to their respective ArrayList
					iOperatorIndex = alTokens.indexOf("/");
					quotientTerms.clear();
					firstOperand.clear();
					secondOperand.clear();
					alFirstRomansCopy.clear();
					alSecondRomansCopy.clear();
					alFirstRomansCopy2.clear();
					alSecondRomansCopy2.clear();
					int startIndex = 0;
					int nextIndex = 0;
					for (int i = 0; i < operatorIndices.size(); i++) {
						if (iOperatorIndex == (operatorIndices.get(i))) {
							iAlOperatorIndex = i;
							if (iAlOperatorIndex != 0) {
								startIndex = operatorIndices
										.get((iAlOperatorIndex - 1)) + 1;
							}
							break;
						}
					}

					for (int i = startIndex; i < iOperatorIndex; i++) {
						firstOperand.add(alTokens.get(i));
						alFirstRomansCopy.add(alTokens.get(i));
						alFirstRomansCopy2.add(alTokens.get(i));
					}

					// Now for the second operand
					if (operatorIndices.size() > 1) {
						for (int i = 0; i < operatorIndices.size(); i++) {
							if ((operatorIndices.get(i)) > iOperatorIndex) {
								nextIndex = (operatorIndices.get(i));
								break;
							}
						}
						if (nextIndex < iOperatorIndex) {
							nextIndex = (alTokens.size());
						}
					} else {
						// Use AL size if it happens
						// that there is only one operator
						nextIndex = (alTokens.size());
					}
					Log.d("V", "NextIndex: " + nextIndex);
					for (int i = (iOperatorIndex + 1); i < nextIndex; i++) {
						secondOperand.add(alTokens.get(i));
						alSecondRomansCopy.add(alTokens.get(i));
						alSecondRomansCopy2.add(alTokens.get(i));
					}

					// Divide the collected operands and replace them
					// in the main ArrayList with the quotient
					int iFirstArrayListSize = alFirstRomansCopy2.size();
					int iSecondArrayListSize = alSecondRomansCopy2.size();
					int iTotalSize = iFirstArrayListSize + iSecondArrayListSize
							+ 1;
					Log.d("V", "Total Size: " + iTotalSize
							+ "    ArrayList Size: " + alTokens.size());

					// Add steps for display in result screen
					steps.add("Dividing " + joinTerms(alFirstRomansCopy)
							+ " with "
							+ joinTerms(alSecondRomansCopy));
					divideRomans(alFirstRomansCopy, alSecondRomansCopy);

					Log.d("V", "After divideRomans(): " + alTokens.toString());
					// With no quotient terms (divisor larger than dividend), the division tokens
					// are removed and nothing is inserted.
					for (int i = 0; i < iTotalSize; i++) {
						alTokens.remove(startIndex);
					}
					for (int i = 0; i < quotientTerms.size(); i++) {
						alTokens.add((startIndex + i), quotientTerms.get(i));
					}
				} catch (Exception e) {
					bDivideSuccess = false;
					e.printStackTrace();
					break;
				}
			} else {
				break;
			}
		}
		Log.d("V", "After divideExpressions(): " + alTokens.toString());
		// Add steps for display in result screen
		steps.add("After Division ::: " + joinTerms(alTokens));
		return bDivideSuccess;
	}

	/**
	 * Positions must be collected again after each splice, because the splice shifts every later
	 * index.
	 */
	private static void collectOperators(ArrayList<String> alExpression) {
		operatorIndices.clear();
		for (int i = 0; i < alExpression.size(); i++) {
			if (alExpression.get(i).equalsIgnoreCase("+") || 
					alExpression.get(i).equalsIgnoreCase("-") || 
					alExpression.get(i).equalsIgnoreCase("*") ||
					alExpression.get(i).equalsIgnoreCase("/")) {
				operatorIndices.add(i);
				operatorList.add(alExpression.get(i));
			}
		}
		Log.d("V", "alOperatorList: " + operatorIndices.toString());
	}

	/**
	 * Rank of a numeral, from 1 (I) to 21 (M'"), in the order of romanSymbols. Operators, braces
	 * and unknown tokens rank 0.
	 */
	private static int romanOrder(String sTerm) {
		int iValue = 0;
		if (sTerm.equalsIgnoreCase("I")) {
			iValue = 1;
		} else if (sTerm.equalsIgnoreCase("V")) {
			iValue = 2;
		} else if (sTerm.equalsIgnoreCase("X")) {
			iValue = 3;
		} else if (sTerm.equalsIgnoreCase("L")) {
			iValue = 4;
		} else if (sTerm.equalsIgnoreCase("C")) {
			iValue = 5;
		} else if (sTerm.equalsIgnoreCase("D")) {
			iValue = 6;
		} else if (sTerm.equalsIgnoreCase("M")) {
			iValue = 7;
		} else if (sTerm.equalsIgnoreCase("V'")) {
			iValue = 8;
		} else if (sTerm.equalsIgnoreCase("X'")) {
			iValue = 9;
		} else if (sTerm.equalsIgnoreCase("L'")) {
			iValue = 10;
		} else if (sTerm.equalsIgnoreCase("C'")) {
			iValue = 11;
		} else if (sTerm.equalsIgnoreCase("D'")) {
			iValue = 12;
		} else if (sTerm.equalsIgnoreCase("M'")) {
			iValue = 13;
		} else if (sTerm.equalsIgnoreCase("L\"")) {
			iValue = 14;
		} else if (sTerm.equalsIgnoreCase("C\"")) {
			iValue = 15;
		} else if (sTerm.equalsIgnoreCase("D\"")) {
			iValue = 16;
		} else if (sTerm.equalsIgnoreCase("M\"")) {
			iValue = 17;
		} else if (sTerm.equalsIgnoreCase("L'\"")) {
			iValue = 18;
		} else if (sTerm.equalsIgnoreCase("C'\"")) {
			iValue = 19;
		} else if (sTerm.equalsIgnoreCase("D'\"")) {
			iValue = 20;
		} else if (sTerm.equalsIgnoreCase("M'\"")) {
			iValue = 21;
		}
		return iValue;
	}

	/**
	 * Inserts each item of the second list after the last result item of the same or higher rank,
	 * keeping descending order: [X, V, I] plus [V] gives [X, V, V, I]. Symbols are not regrouped,
	 * so V plus V stays V V. Both operands are left unchanged, and the sum is in resultList.
	 */
	private static void addRomans(ArrayList<String> alFirstRomans,
			ArrayList<String> alSecondRomans) {
		// To add the collected Romans we need to keep the
		// symbol order from highest to lowest.
		Log.d("V", "addRomans()");
		resultList.clear();
		for (int i = 0; i < alFirstRomans.size(); i++) {
			resultList.add(alFirstRomans.get(i));
		}

		int iMaxOrderValue = -1;
		// Take each item of the second ArrayList
		// and insert it into the result ArrayList
		// after the last item of the same or a higher order
		for (int i = 0; i < alSecondRomans.size(); i++) {
			String sItem = alSecondRomans.get(i);
			int iSecondOrderValue = romanOrder(sItem);
			for (int j = 0; j < resultList.size(); j++) {
				int iFirstOrderValue = romanOrder(resultList.get(j));
				if (iSecondOrderValue <= iFirstOrderValue) {
					iMaxOrderValue = j;
				}
			}
			// The position after the last match is
			// where the item is inserted
			int iAddPosition = iMaxOrderValue + 1;
			resultList.add(iAddPosition, sItem);
		}
		Log.d("V", "After Combining: " + resultList.toString());
		// Creating steps for screen display
		steps.add("After Adding Romans ::: " + joinTerms(resultList));
	}

}
