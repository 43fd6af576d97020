/*
 * Static holder read and written by the real-name code across screens.
 */
package com.obtalor.certification.certification;

/**
 * 实名: the user name of the last real-name / anti-addiction start.
 */
public class RealNameImpl {
    public static String musername = "";
}
