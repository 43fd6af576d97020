/*
 * The defaults describe no result: not verified, no answer, age 0 and an empty name.
 */
package com.obtalor.sdk.certification.item;

/**
 * 实名结果. isNetSuccess: an answer arrived.
 */
public class RealNameResult {
    public boolean isSuccess = false;
    public boolean isNetSuccess = false;
    public int age = 0;
    public String realname = "";
}
