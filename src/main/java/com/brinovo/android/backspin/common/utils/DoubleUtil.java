package com.brinovo.android.backspin.common.utils;

/**
 * Helper class to round doubles to a given number of decimal places.
 */
public class DoubleUtil  {


    static public double roundDecimals(double d,int places){
        return roundDecimalsBoxed(d,places).doubleValue();
    }

    /**
     * Rounds half up at the given decimal place, e.g. (1.2345, 2) gives 123.45, then 123, then
     * 1.23.
     */
    static public Double roundDecimalsBoxed(Double d, int places){
        Long temp = Math.round(d*Math.pow(10, places));
        return temp/(Math.pow(10, places));
    }
}
