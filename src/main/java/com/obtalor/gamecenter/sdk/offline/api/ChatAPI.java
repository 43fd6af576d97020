/*
 * Runs chat actions on the shared thread pool and sends each string result to a named game object
 * and method. Each public method wraps its work in an `Executor`, and `execute` runs it on a pool
 * thread before forwarding the result. The chat implementation is looked up when first needed and
 * kept in a static field.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.inner.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.utils.ThreadPool;
import com.obtalor.gamecenter.sdk.pbase.IChat;
import com.obtalor.gamecenter.sdk.tmp.ImplGet;

public class ChatAPI {

	private interface Executor {
		String doLogic();
	}

	/**
	 * While the lookup keeps returning null, it is tried again on each call.
	 */
	private static IChat mIChat;

	private static IChat getIChat() {
		if (mIChat == null) {
			mIChat = ImplGet.getIChat();
		}
		return mIChat;
	}

	private static void sendMessageToUnity(String ObjectName, String MethodName,
			String data) {
		SingleAPI.sendMessageToUnity(ObjectName, MethodName, data);
	}

	/**
	 * The result is sent from the pool thread after `doLogic` returns, not on the caller's thread.
	 */
	private static void execute(final Executor executor,
			final String ObjectName, final String MethodName) {
		ThreadPool.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				String data = executor.doLogic();
				sendMessageToUnity(ObjectName, MethodName, data);
			}

		});
	}

	public static void buyChatNum(final int num, String objectName,
			String methodName) {
		ChatAPI.execute(new Executor() {
			@Override
			public String doLogic() {
				// With no chat implementation available, "" is sent to the game object.
				if (getIChat() == null) {
					return "";
				} else {
					return getIChat().buyChatNum(num);
				}
			}
		}, objectName, methodName);
	}

	public static void sendChatMsg(final String msg, String objectName,
			String methodName) {
		ChatAPI.execute(new Executor() {
			@Override
			public String doLogic() {

				if (getIChat() == null) {
					return "";
				} else {

					return getIChat().sendChatMsg(msg);
				}
			}
		}, objectName, methodName);
	}
}
