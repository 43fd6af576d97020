/*
 * Binds the diff/patch interface to two native functions of the hdiffpatch library. init must run
 * first to load the library. A failed load is only logged, and later calls then fail inside their
 * catch and return ERROR.
 */
package com.obtalor.sdk.hdipatch;

import android.content.Context;

import com.obtalor.sdk.base.GLog;

/**
 * HDiffPatch 的 JNI 封装。本地库不存在时 patch/diff 返回 ERROR，不生成文件。
 */
public class HDiffPatchs implements IDiffPatch {

	@Override
	public void init(Context context) {
		try {
			System.loadLibrary("hdiffpatch");
		} catch (Throwable e) {
			GLog.i("hdiffpatch load fail " + e);
		}
	}

	@Override
	public int patch(String oldPath, String patchPath, String newPath) {
		try {
			// The native return code is passed back unchanged.
			return nativePatch(oldPath, patchPath, newPath);
		} catch (Throwable e) {
			GLog.i("hdiffpatch patch fail " + e);
			return ERROR;
		}
	}

	@Override
	public int diff(String oldPath, String newPath, String diffPath) {
		try {
			return nativeDiff(oldPath, newPath, diffPath);
		} catch (Throwable e) {
			GLog.i("hdiffpatch diff fail " + e);
			return ERROR;
		}
	}

	private static native int nativePatch(String oldPath, String patchPath, String newPath);

	private static native int nativeDiff(String oldPath, String newPath, String diffPath);
}
