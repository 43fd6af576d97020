/*
 * Exposes static prop calls (owned count, buy, buy with an extra value, list) that run their
 * network request off the caller's thread and hand the raw response string to a named Unity
 * object. Each public method wraps one PropNet call in an Executor, execute submits it to the
 * shared ThreadPool, and the worker sends the result back as "OnResult".
 */
package com.obtalor.sdk.prop;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;

public class OnLinePropAPI {

	private static PropNet propNet;

	/**
	 * Builds the PropNet on first use, and every later call reuses that same instance.
	 */
	private static PropNet getPropNet() {
		if (propNet == null) {
			propNet = new PropNet();
		}
		return propNet;
	}

	private static void execute(final Executor executor, final String callbackObjectName) {
		ThreadPool.getThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				// Runs on the pool thread; PropNet returns "" on failure, so Unity receives an
				// empty string rather than nothing.
				final String data = executor.doLogic();
				SingleAPI.sendMessageToUnity(callbackObjectName, "OnResult", data);
			}
		});
	}


	/**
	 * 获取用户道具拥有的数量
	 *
	 * @param point_type 道具ID
	 */
	public static void getPropNum(final String point_type, final String callbackObjectName) {
		Log.i("UnityGame", "getPropNum=" + point_type + "," + callbackObjectName);
		OnLinePropAPI.execute(new Executor() {
			@Override
			public String doLogic() {
				return getPropNet().getPropNum(point_type);
			}
		}, callbackObjectName);
	}


	/**
	 * 购买道具
	 *
	 * @param prop_id 道具ID
	 */
	public static void buyProp(final String prop_id, final String callbackObjectName) {
		Log.i("UnityGame", "buyProp=" + prop_id + "," + callbackObjectName);
		OnLinePropAPI.execute(new Executor() {
			@Override
			public String doLogic() {
				return getPropNet().buyProp(prop_id);
			}
		}, callbackObjectName);
	}

	/**
	 * 购买道具（带扩展参数）
	 *
	 * @param prop_id 道具ID
	 */
	public static void buyProp2(final String prop_id, final String ext, final String callbackObjectName) {
		Log.i("UnityGame", "buyProp=" + prop_id + "," + callbackObjectName);
		OnLinePropAPI.execute(new Executor() {
			@Override
			public String doLogic() {
				return getPropNet().buyProp2(prop_id, ext);
			}
		}, callbackObjectName);
	}

	/**
	 * 获取道具列表
	 */
	public static void getPropList(final String callbackObjectName) {
		Log.i("UnityGame", "getPropList=" + callbackObjectName);
		OnLinePropAPI.execute(new Executor() {
			@Override
			public String doLogic() {
				return getPropNet().getPropList();
			}
		}, callbackObjectName);
	}

	/**
	 * One unit of background work whose returned string is sent unchanged to Unity.
	 */
	private interface Executor {
		String doLogic();
	}
}
