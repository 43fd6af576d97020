/*
 * Anti-addiction settings filled in by the caller. CertificationAPI also makes quickRegUserName
 * the current user name.
 */
package com.obtalor.sdk.certification.item;

/**
 * 实名防沉迷参数. Times in minutes, amounts in yuan; the "Lower" limits hold for players under 16,
 * the "Higher" ones from 16 on.
 */
public class Params {
    public boolean openPreventAddiction = true;
    public boolean ispaymodel = false;
    public boolean realNameBindDevice = false;
    public boolean isForceLogin = false;
    public boolean isForceCertifiction = false;
    public boolean usePhoneLogin = false;
    public boolean AZSMRZcontrol = false;
    public int holidayTimeLimit;
    public int normalTimeLimit;
    public int dayPayLimitLower;
    public int monthPayLimitLower;
    public int dayPayLimitHigher;
    public int monthPayLimitHigher;
    public int tipTimeBefore;
    public int guestTime;
    public String quickRegUserName = "";

    /** 单次付费上限. */
    public int getDayBillingLimitPrice(int age) {
        // The age split is strict: age 15 gets dayPayLimitLower, and age 16 or above gets
        // dayPayLimitHigher. An age of 0 also falls under the lower limit.
        return age < 16 ? dayPayLimitLower : dayPayLimitHigher;
    }

    /** 每月付费上限. */
    public int getMonthBillingLimitPrice(int age) {
        return age < 16 ? monthPayLimitLower : monthPayLimitHigher;
    }
}
