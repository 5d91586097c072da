/*
 * Integer codes for A/B test groups; 0 means no test.
 */
package org.velbevik.data;

public class AbTestType {
    public static final int NO_TEST=0;
    public static final int TEST1=1;
    public static final int TEST2=2;
    public static final int TEST3=3;
}
