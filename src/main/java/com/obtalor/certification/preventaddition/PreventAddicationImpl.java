/*
 * Connects the anti-addiction interface to server-side login and payment checks, play-time
 * tracking and the spending limits in CertificationLimit. Login runs doPreventAddition, then
 * checkLogin, then checkLogin1 (network on the thread pool), then its callback, then
 * gamePreventAddition, which applies the guest, age and play-time rules. Payment runs doBilling,
 * then checkPay, then checkPay1, then its callback, then CertificationLimit.dobillingpayment.
 * Server parameters can switch off either check, and an empty server reply brings up a retry
 * dialog. gamePreventAddition stores params and age in PreventAddiction's static fields, which the
 * payment path later reads.
 */
package com.obtalor.certification.preventaddition;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.obtalor.PaymentSdkV2.config.CertifiactionConfig;
import com.obtalor.certification.certification.RealNameSaver;
import com.obtalor.sdk.applog.PayLogManager;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.base.ParamManager;
import com.obtalor.sdk.base.SDKConfig;
import com.obtalor.sdk.base.SharePreSaver;
import com.obtalor.sdk.base.config.GameBaseConfig;
import com.obtalor.sdk.base.ui.TipsDialog;
import com.obtalor.sdk.base.utils.Sysgetter;
import com.obtalor.sdk.base.utils.ThreadPool;
import com.obtalor.sdk.base.utils.Utils;
import com.obtalor.sdk.certification.inf.IPreventAddition;
import com.obtalor.sdk.certification.item.Params;
import com.obtalor.sdk.inf.GAction;
import com.obtalor.sdk.inf.GAction2;
import com.support.utils.HttpClientSupport;

import org.json.JSONObject;

/**
 * 实现IPreventAddition 接口 风控处理类。
 */
public class PreventAddicationImpl implements IPreventAddition {

	/**
	 * 游戏时长防沉迷。
	 */
	@Override
	public void doPreventAddition(Activity activity, Params params, String uname, int age, boolean isGuest) {

		// The age and real-name flag come from CertifiactionConfig, not from the age argument, and
		// the platform is fixed to lt.
		GLog.i("doPreventAddition");
		checkLogin(activity, CertifiactionConfig.isIsRealName(), CertifiactionConfig.getAge(), "lt",
				uname, params, isGuest);
	}

