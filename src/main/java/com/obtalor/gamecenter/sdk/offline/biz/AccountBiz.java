/*
 * Keeps this device's local login history and the last user who logged in, and runs logins through
 * AccountNet. Each account is stored as a small JSON string, keyed by uid, in a RecordUtil file
 * named "splr_" plus URLConfig.getFlag(). The last user's uid sits under key "spllu" in the
 * matching "spv_" file, so each flag value has its own history. Reads rebuild Account objects from
 * those strings and sort them, and deletions keep the last-user entry pointing at a record that
 * still exists. A successful fast login writes both files and sets Global.curAccount.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.config.URLConfig;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.net.AccountNet;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.RecordUtil;
import com.obtalor.sdk.base.GLog;
import com.obtalor.sdk.user.LoginParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class AccountBiz {

    /**
     * Created eagerly when the class loads, and the private constructor stops other code from
     * making more instances.
     */
    private static AccountBiz _instance = new AccountBiz();

    private AccountNet accountNet = new AccountNet();

    /**
     * Builds a new instance only if the static field has been set to null; otherwise it returns
     * the existing one.
     */
    public static AccountBiz getInstance() {
        if (_instance == null) {
            _instance = new AccountBiz();
        }
        return _instance;
    }

    private AccountBiz() {

    }

    /**
     * Overwrites the single "spllu" entry in the "spv_" file for the current flag, so only one
     * last-login uid is kept at a time.
     */
    private void saveLastLoginUsername(String username) {
        String type = URLConfig.getFlag();
        String fileName = "spv_" + type;
        RecordUtil.writeRecord(SdkAPI.getContext(), fileName, "spllu", username);
    }

    /**
     * Writing under the uid key replaces any earlier record for the same account rather than
     * adding a second one. A null account is ignored and nothing is written.
     */
    public void saveLoginRecord(Account account) {
        if (account != null) {
            String type = URLConfig.getFlag();
            String fileName = "splr_" + type;
            RecordUtil.writeRecord(SdkAPI.getContext(), fileName, account.getUid(), convertToAccountJsonStr(account));
            saveLastLoginUsername(account.getUid());
        }
    }

    /**
     * Searches every parsed record in order. It returns null for a null or empty name, when no
     * records exist, or when no uid matches exactly.
     */
    public Account getLoginRecord(String uname) {
        if (uname != null && !uname.equals("")) {
            ArrayList<Account> accounts = getLoginRecords();
            if (accounts != null && accounts.size() > 0) {
                for (Account account : accounts) {
                    if (uname.equals(account.getUid())) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when the file has no entries. A list can still come
     * back empty if no stored string parses. The order comes from Account's natural ordering.
     */
    public ArrayList<Account> getLoginRecords() {
        ArrayList<Account> accounts = new ArrayList<Account>();
        String type = URLConfig.getFlag();
        String fileName = "splr_" + type;
        HashMap<String, String> records = RecordUtil.readAllRecord(SdkAPI.getContext(), fileName);
        if (records != null && records.size() > 0) {
            Set<Map.Entry<String, String>> set = records.entrySet();
            Iterator<Map.Entry<String, String>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<java.lang.String, java.lang.String> entry = iterator
                        .next();
                // An unparsable value yields null and is skipped, so one bad record does not hide
                // the others.
                Account account = convertToAccount(entry.getValue());
                if (account != null)
                    accounts.add(account);
            }
            Collections.sort(accounts);// 排序
            return accounts;
        } else {
            return null;
        }

    }

    /**
     * The uid is written as a string but read back with getInt, which on Android's org.json
     * accepts a numeric string. A uid that is not an int-sized number throws, and the whole record
     * is dropped. Missing keys leave the Account's defaults.
     */
    private Account convertToAccount(String accountJsonStr) {
        try {
            JSONObject entity = new JSONObject(accountJsonStr);
            Account account = new Account();
            if (entity.has(PARAM_UID)) {
                account.setUid("" + entity.getInt(PARAM_UID));
            }
            if (entity.has(PARAM_NICKNAME)) {
                account.nickname = entity.getString(PARAM_NICKNAME);
            }
            if (entity.has(REG_TIME)) {
                account.regTime = entity.getLong(REG_TIME);
            }
            return account;
        } catch (Exception ex) {
            Log.printStackTrace(ex);
        }
        return null;
    }

    private static final String REG_TIME = "regTime";
    private static final String PARAM_USERNAME = "username";
    private static final String PARAM_NICKNAME = "nickname";
    private static final String PARAM_UID = "uid";

    /**
     * The nickname is left out when it is null or empty, but regTime is always written, so a
     * reread account keeps its registration time even when it is zero.
     */
    private String convertToAccountJsonStr(Account account) {
        try {
            JSONObject entity = new JSONObject();
            entity.put(PARAM_UID, account.getUid());
            if (account.nickname != null && !"".equals(account.nickname)) {
                entity.put(PARAM_NICKNAME, account.nickname);
            }
            entity.put(REG_TIME, account.regTime);
            return entity.toString();
        } catch (Exception ex) {
            Log.printStackTrace(ex);
        }
        return null;
    }

    /**
     * After removing the entry it falls back to the uid of the last element of the sorted list.
     * The last-user entry therefore points at an existing record whenever any remain.
     */
    public void deleteLastLoginUsername() {
        String type = URLConfig.getFlag();
        String fileName = "spv_" + type;
        RecordUtil.removeRecord(SdkAPI.getContext(), fileName, "spllu");
        ArrayList<Account> records = getLoginRecords();
        if (records != null && records.size() > 0) {
            Account record = records.get(records.size() - 1);
            if (record != null)
                saveLastLoginUsername(record.getUid());
        }
    }

    public Account getLastLoginRecord() {
        String uname = getLastLoginUsername();
        return getLoginRecord(uname);

    }

    /**
     * The record is removed before the last-user check, so deleteLastLoginUsername cannot pick the
     * account being deleted as the replacement. For example, deleting "42" while "spllu" holds
     * "42" removes both, then stores the uid of the last remaining sorted record.
     */
    public void deleteLoginRecord(String uname) {
        String type = URLConfig.getFlag();
        String fileName = "splr_" + type;
        RecordUtil.removeRecord(SdkAPI.getContext(), fileName, uname);
        String lastLoginuname = getLastLoginUsername();
        if (lastLoginuname != null && lastLoginuname.equals(uname)) {
            deleteLastLoginUsername();
        }
    }

    public String getLastLoginUsername() {
        String type = URLConfig.getFlag();
        String fileName = "spv_" + type;
        String username = RecordUtil.readRecord(SdkAPI.getContext(), fileName,
                "spllu");
        return username;
    }

    /**
     * Clears the whole history file and the last-user entry for the current flag. It also writes
     * an empty value under "abc_124" in the "spv_info" file, which does not depend on the flag.
     */
    public void clearAllLoginRecord() {
        String type = URLConfig.getFlag();
        String fileName = "splr_" + type;
        RecordUtil.clearRecord(SdkAPI.getContext(), fileName);

        RecordUtil.removeRecord(SdkAPI.getContext(), "spv_" + type, "spllu");
        RecordUtil.writeRecord(SdkAPI.getContext(), "spv_info", "abc_124", "");
    }

    /**
     * 快速登录
     */
    public Account fastLogin() {
        Account account = null;
        try {
            account = accountNet.login();
            if (account == null) {
                return null;
            }
            GLog.i("执行登录逻辑");
            // Only a uid that parses to a positive int is saved and made current. An account with
            // uid 0 or below is still returned, but nothing is stored. A non-numeric uid throws
            // NumberFormatException, which the catch below turns into a null result.
            int _uid = Integer.parseInt(account.getUid());
            if (_uid > 0) {
                // A new registration that arrives with no registration time gets
                // Global.getRegTime(), so the stored record has that value.
                if (account.isNewReg && account.regTime <= 0) {
                    account.regTime = Global.getRegTime();
                }
                saveLastLoginUsername(account.getUid());
                saveLoginRecord(account);
                // Set only after both local records are written.
                Global.curAccount = account;
            }
        } catch (Exception e) {
            e.printStackTrace();
            account = null;
        }
        return account;
    }

    /**
     * 帐号登录
     */
    public Account accountLogin(LoginParam param) {
        Account account = null;
        try {
            // Unlike fastLogin, this path sets Global.curAccount but writes no local login record.
            // If AccountNet throws, account is still null and null is returned.
            account = accountNet.accountLogin(param);
            if (account == null) {
                return null;
            }
            Global.curAccount = account;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return account;
    }

    /**
     * 修改昵称、手机号
     */
    public String updateUser(String nickName, String phoneNumber) {
        // Returns AccountNet's reply unchanged.
        return accountNet.updateUser(nickName, phoneNumber);
    }
}
