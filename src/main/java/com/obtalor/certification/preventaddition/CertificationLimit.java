/*
 * Enforces per-user spending limits for minors and keeps running daily and monthly spend totals in
 * a private preferences file. Totals are keyed by username plus a date or month string, so each
 * user and period add up separately. dobillingpayment reads the current user, age and Params from
 * PreventAddiction's static fields and may re-check real-name status on the server. It then hands
 * off to dobilling, which reports allow or deny through the callback.
 */
package com.obtalor.certification.preventaddition;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.Time;

import com.obtalor.certification.certification.CertificationHelper;
import com.obtalor.certification.certification.RealNameImpl;
import com.obtalor.certification.certification.RealNameSaver;
import com.obtalor.certification.utils.Utils;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction2;

class CertificationLimit {

	/**
	 * Creates the shared instance on the first call; later calls return the same object, so the
	 * preferences handle is opened only once.
	 */
	static CertificationLimit getInstance() {
		if (instance == null) {
			instance = new CertificationLimit();
		}
		return instance;
	}

	private static CertificationLimit instance = null;
	private SharedPreferences spf;
	private String uname;

	private CertificationLimit() {
		checkSpf();
	}

	/**
	 * Opens the preferences file only while the handle is null; every reader and writer calls this
	 * first.
	 */
	private void checkSpf() {
		if (spf == null)
			spf = SDKConfig.getApp().getSharedPreferences("certification_price_file", Context.MODE_PRIVATE);

	}