	/**
	 * 游戏防沉迷
	 * 
	 * @param isGuest
	 *            是否是游客
	 */
	private void gamePreventAddition(final Activity activity, final Params params, final String uname, final int age,
			boolean isGuest) {
		GLog.i("防沉迷开关=" + params.openPreventAddiction);
		GLog.i("uname=" + uname);
		GLog.i("age=" + age);
		GLog.i("isGuest=" + isGuest);
		PreventAddiction.currentParam = params;
		PreventAddiction.currentUserAge = age;
		// With the switch off nothing more happens here, so no play-time tracking starts.
		if (params.openPreventAddiction) {
			if (isGuest) {// 游客
				// A guest whose local certification is not pending gets a dialog and then falls
				// through to the age checks below. A guest with pending certification stops here,
				// and sees a dialog only in pay mode.
				if (!RealNameSaver.getInLocalCertifiactionStatus(activity, uname)|| !RealNameSaver.isLocalCertifiaction(activity, uname)) {
					PreventAddiction.showGameTime(activity, 1, 9, 2, "", age, params, false, new GAction<Boolean>() {

						@Override
						public void onResult(Boolean data) {

						}
					});

				} else {// 实名认证中
					if (params.ispaymodel) {
							GLog.i("认证中提示1");
							PreventAddiction.showGameTime(activity, 3, 17, 2, "", age, params, false,null);
					}
					return;
				}
			}
			if (Utils.isBHPackage(GameBaseConfig.getInstance().getChannelId())) {
				// 版号 分支
				int Age_appropriate = Sysgetter.getIntMetaData(SDKConfig.getActivity(), "Age_appropriate");
				if (age < Age_appropriate) {
					GLog.i("未达到适龄");
					PreventAddiction.showGameTime(activity, 3, 18, 3, "", Age_appropriate, params, true, new GAction<Boolean>() {
						
						@Override
						public void onResult(Boolean data) {
								
						}
					});
					return;
				}
			}
			// Adults stop any running tracking and skip the server play-time query.
			if (age >= 18) {
				PreventAddiction.stop();
				return;
			}
			// A new thread is used because checkLogin(int) blocks on the HTTP call. An empty or
			// malformed reply throws inside the try and is only printed, so no dialog and no
			// tracking start. Status 1 starts tracking with the remain value from data, and any
			// other status shows a dialog.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String data = checkLogin(age);
						JSONObject response = new JSONObject(data);
						if (response.optInt("status", 0) == 1) {
							JSONObject logindata = response.optJSONObject("data");
							PreventAddiction.initRecordingtime(activity, true, uname, age, params, logindata.optInt("remain"));
						} else {// 未成年人不允许登入
							GLog.i("未成年人未满足登录时间");
							PreventAddiction.showGameTime(activity, 1, 21, 1, "", age, params, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();

		}

	}

	/**
	 * Posts the age as JSON and returns the raw response body, or an empty string if anything
	 * throws.
	 */
	public static String checkLogin(final int age) {
		String result = "";
		try {
			GLog.i("start checkLogin=" + age);
			JSONObject json = new JSONObject();
			json.put("age", age);
			result = HttpClientSupport.post2("https://real.joyapi.com/antiversion/checkLogin", json);
			GLog.i("end updataMap=" + result);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 游戏计费风控。
	 */
	@Override
	public void doBilling(Context context, float price, GAction2<Boolean, String> callback) {
		checkPay(SDKConfig.getActivity(),CertifiactionConfig.isIsRealName(), CertifiactionConfig.getAge(), CertifiactionConfig.getPlat(), price,callback);

	}

	/**
	 * 增加计费记录。
	 */
	@Override
	public void addBillingPrice(Context context, float price) {
		// The price is cut to an int before it is stored, so 6.9 adds 6 to each total. Daily and
		// monthly totals are per user, while sumPay is one counter sent with every checkPay1
		// request.
		CertificationLimit.getInstance().addTodayPrice((int) price);
		CertificationLimit.getInstance().addMonthPrice((int) price);
		int sumPay = SharePreSaver.get(context, "sumPay", 0);
		SharePreSaver.set(context, "sumPay", (sumPay + (int) price));
	}

	public void checkLogin(final Activity act, final boolean isrealname, final int age, final String plat, final String username,
			final Params params, final boolean isGuest) {
		GLog.i("checkLogin " + isrealname);
		// fc_login defaults to 1, so the server check runs unless the parameter holds some other
		// value.
		if (!"1".equals(ParamManager.getParamsKey("fc_login", "1"))) {
			GLog.i("登录风控关闭 ");
			gamePreventAddition(act, params, username, age, isGuest);
			return;
		}
		if (Utils.isBHPackage(GameBaseConfig.getInstance().getChannelId())) {
			GLog.i("版号包 不走风控 ");
			gamePreventAddition(act, params, username, age, isGuest);
			return;
		}
		final GAction<String> cb = new GAction<String>() {

			@Override
			public void onResult(String data) {

				// An empty reply means the request failed. Pressing retry re-sends with this same
				// callback, so the loop goes on until a reply arrives.
				if (TextUtils.isEmpty(data)) {
					final GAction o  = this;
					TipsDialog.show("提 示", "网络异常，请稍后重试[-90003]", "重试", false, new GAction<Boolean>() {

						@Override
						public void onResult(Boolean value) {
							checkLogin1(act, isrealname, age, plat, o);
						}
					});
				} else {
					try {
						JSONObject obj = new JSONObject(data);
						int status = obj.optInt("status", 0);
						String msg = obj.optString("msg", "");
						// Status 1 continues, 2 shows msg and exits the game once dismissed, and 3
						// shows msg and continues once dismissed; other statuses do nothing.
						if (status == 1) {

							gamePreventAddition(act, params, username, age, isGuest);
						} else if (status == 2) {//直接退出游戏。
							showGameTime(act, 2,msg, 1, "", 0, null, true,null);
						} else if (status == 3) {
							showGameTime(act, 2,msg, 2, "", 0, null, false,new GAction<Boolean>() {
								
								@Override
								public void onResult(Boolean data) {
									gamePreventAddition(act, params, username, age, isGuest);
									
								}
							});

						}
					} catch (Exception e) {
						e.printStackTrace();

					}
				}

			}
		};
		checkLogin1(act, isrealname, age, plat, cb);

	}

	public void checkLogin1(final Activity act, final boolean isrealname, final int age, final String plat,
			final GAction<String> call) {
		// The request runs on the shared thread pool, and the finally block always calls back,
		// with an empty string when the request failed, which the caller's callback treats as a
		// network error.
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String data = "";
				try {
					JSONObject params = new JSONObject();
					params.put("plat", plat);
					params.put("isAdult", age >= 18 ? "1" : "0");
					params.put("age", "" + age);
					data = HttpClientSupport
							.post2("https://api.joyapi.com/Antiaddiction/checkLogin", params);
					GLog.i("end updataMap=" + data);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					call.onResult(data);
				}
			}
		});
	}

	public void checkPay(final Activity act, final boolean isrealname, final int age, final String plat, final float price, final GAction2<Boolean, String> callback) {
		GLog.i("checkPay " + isrealname);
		if (!"1".equals(ParamManager.getParamsKey("fc_pay", "1"))) {
			GLog.i("支付风控关闭 ");
			 CertificationLimit.getInstance().dobillingpayment(price, callback);
			return;
		}
		if (Utils.isBHPackage(GameBaseConfig.getInstance().getChannelId())) {
			GLog.i("版号包 不走支付风控 ");
			 CertificationLimit.getInstance().dobillingpayment(price, callback);
			return;
		}
		final GAction<String> cb = new GAction<String>() {

			@Override
			public void onResult(String data) {
				// Declining this retry dialog ends the payment with false, while the login retry
				// dialog offers only retry.
				if (TextUtils.isEmpty(data)) {
					final GAction o  = this;
					TipsDialog.show("提 示", " 网络异常，请稍后重试[-90002]", "重试", true, new GAction<Boolean>() {

						@Override
						public void onResult(Boolean value) {
							if (value)
								checkPay1(act, isrealname, age, plat, price, o);
							else  callback.onResult(false, "");
						}
					});
				} else {
					try {
						JSONObject obj = new JSONObject(data);
						int status = obj.optInt("status", 0);
						String msg = obj.optString("msg", "");
						// Status 1 and 3 reach the limit checks, 3 only after the message dialog
						// is dismissed. Status 2 records return code 110 and denies after the
						// dialog.
						if (status == 1) {
							 CertificationLimit.getInstance().dobillingpayment(price, callback);
						}
						if (status == 2) {


							PayLogManager.addRetStatus(110, "服务器下发不支持支付");
							showGameTime(act, 3,msg, 2, "", 0, null, false,  new GAction<Boolean>() {
								
								@Override
								public void onResult(Boolean data) {
									callback.onResult(false, "");									
								}
							});
						} else if (status == 3) {
							showGameTime(act, 3,msg, 2, "", 0, null, false, new GAction<Boolean>() {

								
								@Override
								public void onResult(Boolean data) {
									 CertificationLimit.getInstance().dobillingpayment(price, callback);
								}
							});
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		checkPay1(act, isrealname, age, plat, price, cb);
	}
	public void showGameTime(final Activity activity, final int titletype, final String bodymsg, final int Button,
			final String playtime, final int age, final Params params, final boolean isExitGame,
			final GAction<Boolean> callback) {

		// The dialog is built on the UI thread because this method is called from the pool-thread
		// callbacks.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				PreventAddictionDialogV3 dialog = new PreventAddictionDialogV3(activity, titletype, bodymsg, Button,
						playtime, age, params, new GAction<Boolean>() {

							@Override
							public void onResult(Boolean result) {
								// With isExitGame set, the activity is finished and the process
								// exits before the callback can run.
								if (isExitGame) {
									GLog.i("退出游戏");
									activity.finish();
									System.exit(0);
								}
								if (callback != null) {
									callback.onResult(result);
								}

							}
						});
				dialog.show();
			}
		});

	}

	public void checkPay1(final Activity act, final boolean isrealname, final int age, final String plat,
			final float price, final GAction<String> call) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				String data = "";
				try {
					JSONObject params = new JSONObject();
					params.put("plat", plat);
					params.put("isAdult", age >= 18 ? "1" : "0");
					params.put("age", "" + age);
					params.put("amount", "" + price);
					// Besides the login fields, the payment request carries the amount, the stored
					// sumPay total (0 if unset) and product_id (1 if unset), all as strings.
					params.put("sumPay", "" + SharePreSaver.get(act, "sumPay", 0));
					params.put("product_id", "" + SharePreSaver.get(act, "product_id", 1));
					data = HttpClientSupport
							.post2("https://api.joyapi.com/Antiaddiction/checkPay", params);
					GLog.i("end updataMap=" + data);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					call.onResult(data);
				}
			}
		});
	}
}
