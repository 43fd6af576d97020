package com.obtalor.gamecenter.sdk.offline.models;

/**
 * Natural ordering puts the most recent lastLoginTime first.
 */
public class Account implements Comparable<Account>{
	private String uid;
	// 上次登录时间
	public long lastLoginTime;
	// 用户昵称
	public String nickname;
	// 注册时间
	public long regTime;
	// 服务端返回数据
	public String serverData;
	
	public long loginTime;
	public String ip	= "";
	public boolean isNewReg	= false;
	public String aid;

	public String getUid() {
		return uid;
	}
	public void setUid(String s) {
		uid = s;
	}
	// 按登录时间降序排序
	public int compareTo(Account another) {
		if (lastLoginTime > another.lastLoginTime) {
			return -1;
		} else if (lastLoginTime == another.lastLoginTime) {
			// Equal login times fall back to ascending nickname order (a missing nickname as "null").
			return String.valueOf(nickname).compareTo(String.valueOf(another.nickname));
		}
		return 1;
	}
	

}
