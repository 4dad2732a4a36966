/*
 * Holds two mutable integers, one per axis, set together by the constructor. Both fields are
 * public, so callers can change them directly as well as through the getters and setters.
 */
package com.kwai.common.internal.web.model;

public class AllInWebViewFloatingWindowLocation {
    public int xAxisComparison;
    public int yAxisComparision;

    /**
     * No check is made on the values, so any int, including a negative one, is stored as given.
     */
    public AllInWebViewFloatingWindowLocation(int xAxisComparison, int yAxisComparision){
        this.xAxisComparison = xAxisComparison;
        this.yAxisComparision = yAxisComparision;
    }

    public int getxAxisComparison() {
        return xAxisComparison;
    }

    public void setxAxisComparison(int xAxisComparison) {
        this.xAxisComparison = xAxisComparison;
    }

    public int getyAxisComparision() {
        return yAxisComparision;
    }

    public void setyAxisComparision(int yAxisComparision) {
        this.yAxisComparision = yAxisComparision;
    }
}