	/**
	 * Adds price to the stored total for the current user and today's date string. A missing key
	 * starts at 0, so calls of 6 and then 30 leave 36; apply() writes in the background.
	 */
	void addTodayPrice(int price) {
		String username = PreventAddiction.currentUsername;
		GLog.i("addTodayPrice price=" + price);
		GLog.i("addTodayPrice username=" + username);
		checkSpf();
		GLog.i("增加今日消费:" + username + "___" + price);
		String time = Utils.getdate();
		int todayPrice = spf.getInt(username + "_" + time + "today_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		edit.putInt(username + "_" + time + "today_price", (todayPrice + price));
		GLog.i("今日消费已到:" + username + "___" + (todayPrice + price));
		edit.apply();

	}

	/**
	 * Builds the month part of the key from the date string: three dash-separated parts A-B-C give
	 * A-B. Any other shape gives an empty string, so all such months share one key. If reading the
	 * date throws, year and month come from the system clock.
	 */
	private String getMonth() {
		try {
			String dateTime = Utils.getdate();
			if (dateTime.contains("-")) {
				String[] times = dateTime.split("-");
				if (times.length == 3)
					return times[0] + "-" + times[1];
				else
					return "";
			} else {
				return "";
			}
		} catch (Throwable e) {
			Time t = new Time();
			t.setToNow();
			return t.year + "-" + t.month;
		}
	}

	/**
	 * Same add-and-apply pattern as addTodayPrice, keyed by the month string with a _month_price
	 * suffix.
	 */
	void addMonthPrice(int price) {
		String username = PreventAddiction.currentUsername;
		GLog.i("增加月计费:" + username + "___" + price);
		checkSpf();
		String time = getMonth();
		int monthPrice = spf.getInt(username + "_" + time + "_month_price", 0);
		SharedPreferences.Editor edit = spf.edit();
		edit.putInt(username + "_" + time + "_month_price", (monthPrice + price));
		GLog.i("月计费已到:" + username + "___" + (monthPrice + price));
		edit.apply();

	}

	private int getMonthPrice(String username) {
		checkSpf();
		String time = getMonth();
		int peice = spf.getInt(username + "_" + time + "_month_price", 0);
		GLog.i("获取月计费:" + username + "___" + peice);
		return peice;
	}

	/**
	 * An empty current username is filled from RealNameImpl.musername and written back, so later
	 * reads of PreventAddiction.currentUsername see it.
	 */
	void dobillingpayment(final float price, final GAction2<Boolean, String> callback) {
		final Params params = PreventAddiction.currentParam;
		int age = PreventAddiction.currentUserAge;
		GLog.i("age=" + age);
		uname = PreventAddiction.currentUsername;
		if (TextUtils.isEmpty(uname)) {
			uname = RealNameImpl.musername;
			GLog.i("重新赋值uname = " + uname);
			PreventAddiction.currentUsername = uname;
		}
		if (PreventAddiction.currentActivity == null) {
			GLog.i("PreventAddiction.currentActivity为空 提前赋值");
			PreventAddiction.currentActivity = SDKConfig.getActivity();
		}
		// Packages flagged by isBHPackage skip the switch check and the server re-check, and go
		// straight to the limit checks with the stored age.
		if (Utils.isBHPackage()) {
			GLog.i("版号包不走风控");
			dobilling(price, uname, params, age, callback);
			return;
		}
		if (!params.openPreventAddiction) {
			GLog.i("防沉迷未开启，直接计费");
			callback.onResult(true, "");
			return;
		}
		GLog.i("是否是乐堂实名:"
				+ com.obtalor.sdk.base.utils.Utils.getParamKey(SDKConfig.getActivity(), "certiPi", "lt_realname"));
		// The server re-check runs only when ckRealBeforePay (default 1) and the lt_realname meta
		// value are both 1. Its age replaces the stored one, and a failed check denies the
		// payment.
		if ("1".equals(ParamManager.getParamsKey("ckRealBeforePay", "1"))
				&& "1".equals(com.obtalor.sdk.base.utils.Utils.getParamKey(SDKConfig.getActivity(), "certiPi",
						"lt_realname"))) {
			// 使用了乐堂实名的
			// 服务器开启强制拉实名信息。。。。。。
			GLog.i("使用了乐堂实名的 服务器开启强制拉实名信息。。。。。。");
			CertificationHelper.checkCertificationAccountStatus(PreventAddiction.currentActivity, uname,
					params.realNameBindDevice, new GAction2<Boolean, Integer>() {

						@Override
						public void onResult(Boolean value1, Integer value2) {
							int age = value2;
							GLog.i("value1 = " + value1 + "_ age=" + age + "_username=" + uname);
							PreventAddiction.isCurrentUserRealName = value1;
							// 再检查一次实名返回来的信息。。。。。。
							if (value1) {
								dobilling(price, uname, params, age, callback);
							} else {
								callback.onResult(false, "检测实名失败");
							}

						}
					}, false);
		} else {
			dobilling(price, uname, params, age, callback);
		}

	}

	/**
	 * Checks run in a fixed order and the first match decides: pending local certification denies,
	 * age 18 or more allows, under 8 denies, then the single-purchase cap and the monthly cap.
	 */
	void dobilling(final float price, final String uname_billing, final Params params, int age,
			final GAction2<Boolean, String> callback) {
		GLog.i("age11=" + age);

		if (RealNameSaver.getInLocalCertifiactionStatus(PreventAddiction.currentActivity, uname_billing)
				&& RealNameSaver.isLocalCertifiaction(PreventAddiction.currentActivity, uname_billing)) {
			PreventAddiction.showGameTime(PreventAddiction.currentActivity, 3, 17, 2, "", age, params, false, null);
			callback.onResult(false, "实名认证中");
			return;
		}
		GLog.i("PreventAddiction.isCurrentUserRealName =" + PreventAddiction.isCurrentUserRealName);

		if (age >= 18) {// 已成年
			callback.onResult(true, "");
			return;
		}
		if (age < 8) {
			// 8岁以下不能计费
			PreventAddiction.showGameTime(PreventAddiction.currentActivity, 2, 5, 2, "", age, params, false);
			callback.onResult(false, "实名年龄8岁以下");
			return;
		}
		GLog.i("当月已消费=" + getMonthPrice(uname_billing));
		if (price > params.getDayBillingLimitPrice(age)) {
			// 单次计费超过上限
			PreventAddiction.showGameTime(PreventAddiction.currentActivity, 2, 6, 2, "", age, params, false);
			callback.onResult(false, "计费价钱超单次上限" + " 当前计费点" + price + ",上限" + params.getDayBillingLimitPrice(age));
			return;
		}
		// Example: age 12, month total 150, price 60 and a monthly cap of 200 give 150 + 60 = 210,
		// which is over 200, so the purchase is denied with a dialog.
		if (price > params.getMonthBillingLimitPrice(age)
				|| getMonthPrice(uname_billing) + price > params.getMonthBillingLimitPrice(age)) {
			// 计费总和超月上限
			PreventAddiction.showGameTime(PreventAddiction.currentActivity, 2, 7, 2, "", age, params, false);
			callback.onResult(false, "计费价钱超月上限" + " 当前计费点" + price + ",上限" + params.getMonthBillingLimitPrice(age));
			return;
		}
		callback.onResult(true, "");
	}
}
