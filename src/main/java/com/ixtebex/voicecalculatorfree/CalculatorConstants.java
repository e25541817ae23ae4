/*
 * Gives the interest calculator fixed integer codes, 0 to 7, for choosing which calculation to
 * run.
 */
package com.ixtebex.voicecalculatorfree;

public class CalculatorConstants {

    /**
     * Positions of the interest calculator's spinner entries, in the order of its cases 0 to 7.
     */
    public static class InterestOption {
        public static final int MP = 0;
        public static final int QP = 1;
        public static final int SMP = 2;
        public static final int YP = 3;
        public static final int MPA = 4;
        public static final int MT = 5;
        public static final int MDP = 6;
        public static final int AIR = 7;
    }
}
