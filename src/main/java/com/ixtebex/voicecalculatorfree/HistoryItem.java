/*
 * Holds one history entry (its expression, result, steps text and an index) with plain getters and
 * setters and no checks; strings that are never set stay null.
 */
package com.ixtebex.voicecalculatorfree;

public class HistoryItem {
    String expression;
    String result;
    String steps;
    /**
     * Stored and returned as given; nothing here ties it to a list position.
     */
    int index;

    public String getExpression() {
        return expression;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public int getIndex() {
        return index;
    }
}
