package com.obtalor.sdk.hdipatch;

import android.content.Context;

/** 
 * 增量合成接口声明 及错误码
 *
 */
public interface IDiffPatch {
	/**
	 * These are the only two return codes patch and diff document.
	 */
	public static final int SUCCESS=0;
	public static final int ERROR=1;
	/**
	 * This is to be called before patch or diff.
	 */
	public void init(Context context);
	/**
	 * 文件增量合成
	 * @param oldPath 旧文件路径
	 * @param patchPath 差异文件路径
	 * @param newPath 合成后文件路径
	 * @return 返回错误码 SUCCESS 成功 ERROR 失败
	 */
	public int patch(String oldPath, String patchPath, String newPath);
	/**
	 * 文件差异生成
	 * @param oldPath 旧文件路径
	 * @param newPath 新文件路径
	 * @param diffPath 差异文件路径
	 * @return 返回错误码 SUCCESS 成功 ERROR 失败
	 */
	public int diff(String oldPath, String newPath, String diffPath);
}
